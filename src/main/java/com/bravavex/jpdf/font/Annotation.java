package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.AnnotationFactory;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.PdfPage;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The public form of a form field or annotation: it wraps the field's dictionary,
 * and changes go through the document's permission check ({@link #resolve()}).
 */
public class Annotation extends ObjectResolver {
    public static boolean fastPath;

    /** Keys of the properties handed to the annotation factory. */
    public static final String PAGE = "page";
    public static final String PAGE_NUMBER = "pageNumber";
    public static final String NAME = "name";
    public static final String BOUNDS = "bounds";

    protected Annotation(PdfObject object) {
        super(object);
    }

    /**
     * Creates a field dictionary of the given class, named, on a page (an Integer page number
     * or a page object) at the given bounds, and returns its public form.
     */
    public static Annotation create(PdfDocument document, Class type, String name, Object page, Rectangle2D bounds)
            throws PdfException, IOException {
        // NAME is always put, even when null. An Integer page goes under PAGE_NUMBER and any other
        // non-null page under PAGE. A null page or null bounds leaves its key out.
        Map properties = new HashMap();
        properties.put(NAME, name);
        if (page instanceof Integer)
            properties.put(PAGE_NUMBER, page);
        else if (page != null)
            properties.put(PAGE, page);
        if (bounds != null)
            properties.put(BOUNDS, bounds);
        // The factory's result is cast to Annotation, so the requested class must convert to one.
        return (Annotation) AnnotationFactory.getInstance().convert(document, type, properties);
    }

    /** The wrapper of a field: a signature field or another form field. */
    protected static Annotation createEntity(PdfPage field) {
        // Signature fields get their own wrapper; every other field becomes a FormField.
        if (field instanceof com.bravavex.jpdf.annotation.factory.SignatureField)
            return new SignatureField((com.bravavex.jpdf.annotation.factory.SignatureField) field);
        return new FormField(field);
    }

    /**
     * The dictionary that a public form wraps.
     */
    protected static PdfObject objectOf(Annotation annotation) {
        return annotation.getObject();
    }

    /**
     * The fully qualified name of the field.
     */
    // the style of the field and its widget: border (/BS, /MK /BC), text (/DA) and background (/MK /BG)

    private PdfPage field() {
        // Getters read the wrapped dictionary directly, so reading neither goes through resolve()
        // nor marks the field changed.
        return (PdfPage) getObject();
    }

    /**
     * Every setter comes through here, so each change passes resolve() and flags the field as
     * changed.
     */
    private PdfPage changedField() throws PdfException, IOException {
        PdfPage field = (PdfPage) resolve();
        field.setChanged(true);
        return field;
    }

    /**
     * The characteristics object is created on first write only; getters treat a missing one as
     * "no colour".
     */
    private com.bravavex.jpdf.page.Page characteristics() throws PdfException, IOException {
        PdfPage field = changedField();
        if (field.getResources() == null)
            field.setResources(new com.bravavex.jpdf.page.Page());
        return field.getResources();
    }

    /**
     * A field without a border gets a new, reset one attached before the first change.
     */
    private com.bravavex.jpdf.model.Border2 border() throws PdfException, IOException {
        PdfPage field = changedField();
        if (field.getAction() == null) {
            com.bravavex.jpdf.model.Border2 border = new com.bravavex.jpdf.model.Border2();
            field.setAction(border);
            border.reset();
        }
        return field.getAction();
    }

    /** The border style: 0 none, 1 solid, 2 dashed, 3 another style. */
    public int getStyle() throws PdfException, IOException {
        // A line width of 0 reads as style 0 whatever style is stored. Stored 0 reads as 1, stored
        // 2 as 2, and anything else as 3.
        com.bravavex.jpdf.model.Border2 border = field().getAction();
        if (border == null || border.getLineWidth() == 0)
            return 0;
        int style = border.getBorderStyle();
        return style == 0 ? 1 : style == 2 ? 2 : 3;
    }

    /**
     * Style 0 only zeroes the width and keeps the stored style, so getStyle keeps returning 0
     * after a later non-zero style until setWidth gives a width. Style 1 is stored as 0, 2 as 2,
     * and any other as 1, which reads back as 3.
     */
    public void setStyle(int style) throws PdfException, IOException {
        if (style == 0) {
            border().setLineWidth(0);
            return;
        }
        border().setBorderStyle(style == 1 ? 0 : style == 2 ? 2 : 1);
    }

    /** The border width (0 for none). */
    public int getWidth() throws PdfException, IOException {
        com.bravavex.jpdf.model.Border2 border = field().getAction();
        // Widths read back capped at 4: a stored 6 reads as 4, while setWidth stores the value
        // unchanged.
        return border == null ? 0 : Math.min(4, border.getLineWidth());
    }

    public void setWidth(int width) throws PdfException, IOException {
        border().setLineWidth(width);
    }

    /** The border colour, or null. */
    public java.awt.Color getColor() throws PdfException, IOException {
        com.bravavex.jpdf.page.Page mk = field().getResources();
        com.bravavex.jpdf.model.PdfArray color = mk == null ? null : mk.getResources();
        return color == null ? null : color.toColor();
    }

    public void setColor(java.awt.Color color) throws PdfException, IOException {
        characteristics().setResources(new com.bravavex.jpdf.model.PdfArray(color));
    }

    /** The colour of the text. */
    public java.awt.Color getBorderColor() throws PdfException, IOException {
        return field().getBackgroundColor();
    }

    public void setBorderColor(java.awt.Color color) throws PdfException, IOException {
        changedField().setBackgroundColor(color);
    }

    /** The background colour, or null. */
    public java.awt.Color getFillColor() throws PdfException, IOException {
        com.bravavex.jpdf.page.Page mk = field().getResources();
        com.bravavex.jpdf.model.PdfArray color = mk == null ? null : mk.getContents();
        return color == null ? null : color.toColor();
    }

    public void setFillColor(java.awt.Color color) throws PdfException, IOException {
        characteristics().setContents(new com.bravavex.jpdf.model.PdfArray(color));
    }

    /** The font size of the text (0 for auto). */
    public float getSize() throws PdfException, IOException {
        return field().getFontSize();
    }

    public void setSize(float size) throws PdfException, IOException {
        changedField().setFontSize(size);
    }

    /** The name of the font of the text. */
    public String getFont() throws PdfException, IOException {
        com.bravavex.jpdf.font4.PdfFont font = field().getFont();
        return font == null || font.getFontDict() == null ? null : font.getFontDict().toString(); // the base font
    }

    public void setFont(String font) throws PdfException, IOException {
        changedField().setFontByName(font);
    }

    /**
     * The node name of the field, or null when the dictionary has none.
     */
    protected String getFieldKey() throws PdfException, IOException {
        PdfString name = ((PdfPage) getObject()).getNodeName();
        return name == null ? null : name.toString();
    }
}
