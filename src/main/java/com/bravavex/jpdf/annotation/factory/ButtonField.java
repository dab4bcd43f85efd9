package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.page.Page;
import com.bravavex.jpdf.page.PageTree;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.parser.Constants;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * ButtonField is a base class for button fields such as CheckBox. It manages
 * the on/off states of the field and draws the appearance stream of each
 * state from the field's appearance dictionary.
 * 
 */
public abstract class ButtonField extends PageElementBase {

    private static final String[] messages;

    static {
        messages = new String[] {
                decode(toChars("\002g\035ES7c\015\000\005?|X\013J\042/\027\013@v`\036EQ>jX\026Q7{\035\026\0059iX\021M3/\036\014@:kBE")), /* 0 */ // "The value is not one of the states of the field: "
                decode(toChars("\002g\035ES7c\015\000\005;z\013\021\0054jX\004\0058n\025\000\0059}X\004\0054`\027\011@7a")), /* 1 */ // "The value must be a name or a boolean"
                decode(toChars("\027/\032\012J:j\031\013\005 n\024\020@va\035\000A%/\031EC?j\024\001\005!f\014\015\005\042x\027EV\042n\014\000V")), /* 2 */ // "A boolean value needs a field with two states"
                decode(toChars("\002g\035EC?j\024\001\005>n\013EH9}\035EQ>n\026EQ!`X\026Q7{\035\026")), /* 3 */ // "The field has more than two states"
                decode(toChars("\017j\013")) /* 4 */ // "Yes"
        };
    }

    public ButtonField() {
    }

    protected ButtonField(ButtonField source) {
        super(source);
    }

    /**
     * Makes sure every appearance state of the given widget has a form
     * XObject whose bounding box matches the widget's rectangle.
     * 
     * @param field
     *            the widget whose appearances are prepared
     */
    private void applyBoxes(PdfPage field) throws PdfException,
            IOException {
        PageTree appearances = field.getAppearanceDictionary();
        if (appearances == null) {
            appearances = new PageTree();
            field.setAppearanceDictionary(appearances);
        }
        PdfName[] states = appearances.getInheritableKeys();
        for (int i = states.length - 1; i >= 0; i--) {
            ButtonWidget appearance = appearances.getInheritedValue(PageTree.RESOURCES_KEY, states[i]);
            if (appearance == null) {
                appearance = new ButtonWidget();
                field.getDocument().addObject(appearance);
                appearance.init();
                appearances.putValue(PageTree.RESOURCES_KEY, states[i], appearance);
            }
            appearance.resetContent();
            PdfRectangle rect = field.getName();
            appearance.setBBox(new PdfRectangle(0.0, 0.0,
                    rect.getWidth(),
                    rect.getHeight()));
        }
    }

    /**
     * @return the current appearance state name of the field, or null if none
     *         is set
     */
    protected PdfName getAppearanceState() throws PdfException, IOException {
        return (PdfName) get(PdfNames.APPEARANCE_STATE);
    }

    /**
     * Gets the appearance of this field, based on the current state (e.g. true
     * or false).
     * 
     * @return A Form XObject representing this button, or null if the field
     *         has no appearance dictionary.
     */
    public ButtonWidget getAppearance() throws PdfException, IOException {
        PageTree appearances = getAppearanceDictionary();
        if (appearances == null)
            return null;
        PdfObject value = getAttributes();
        PdfName state = (PdfName) value;
        ButtonWidget appearance = appearances.getInheritedValue(PageTree.RESOURCES_KEY,
                state);
        if (appearance == null
                && !PdfNames.OFF.sameHash(state))
            appearance = appearances.getInheritedValue(PageTree.RESOURCES_KEY,
                    PdfNames.OFF);
        return appearance;
    }

