/*
 * Swing panel that edits a FieldDefaults object through two titled groups of controls built on
 * first use. The first group holds a border color, a three-way mode, a stroke color and a
 * five-entry key list; the second holds a size list, a text color and a list of standard font
 * names. load maps the document's numbers and colors onto selections, and save maps them back,
 * writing the mode as 1, 3 or 5 and the default size entry as width 0. When the border picker
 * reports no color, updateEnabledState disables the mode and key combos, and save then leaves
 * those document fields alone. Label, tooltip and option texts are localized through Messages from
 * keys decoded at class load by two xor passes; the decoded strings also serve as layout
 * constraints.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.PdfException;

import com.bravavex.jpdf.layout2.FormLayout;
import com.bravavex.jpdf.layout2.StackLayout;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.ui.controls.ColorComboBox;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The constructor builds every control, so load and save always find the components in place.
 */
final class SettingsPanel extends JPanel implements SettingsEditor
{
    /**
     * Localized label of the default size entry. It heads the size list and stands for a key width
     * of 0 in both load and save.
     */
    private static final String defaultValue;

    private static final String optionOff;
    private static final String optionOn;
    private static final String optionAuto;
    /**
     * The three mode labels. save compares the selection against them by reference and turns it
     * into 1, 3 or 5.
     */
    private static final String[] pageModeOptions;

    private static final String keyColor;
    private static final String keyWidth;
    private static final String keyHeight;
    private static final String keyFont;
    private static final String keyLabel;

    /**
     * Each component is created by its get method on first call. load and save go through those
     * getters, while updateEnabledState reads the fields directly.
     */
    private JPanel settingsPanel = null;
    private JPanel sizePanel = null;
    private JLabel titleLabel = null;
    private ColorComboBox borderColorPicker = null;
    private JLabel pageLabel = null;
    private JComboBox pageModeCombo = null;
    private JLabel formatLabel = null;
    private ColorComboBox strokeColorPicker = null;
    private JLabel valueLabel = null;
    private JComboBox keyCombo = null;
    private JLabel sizeLabel = null;
    private JComboBox valueCombo = null;
    private JLabel heightLabel = null;
    private ColorComboBox textColorPicker = null;
    private JLabel widthLabel = null;
    private JComboBox formatCombo = null;

    /**
     * Font names offered by the format combo. save stores the selected name string itself.
     */
    private static final String[] formatNames;
    /**
     * Labels of the key combo. The document stores the selected position, not the label, so the
     * entry order decides which stored index each label means.
     */
    private static String[] keys;
    /**
     * Size choices as strings, led by defaultValue. load may append further sizes to the combo at
     * run time.
     */
    private static final Object[] values;

