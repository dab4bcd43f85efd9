/*
 * A Swing panel for editing an annotation's colors, border style and width, text size and font.
 * Its controls sit in two titled FormLayout sections, stacked by StackLayout. populate copies an
 * Annotation's values into the controls. applyTo writes them back and, except for font and size,
 * only writes values that differ. updateEnabledState turns the style and width combos on or off
 * from the color chooser, and applyTo then skips whichever combos are disabled. Every label and
 * list text is fixed once at class load, through Messages.getString and the two character helpers
 * at the end.
 */
package com.bravavex.jpdf.ui.dialog.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.font.FixedFontAnnotation;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.ui.controls.ColorComboBox;
import com.bravavex.jpdf.layout2.FormLayout;
import com.bravavex.jpdf.layout2.StackLayout;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Implements AnnotationStyleEditor. The constructor builds every control, so the fields that
 * updateEnabledState reads directly are already set when it is called.
 */
final class AnnotationStylePanel extends JPanel implements AnnotationStyleEditor {
    private final static String autoText;
    private final static String solidStyleText;
    private final static String dashedStyleText;
    private final static String dottedStyleText;
    /**
     * The style combo holds exactly these three String instances. applyTo maps the selection back
     * to a number by comparing references, so it relies on the combo returning the very objects
     * stored here.
     */
    private final static String[] styleItems;
    private final static String widthLabelText;

    static {
        // Static blocks and static field initializers run in textual order. Later arrays such as
        // styleItems, sizeItems and widthItems read the fields set in the earlier blocks, so
        // moving a block above the fields it uses would leave nulls in those arrays.
        autoText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Rn!^"))); // "Style.auto"
        solidStyleText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014@t9XF"))); // "Style.solid"
        dashedStyleText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Wz&YGW"))); // "Style.dashed"
        dottedStyleText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014\134o=TP"))); // "Style.other"
        styleItems = new String[]{AnnotationStylePanel.solidStyleText, AnnotationStylePanel.dashedStyleText, AnnotationStylePanel.dottedStyleText};
        widthLabelText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Dr1EJ\003"))); // "Style.width0"
    }

    private final static String sizeLabelText;

    static {
        sizeLabelText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Dr1EJ\001"))); // "Style.width2"
    }

    private final static String fillLabelText;

    static {
        fillLabelText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Dr1EJ\002"))); // "Style.width1"
    }

    private final static String opacityLabelText;

    static {
        opacityLabelText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Dr1EJ\000"))); // "Style.width3"
    }

    private final static String fontLabelText;