    /**
     * Returns true if this item is to be hidden.
     * 
     * @return true if this item is to be hidden.
     */
    public boolean isHidden() throws PdfException, IOException {
        PdfBoolean hidden = (PdfBoolean) get(PdfNames.NEED_APPEARANCES);
        if (hidden == null) {
            PdfArray kids = getKids();
            if (kids == null) {
                if (getAppearanceDictionary() == null)
                    return true;
                return false;
            }

            for (int i = kids.size(); --i >= 0;) {
                if (getKid(i).isHidden())
                    return true;
            }
            return false;
        }
        return hidden.booleanValue();
    }

    public static final int STATE_NONE = 0;

    public static final int STATE_OFF2 = 2;

    public static final int STATE_ON2 = 1;

    public static final int STATE_MIXED2 = 3;

    public static final int STATE_EXTRA = 4;

    public static final String names[] = new String[] {
            decode(toChars("\030`\026\000")), // "None"
            decode(toChars("\031a")), decode(toChars("\031i\036")), // "On", "Off"
            decode(toChars("\033f\000\000A")), decode(toChars("\023w\014\027D")), // "Mixed", "Extra"
            decode(toChars("\032n\013\021")) // "Last"
    };

    public static final int STATE_LAST = 5;

    protected static final String styles[] = new String[] {
            "4", String.valueOf('l'), "8", "u", "n", "H"
    };

    private void collectStates(ArrayList arraylist, PdfPage field)
            throws PdfException, IOException {
        PageTree appearances = field.getAppearanceDictionary();
        if (appearances != null) {
            PdfName[] stateNames = appearances.getInheritableKeys();

            for (int i = 0; stateNames != null && i < stateNames.length; i++)
                if (!arraylist.contains(stateNames[i]))
                    arraylist.add(stateNames[i]);

        }

        int kidCount = field.getKidCount();
        if (kidCount > 0)
            for (int i = 0; i < kidCount; i++)
                collectStates(arraylist, field.getKid(i));

    }

    public ArrayList getStates() throws IOException,
            PdfException {
        ArrayList arraylist = new ArrayList<PdfName>();
        collectStates(arraylist, this);
        if (!arraylist.contains(PdfNames.OFF))
            arraylist.add(PdfNames.OFF);
        return arraylist;
    }

    /**
     * Returns the value of this field. When none is set, the inherited value
     * is used and then the appearance state.
     * 
     * @return The value of the button.
     */
    public final PdfObject getAttributes() throws IOException,
            PdfException {
        PdfObject value = super.getAttributes();
        if (value == null) {
            value = getInheritedEntry(PdfNames.VALUE, Constants.DEFAULT);
            if (value == null)
                value = getAppearanceState();
        }
        return value;
    }

    /**
     * Return true if the button is currently selected.
     * 
     * @return True if the button is selected, otherwise false.
     */
    public boolean isSelected() throws PdfException, IOException {
        boolean flag = hasOddStates();
        if (flag)
            throw new PdfException(messages[3]);
        boolean selected = !PdfNames.OFF.isEqualTo(getAttributes());
        return selected;
    }

    /**
     * Returns the index in styles of the style set on the appearance
     * characteristics. If none matches, the first style is set and 0 is
     * returned.
     *
     * @return The index of the style.
     */
    public int getStyleIndex() throws PdfException, IOException {
        Page characteristics = getResources();
        if (characteristics == null) {
            characteristics = new Page();
            setResources(characteristics);
        }
        String s = characteristics.getSubject();
        if (s != null) {
            for (int i = styles.length - 1; i >= 0; i--) {
                if (s.compareTo(styles[i]) == 0)
                    return i;
            }
        }

        characteristics.setSubject(styles[0]);
        return 0;
    }

