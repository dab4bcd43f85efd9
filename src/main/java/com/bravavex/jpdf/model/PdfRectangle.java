package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

public final class PdfRectangle extends PdfArray {
    private static final String[] messages;

    static {
        String[] strings = new String[4];
        strings[0] = decode("\u0004\u001e#\u0017B1_?\u0015M \u001e9\u001dM!Mq\u0014N0Lq\u001cT(\\4\u0000R~\u001e4\u001cU7W4\u0001\u0001&_?\u001cN1\u001e3\u0017\u0001$Z5\u0017EeQ#RS N=\u0013B Z"); // "A rectangle holds four numbers; entries cannot be added or replaced"
        strings[1] = decode("\u0000P%\u0000H Mq\u0011@+P>\u0006\u0001'[q\u0013E![5RU*\u001e0RS ]%\u0013O\"R4"); // "Entries cannot be added to a rectangle"
        strings[2] = decode("\u0004\u001e#\u0017B1_?\u0015M \u001e9\u001dM!Mq\u0014N0Lq\u001cT(\\4\u0000R~\u001e4\u001cU7W4\u0001\u0001&_?\u001cN1\u001e3\u0017\u0001$N!\u0017O![5RN7\u001e#\u0017L*H4\u0016"); // "A rectangle holds four numbers; entries cannot be appended or removed"
        strings[3] = decode("\u0004\u001e#\u0017B1_?\u0015M \u001e2\u0013O+Q%RC \u001e2\u001eD$L4\u0016"); // "A rectangle cannot be cleared"
        messages = strings;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PdfRectangle() {
        PdfNumber zero = new PdfNumber(0);
        items.add(zero);
        items.add(zero);
        items.add(zero);
        items.add(zero);
    }

    public PdfRectangle(double minX, double minY, double maxX, double maxY) {
        this.items.add(new PdfNumber(minX));
        this.items.add(new PdfNumber(minY));
        this.items.add(new PdfNumber(maxX));
        this.items.add(new PdfNumber(maxY));
    }

    public PdfRectangle(int minX, int minY, int maxX, int maxY) {
        items.add(new PdfNumber(minX));
        items.add(new PdfNumber(minY));
        items.add(new PdfNumber(maxX));
        items.add(new PdfNumber(maxY));
    }

    public PdfRectangle(PageFormat format) {
        this.items.add(new PdfNumber(0));
        this.items.add(new PdfNumber(0));
        this.items.add(new PdfNumber(format.getWidth()));
        this.items.add(new PdfNumber(format.getHeight()));
    }

    public PdfRectangle(PdfNumber minX, PdfNumber minY, PdfNumber maxX, PdfNumber maxY) {
        items.add(minX);
        items.add(minY);
        items.add(maxX);
        items.add(maxY);
    }

    private PdfRectangle(PdfRectangle other) {
        super(other);
    }

    public PdfRectangle(Rectangle2D rect) {
        items.add(new PdfNumber(rect.getMinX()));
        items.add(new PdfNumber(rect.getMinY()));
        items.add(new PdfNumber(rect.getMaxX()));
        items.add(new PdfNumber(rect.getMaxY()));
    }

    // A rectangle always holds exactly four numbers, so structural changes are refused.
    public void add(PdfObject object) throws PdfException {
        throw new PdfException(messages[0]);
    }

    public void addAll(PdfArray array) throws PdfException {
        throw new PdfException(messages[1]);
    }

    public void append(PdfObject object) throws PdfException {
        throw new PdfException(messages[2]);
    }

    public PdfObject copy() {
        return new PdfRectangle(this);
    }

    public float getHeight() {
        return Math.abs(getMaxY() - getMinY());
    }

    public float getMaxX() {
        return ((PdfNumber) items.get(2)).toFloat();
    }

    public float getMaxY() {
        return ((PdfNumber) this.items.get(3)).toFloat();
    }

    public float getMinX() {
        return ((PdfNumber) items.get(0)).toFloat();
    }

    public float getMinY() {
        return ((PdfNumber) this.items.get(1)).toFloat();
    }

    public float getWidth() {
        return Math.abs(getMaxX() - getMinX());
    }

    public void remove(int index) throws PdfException {
        throw new PdfException(messages[2]);
    }

    public void reset() {
        throw new RuntimeException(messages[3]);
    }

    public void set(int index, PdfObject object) throws PdfException {
        throw new PdfException(messages[0]);
    }

    public void setMaxX(float value) {
        items.set(2, new PdfNumber(value));
    }

    public void setMaxX(PdfNumber value) {
        items.set(2, value);
    }

    public void setMaxY(float value) {
        items.set(3, new PdfNumber(value));
    }

    public void setMaxY(PdfNumber value) {
        items.set(3, value);
    }

    public void setMinX(float value) {
        items.set(0, new PdfNumber(value));
    }

    public void setMinX(PdfNumber value) {
        items.set(0, value);
    }

    public void setMinY(float value) {
        items.set(1, new PdfNumber(value));
    }

    public void setMinY(PdfNumber value) {
        items.set(1, value);
    }

    public Rectangle2D toRectangle() {
        float minX = getMinX();
        float minY = getMinY();
        float maxX = getMaxX();
        float maxY = getMaxY();
        Rectangle2D.Float rect = new Rectangle2D.Float();
        rect.setFrameFromDiagonal(minX, minY, maxX, maxY);
        return rect;
    }
}
