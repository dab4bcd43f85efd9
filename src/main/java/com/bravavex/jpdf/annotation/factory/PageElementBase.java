/*
 * Page elements built on PdfPage that mark themselves as widgets when initialized and read the
 * first or second index of the page contents. A static helper writes default and current values
 * onto any page and, when a value is given, rebuilds the appearance of button, choice or text
 * fields.
 */
package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.annotation2.IndexedItems;

import java.io.IOException;

public abstract class PageElementBase extends PdfPage {

    /**
     * Static and mutable, so one value is shared by all instances and threads.
     */
    public static int state;

    public PageElementBase() {
        super();
    }

    protected PageElementBase(PageElementBase other) {
        super(other);
    }

    public boolean isIntermediate() {
        return this.getDocument().getSettings().isEnabled();
    }

    public com.bravavex.jpdf.annotation2.PageNode getContent() throws PdfException, IOException {
        IndexedItems actions = this.getContents();
        // Null when getContents yields nothing; otherwise the first index.
        return actions == null ? null : actions.getFirstIndex();
    }

    public com.bravavex.jpdf.annotation2.PageNode getContentView() throws PdfException, IOException {
        IndexedItems actions = this.getContents();
        return actions == null ? null : actions.getSecondIndex();
    }

    /**
     * Sets the default value and/or the value (null leaves one as it is) of
     * a field as text and builds the appearance of a text field again.
     */
    public static void setFieldValue(PdfPage field, String defaultValue, String value)
            throws PdfException, IOException {
        if (defaultValue != null)
            field.put(PdfNames.DEFAULT_VALUE_KEY, new com.bravavex.jpdf.model.PdfString(defaultValue));
        if (value != null)
            field.setContentStream(new com.bravavex.jpdf.model.PdfString(value));
        // Flagged as changed even when both arguments are null.
        field.setChanged(true);
        // Appearance is rebuilt only when a value was set, so a default-only change leaves it as
        // it was.
        if (field instanceof ButtonField2 && value != null)
            ((ButtonField2) field).updateAppearance();
        if (field instanceof ChoiceField && value != null)
            ((ChoiceField) field).updateAppearance();
        if (field instanceof TextField && value != null)
            ((TextField) field).updateAppearance();
    }

    public void initialize(boolean create) throws PdfException, IOException {
        // Whatever create is, the subtype is set to WIDGET after the base setup runs.
        super.initialize(create);
        this.setSubtype(PdfNames.WIDGET);
    }
}
