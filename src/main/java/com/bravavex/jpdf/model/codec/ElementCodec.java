package com.bravavex.jpdf.model.codec;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

/**
 * An explicit destination: <code>[page /Fit...</code> parameters<code>]</code>.
 * The fit type is numbered as the layout elements read it: 5 FitR, 6 Fit,
 * 7 FitV, 8 FitH, 9 FitB, 10 FitBV, 11 FitBH, 12 XYZ. The page is a page
 * of the document ({@link IndirectCodec}) or, for a remote destination, a
 * page number ({@link DirectCodec}).
 */
public class ElementCodec extends PdfArray {

    private static final PdfName[] FITS = { PdfName.forName("FitR"), PdfName.forName("Fit"),
            PdfName.forName("FitV"), PdfName.forName("FitH"), PdfName.forName("FitB"),
            PdfName.forName("FitBV"), PdfName.forName("FitBH"), PdfName.forName("XYZ") };

    /** The number of parameters of each fit type. */
    private static final int[] PARAMETERS = { 4, 0, 1, 1, 0, 1, 1, 3 };

    public ElementCodec() {
    }

    protected ElementCodec(ElementCodec other) {
        super(other);
    }

    public PdfObject copy() {
        return new ElementCodec(this);
    }

    public int getType() {
        return 528;
    }

    /** The destination of an array: a remote one when it starts with a number. */
    public static ElementCodec fromArray(PdfArray array) {
        PdfObject first = array.size() > 0 ? array.getItem(0) : null;
        ElementCodec codec = first != null && PdfNumber.isNumeric(first) ? (ElementCodec) new DirectCodec()
                : new IndirectCodec();
        codec.setDocument(array.getDocument());
        for (int i = 0; i < array.size(); i++)
            codec.items.add(array.getItem(i));
        return codec;
    }

    /** Makes the destination show the whole page: <code>[null /Fit]</code>. */
    public void prepare() throws PdfException, IOException {
        reset();
        add(new NullObject());
        add(FITS[1]);
    }

    /** The fit type (5 to 12), or 0 when it is not known. */
    public int getFitType() throws PdfException, IOException {
        PdfObject name = size() > 1 ? get(1) : null;
        for (int i = 0; i < FITS.length; i++)
            if (FITS[i].equals(name))
                return i + 5;
        return 0;
    }

    /** Sets the fit type; the parameters are kept where the new type has them. */
    public void setFitType(int type) throws PdfException, IOException {
        if (type < 5 || type > 12)
            throw new PdfException("Unknown destination type " + type);
        if (size() == 0)
            add(new NullObject());
        if (size() == 1)
            add(FITS[type - 5]);
        else
            set(1, FITS[type - 5]);
        int count = PARAMETERS[type - 5] + 2;
        while (size() > count)
            remove(size() - 1);
        while (size() < count)
            add(new NullObject());
    }

    private int leftIndex(int type) {
        return type == 12 || type == 7 || type == 10 || type == 5 ? 2 : -1;
    }

    private int topIndex(int type) {
        return type == 12 ? 3 : type == 8 || type == 11 ? 2 : type == 5 ? 5 : -1;
    }

    /** The parameter at the index; null where it is missing or a PDF null. */
    private PdfObject parameter(int index) throws PdfException, IOException {
        PdfObject value = index < 0 || index >= size() ? null : get(index);
        return value == null || NullObject.isNullObject(value) ? null : value;
    }

    private void setParameter(int index, PdfObject value) throws PdfException {
        if (index >= 0 && index < size())
            set(index, value == null ? new NullObject() : value);
    }

    public PdfObject getLeft() throws PdfException, IOException {
        return parameter(leftIndex(getFitType()));
    }

    public PdfObject getTop() throws PdfException, IOException {
        return parameter(topIndex(getFitType()));
    }

    public PdfObject getRight() throws PdfException, IOException {
        return parameter(getFitType() == 5 ? 4 : -1);
    }

    public PdfObject getBottom() throws PdfException, IOException {
        return parameter(getFitType() == 5 ? 3 : -1);
    }

    public PdfObject getScale() throws PdfException, IOException {
        return parameter(getFitType() == 12 ? 4 : -1);
    }

    public void setLeft(PdfObject value) throws PdfException, IOException {
        setParameter(leftIndex(getFitType()), value);
    }

    public void setTop(PdfObject value) throws PdfException, IOException {
        setParameter(topIndex(getFitType()), value);
    }

    public void setRight(PdfObject value) throws PdfException, IOException {
        setParameter(getFitType() == 5 ? 4 : -1, value);
    }

    public void setBottom(PdfObject value) throws PdfException, IOException {
        setParameter(getFitType() == 5 ? 3 : -1, value);
    }

    public void setScale(PdfObject value) throws PdfException, IOException {
        setParameter(getFitType() == 12 ? 4 : -1, value);
    }
}
