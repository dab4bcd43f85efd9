/*
 * Converts between a stored destination codec and the layout element classes in both directions.
 * createElement reads the codec's fit type and coordinates into a new element, and applyElement
 * writes an element's kind and coordinates back, flipping y values against the imageable height of
 * a PageFormat. Subclasses supply that format, taken either from page content or from the caller.
 */
package com.bravavex.jpdf.layout;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.codec.DirectCodec;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.model.codec.IndirectCodec;

import java.awt.print.PageFormat;
import java.io.IOException;

public abstract class ElementConverter extends ObjectResolver {

    protected ElementConverter(ElementCodec codec) {
        super(codec);

    }

    /**
     * Chooses the subclass by codec type: an IndirectCodec gives IndexEntry, a DirectCodec gives
     * PageEntry, and any other codec gives null.
     */
    protected ElementConverter wrapView(ElementCodec codec) {
        if (codec instanceof IndirectCodec)
            return new IndexEntry((IndirectCodec) codec);

        if (codec instanceof DirectCodec)
            return new PageEntry((DirectCodec) codec);

        return null;
    }

    protected LayoutElement createElement(PageFormat format) throws
            PdfException, IOException {
        ElementCodec codec = (ElementCodec) getObject();

        // stored y values count from the bottom, element y values from the
        // top of the imageable area
        switch (codec.getFitType()) {
            // Kinds that hold a y value need the format and fail early with the second message
            // when it is null. Example with imageable height 720, left 100, right 300, top 700,
            // bottom 500: x 100, y 720 - 700 = 20, width 300 - 100 = 200, height 700 - 500 = 200.
            case 5:
                if (format == null)
                    throw new PdfException(strings[1]);

                // x uses toInteger, so a missing left stays null, while the derived values use
                // toIntOrZero, so a missing bound counts as 0; the int cast truncates the double
                // imageable height.
                return new Box2(
                        toInteger(codec.getLeft()),
                        new Integer((int) (format.getImageableHeight() - toIntOrZero(
                                codec.getTop()))),
                        new Integer(toIntOrZero(codec.getRight())
                                - toIntOrZero(codec.getLeft())),
                        new Integer(toIntOrZero(codec.getTop())
                                - toIntOrZero(codec.getBottom())));
            case 6:
                return new Spacer();
            case 7:
                return new Indent(toInteger(codec.getLeft()));
            case 8:
                if (format == null)
                    throw new PdfException(strings[1]);

                return new Raise(new Integer((int) (format.getImageableHeight()
                        - toIntOrZero(codec.getTop()))));
            case 9:
                return new Newline();
            case 10:
                return new Spacing(toInteger(codec.getLeft()));
            case 11:
                if (format == null)
                    throw new PdfException(strings[1]);

                return new Lift(new Integer((int) (format.getImageableHeight()
                        - toIntOrZero(codec.getTop()))));
            case 12:
                if (format == null)
                    throw new PdfException(strings[1]);

                // Top and scale keep their absence here: a null top gives a null offset and a null
                // scale gives a null factor, rather than falling back to 0.
                return new Positioned(
                        toInteger(codec.getLeft()),
                        (codec.getTop() == null) ? null : new Integer((int) (format.getImageableHeight()
                                - toIntOrZero(codec.getTop()))),
                        (codec.getScale() == null) ? null : new Float(
                                ((PdfNumber) codec.getScale()).toFloat()));
            // Any fit type outside 5 to 12 is rejected with the first message.
            default:
                throw new PdfException(strings[0]);
        }
    }

    /**
     * Gives null both for a missing object and for a non-numeric one, unlike toIntOrZero, which
     * turns both into 0 for use in arithmetic.
     */
    private Integer toInteger(PdfObject object) {
        if (object == null)
            return null;

        return (PdfNumber.isNumeric(object))
                ? new Integer(((PdfNumber) object).intValue()) : null;
    }

    /**
     * On write, a null value is stored as an explicit null object rather than left unset.
     */
    private PdfObject toValue(Integer value) {
        if (value == null)
            return new NullObject();

        return new PdfNumber(value.intValue());
    }

    private int toIntOrZero(PdfObject object) {
        if (object == null)
            return 0;

        return (PdfNumber.isNumeric(object)) ? ((PdfNumber) object).intValue() : 0;
    }

    protected void applyElement(LayoutElement element, PageFormat format) throws
            PdfException, IOException {
        // Each branch sets the fit type that createElement maps back to the same kind, then writes
        // only the fields that kind reads, so any other fields on the codec keep their earlier
        // values.
        ElementCodec codec = (ElementCodec) resolve();

        if (element instanceof Positioned) {
            Positioned pos = (Positioned) element;

            codec.setFitType(12);
            codec.setLeft(toValue(pos.getOrigin()));

            // Mirrors the read side: with imageable height 720, an offset of 20 is stored as top
            // 700.
            if (pos.getOffset() == null)
                codec.setTop(new NullObject());
            else
                codec.setTop(new PdfNumber(
                        format.getImageableHeight() - pos.getOffset().intValue()));

            if (pos.getScale() == null)
                codec.setScale(new NullObject());
            else
                codec.setScale(new PdfNumber(pos.getScale().floatValue()));
        } else if (element instanceof Newline) {
            codec.setFitType(9);
        } else if (element instanceof Lift) {
            Lift lift = (Lift) element;

            codec.setFitType(11);
            codec.setTop(new PdfNumber((int) (format.getImageableHeight()
                    - lift.getValue().intValue())));
        } else if (element instanceof Spacing) {
            Spacing spacing = (Spacing) element;

            codec.setFitType(10);
            codec.setLeft(toValue(spacing.getValue()));
        } else if (element instanceof Box2) {
            Box2 box = (Box2) element;

            codec.setFitType(5);
            codec.setLeft(toValue(box.getX()));
            // Bottom is taken from the lower edge, y plus height. With height 720, x 100, y 20,
            // width 200, height 200, this writes top 700, right 300 and bottom 500, which
            // createElement turns back into the same box.
            codec.setTop(new PdfNumber((int) (format.getImageableHeight()
                    - box.getY().intValue())));
            codec.setRight(new PdfNumber(box.getX().intValue()
                    + box.getWidth().intValue()));
            codec.setBottom(new PdfNumber((int) (format.getImageableHeight()
                    - (box.getY().intValue()
                    + box.getHeight().intValue()))));
        } else if (element instanceof Spacer) {
            codec.setFitType(6);
        } else if (element instanceof Raise) {
            Raise raise = (Raise) element;

            codec.setFitType(8);
            codec.setTop(new PdfNumber((int) (format.getImageableHeight()
                    - raise.getValue().intValue())));
        } else if (element instanceof Indent) {
            Indent indent = (Indent) element;

            codec.setFitType(7);
            codec.setLeft(toValue(indent.getValue()));
        } else {
            // A kind not listed above, including a plain LayoutElement, gets the same message as
            // an unknown fit type.
            throw new PdfException(strings[0]);
        }
    }

    /**
     * Index 0 is used for unknown kinds, both on read and on write, and index 1 when a kind that
     * needs a y value gets no page format.
     */
    private static final String[] strings = {
        "unknown kind of destination",
        "this destination needs the page format"
    };
}
