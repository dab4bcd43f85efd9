/*
 * Sets the font and font size in the state's text parameters from a name operand and a size
 * operand. setFromContext pops the size and then the name, and write emits them in the opposite
 * order, followed by the operator name. readBody looks the name up in the font resources and
 * throws a PdfException carrying the name when the lookup returns null.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.parser.MarkedStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the font and the font size of the text state.
 */
public final class SetFontOp2 extends Operator {
    /**
     * Index 0 is returned by getTypeName; indices 2 and 1 are placed before and after the font
     * name in the exception message.
     */
    private static final String[] MESSAGE_PARTS;

    static {
        // Each string is stored XOR-ed with the same rotating five-value key.
        String[] encoded = new String[] { "_-" /* "Tf" */, "+\"5\"\u0016d?fk\u0016+?.gXm$(vXy.5m\ry(#q" /* " is not in the font resources" */, "m$(vX$" /* "font /" */ };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each string is decoded with the same index-mod-5 key choice, restarting at index 0
            // for each string.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 120;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        MESSAGE_PARTS = decoded;
    }

    public PdfName font;
    public float size;

    public SetFontOp2() {
    }
    public SetFontOp2(PdfName font, float size) {
        this.font = font;
        this.size = size;
    }

    public void write(OutputStream os) throws PdfException, IOException {
        writeObject(os, font);
        os.write(32);
        writeFloat(os, size);
        os.write(32);
        writeString(os, getTypeName());
    }

    public String getTypeName() {
        return MESSAGE_PARTS[0];
    }
    public void readBody(GraphicsState gs) throws PdfException, IOException {
		// The cast assumes that any entry found under the font resources is a PdfFont.
		PdfFont pdfFont = (PdfFont) resolveEntry(PdfNames.FONT, font);
        if (pdfFont != null) {
            TextParams p = gs.clip;
            p.font = pdfFont;
            p.fontSize = size;
            return;
        }
        // Built as part 2, then the font name, then part 1.
        throw new PdfException(new StringBuffer(MESSAGE_PARTS[2]).append(font).append(MESSAGE_PARTS[1]).toString());
    }
    public void setFromContext(MarkedStack ms) throws PdfException {
    	// The size is popped first because it was the last operand pushed.
    	this.size = requireFloat(ms);
    	this.font = requireReference(ms);
    }
}