    public void initialize(boolean create) throws PdfException, IOException {
        super.initialize(create);
        put(PdfNames.fieldTypeKey, PdfNames.buttonFieldType);
        if (!create)
            return;
        setTextFont(PdfNames.BUTTON_FONT);
        setFontSize(0F);
        setBackgroundColor(Color.black);
        ButtonWidget appearance = new ButtonWidget();
        getDocument().addObject(appearance);
        appearance.init();
        getAppearanceDictionary().putValue(PageTree.RESOURCES_KEY,
                PdfName.forName(messages[4]), appearance);
        appearance = new ButtonWidget();
        getDocument().addObject(appearance);
        appearance.init();
        getAppearanceDictionary().putValue(PageTree.RESOURCES_KEY, PdfNames.OFF, appearance);
        setValue(new PdfBoolean(false));
        setChanged(true);
    }

    /**
     * Determines whether this field has more than two states.
     * 
     * @return boolean true if the field has more than two states
     */
    public boolean hasOddStates() throws IOException, PdfException {
        int i = getStates().size();
        return i > 2;
    }

    /**
     * Draws the appearance of the button for one state.
     */
    public abstract void drawButton(PdfGraphics2D graphics2dex, boolean flag, int i,
                                    String s, Color color) throws IOException, PdfException;

    /**
     * Draws the appearance stream of every state of the given widget.
     */
    private void drawAppearances(PdfPage field) throws PdfException, IOException {
        applyBoxes(field);
        PageTree appearances = field.getAppearanceDictionary();
        PdfName[] states = appearances.getInheritableKeys();
        for (int i = states.length - 1; i >= 0; i--) {
            ButtonWidget appearance = appearances.getInheritedValue(PageTree.RESOURCES_KEY, states[i]);
            PdfGraphics2D graphics2dex = applyPageTransform(appearance,
                    field);
            PdfFont font = null;
            PdfName ps = null;
            BitmapPageBuilder pdfobject = appearance.getResources();
            if (pdfobject != null) {
                Iterator iterator = pdfobject.iteratePages();
                while (iterator.hasNext() && font == null) {
                    ps = (PdfName) iterator.next();
                    PdfFont candidate = pdfobject.getPage(ps);
                    if (candidate == null)
                        continue;
                    if (candidate.getFontDict() != null
                            && PdfNames.BUTTON_FONT
                                    .sameHash(candidate
                                            .getFontDict()))
                        font = candidate;
                }
            }
            if (font == null) {
                pdfobject = getFontResources();
                if (pdfobject != null) {
                    Iterator iterator = pdfobject.iteratePages();
                    while (iterator.hasNext() && font == null) {
                        ps = (PdfName) iterator.next();
                        PdfFont candidate = pdfobject.getPage(ps);
                        if (candidate == null)
                            continue;
                        if (candidate.getFontDict() != null
                                && PdfNames.BUTTON_FONT
                                        .sameHash(candidate
                                                .getFontDict()))
                            font = candidate;
                    }

                }
            }
            if (font == null) {
                BitmapPageBuilder defaultFonts = null;
                BitmapPageBuilder resources = getDocument().getCatalog()
                        .getResources().getResources();
                if (resources != null)
                    defaultFonts = resources;
                pdfobject = defaultFonts;
                if (pdfobject != null) {
                    Iterator iterator = pdfobject.iteratePages();
                    while (iterator.hasNext() && font == null) {
                        ps = (PdfName) iterator.next();
                        PdfFont candidate = pdfobject.getPage(ps);
                        if (candidate == null)
                            continue;
                        if (candidate.getFontDict() != null
                                && PdfNames.BUTTON_FONT
                                        .sameHash(candidate
                                                .getFontDict()))
                            font = candidate;
                    }

                }
            }
            if (font == null) {
                setTextFont(PdfNames.BUTTON_FONT);
                setFontSize(0F);
                setBackgroundColor(Color.black);
                font = getFont();
                ps = getTextFontName();
            }
            graphics2dex.setFontMapping(font.getFont(), ps);
            BitmapPageBuilder fonts = appearance.getResources();
            if (fonts == null) {
                fonts = new BitmapPageBuilder();
                appearance.setResources(fonts);
                fonts = appearance.getResources();
            }
            if (fonts.getPage(ps) == null)
                fonts.addPageNamed(font, ps);
            boolean flag = !states[i].sameHash(PdfNames.OFF);
            drawButton(graphics2dex, flag, getStyleIndex(),
                    styles[getStyleIndex()], field.getColor() == null ? Color.black : field.getColor());
            graphics2dex.dispose();
        }

    }

