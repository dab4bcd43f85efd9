package com.bravavex.jpdf.image;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.FormWidget;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.render.RenderState;
import com.bravavex.util.ByteBuilder;

import java.awt.Color;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

abstract public class ImageStream extends FormWidget {
    private SoftReference cachedImage;

    public ImageStream() {
    }

    protected ImageStream(ImageStream clone) {
        super(clone);

        cachedImage = clone.cachedImage;
    }

    public ImageStream(PdfDictionary dictionary, ByteBuilder data) {
        super(dictionary, data);
    }

    abstract public ImageData createImage(Color color) throws IOException, PdfException;

    public void releaseCache() {
        ImageData image = getCachedImage();
        if (image != null) {
            image.release();
        }
    }

    static public boolean enabled;

    private static final String[] strings;

    public final void write(ByteBuilder out) throws PdfException, IOException {
        out.appendString(strings[1]);
        {
            Iterator it = keyIterator();
            while (it.hasNext()) {
                PdfName key = (PdfName) it.next();
                PdfObject value = (PdfObject) getMap().get(key);
                key.write(out);
                out.append(' ');
                value.write(out);
            }
        }
        out.appendString(strings[2]);
        if (data.getCount() > 0) {
            out.append('\n').appendString(strings[0]);
            out.append('\r').append('\n');

            out.append(data.toByteArray());

            out.append('\r').append('\n');
            out.append(PdfNames.ENDSTREAM);
        }
    }

    public int getBitsPerComponent() throws PdfException, IOException {
        PdfNumber number = (PdfNumber) get(PdfNames.BITS_PER_COMPONENT);
        return ((number == null) ? 1 : number.intValue());
    }

    protected ImageData getCachedImage() {
        ImageData image = (ImageData) ((cachedImage == null) ? null : cachedImage.get());
        return ((image == null) ? null : image);
    }

    public PdfArray getDecode() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.DECODE);
    }

    public int getHeight2() throws PdfException, IOException {
        PdfNumber value = (PdfNumber) get(PdfNames.HEIGHT);
        return ((value == null) ? 0 : value.intValue());
    }

    public PdfName getFilterName() throws PdfException, IOException {
        return (PdfName) get(PdfNames.NAME);
    }

    public int getWidth2() throws PdfException, IOException {
        PdfNumber value = (PdfNumber) get(PdfNames.WIDTH);
        return ((value == null) ? 0 : value.intValue());
    }

    public boolean isImageMask() throws PdfException, IOException {
        PdfBoolean value = (PdfBoolean) get(PdfNames.IMAGE_MASK);
        return ((value == null) ? false : (!value.booleanValue()) ? false : true);
    }

    public void setBitsPerComponent(int value) throws PdfException, IOException {
        put(PdfNames.BITS_PER_COMPONENT, new PdfNumber(value));
    }

    protected void cacheImage(ImageData image) {
        cachedImage = new SoftReference(image);
    }

    public void setDecode(PdfArray value) throws PdfException, IOException {
        put(PdfNames.DECODE, value);
    }

    public void setHeight(PdfNumber value) throws PdfException, IOException {
        put(PdfNames.HEIGHT, value);
    }

    public void setFilterName(PdfName value) throws PdfException, IOException {
        put(PdfNames.NAME, value);
    }

    public void setWidth(PdfNumber value) throws PdfException, IOException {
        put(PdfNames.WIDTH, value);
    }

    abstract public boolean applyPaint(Color color, RenderState state, List preImages) throws IOException, PdfException;


    static {
        final String by[] = new String[3];
        char ch[];
        ch = "\u001e\u0016\u0011\u001c+\u0000".toCharArray(); // "stream"
        for (int i = 0, l = ch.length; i < l; i++) {
            ch[i] = (char) (ch[i] ^ ((char) ("\155\142\143\171J".toCharArray()[i % 5])));
        }
        by[0] = new String(ch).intern();
        ch = "Q^".toCharArray(); // "<<"
        for (int i = 0, l = ch.length; i < l; i++) {
            ch[i] = (char) (ch[i] ^ ((char) ("\155\142\143\171J".toCharArray()[i % 5])));
        }
        by[1] = new String(ch).intern();
        ch = "S\\".toCharArray(); // ">>"
        for (int i = 0, l = ch.length; i < l; i++) {
            ch[i] = (char) (ch[i] ^ ((char) ("\155\142\143\171J".toCharArray()[i % 5])));
        }
        by[2] = new String(ch).intern();
        strings = by;
    }
}
