/*
 * Shows a document's security state and permission flags as a form of read-only labels. The
 * constructor builds two titled sub-panels stacked vertically: a status and hint section with an
 * apply button, and one row per permission. commit pulls values from the DocumentSettings'
 * PrintSettings into fields, and refreshState turns those fields into label texts and the button's
 * enabled state. All label and message-key strings are decoded from literals during class setup
 * and resolved through Messages.getMessage.
 */
package com.bravavex.jpdf.dialog.panel;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.crypt.SecurityOptions;
import com.bravavex.jpdf.layout2.StackLayout;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PermissionsPanel extends FormPanel {
    private JPanel inputPanel = null;

    private JLabel statusLabel = null;

    private JLabel hintLabel = null;

    private JButton applyButton = null;

    private JPanel permissionsPanel = null;

    private JLabel printLabel = null;

    private JLabel copyLabel = null;

    private JLabel editLabel = null;

    private JLabel annotateLabel = null;

    private JLabel fillLabel = null;

    private JLabel assembleLabel = null;

    private JLabel accessibilityLabel = null;

    Frame parentFrame = null;

    private DocumentSettings settings = null;

    /**
     * Source of the per-permission flags read in refreshState; set only by commit once the loaded
     * check passes.
     */
    SecurityOptions permissions = null;

    int printAllowed = 0;

    int fillAllowed = 64;

    /**
     * Chooses the status text in commit (33 picks restrictedStatus) and the hint text in
     * refreshState (1 to 4).
     */
    int accessAllowed = 32;

    private int mode = 0;

    /**
     * Set by commit; false sends refreshState down the branch that marks every permission with
     * deniedText.
     */
    private boolean loaded = false;

    /**
     * The getters create the components only when readOnly is false, so layout is built once here.
     */
    public PermissionsPanel(Frame parentFrame, DocumentSettings settings) {
        this.settings = settings;
        this.parentFrame = parentFrame;
        initLayout();
    }

    /**
     * Each label getter creates its label on first use and then returns the same instance; in
     * read-only mode it only returns the field, which may still be null.
     */
    private JLabel getHintLabel() {
        if (readOnly) {
            return this.hintLabel;
        }
        if (this.hintLabel == null) {
            this.hintLabel = new JLabel();
        }
        return this.hintLabel;
    }

    private JLabel getEditLabel() {
        if (readOnly) {
            return this.editLabel;
        }
        if (this.editLabel == null) {
            this.editLabel = new JLabel();
        }
        return this.editLabel;
    }

    private JLabel getCopyLabel() {
        if (readOnly) {
            return this.copyLabel;
        }
        if (this.copyLabel == null) {
            this.copyLabel = new JLabel();
        }
        return this.copyLabel;
    }

    private JLabel getAssembleLabel() {
        if (readOnly) {
            return this.assembleLabel;
        }
        if (this.assembleLabel == null) {
            this.assembleLabel = new JLabel();
        }
        return this.assembleLabel;
    }

    private JLabel getFillLabel() {
        if (readOnly) {
            return this.fillLabel;
        }
        if (this.fillLabel == null) {
            this.fillLabel = new JLabel();
        }
        return this.fillLabel;
    }

    private JLabel getAnnotateLabel() {
        if (readOnly) {
            return this.annotateLabel;
        }
        if (this.annotateLabel == null) {
            this.annotateLabel = new JLabel();
        }
        return this.annotateLabel;
    }

    /**
     * Built once: row 0 holds the status label, and row 1 holds the hint label followed by the
     * apply button.
     */
    private JPanel getInputPanel() {
        if (readOnly) {
            return this.inputPanel;
        }
        if (this.inputPanel == null) {
            this.inputPanel = new JPanel();
            this.inputPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 0.5;
            gbc.insets = new Insets(5, 5, 0, 5);
            gbc.gridx = 0;
            gbc.gridy = 0;
            addRow(this.inputPanel, Messages.getMessage(labelKeys[1]),
                    getStatusLabel(), gbc);
            // Reset is needed because addRow moved gridx past the label column.
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.insets = new java.awt.Insets(2, 5, 0, 5);

            addRow(this.inputPanel, Messages.getMessage(labelKeys[0]),
                    getHintLabel(), gbc);
            // The hint row leaves gridx at 1, so this moves it to 2 and the button, added with no
            // label, sits in the third column.
            gbc.gridx++;
            addRow(this.inputPanel, null, getApplyButton(), gbc);
            inputPanel.setBorder(BorderFactory.createTitledBorder(Messages
                    .getMessage(labelKeys[2])));
        }
        return this.inputPanel;
    }

    private JLabel getAccessibilityLabel() {
        if (readOnly) {
            return this.accessibilityLabel;
        }
        if (this.accessibilityLabel == null) {
            this.accessibilityLabel = new JLabel();
        }
        return this.accessibilityLabel;
    }

    /**
     * Seven rows, one per permission label, each starting back at column 0; labelKeys index 10
     * gives the border title.
     */
    private JPanel getPermissionsPanel() {
        if (readOnly) {
            return this.permissionsPanel;
        }
        if (this.permissionsPanel == null) {
            this.permissionsPanel = new JPanel();
            this.permissionsPanel.setLayout(new GridBagLayout());
            int y = 0;
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 0.5;
            gbc.insets = new Insets(5, 5, 0, 5);
            gbc.gridx = 0;
            gbc.gridy = y;
            addRow(this.permissionsPanel, Messages.getMessage(labelKeys[11]),
                    this.getPrintLabel(), gbc);
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.insets = new java.awt.Insets(2, 5, 0, 5);

            addRow(this.permissionsPanel, Messages.getMessage(labelKeys[14]),
                    this.getCopyLabel(), gbc);

            gbc.gridx = 0;
            gbc.gridy++;
            addRow(this.permissionsPanel, Messages.getMessage(labelKeys[15]),
                    this.getEditLabel(), gbc);

            gbc.gridx = 0;
            gbc.gridy++;
            addRow(this.permissionsPanel, Messages.getMessage(labelKeys[13]),
                    this.getAnnotateLabel(), gbc);

            gbc.gridx = 0;
            gbc.gridy++;
            addRow(this.permissionsPanel, Messages.getMessage(labelKeys[9]),
                    this.getFillLabel(), gbc);

            gbc.gridx = 0;
            gbc.gridy++;
            addRow(this.permissionsPanel, Messages.getMessage(labelKeys[8]),
                    this.getAssembleLabel(), gbc);

            gbc.gridx = 0;
            gbc.gridy++;
            addRow(this.permissionsPanel, Messages.getMessage(labelKeys[12]),
                    this.getAccessibilityLabel(), gbc);

            permissionsPanel.setBorder(BorderFactory.createTitledBorder(Messages
                    .getMessage(labelKeys[10])));
        }
        return permissionsPanel;
    }

    private JLabel getPrintLabel() {
        if (readOnly) {
            return this.printLabel;
        }
        if (this.printLabel == null) {
            this.printLabel = new JLabel();
        }
        return this.printLabel;
    }

    private JLabel getStatusLabel() {
        if (readOnly) {
            return this.statusLabel;
        }
        if (this.statusLabel == null) {
            this.statusLabel = new JLabel();
        }
        return this.statusLabel;
    }

    /**
     * Index 7 gives the button text, and its action listener is handed this panel.
     */
    private JButton getApplyButton() {
        if (readOnly) {
            return this.applyButton;
        }
        if (applyButton == null) {
            this.applyButton = new JButton();
            this.applyButton.setText(Messages.getMessage(labelKeys[7]));
            this.applyButton.addActionListener(new PreviewListener(this));
        }
        return this.applyButton;
    }

    /**
     * Input section first, permissions section second, as StackLayout receives them.
     */
    private void initLayout() {
        setLayout(new StackLayout());
        add(getInputPanel());
        add(getPermissionsPanel());
    }

    /**
     * Requires settings to be non-null. Outside read-only mode a false isCollated result stores
     * false in loaded and shows the no-security state at once, and the fields keep their earlier
     * values. Otherwise the margins, page width, page height and copies are copied into
     * permissions, printAllowed, fillAllowed and accessAllowed before the labels are refreshed.
     */
    @Override
    public void commit() throws IOException, PdfException {
        boolean isReadOnly = readOnly;
        PrintSettings ps = settings.getPrintSettings();
        if (!isReadOnly) {
            if (!(loaded = ps.isCollated())) {
                refreshState();
                return;
            }
            this.permissions = ps.getMargins();
            this.printAllowed = ps.getPageWidth();
            this.fillAllowed = ps.getPageHeight();
            this.accessAllowed = ps.getCopies();
        }
        // For example accessAllowed 33 shows restrictedStatus, and any other value, including the
        // starting 32, shows defaultStatus.
        this.statusLabel
                .setText(this.accessAllowed == 33 ? PermissionsPanel.restrictedStatus
                        : PermissionsPanel.defaultStatus);

        if (isReadOnly) {
            loaded = false;
        }
        refreshState();
    }

    /**
     * Must follow initLayout, since it writes to the labels and the button without creating them.
     */
    private void refreshState() {
        boolean isReadOnly = readOnly;
        // This branch runs in read-only mode as well as when commit found nothing loaded.
        if (isReadOnly || !loaded) {
            if (!isReadOnly) {
                // Hint and status both take the labelKeys index 3 message, and apply is disabled.
                this.hintLabel
                        .setText(Messages.getMessage(labelKeys[3]));
                this.statusLabel.setText(Messages.getMessage(labelKeys[3])); // no security method either
                this.applyButton
                        .setEnabled(false);
                this.printLabel.setText(PermissionsPanel.deniedText);
                this.copyLabel.setText(PermissionsPanel.deniedText);
                this.editLabel.setText(PermissionsPanel.deniedText);
                this.annotateLabel.setText(PermissionsPanel.deniedText);
                this.fillLabel.setText(PermissionsPanel.deniedText);
                this.assembleLabel.setText(PermissionsPanel.deniedText);
            }
            this.accessibilityLabel.setText(PermissionsPanel.deniedText);
        } else {
            if (!isReadOnly) {
                // 1 selects labelKeys index 6, 2 and 3 select index 5, and 4 selects index 4; any
                // other value, such as 0 or 5, leaves the hint text as it was.
                switch (accessAllowed) {
                case 1:
                    hintLabel
                            .setText(Messages.getMessage(labelKeys[6]));
                    break;
                case 2:
                case 3:
                    this.hintLabel
                            .setText(Messages.getMessage(labelKeys[5]));
                    break;
                case 4:
                    this.hintLabel
                    .setText(Messages.getMessage(labelKeys[4]));
                    break;
                }
                this.applyButton.setEnabled(true);
            }
            // Each of the seven labels gets deniedText when its permissions flag is true and
            // allowedText when it is false.
            this.printLabel.setText(this.permissions.allowsPrinting() ? PermissionsPanel.deniedText
                    : PermissionsPanel.allowedText);
            this.copyLabel.setText(this.permissions.allowsCopying() ? PermissionsPanel.deniedText
                    : PermissionsPanel.allowedText);
            this.editLabel.setText(this.permissions.allowsModifying() ? PermissionsPanel.deniedText
                    : PermissionsPanel.allowedText);
            this.annotateLabel
                    .setText(this.permissions.allowsAnnotations() ? PermissionsPanel.deniedText
                            : PermissionsPanel.allowedText);
            this.fillLabel.setText(this.permissions.allowsFormFill() ? PermissionsPanel.deniedText
                    : PermissionsPanel.allowedText);
            this.assembleLabel
                    .setText(this.permissions.allowsAssembly() ? PermissionsPanel.deniedText
                            : PermissionsPanel.allowedText);
            this.accessibilityLabel
                    .setText(this.permissions.allowsAccessibility() ? PermissionsPanel.deniedText
                            : PermissionsPanel.allowedText);
        }
    }

    // Turns an encoded literal into chars; single-char literals get an extra XOR.
    private static char[] toScrambled(String lit) {
        char[] chars = lit.toCharArray();
        // Only a one-char literal gets this step, so its single char is XORed with 0x75 here and
        // again with 25 in unscramble.
        if (chars.length < 2) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    // XOR-decodes the chars with a five-value repeating key.
    private static String unscramble(char[] chars) {
        // Changes the array in place; the key depends only on the position, so index 7 uses 7 % 5
        // = 2, key 51.
        for (int ix = 0, limit = chars.length; ix < limit; ++ix) {
            char key;
            switch (ix % 5) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 118;
                break;
            case 2:
                key = 51;
                break;
            case 3:
                key = 99;
                break;
            default:
                key = 117;
                break;
            }
            chars[ix] ^= key;
        }
        // Interned, so equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    static {
        // Runs during class setup before the labelKeys initializer further down, and it does not
        // read labelKeys. Each text is the Messages result for a decoded key.
        allowedText = Messages
                .getMessage(PermissionsPanel.unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uX]\014\001X\032_\014\002|\022"))); // "PermissionsPanel.notAllowed"
        deniedText = Messages
                .getMessage(PermissionsPanel.unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXR\017\031v\001V\007"))); // "PermissionsPanel.allowed"
        noticeText = Messages
                .getMessage(PermissionsPanel.unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uX]\014\001p\025V"))); // "PermissionsPanel.notice"
        restrictedStatus = Messages
                .getMessage(PermissionsPanel.unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXA\006\006m\004Z\000\001|\022"))); // "PermissionsPanel.restricted"
        defaultStatus = Messages
                .getMessage(PermissionsPanel.unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXC\002\006j\001\134\021\021"))); // "PermissionsPanel.password"
    }

    private static final String allowedText;

    private static final String deniedText;

    public static final String noticeText;

    public static final String restrictedStatus;

    public static final String defaultStatus;

    /**
     * Message keys read by position: 0 to 2 for the input section, 3 to 6 for the status and hint
     * texts, 7 for the button, and 8 to 15 for the permission rows and their border.
     */
    private static final String[] labelKeys = {
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uX[\012\033m")), // "PermissionsPanel.hint"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uX@\006\026l\004Z\027\014")), // "PermissionsPanel.security"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXT\021\032l\006")), // "PermissionsPanel.group"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uX]\014&|\025F\021\034m\017")), // "PermissionsPanel.noSecurity"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXR\006\006")), // "PermissionsPanel.aes"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXA\000AQ\037T\013")), // "PermissionsPanel.rc4High"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXA\000AU\031D")), // "PermissionsPanel.rc4Low"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXW\006\001x\037_\020")), // "PermissionsPanel.details"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXR\020\006|\033Q\017\014")), // "PermissionsPanel.assembly"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXU\012\031u0\134\021\030j")), // "PermissionsPanel.fillForms"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXG\012\001u\023")), // "PermissionsPanel.title"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXC\021\034w\002Z\015\022")), // "PermissionsPanel.printing"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXR\000\026|\005@\012\027p\032Z\027\014")), // "PermissionsPanel.accessibility"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXR\015\033v\002R\027\020")), // "PermissionsPanel.annotate"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uXP\014\005`\037]\004")), // "PermissionsPanel.copying"
            PermissionsPanel
                    .unscramble(toScrambled("I\023A\016\034j\005Z\014\033j&R\015\020uX^\014\021p\020J\012\033~")), }; // "PermissionsPanel.modifying"

}