    /**
     * Sets the appearance state of each kid widget: the given state if the
     * kid has an appearance for it, otherwise the off state unless this
     * field's appearance state already is the off state.
     */
    private void updateKidStates(PdfName state) throws PdfException, IOException {
        PdfArray kids = getKids();
        if (kids == null)
            return;
        for (int i = kids.size(); --i >= 0;) {
            PdfPage kid = (PdfPage) kids
                    .get(i, Constants.FORM_FIELD);
            boolean flag = false;
            PageTree appearances = kid.getAppearanceDictionary();
            if (appearances != null) {
                PdfName[] kidStates = appearances.getInheritableKeys();
                for (int j = kidStates.length - 1; j >= 0 && !flag; j--)
                    flag = state.sameHash(kidStates[j]);

            }
            if (flag)
                kid.put(PdfNames.APPEARANCE_STATE, (PdfObject) state);
            else if (!PdfNames.OFF.isEqualTo(get(PdfNames.APPEARANCE_STATE)))
                kid.put(PdfNames.APPEARANCE_STATE, (PdfObject) PdfNames.OFF);
        }

    }

    protected void setAppearanceState(PdfName state) throws PdfException, IOException {
        put(PdfNames.APPEARANCE_STATE, (PdfObject) state);
    }

    /**
     * Set the value of the field.
     * 
     * @param value
     *            A PdfBoolean or a PdfName naming one of the states.
     */
    public final void setValue(PdfObject value) throws IOException, PdfException {
        ArrayList arraylist = getStates();
        if (PdfBoolean.isBoolean(value)) {
            if (arraylist == null || arraylist.size() != 2)
                throw new PdfException(messages[2]);
            int i = 0;
            boolean flag = ((PdfBoolean) value).booleanValue();
            if (flag && PdfNames.OFF.sameHash((PdfName) arraylist.get(0)))
                i = 1;
            else if (!flag && !PdfNames.OFF.sameHash((PdfName) arraylist.get(0)))
                i = 1;
            value = (PdfName) arraylist.get(i);
            put(PdfNames.VALUE, value);
            put(PdfNames.APPEARANCE_STATE, value);
            return;
        } else {
            if (!PdfName.isName(value))
                throw new PdfException(messages[1]);
            if (arraylist.contains(value)) {
                put(PdfNames.VALUE, value);
                put(PdfNames.APPEARANCE_STATE, value);
                updateKidStates((PdfName) value);
                return;
            }
        }
        throw new PdfException(new StringBuffer(messages[0])
                .append(value).toString());
    }

    /**
     * Redraws the appearances of this field, or of its kids when the field
     * itself is not a widget.
     */
    public void updateAppearance() throws IOException, PdfException {
        setChanged(false);
        if (containsKey(PdfNames.RECT)) {
            drawAppearances(this);
            return;
        }

        PdfArray kids = getKids();
        for (int i = 0; i < kids.size(); i++)
            ((ButtonField) kids
                    .get(i,
                            CheckBox.isCheckBox(this) ? Constants.CHECK_BOX
                                    : Constants.FORM_FIELD))
                    .updateAppearance();

    }

    private static char[] toChars(String string) {
        char[] values = string.toCharArray();
        if (values.length < 2) {
            values[0] ^= 37;
        }
        return values;
    }

    /**
     * Decodes the given characters with a repeating five-character XOR key.
     *
     * @return A decoded string.
     */
    private static String decode(char[] values) {
        for (int index = 0, length = values.length; index < length; index++) {
            char key;
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 37;
                    break;
            }
            values[index] ^= key;
        }
        return new String(values).intern();
    }
}
