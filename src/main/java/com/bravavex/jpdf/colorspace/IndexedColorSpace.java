package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.util.ByteBuilder;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

public final class IndexedColorSpace extends ColorSpace2
{
    private ColorSpace2 baseSpace;
    private Color[] colors;
    private int maxIndex;
    private final static String[] strings = {
        crypt("!et\u007fN\ro"),  // "Indexed"
        crypt("\u001ccu:U\u0007g\u007foDH\u007fqxZ\r+\u007f|\u0016\u0009e0sX\u000cnh\u007fRHh\u007fvY\u001dy0iF\u0009hu:_\u001b+duYHxxuD\u001c"),  // "the colour table of an indexed colour space is too short"
    };

    // Reverses the XOR masking applied to the string literals.
    private static String crypt(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static boolean accepts(final PdfObject pdfObject) {
        int type = pdfObject.getType();
        if (ColorSpace2.debugFlag == 0) {
            if (type == 131333) {
                return true;
            }
            type = 0;
        }
        return (type & 0x1) != 0x0;
    }
    
    private IndexedColorSpace(final IndexedColorSpace o) {
        super(o);
    }
    
    IndexedColorSpace(final PdfDocument pdfDocument, final PdfArray pdfArray) throws IOException, PdfException {
        final int flag = ColorSpace2.debugFlag;
        this.baseSpace = ColorSpaceFactory.getInstance().resolve(pdfDocument, pdfArray.get(1));
        // hival ranges from 0 to 255 in the PDF specification
        this.maxIndex = Math.max(0, Math.min(255, ((PdfNumber)pdfArray.get(2)).intValue()));
        final PdfObject pdfObject = pdfArray.get(3);
        boolean supported = PdfString.isStringObject(pdfObject);
        if (flag == 0) {
            if (supported) {
                this.buildLookupTable(((PdfString)pdfObject).getBytes());
                return;
            }
            supported = PdfStream.isEncrypted(pdfObject);
        }
        if (!supported) {
            throw new PdfException(IndexedColorSpace.strings[1]);
        }
        // The lookup table is stored in a stream
        final InputStream openInputStream = ((PdfStream)pdfObject).openInputStream();
        final ByteBuilder builder = new ByteBuilder(this.baseSpace.getNumComponents() * (this.maxIndex + 1));
        byte[] array;
        while (true) {
            final int read = openInputStream.read();
            if (read == -1) {
                openInputStream.close();
                if (flag == 0) {
                    array = builder.toByteArray();
                    break;
                }
            }
            else {
                builder.append((byte)read);
            }
        }
        this.buildLookupTable(array);
    }
    
    private void buildLookupTable(final byte[] array) throws PdfException, IOException {
        final Color[] table = new Color[this.maxIndex + 1];
        final int numComponents = this.baseSpace.getNumComponents();
        final float[] components = new float[numComponents];
        for (int index = 0; index <= this.maxIndex; index++) {
            for (int component = 0; component < numComponents; component++) {
                final int position = index * numComponents + component;
                components[component] = position < array.length ? (array[position] & 0xFF) / 255.0f : 0.0f;
            }
            table[index] = this.baseSpace.toRgb(components);
        }
        this.colors = table;
    }
    
    public PdfObject copy() {
        return new IndexedColorSpace(this);
    }
    
    public Color toRgb(final float[] array) {
        return this.lookupColor((int)Math.max(0.0f, Math.min(this.maxIndex, array[0])));
    }
    
    public Color lookupColor(final int n) {
        return this.colors[n];
    }
    
    public String getName() {
        return IndexedColorSpace.strings[0];
    }
    
    public int getNumComponents() {
        return 1;
    }
    
    @Override
    public final int getType() {
        return 131333;
    }
}
