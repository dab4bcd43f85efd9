package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.image.ImageStream;
import com.bravavex.jpdf.parser.MarkedStack;
import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class FillColorOperator extends Operator {

    private ImageStream color;
    
    private static final String[] names;
    
    static {
        final char[] chars="l\u0005o\u0004\u0006a\u0002!\u0008Hd\u0006.\n\r-\u001c.\u001eHh\u0013?\u0008\u000by\u000e+".toCharArray();; // "an inline image was expected"
        for(int i=0,length=chars.length;i<length;i++) {
            char c=chars[i];
            switch (i % 5) {
                case 0: c ^= 0x0D;
                        break;
                case 1: c ^= 0x6B;
                        break;
                case 2: c ^= 0x4F;
                        break;
                case 3: c ^= 0x6D;
                        break;
                default:  c ^= 0x68;
                        break;
            }
            chars[i]=c;
        }
        final String s1 = new String(chars).intern();
        final char[] chars2="H\"".toCharArray();; // "EI"
        for(int i=0,length=chars2.length;i<length;i++) {
            char c=chars2[i];
            switch (i % 5) {
                case 0: c ^= 0x0D;
                        break;
                case 1: c ^= 0x6B;
                        break;
                case 2: c ^= 0x4F;
                        break;
                case 3: c ^= 0x6D;
                        break;
                default:  c ^= 0x68;
                        break;
            }
            chars2[i]=c;
        }
        final String s2 = new String(chars2).intern();
        names = new String[]{s1, s2};
    }

    public void write(OutputStream os) throws PdfException, IOException {
        Operator.writeObject(os,color);
    }
    
    public ImageStream getColor() {
        return color;
    }

    public String getTypeName() {
        return names[1];
    }
    
    public int getObjectNumber() {
        return 3;
    }

    public void readBody(GraphicsState gs) throws PdfException,IOException,CodedException {
       ImageData py;
        PdfObject cs = color.get(PdfNames.COLOR_SPACE);
        if (cs!=null) {
            // a named color space is resolved and stored in the image dictionary
            if (PdfName.isName(cs)) {
                cs = resolveEntry(PdfNames.COLOR_SPACE,(PdfName)cs);
                if (cs!=null) {
                    if (cs.isIndirect()) {
                        color.getMap().put(PdfNames.COLOR_SPACE,cs.getDict());
                    } else {
                        color.getMap().put(PdfNames.COLOR_SPACE,cs);
                    }
                }
            }
        }
        // flip vertically so the image fills the unit square
        AffineTransform at = gs.getTransform(); 
        AffineTransform old = new AffineTransform(at);
        at.scale(1,-1);
        at.translate(0,-1);
        gs.setTransform(at);
        if (gs.fillColor instanceof Color)
            py = color.createImage((Color)gs.fillColor);
        else
            py = color.createImage(Color.black);
        gs.canvas.apply(py.getImage());
        gs.setTransform(old);
    }

    public void setFromContext(MarkedStack stack) throws PdfException {
        Object obj = stack.pop();
        if (!(obj instanceof ImageStream))
            throw new PdfException(names[0]);
        color=(ImageStream)obj;
    }
}
