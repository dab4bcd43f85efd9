package com.bravavex.jpdf.pdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.tree.NodeTree;
import com.bravavex.util.DebugLog;

import java.io.IOException;

public final class StreamDecoder extends NodeTree {
    private static final StreamDecoder INSTANCE = new StreamDecoder();
    private static final String[] lookupStrings;

    public static StreamDecoder getInstance() {
        return INSTANCE;
    }

    private StreamDecoder() {
    }

    public NodeTree parse(PdfDocument document) throws PdfException, IOException {
        if (!document.getSettings().isEditable()) {
            throw new PdfException(lookupStrings[0]);
        }
        PdfMarkedContent markedContent = new PdfMarkedContent();
        document.addObject(markedContent);
        markedContent.init();
        Page page = document.getCatalog();
        if (PdfDictBase.flag == 0 && page.hasStructure()) {
            DebugLog.logError(lookupStrings[1], lookupStrings[2]);
        }
        page.setParentTree(markedContent);
        return finish(markedContent);
    }

    public NodeTree finish(PdfMarkedContent markedContent) {
        if (PdfDictBase.flag == 0 && markedContent == null) {
            return null;
        }
        return NodeTree.wrap(markedContent);
    }

    // XOR-decoded message strings
    static {
        char[] firstChars = "\u0012\u0005\u000f\u001e\u0010)\u000e\u001fS\u0011(\u0019J]\u0015(\u0003\u0005JT$\u0008JI\u0006/\u0019\u001e[\u001af\u0019\u0005".toCharArray(); // "The document cannot be written to"
        int length = firstChars.length;
        for(int index = 0; length > index; ++index) {
            char value = firstChars[index];
            int key;
            switch(index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 116;
            }

            firstChars[index] = (char)(value ^ key);
        }

        String first = (new String(firstChars)).intern();
        char[] secondChars = "\u0015\u0019\u0018[\u0015+)\u000f]\u001b\"\u0008\u0018".toCharArray(); // "StreamDecoder"
        length = secondChars.length;

        for(int index = 0; length > index; ++index) {
            char value = secondChars[index];
            int key;
            switch(index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 116;
            }

            secondChars[index] = (char)(value ^ key);
        }

        String second = (new String(secondChars)).intern();
        char[] thirdChars = "\u0012\u0005\u000f\u001e\u0010)\u000e\u001fS\u0011(\u0019MMT)\u0018\u001eR\u001d(\u0008JW\u0007f\u001f\u000fN\u0018'\u000e\u000fZT$\u0014J_T(\u0008\u001d\u0012T#\u0000\u001aJ\rf\u0002\u0004[".toCharArray(); // "The document's outline is replaced by a new, empty one"
        length = thirdChars.length;

        for(int index = 0; length > index; ++index) {
            char value = thirdChars[index];
            int key;
            switch(index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 116;
            }

            thirdChars[index] = (char)(value ^ key);
        }

        String third = (new String(thirdChars)).intern();
        lookupStrings = new String[]{first, second, third};
    }
}