    static {
        fontLabelText = Messages.getString(AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Dr1EJ\007"))); // "Style.width4"
    }

    private final static String[] colorNames;

    static {
        // This is the model of the editable font combo. The entries are the names of the PdfNames
        // constants, so populate can select the string from Annotation.getFont when it matches one
        // of them.
        colorNames = new String[]{PdfNames.COURIER.toString(), PdfNames.COURIER_BOLD.toString(), PdfNames.COURIER_BOLD_OBLIQUE.toString(),
                PdfNames.COURIER_OBLIQUE.toString(), PdfNames.HELVETICA.toString(), PdfNames.HELVETICA_BOLD.toString(),
                PdfNames.HELVETICA_BOLD_OBLIQUE.toString(), PdfNames.HELVETICA_OBLIQUE.toString(), PdfNames.SYMBOL.toString(),
                PdfNames.TIMES_BOLD.toString(), PdfNames.TIMES_BOLD_ITALIC.toString(),
                PdfNames.TIMES_ITALIC.toString(), PdfNames.TIMES_ROMAN.toString(), PdfNames.ZAPF_DINGBATS.toString()};
    }

    /**
     * The first entry stands for automatic size and maps to 0 in both populate and applyTo. The
     * other entries are whole-number strings that applyTo parses with Float.parseFloat.
     */
    private final static Object[] sizeItems;

    static {
        sizeItems = new Object[]{AnnotationStylePanel.autoText, "6", "8", "9",
                AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("\023\003")), // "10"
                AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("\023\001")), // "12"
                AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("\023\007")), // "14"
                AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("\023\005")), // "16"
                AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("\023\013")), // "18"
                AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("\020\007"))}; // "24"
    }

    private static String[] widthItems;

    static {
        // The position of each entry is the width value. populate selects by annotation.getWidth()
        // and applyTo stores getSelectedIndex(), so reordering these five entries changes which
        // width each label writes.
        AnnotationStylePanel.widthItems = new String[5];
        AnnotationStylePanel.widthItems[0] = AnnotationStylePanel.widthLabelText;
        AnnotationStylePanel.widthItems[1] = AnnotationStylePanel.fillLabelText;
        AnnotationStylePanel.widthItems[2] = AnnotationStylePanel.sizeLabelText;
        AnnotationStylePanel.widthItems[3] = AnnotationStylePanel.opacityLabelText;
        AnnotationStylePanel.widthItems[4] = AnnotationStylePanel.fontLabelText;
    }

    private JPanel colorPanel = null;
    private JPanel advancedPanel = null;
    private JLabel colorLabel = null;
    private ColorComboBox colorChooser = null;
    private JLabel opacityLabel = null;
    private JComboBox styleCombo = null;
    private JLabel strokeLabel = null;
    private ColorComboBox borderColorChooser = null;
    private JLabel styleLabel = null;
    private JComboBox widthCombo = null;
    private JLabel lineLabel = null;
    private JComboBox sizeCombo = null;
    private JLabel fillLabel = null;
    private ColorComboBox fillColorChooser = null;
    private JLabel textLabel = null;
    private JComboBox fontCombo = null;
    /**
     * Shared string table for this panel. Some entries are passed to Messages.getString for label,
     * border and tooltip text. Others, such as indexes 3, 4, 6 and 8, are passed unchanged as
     * FormLayout constraints in the add calls.
     */
    private final static String[] tooltipKeys = {
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014@o,]Ggr%")), // "Style.styleTip"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Ut;EvZk")), // "Style.fontTip"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Dr1EJgr%")), // "Style.widthTip"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("VRyuYDZw9")), // "tab hfill"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("c")), // "p"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Ur9]")), // "Style.fill"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("VRy")), // "tab"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Ut;E")), // "Style.font"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("@A")), // "br"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014@r/T")), // "Style.size"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014G~-E")), // "Style.text"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Dr1EJ")), // "Style.width"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Qt'UGA")), // "Style.border"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014G~-Ea\134w:C")), // "Style.textColor"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014@o,]G")), // "Style.style"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014Qt'UGAX:]MA")), // "Style.borderColor"
            AnnotationStylePanel.xorToString(AnnotationStylePanel.toXorChars("qGb9T\014@r/TvZk"))}; // "Style.sizeTip"

    public AnnotationStylePanel() {
        super();
        // Creates every control through the lazy getters, so none of the component fields stays
        // null after construction.
        this.buildLayout();
    }

    private ColorComboBox getColorChooser() {
        if (this.colorChooser == null) {
            this.colorChooser = new ColorComboBox();
            // Only the main color chooser gets a listener, and it is handed this panel. The border
            // and fill choosers have none.
            this.colorChooser.addItemListener(new ColorSelectionListener(this));
        }
        return this.colorChooser;
    }

    /**
     * Lazily builds the first section. The labels are created before the panel because the add
     * calls below place them.
     */
    private JPanel getColorPanel() {
        if (this.colorPanel == null) {
            this.styleLabel = new JLabel();
            this.styleLabel.setText(Messages.getString(AnnotationStylePanel.tooltipKeys[11]));
            this.strokeLabel = new JLabel();
            this.strokeLabel.setText(Messages.getString(AnnotationStylePanel.tooltipKeys[13]));
            this.opacityLabel = new JLabel();
            this.opacityLabel.setText(Messages.getString(AnnotationStylePanel.tooltipKeys[14]));
            this.colorLabel = new JLabel();
            this.colorLabel.setText(Messages.getString(AnnotationStylePanel.tooltipKeys[15]));
            this.colorPanel = new JPanel();
            this.colorPanel.setLayout(new FormLayout());
            this.colorPanel.setBorder(BorderFactory.createTitledBorder(null,
                    Messages.getString(AnnotationStylePanel.tooltipKeys[12]), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            // Components are added in pairs of label and control. The constraint string passed
            // with each one tells FormLayout where it goes, and index 8 is used where a new row
            // starts in the other section too.
            this.colorPanel.add(this.colorLabel, "");
            this.colorPanel.add(this.getColorChooser(), AnnotationStylePanel.tooltipKeys[6]);
            this.colorPanel.add(this.opacityLabel, AnnotationStylePanel.tooltipKeys[6]);
            this.colorPanel.add(this.getStyleCombo(), AnnotationStylePanel.tooltipKeys[6]);
            this.colorPanel.add(this.strokeLabel, AnnotationStylePanel.tooltipKeys[8]);
            this.colorPanel.add(this.getBorderColorChooser(), AnnotationStylePanel.tooltipKeys[6]);
            this.colorPanel.add(this.styleLabel, AnnotationStylePanel.tooltipKeys[6]);
            this.colorPanel.add(this.getWidthCombo(), AnnotationStylePanel.tooltipKeys[6]);
        }
        return this.colorPanel;
    }

    private ColorComboBox getBorderColorChooser() {
        if (this.borderColorChooser == null) {
            this.borderColorChooser = new ColorComboBox();
        }
        return this.borderColorChooser;
    }

    private ColorComboBox getFillColorChooser() {
        if (this.fillColorChooser == null) {
            this.fillColorChooser = new ColorComboBox();
        }
        return this.fillColorChooser;
    }

    /**
     * Lazily builds the second section: size, fill color and font, with their labels, in the same
     * label-and-control pattern.
     */
    private JPanel getAdvancedPanel() {
        if (this.advancedPanel == null) {
            this.textLabel = new JLabel();
            this.textLabel.setText(Messages.getString(AnnotationStylePanel.tooltipKeys[7]));
            this.fillLabel = new JLabel();
            this.fillLabel.setText(Messages.getString(AnnotationStylePanel.tooltipKeys[5]));
            this.lineLabel = new JLabel();
            this.lineLabel.setText(Messages.getString(AnnotationStylePanel.tooltipKeys[9]));
            this.advancedPanel = new JPanel();
            this.advancedPanel.setLayout(new FormLayout());
            this.advancedPanel.setBorder(BorderFactory.createTitledBorder(null,
                    Messages.getString(AnnotationStylePanel.tooltipKeys[10]), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            this.advancedPanel.add(this.lineLabel, AnnotationStylePanel.tooltipKeys[4]);
            this.advancedPanel.add(this.getSizeCombo(), AnnotationStylePanel.tooltipKeys[6]);
            this.advancedPanel.add(this.fillLabel, AnnotationStylePanel.tooltipKeys[6]);
            this.advancedPanel.add(this.getFillColorChooser(), AnnotationStylePanel.tooltipKeys[6]);
            this.advancedPanel.add(this.textLabel, AnnotationStylePanel.tooltipKeys[8]);
            // The font combo is the last component and gets its own constraint, index 3, instead
            // of the index 6 used for the other controls.
            this.advancedPanel.add(this.getFontCombo(), AnnotationStylePanel.tooltipKeys[3]);
        }
        return this.advancedPanel;
    }

    private JComboBox getFontCombo() {
        if (this.fontCombo == null) {
            this.fontCombo = new JComboBox();
            this.fontCombo.setModel(new DefaultComboBoxModel(AnnotationStylePanel.colorNames));
            this.fontCombo.setToolTipText(Messages.getString(AnnotationStylePanel.tooltipKeys[1]));
            // The combo is editable, so a font name outside colorNames can still be typed in or
            // set by populate. applyTo stores whatever text is selected.
            this.fontCombo.setEditable(true);
        }
        return this.fontCombo;
    }

    private JComboBox getSizeCombo() {
        if (this.sizeCombo == null) {
            this.sizeCombo = new JComboBox();
            this.sizeCombo.setModel(new DefaultComboBoxModel(AnnotationStylePanel.sizeItems));
            this.sizeCombo.setToolTipText(Messages.getString(AnnotationStylePanel.tooltipKeys[16]));
            // Editable, so populate can show a size that is not in the list. For example, 7
            // appears as "7", and applyTo parses any typed number.
            this.sizeCombo.setEditable(true);
        }
        return this.sizeCombo;
    }

    /**
     * Not editable, so the selected index always lies from 0 to 4 once an item is chosen.
     */
    private JComboBox getWidthCombo() {
        if (this.widthCombo == null) {
            this.widthCombo = new JComboBox();
            this.widthCombo.setModel(new DefaultComboBoxModel(AnnotationStylePanel.widthItems));
            this.widthCombo.setToolTipText(Messages.getString(AnnotationStylePanel.tooltipKeys[2]));
        }
        return this.widthCombo;
    }

    private JComboBox getStyleCombo() {
        if (this.styleCombo == null) {
            this.styleCombo = new JComboBox();
            this.styleCombo.setModel(new DefaultComboBoxModel(AnnotationStylePanel.styleItems));
            this.styleCombo.setToolTipText(Messages.getString(AnnotationStylePanel.tooltipKeys[0]));
        }
        return this.styleCombo;
    }

    /**
     * Copies annotation values into the controls. Call it after construction, because it goes
     * through the getters that applyTo and updateEnabledState also use.
     */
    public void populate(Annotation annotation) throws PdfException, IOException {
        // Style 1 selects the first combo entry and 2 the second. Any other value, including 0 and
        // 3, selects the third.
        final int v = annotation.getStyle();
        if (v == 1) {
            this.getStyleCombo().setSelectedItem(AnnotationStylePanel.solidStyleText);
        } else if (v == 2) {
            this.getStyleCombo().setSelectedItem(AnnotationStylePanel.dashedStyleText);
        } else {
            this.getStyleCombo().setSelectedItem(AnnotationStylePanel.dottedStyleText);
        }
        // A style of 0 selects ColorComboBox.secondItemLabel in the color chooser and leaves the
        // width combo unchanged. Any other style copies both color and width.
        if (v == 0) {
            this.getColorChooser().setSelectedItem(ColorComboBox.secondItemLabel);
        } else {
            final Color color = annotation.getColor();
            this.getColorChooser().setColor(color);
            // setSelectedIndex throws IllegalArgumentException for an index below -1 or at least
            // 5, so the annotation's width must fall in 0 to 4.
            this.getWidthCombo().setSelectedIndex(annotation.getWidth());
        }
        final Color powColor = annotation.getBorderColor();
        this.getBorderColorChooser().setColor(powColor);
        final Color notColor = annotation.getFillColor();
        this.getFillColorChooser().setColor(notColor);
        // The cast truncates, so a size of 10.7 shows as "10". A size of 0 becomes the automatic
        // entry.
        final int size = (int) annotation.getSize();
        final String sizeText;
        if (size == 0) {
            sizeText = AnnotationStylePanel.autoText;
        } else {
            sizeText = String.valueOf(size);
        }
        this.getSizeCombo().setSelectedItem(sizeText);
        final String font = annotation.getFont();
        (this.getFontCombo()).setSelectedItem(font);
        // Disabling the font combo makes applyTo skip setFont for fixed-font annotations.
        if (annotation instanceof FixedFontAnnotation) {
            this.getFontCombo().setEnabled(false);
        }
    }

    private void buildLayout() {
        this.setLayout(new StackLayout());
        // Sets a starting size of 443 by 336 pixels, then adds the two sections in order through
        // StackLayout.
        this.setSize(443, 336);
        this.add(this.getColorPanel(), null);
        this.add(this.getAdvancedPanel(), null);
    }

    @Override
    public void updateEnabledState() {
        // Acts only when consumeChanged returns true. A null color disables both combos, and
        // applyTo then leaves the annotation's style and width untouched.
        if (this.colorChooser.consumeChanged()) {
            final Color Color = this.colorChooser.getColor();
            this.styleCombo.setEnabled(Color != null);
            this.widthCombo.setEnabled(Color != null);
        }
    }

    /**
     * Writes the controls back into the annotation. A null color from any chooser leaves that
     * color as it is, and each color is set only when it differs, checked with equals. The
     * branches merely fetch the next chooser's color: border first, then main, then fill.
     */
    @Override
    public void applyTo(Annotation annotation) throws PdfException, IOException {
        Color color = getBorderColorChooser().getColor();
        if (color != null) {
            if (!color.equals(annotation.getBorderColor())) {
                annotation.setBorderColor(color);
            }
            color = getColorChooser().getColor();
        } else {
            color = getColorChooser().getColor();
        }
        if (color != null) {
            if (!color.equals(annotation.getColor())) {
                annotation.setColor(color);
            }
            color = getFillColorChooser().getColor();
        } else {
            color = getFillColorChooser().getColor();
        }
        if (color != null && !color.equals(annotation.getFillColor())) {
            annotation.setFillColor(color);
        }
        // The width is written as the selected index. With the combo disabled, the stored width is
        // kept.
        if (this.getWidthCombo().isEnabled()) {
            final int value = this.getWidthCombo().getSelectedIndex();
            if (value != annotation.getWidth()) {
                annotation.setWidth(value);
            }
        }
        // The three entries map to 1, 2 and 3. For example, a style of 0 read by populate selects
        // the third entry, and it is written back as 3 if the combo is enabled.
        if (this.getStyleCombo().isEnabled()) {
            final String style = (String) this.getStyleCombo().getSelectedItem();
            // The combo is not editable, so its selection is always one of the styleItems instances
            final int value = (style == AnnotationStylePanel.solidStyleText) ? 1
                    : (style == AnnotationStylePanel.dashedStyleText) ? 2 : 3;
            if (annotation.getStyle() != value) {
                annotation.setStyle(value);
            }
        }

        // The font is set whenever the combo is enabled, even when it is unchanged.
        if (getFontCombo().isEnabled()) {
            annotation.setFont((String) getFontCombo().getSelectedItem());
        }

        // Unlike the other values, the size is always written. The automatic entry gives 0, and
        // "12" gives 12.0f.
        final String szin = (String) getSizeCombo().getSelectedItem();
        final float value;
        if (szin.equals(AnnotationStylePanel.autoText)) {
            value = 0;
        } else {
            // Typed text that is not a number makes Float.parseFloat throw NumberFormatException,
            // which propagates out of applyTo.
            value = Float.parseFloat(szin);
        }
        annotation.setSize(value);
    }

    // Prepares an obfuscated literal for decoding; single-character literals get an extra XOR.
    private static char[] toXorChars(String v) {
        char tmp[] = v.toCharArray();
        // A one-character array has index 0 XORed with '1' here, and xorToString XORs it again
        // with '"'. An empty string has no index 0 and throws ArrayIndexOutOfBoundsException.
        if (tmp.length < 2)
            tmp[0] = (char) (tmp[0] ^ '1');
        return tmp;
    }

    // Decodes the characters in place with a repeating five-character XOR key.
    private static String xorToString(char[] vals) {
        int len = vals.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    vals[i] = (char) (vals[i] ^ '"');
                    break;
                case 1:
                    vals[i] = (char) (vals[i] ^ '3');
                    break;
                case 2:
                    vals[i] = (char) (vals[i] ^ '\u001b');
                    break;
                case 3:
                    vals[i] = (char) (vals[i] ^ 'U');
                    break;
                default:
                    vals[i] = (char) (vals[i] ^ '1');
                    break;
            }
        }
        // Interning returns one shared instance for equal results.
        return new String(vals).intern();
    }
}
