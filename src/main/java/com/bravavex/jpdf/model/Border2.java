package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.util.DebugLog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * Border style dictionary (BS) of an annotation.
 */
public final class Border2 extends PdfDictionary {
    public static final int SHAPE_ELLIPSE = 1;
    public static final int SHAPE_RECTANGLE = 0;

    public static final boolean matchesType(PdfObject obj) {
        int type = obj.getType();
        return (!PdfReferencedObject.enabled) ? (type == 275) : ((type & 1) != 0);
    }

    public Border2() {
    }

    protected Border2(Border2 border) {
        super(border);
    }

    public PdfObject copy() {
        return new Border2(this);
    }

    public PdfArray getDashArray() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.D);
    }

    public Rectangle2D inset(Rectangle2D bounds) throws PdfException, IOException {
        int lineWidth = getLineWidth();
        int i = lineWidth;
        if (!PdfReferencedObject.enabled) {
            if (i == 0) {
                return bounds;
            }
            i = getBorderStyle();
        }

        float x;
        float y;
        float w;
        float h;

        if (i == 0) {
            x = (float) (bounds.getX() + 1.0f * lineWidth);
            y = (float) (bounds.getY() + 1.0f * lineWidth);
            w = (float) (bounds.getWidth() - 2.0f * lineWidth);
            h = (float) (bounds.getHeight() - 2.0f * lineWidth);
            bounds = new Rectangle2D.Float(x, y, w, h);
            return bounds;
        }

        if (i == 1) {
            x = (float) (bounds.getX() + 2.0f * lineWidth);
            y = (float) (bounds.getY() + 2.0f * lineWidth);
            w = (float) (bounds.getWidth() - 4.0f * lineWidth);
            h = (float) (bounds.getHeight() - 4.0f * lineWidth);
            bounds = new Rectangle2D.Float(x, y, w, h);
            return bounds;
        }

        if (i == 2) {
            x = (float) (bounds.getX() + 1.0f * lineWidth);
            y = (float) (bounds.getY() + 1.0f * lineWidth);
            w = (float) (bounds.getWidth() - 2.0f * lineWidth);
            h = (float) (bounds.getHeight() - 2.0f * lineWidth);
            bounds = new Rectangle2D.Float(x, y, w, h);
            return bounds;
        }

        if (i == 3) {
            x = (float) (bounds.getX() + 2.0f * lineWidth);
            y = (float) (bounds.getY() + 2.0f * lineWidth);
            w = (float) (bounds.getWidth() - 4.0f * lineWidth);
            h = (float) (bounds.getHeight() - 4.0f * lineWidth);
            bounds = new Rectangle2D.Float(x, y, w, h);
            return bounds;
        }

        if (i == 4) {

            x = (float) bounds.getX();
            y = (float) bounds.getY();
            w = (float) bounds.getWidth();
            h = (float) (bounds.getHeight() - 1.0f * lineWidth);
            bounds = new Rectangle2D.Float(x, y, w, h);
            return bounds;
        }

        return null;
    }

    public int getBorderStyle() throws PdfException, IOException {
        boolean dntm = PdfReferencedObject.enabled;
        PdfName n = (PdfName) get(PdfNames.S);
        if (dntm) {
            return n.sameHash(n) ? 1 : 0;
        }
        if (n == null) {
            return 0; // default: solid
        }
        if (PdfNames.S.sameHash(n)) {
            return 0; // solid
        }
        if (PdfNames.B.sameHash(n)) {
            return 1; // beveled
        }
        if (PdfNames.D.sameHash(n)) {
            return 2; // dashed
        }
        if (PdfNames.I.sameHash(n)) {
            return 3; // inset
        }
        if (PdfNames.U.sameHash(n)) {
            return 4; // underline
        }
        getDocument().addWarning(new ErrorMessage(strings[3], strings[2] + n));
        return 0;
    }

    public final int getType() {
        return 275;
    }

    public int getLineWidth() throws PdfException, IOException {
        PdfNumber n = (PdfNumber) get(PdfNames.W);
        if (((!PdfReferencedObject.enabled) ? (n == null) : (false))) {
            return 1;
        }
        return n.intValue();
    }

    public void paint(Graphics2D g, Rectangle2D bounds, Color stroke, Color fill) throws PdfException, IOException {
        paintShape(g, bounds, stroke, fill, SHAPE_RECTANGLE);
    }

    public void paintShape(final Graphics2D parentg, Rectangle2D bounds, Color stroke, Color fill,
            int which) throws PdfException, IOException {

        boolean dntm = PdfReferencedObject.enabled;
        final Graphics2D g = (Graphics2D) parentg.create();

        final int lineWidth = getLineWidth();

        Color background = stroke;
        if (!dntm) {
            if (stroke == null) {
                stroke = g.getColor();
            }
            background = fill;
        }

        if (background != null) {
            g.setColor(fill);
            RectangularShape s;
            if (which == SHAPE_ELLIPSE) {
                s = new Ellipse2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            }
            else {
                s = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            }
            g.fill(s);
        }

        int style = lineWidth;
        if (!dntm) {
            if (style <= 0) {
                g.dispose();
                return;
            }
            style = getBorderStyle();
        }

        boolean will;
        RectangularShape s;

        switch (style) {
        case 0: {
            g.setColor(stroke);
            g.setStroke(new BasicStroke(lineWidth));
            double x = bounds.getX() + lineWidth / 2.0;
            double y = bounds.getY() + lineWidth / 2.0;
            double h = bounds.getHeight() - lineWidth;
            double w = bounds.getWidth() - lineWidth;
            will = ((!dntm) ? (which == SHAPE_ELLIPSE) : (false));
            if (will) {
                s = new Ellipse2D.Double(x, y, w, h);
            }
            else {
                s = new Rectangle2D.Double(x, y, w, h);
            }
            g.draw(s);
            break;
        }
        case 1: {
            g.setColor(Color.white);

            final GeneralPath path = new GeneralPath();
            double innerHeight = bounds.getHeight() - 2.0 * lineWidth;
            double innerWidth = bounds.getWidth() - 2.0 * lineWidth;

            if (which == SHAPE_ELLIPSE) {
                double cx = bounds.getCenterX();
                double cy = bounds.getCenterY();
                double rx = innerWidth / 2.0;
                double ry = innerHeight / 2.0;
                // distance from the center to the outer ellipse at 45 degrees
                double r = Math.sqrt(Math.pow(ry, 2.0) * Math.pow(ry, 2.0) / (Math.pow(ry, 2.0)
                        * Math.pow(Math.cos(Math.PI / 4.0), 2.0)
                        + Math.pow(rx, 2.0) * Math.pow(Math.sin(Math.PI / 4.0), 2.0)));
                path.moveTo((float) (cx - r * Math.cos(Math.PI / 4.0)),
                        (float) (cy + r * Math.sin(Math.PI / 4.0)));
                path.append(new Arc2D.Double(cx - rx, cy - ry, 2.0 * rx, 2.0 * ry, 225.0, -180.0, Arc2D.OPEN), true);

                double innerRx = (innerWidth - 2.0f * lineWidth) / 2.0;
                double innerRy = (innerHeight - 2.0f * lineWidth) / 2.0;
                // distance from the center to the inner ellipse at 45 degrees
                double innerR = Math.sqrt(Math.pow(innerRy, 2.0) * Math.pow(innerRy, 2.0) / (Math.pow(innerRy, 2.0)
                        * Math.pow(Math.cos(Math.PI / 4.0), 2.0)
                        + Math.pow(innerRx, 2.0) * Math.pow(Math.sin(Math.PI / 4.0), 2.0)));
                path.lineTo((float) (cx + innerR * Math.cos(Math.PI / 4.0)),
                        (float) (cy - innerR * Math.sin(Math.PI / 4.0)));
                path.append(new Arc2D.Double(cx - innerRx, cy - innerRy, 2.0 * innerRx, 2.0 * innerRy, 45.0, 180.0,
                        Arc2D.OPEN), true);
            }
            if (which != SHAPE_ELLIPSE || dntm) {
                double x = bounds.getX() + lineWidth;
                double y = bounds.getY() + lineWidth + innerHeight;
                path.moveTo((float) x, (float) y);
                path.lineTo((float) x, (float) (y - innerHeight));
                path.lineTo((float) (x + innerWidth), (float) (y - innerHeight));
                path.lineTo((float) (x + innerWidth - lineWidth), (float) (y - innerHeight + lineWidth));
                path.lineTo((float) (x + lineWidth), (float) (y - innerHeight + lineWidth));
                path.lineTo((float) (x + lineWidth), (float) (y - lineWidth));
            }

            path.closePath();
            g.fill(path);

            if (!dntm) {
                if (fill != null) {
                    fill = fill.darker();
                }
                else {
                    fill = Color.darkGray;
                }
            }
            g.setColor(fill);
            // the opposite half of the bevel is the same path turned half way round
            g.fill((GeneralPath) path.createTransformedShape(AffineTransform.getRotateInstance(Math.PI, bounds.getCenterX(), bounds.getCenterY())));

            g.setColor(stroke);

            g.setStroke(new BasicStroke(lineWidth));
            double borderX = bounds.getX() + lineWidth / 2.0;
            double borderY = bounds.getY() + lineWidth / 2.0;
            double borderHeight = bounds.getHeight() - lineWidth;
            double borderWidth = bounds.getWidth() - lineWidth;
            g.draw(new Rectangle2D.Double(borderX, borderY, borderWidth, borderHeight));
            break;
        }
        case 2: {
            g.setColor(stroke);
            float[] dash = null;
            PdfArray dashArray = getDashArray();
            if (!dntm) {
                if (dashArray != null) {
                    dash = dashArray.toFloatArray();
                }
                else {
                    dash = new float[1];
                    dash[0] = 3.0f;
                }
            }
            else {
                dash[0] = 3.0f;
            }

            g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));

            double x = bounds.getX() + lineWidth / 2.0;
            double y = bounds.getY() + lineWidth / 2.0;
            double h = bounds.getHeight() - lineWidth;
            double w = bounds.getWidth() - lineWidth;
            will = ((!dntm) ? (which == SHAPE_ELLIPSE) : (false));
            if (will) {
                s = new Ellipse2D.Double(x, y, w, h);
            }
            else {
                s = new Rectangle2D.Double(x, y, w, h);
            }
            g.draw(s);
            break;
        }
        case 3: {
            g.setColor(Color.gray);
            final GeneralPath path = new GeneralPath();
            double innerHeight = bounds.getHeight() - 2.0 * lineWidth;
            double innerWidth = bounds.getWidth() - 2.0 * lineWidth;

            if (which == SHAPE_ELLIPSE) {
                double cx = bounds.getCenterX();
                double cy = bounds.getCenterY();
                double rx = innerWidth / 2.0;
                double ry = innerHeight / 2.0;
                // distance from the center to the outer ellipse at 45 degrees
                double r = Math.sqrt(Math.pow(ry, 2.0) * Math.pow(ry, 2.0) / (Math.pow(ry, 2.0)
                        * Math.pow(Math.cos(Math.PI / 4.0), 2.0)
                        + Math.pow(rx, 2.0) * Math.pow(Math.sin(Math.PI / 4.0), 2.0)));
                path.moveTo((float) (cx - r * Math.cos(Math.PI / 4.0)),
                        (float) (cy + r * Math.sin(Math.PI / 4.0)));
                path.append(new Arc2D.Double(cx - rx, cy - ry, 2.0 * rx, 2.0 * ry, 225.0, -180.0, Arc2D.OPEN), true);

                double innerRx = (innerWidth - 2.0f * lineWidth) / 2.0;
                double innerRy = (innerHeight - 2.0f * lineWidth) / 2.0;
                // distance from the center to the inner ellipse at 45 degrees
                double innerR = Math.sqrt(Math.pow(innerRy, 2.0) * Math.pow(innerRy, 2.0) / (Math.pow(innerRy, 2.0)
                        * Math.pow(Math.cos(Math.PI / 4.0), 2.0)
                        + Math.pow(innerRx, 2.0) * Math.pow(Math.sin(Math.PI / 4.0), 2.0)));
                path.lineTo((float) (cx + innerR * Math.cos(Math.PI / 4.0)),
                        (float) (cy - innerR * Math.sin(Math.PI / 4.0)));
                path.append(new Arc2D.Double(cx - innerRx, cy - innerRy, 2.0 * innerRx, 2.0 * innerRy, 45.0, 180.0,
                        Arc2D.OPEN), true);
            }
            if (which != SHAPE_ELLIPSE || dntm) {
                double x = bounds.getX() + lineWidth;
                double y = bounds.getY() + lineWidth + innerHeight;
                path.moveTo((float) x, (float) y);
                path.lineTo((float) x, (float) (y - innerHeight));
                path.lineTo((float) (x + innerWidth), (float) (y - innerHeight));
                path.lineTo((float) (x + innerWidth - lineWidth), (float) (y - innerHeight + lineWidth));
                path.lineTo((float) (x + lineWidth), (float) (y - innerHeight + lineWidth));
                path.lineTo((float) (x + lineWidth), (float) (y - lineWidth));
            }

            path.closePath();
            g.fill(path);

            g.setColor(Color.lightGray);
            // the opposite half of the inset is the same path turned half way round
            g.fill((GeneralPath) path.createTransformedShape(AffineTransform.getRotateInstance(Math.PI, bounds.getCenterX(), bounds.getCenterY())));

            g.setColor(stroke);

            g.setStroke(new BasicStroke(lineWidth));
            double borderX = bounds.getX() + lineWidth / 2.0;
            double borderY = bounds.getY() + lineWidth / 2.0;
            double borderHeight = bounds.getHeight() - lineWidth;
            double borderWidth = bounds.getWidth() - lineWidth;
            will = ((!dntm) ? (which == SHAPE_ELLIPSE) : (false));
            if (will) {
                s = new Ellipse2D.Double(borderX, borderY, borderWidth, borderHeight);
            }
            else {
                s = new Rectangle2D.Double(borderX, borderY, borderWidth, borderHeight);
            }
            g.draw(s);
            break;
        }
        case 4: {
            g.setColor(stroke);
            g.setStroke(new BasicStroke(lineWidth));
            double x = bounds.getX() + lineWidth / 2.0;
            double y = bounds.getY() + lineWidth / 2.0;
            double h = bounds.getHeight() - lineWidth;
            double w = bounds.getWidth() - lineWidth;
            g.draw(new Line2D.Double(x, y + h, x + w, y + h));
            break;
        }
        default:
            DebugLog.logMessage(strings[1], strings[0] + getBorderStyle());
            break;
        }

        g.dispose();
    }

    public void reset() throws PdfException, IOException {
        setType(PdfNames.BORDER_TYPE);
        setLineWidth(1);
        setBorderStyle(0); // solid
    }

    public void setBorderStyle(int borderStyle) throws PdfException, IOException {
        boolean dntm = PdfReferencedObject.enabled;
        if (!dntm) {
            switch (borderStyle) {
            case 0:
                put(PdfNames.S, PdfNames.S);
                return;

            case 1:
                put(PdfNames.S, PdfNames.B);
                return;

            case 2:
                put(PdfNames.S, PdfNames.D);
                return;

            case 3:
                put(PdfNames.S, PdfNames.I);
                return;

            case 4:
                put(PdfNames.S, PdfNames.U);
                return;

            default:
                // internal error
                throw new PdfException(strings[4] + borderStyle);
            }
        }
        put(PdfNames.S, PdfNames.D);
        put(PdfNames.S, PdfNames.I);
        put(PdfNames.S, PdfNames.S);
        put(PdfNames.S, PdfNames.U);
        throw new PdfException(strings[4] + borderStyle);
    }

    public void setLineWidth(int thickness) throws PdfException, IOException {
        put(PdfNames.W, new PdfNumber(thickness));
    }

    private static final String[] strings = new String[5];

    static {
        strings[0] = decode("\u0005kG\u000eO'k\u000c\u0002O\"aI\u0012\u0000#qU\u000cEj%"); // "Unknown border style: "
        strings[1] = decode("\u0012j^\u0004E\"7"); // "Border2"
        strings[2] = decode("\u0011k\u000c\u0015N;kC\u0017NpgC\u0012D5w\u000c\u0013T)iI@I#%H\u0012A'k\u000c\u0013O<lHZ\u0000"); // "An unknown border style is drawn solid: "
        strings[3] = decode("\u0012j^\u0004E\""); // "Border"
        strings[4] = decode("\u0004mI@B?wH\u0005RpvX\u0019L5%A\u0015S$%N\u0005\u0000`%X\u000f\u0000d)\u000c\u000eO$%"); // "The border style must be 0 to 4, not "
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 80;
                break;
            case 1:
                key = 5;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 32;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