    // resource keys for labels and tooltips, also used as layout constraints
    private static final String[] tooltipKeys = {
        xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\033X\006\030d<E\017")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\016C\021\000R\001V\032")), xorString(xorChars("X\036\026")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\016C\021\000")), // "SettingsPanel.styleTip", "SettingsPanel.fontSize", "tab", "SettingsPanel.font"
        xorString(xorChars("4")), xorString(xorChars("N\015")), xorString(xorChars("X\036\026!\000J\026\030m")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\034I\007\000")), // "p", "br", "tab hfill", "SettingsPanel.text"
        xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\034I\007\000B\007@\020\006")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\016C\021\000U\001\134")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\012M\034\037f\032C\012\032e")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\012C\015\020d\032\177\013\015m\015")), // "SettingsPanel.textColor", "SettingsPanel.fontTip", "SettingsPanel.background", "SettingsPanel.borderStyle"
        xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\012C\015\020d\032o\020\030n\032")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\012C\015\020d\032")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\012C\015\020d\032{\026\020u\000")), xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\016C\021\000R\001V\032 h\030")), // "SettingsPanel.borderColor", "SettingsPanel.border", "SettingsPanel.borderWidth", "SettingsPanel.fontSizeTip"
        xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\012C\015\020d\032{\026\020u\000x\026\004")) }; // "SettingsPanel.borderWidthTip"

    /**
     * Builds the whole component tree at once through initLayout, so every later getter call
     * returns the same instances.
     */
    public SettingsPanel()
    {
        super();
        initLayout();
    }

    /**
     * Called from the border picker's item listener. It acts only when consumeChanged reports a
     * change, then enables both the mode and key combos exactly when a color is chosen. For
     * example, a null color disables both, so save keeps the document's mode and key index.
     */
    public void updateEnabledState()
    {
        if (borderColorPicker.consumeChanged()) {
            Color color = this.borderColorPicker.getColor();
            pageModeCombo.setEnabled(color != null);
            keyCombo.setEnabled(color != null);
        }
    }

    /**
     * The listener is registered only at creation, so repeated calls never stack listeners.
     */
    private ColorComboBox getBorderColorPicker()
    {
        if (this.borderColorPicker == null) {
            this.borderColorPicker = new ColorComboBox();
            this.borderColorPicker.addItemListener(new ComboChangeListener(this));
        }
        return this.borderColorPicker;
    }

    /**
     * Builds the first titled group on the first call. Components are placed in add order with
     * constraint strings from tooltipKeys, so reordering the add calls rearranges the form. Label
     * texts come from entries 10, 11, 12 and 14, and the title from entry 13.
     */
    private JPanel getSettingsPanel() {
        if (this.settingsPanel == null) {
            this.valueLabel = new JLabel();
            this.valueLabel.setText(Messages.localize(tooltipKeys[11]));
            this.formatLabel = new JLabel();
            this.formatLabel.setText(Messages.localize(tooltipKeys[10]));
            this.pageLabel = new JLabel();
            this.pageLabel.setText(Messages.localize(tooltipKeys[14]));
            this.titleLabel = new JLabel();
            this.titleLabel.setText(Messages.localize(tooltipKeys[12]));
            this.settingsPanel = new JPanel();
            this.settingsPanel.setLayout(new FormLayout());
            this.settingsPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.localize(tooltipKeys[13]), 0, 0, null, null));

            this.settingsPanel.add(this.titleLabel, "");
            this.settingsPanel.add(getBorderColorPicker(), tooltipKeys[2]);
            this.settingsPanel.add(this.pageLabel, tooltipKeys[2]);
            this.settingsPanel.add(getPageModeCombo(), tooltipKeys[2]);
            this.settingsPanel.add(this.formatLabel, tooltipKeys[5]);
            this.settingsPanel.add(getStrokeColorPicker(), tooltipKeys[2]);
            this.settingsPanel.add(this.valueLabel, tooltipKeys[2]);
            this.settingsPanel.add(getKeyCombo(), tooltipKeys[2]);
        }
        return this.settingsPanel;
    }

    private ColorComboBox getStrokeColorPicker() {
        if (strokeColorPicker == null)
            strokeColorPicker = new ColorComboBox();
        return strokeColorPicker;
    }

    private ColorComboBox getTextColorPicker() {
        if (textColorPicker == null)
            textColorPicker = new ColorComboBox();
        return textColorPicker;
    }

    /**
     * Builds the second titled group the same way: the size combo, text color picker and font-name
     * combo with their labels. Its title comes from entry 7.
     */
    private JPanel getSizePanel() {
        if (this.sizePanel == null) {
            this.widthLabel = new JLabel();
            this.widthLabel.setText(Messages.localize(tooltipKeys[3]));
            this.heightLabel = new JLabel();
            this.heightLabel.setText(Messages.localize(tooltipKeys[8]));
            this.sizeLabel = new JLabel();
            this.sizeLabel.setText(Messages.localize(tooltipKeys[1]));
            this.sizePanel = new JPanel();
            this.sizePanel.setLayout(new FormLayout());
            this.sizePanel.setBorder(BorderFactory.createTitledBorder(null, Messages.localize(tooltipKeys[7]), 0, 0, null, null));

            this.sizePanel.add(this.sizeLabel, tooltipKeys[4]);
            this.sizePanel.add(getValueCombo(), tooltipKeys[2]);
            this.sizePanel.add(this.heightLabel, tooltipKeys[2]);
            this.sizePanel.add(getTextColorPicker(), tooltipKeys[2]);
            this.sizePanel.add(this.widthLabel, tooltipKeys[5]);
            this.sizePanel.add(getFormatCombo(), tooltipKeys[6]);
        }
        return this.sizePanel;
    }

    private JComboBox getFormatCombo() {
        if (formatCombo == null) {
            formatCombo = new JComboBox();
            formatCombo.setModel(new DefaultComboBoxModel(formatNames));
            formatCombo.setToolTipText(Messages.localize(tooltipKeys[9]));
        }
        return formatCombo;
    }

    /**
     * Items that load appends for unlisted widths go into this combo's model, after the fixed
     * values.
     */
    private JComboBox getValueCombo() {
        if (valueCombo == null) {
            valueCombo = new JComboBox();
            valueCombo.setModel(new DefaultComboBoxModel(values));
            valueCombo.setToolTipText(Messages.localize(tooltipKeys[15]));
        }
        return valueCombo;
    }

    private JComboBox getKeyCombo() {
        if (keyCombo == null) {
            keyCombo = new JComboBox();
            // save writes the selected index, not the label, so this model must keep the order of
            // keys.
            keyCombo.setModel(new DefaultComboBoxModel(keys));
            keyCombo.setToolTipText(Messages.localize(tooltipKeys[0]));
        }
        return keyCombo;
    }

    private JComboBox getPageModeCombo()
    {
        if (this.pageModeCombo == null) {
            this.pageModeCombo = new JComboBox();
            this.pageModeCombo.setModel(new DefaultComboBoxModel(pageModeOptions));
            this.pageModeCombo.setToolTipText(Messages.localize(tooltipKeys[16]));
        }
        return this.pageModeCombo;
    }

    /**
     * The mode number also drives the border picker. Mode 0 selects ColorComboBox.secondItemLabel
     * and leaves the key combo untouched; any other mode loads the border color and the key index.
     * For example, mode 2 selects optionOn and loads both, while mode 0 selects optionOff and
     * keeps the key combo's current selection.
     */
    public void load(FieldDefaults document)
        throws PdfException, IOException
    {
        // key mode: up to 1, up to 3, above 3 map to the three options
        int value = document.getKeyMode();
        if (value <= 1)
            getPageModeCombo().setSelectedItem(optionOff);
        else if (value <= 3)
            getPageModeCombo().setSelectedItem(optionOn);
        else {
            getPageModeCombo().setSelectedItem(optionAuto);
        }

        if (value == 0) {
            getBorderColorPicker().setSelectedItem(ColorComboBox.secondItemLabel);
        } else {
            getBorderColorPicker().setColor(document.getBorderColor());
            getKeyCombo().setSelectedIndex(document.getKeyIndex());
        }

        Color color = document.getStrokeColor();
        getStrokeColorPicker().setColor(color);

        color = document.getTextColor();
        getTextColorPicker().setColor(color);

        // Width 0 shows the default entry, and any other width shows as its decimal text. For
        // example, 6 selects the existing "6" entry, while 7 is first appended so that the
        // selection can land on it.
        int keyWidth = document.getKeyWidth();
        String label = keyWidth == 0 ? defaultValue : String.valueOf(keyWidth);
        if (((DefaultComboBoxModel) getValueCombo().getModel()).getIndexOf(label) < 0)
            getValueCombo().addItem(label); // a size the list does not offer

        getValueCombo().setSelectedItem(label);

        // Selected by equality with the formatNames strings.
        label = document.getFormat();
        getFormatCombo().setSelectedItem(label);
    }

    /**
     * Stacks the settings group above the size group; both are built here by their getters during
     * construction.
     */
    private void initLayout() {
        setLayout(new StackLayout());
        setSize(443, 336);
        add(getSettingsPanel(), null);
        add(getSizePanel(), null);
    }

    /**
     * Always writes the three colors. The key index and mode are written only while their combos
     * are enabled, and each only when it differs from the stored value. Because mode labels become
     * 1, 3 or 5, a loaded mode of 2 is saved back as 3.
     */
    public void save(FieldDefaults document)
        throws PdfException, IOException
    {
        document.setStrokeColor(getStrokeColorPicker().getColor());
        document.setBorderColor(getBorderColorPicker().getColor());

        document.setTextColor(getTextColorPicker().getColor());

        if (getKeyCombo().isEnabled()) {
            int value = getKeyCombo().getSelectedIndex();
            if (value != document.getKeyIndex())
                document.setKeyIndex(value);
        }

        if (getPageModeCombo().isEnabled()) {
            String item = (String)getPageModeCombo().getSelectedItem();
            int flags;
            // Reference comparison works because the combo's items are the very String objects in
            // optionOff and optionOn. Any other selection, including optionAuto, falls through to
            // 5.
            if (item == optionOff)
                flags = 1;
            else if (item == optionOn)
                flags = 3;
            else {
                flags = 5;
            }
            if (document.getKeyMode() != flags) {
                document.setKeyMode(flags);
            }
        }
        if (getFormatCombo().isEnabled()) {
            document.setFormat((String)getFormatCombo().getSelectedItem());
        }

        // The default entry maps back to 0, matching load. Every other entry is parsed as a
        // decimal integer, so "6" gives 6.
        String keyWidth = (String)getValueCombo().getSelectedItem();
        int width = 0;
        if (!keyWidth.equals(defaultValue)) {
            width = Integer.parseInt(keyWidth);
        }
        document.setKeyWidth(width);
    }

    // first decoding pass: masks the only character of one-character strings
    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();

        // Only length-one inputs change here; longer ones pass through untouched, and a
        // length-zero input fails at chars[0].
        if (chars.length < 2) {
            // xorString then applies ',' at position 0, so a single character ends up xored with
            // 'h' and then ',', a net mask of 0x44.
            chars[0] = (char)(chars[0] ^ 'h');
        }
        return chars;
    }

    // second decoding pass: xor with a repeating five-character key
    private static String xorString(char[] input) {
        for (int i = 0; i < input.length; i++) {
            char keyChar;
            // Position i uses key character i % 5, so positions 0, 5 and 10 all use ','.
            switch (i % 5) {
            case 0:
                keyChar = ',';
                break;
            case 1:
                keyChar = '\177';
                break;
            case 2:
                keyChar = 't';
                break;
            case 3:
                keyChar = '\001';
                break;
            default:
                keyChar = 'h';
            }

            input[i] = (char)(input[i] ^ keyChar);
        }

        // The passed array is overwritten in place; the decoded text is returned as an interned
        // String.
        return new String(input).intern();
    }

    static
    {
        // Every option label is resolved through Messages once here, so a missing translation
        // appears in the lists as the key wrapped in '!'.
        defaultValue = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\011Y\013\033"))); // "SettingsPanel.auto"

        optionOff = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\034D\026\032"))); // "SettingsPanel.thin"
        optionOn = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\005I\033\035t\005"))); // "SettingsPanel.medium"
        optionAuto = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\034D\026\027j"))); // "SettingsPanel.thick"

        // This is the combo's display order; load and save refer to the entries by reference, not
        // by index.
        pageModeOptions = new String[] { optionOff, optionOn, optionAuto };

        keyColor = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\033C\023\035e"))); // "SettingsPanel.solid"
        keyWidth = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\014M\014\034d\014"))); // "SettingsPanel.dashed"
        keyHeight = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\012I\011\021m\015H"))); // "SettingsPanel.beveled"
        keyFont = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\001B\014\021u"))); // "SettingsPanel.inset"
        keyLabel = Messages.localize(xorString(xorChars("\177\032\000u\001B\030\007Q\011B\032\030/\035B\033\021s\004E\021\021"))); // "SettingsPanel.underline"

        formatNames = new String[] { 
            PdfNames.COURIER.toString(), PdfNames.COURIER_BOLD.toString(), PdfNames.COURIER_BOLD_OBLIQUE.toString(), PdfNames.COURIER_OBLIQUE.toString(), PdfNames.HELVETICA.toString(), 
            PdfNames.HELVETICA_BOLD.toString(), PdfNames.HELVETICA_BOLD_OBLIQUE.toString(), PdfNames.HELVETICA_OBLIQUE.toString(), PdfNames.SYMBOL.toString(), PdfNames.TIMES_BOLD.toString(), 
            PdfNames.TIMES_BOLD_ITALIC.toString(), PdfNames.TIMES_ITALIC.toString(), PdfNames.TIMES_ROMAN.toString(), PdfNames.ZAPF_DINGBATS.toString() };

        // defaultValue comes first, so a freshly built size combo opens on the default entry.
        values = new Object[] { defaultValue, "6", "8", "9", xorString(xorChars("\035O")), xorString(xorChars("\035M")), xorString(xorChars("\035K")), xorString(xorChars("\035I")), xorString(xorChars("\035G")), xorString(xorChars("\036K")) }; // "10", "12", "14", "16", "18", "24"

        // Positions 0 to 4 are the key indices that save writes and load selects.
        keys = new String[5];
        keys[0] = keyColor;
        keys[1] = keyWidth;
        keys[2] = keyHeight;
        keys[3] = keyFont;
        keys[4] = keyLabel;
    }
}
