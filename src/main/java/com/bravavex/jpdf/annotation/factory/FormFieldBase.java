package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.FieldName;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.PageTree;
import com.bravavex.jpdf.page.PdfPage;

import java.io.IOException;

/**
 * The base of the choice fields (combo box and list box): the options
 * (/Opt), the values (/V, /DV) checked against them, and the normal
 * appearance of the widgets drawn from them.
 */
public abstract class FormFieldBase extends PageElementBase {

    public FormFieldBase() {
    }

    protected FormFieldBase(FormFieldBase other) {
        super(other);
    }

    public void initialize(boolean create) throws PdfException, IOException {
        super.initialize(create);
        put(PdfNames.fieldTypeKey, PdfNames.choiceFieldType);
    }

    private static FieldName toName(PdfObject item) throws PdfException, IOException {
        if (PdfArray.isArray(item)) {
            PdfArray pair = (PdfArray) item;
            return new FieldName(pair.get(0).toString(), pair.get(pair.size() - 1).toString());
        }
        return new FieldName(item.toString());
    }

    /** The options of the field, or null. */
    public FieldName[] getKidNames() throws PdfException, IOException {
        PdfArray options = (PdfArray) getEntry(PdfNames.optionsKey);
        if (options == null)
            return null;
        FieldName[] names = new FieldName[options.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = toName(options.get(i));
        return names;
    }

    public void setKidNames(FieldName[] names) throws PdfException, IOException {
        PdfArray options = new PdfArray(names.length);
        for (int i = 0; i < names.length; i++) {
            if (names[i].getKey().equals(names[i].getDisplayName())) {
                options.add(new PdfString(names[i].getKey()));
            } else {
                PdfArray pair = new PdfArray(2);
                pair.add(new PdfString(names[i].getKey()));
                pair.add(new PdfString(names[i].getDisplayName()));
                options.add(pair);
            }
        }
        put(PdfNames.optionsKey, options);
        setChanged(true);
    }

    /** The index of the option with the key of the name, or -1. */
    public int indexOf(FieldName name) throws PdfException, IOException {
        FieldName[] names = getKidNames();
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].getKey().equals(name.getKey()))
                return i;
        return -1;
    }

    /** Adds an option unless the field has it already. */
    public void addKid(FieldName kid) throws PdfException, IOException {
        if (indexOf(kid) != -1)
            return;
        FieldName[] names = getKidNames();
        FieldName[] added = new FieldName[names == null ? 1 : names.length + 1];
        if (names != null)
            System.arraycopy(names, 0, added, 0, names.length);
        added[added.length - 1] = kid;
        setKidNames(added);
    }

    public void addKids(FieldName[] kids) throws PdfException, IOException {
        for (int i = 0; i < kids.length; i++)
            addKid(kids[i]);
    }

    /** The options array (/Opt), or null. */
    public PdfArray getAppearanceState() throws PdfException, IOException {
        return (PdfArray) getEntry(PdfNames.optionsKey);
    }

    /** The selected values, shown by their option names, or null. */
    public FieldName[] getValueNames() throws PdfException, IOException {
        PdfObject value = getContentStream();
        if (value == null)
            return null;
        PdfArray values;
        if (PdfArray.isArray(value)) {
            values = (PdfArray) value;
        } else {
            values = new PdfArray(1);
            values.getItems().add(value);
        }
        FieldName[] names = getKidNames();
        FieldName[] selected = new FieldName[values.size()];
        for (int i = 0; i < selected.length; i++) {
            String key = values.get(i).toString();
            selected[i] = new FieldName(key);
            for (int j = 0; names != null && j < names.length; j++)
                if (names[j].getKey().equals(key))
                    selected[i] = names[j];
        }
        return selected;
    }

    /** Whether the value is the key of one of the options (any value without options). */
    public boolean isAllowedValue(PdfObject value) throws PdfException, IOException {
        FieldName[] names = getKidNames();
        if (names == null)
            return true;
        return indexOf(new FieldName(value.toString())) != -1;
    }

    public void setValue(PdfObject value) throws IOException, PdfException {
        setContentStream(value);
        setChanged(true);
        updateAppearance();
    }

    public void setDefaultValue(PdfObject value) throws PdfException, IOException {
        put(PdfNames.DEFAULT_VALUE_KEY, value);
    }

    /** Draws the field into the normal appearance of a widget. */
    protected abstract void drawAppearance(PdfGraphics2D g) throws IOException, PdfException;

    /** Builds the normal appearance of a widget of the field. */
    protected void addWidget(PdfPage widget) throws IOException, PdfException {
        PdfRectangle rect = widget.getName();
        if (rect == null)
            return;
        ButtonWidget form = new ButtonWidget();
        getDocument().addObject(form);
        form.init();
        form.setType(1);
        form.setBBox(new PdfRectangle(0.0, 0.0, rect.getWidth(), rect.getHeight()));
        PageTree appearances = widget.getAppearanceDictionary();
        if (appearances == null) {
            appearances = new PageTree();
            widget.setAppearanceDictionary(appearances);
        }
        appearances.putValue(PageTree.RESOURCES_KEY, null, form);
        PdfGraphics2D g = applyPageTransform(form, widget);
        drawAppearance(g);
        g.dispose();
    }

    /** Marks the appearances as built; subclasses build them for their widgets. */
    public void updateAppearance() throws IOException, PdfException {
        setChanged(false);
    }
}
