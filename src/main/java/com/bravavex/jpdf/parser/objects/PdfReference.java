package com.bravavex.jpdf.parser.objects;

/**
 * A reference N G R, resolved through the parsed objects.
 */
public class PdfReference  {
    private final int number;
    private final java.util.Map objects;

    public PdfReference(int number, java.util.Map objects) {
        this.number = number;
        this.objects = objects;
    }

    /**
     * The referenced object, or a null object when the file does not hold it.
     */
    public PdfObject resolve() {
        PdfIndirectBase target = (PdfIndirectBase) objects.get(Integer.valueOf(number));
        if (target == null || target.getObject() == null)
            return new PdfNull();
        return new PdfIndirectObject(number, null);
    }

    public String toString() {
        return number + " R";
    }
}
