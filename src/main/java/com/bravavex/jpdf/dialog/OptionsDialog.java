/*
 * Builds a dialog whose tabbed pane holds settings editors, each loaded from and saved to one
 * shared FieldDefaults object. The constructor runs initialize(), which assembles the content pane
 * through the lazy getters and adds one SettingsPanel tab. It then has every tab load from the
 * document, packs the window and binds Escape to CloseAction. ApplyListener later writes the tabs
 * back and sets accepted, which callers read through isAccepted().
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.PdfException;

import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.ui.controls.LabeledButton;
import com.bravavex.jpdf.ui.controls.MnemonicButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public final class OptionsDialog extends JDialog
{
    /**
     * Set true only by ApplyListener; stays false when the dialog is left by Escape or the window
     * close button.
     */
    boolean accepted = false;
    private JPanel contentPanel = null;
    /**
     * Package-visible so ApplyListener can walk its tabs; every tab must implement SettingsEditor,
     * since both loading and saving cast each component to it.
     */
    JTabbedPane tabbedPane = null;
    private JPanel buttonPanel = null;
    private JButton applyButton = null;
    private JButton cancelButton = null;
    /**
     * Source for each tab's load, target for each tab's save, and saved as a whole by
     * ApplyListener.
     */
    FieldDefaults document;

    private static final String strings[];
    /**
     * Each method copies this into a local on entry and takes its normal path only when it is
     * zero; no member of this class assigns it, so it keeps its default of 0 unless set from
     * outside.
     */
    public static int guard;

    /**
     * Fills strings once at class load: each character of a literal is XORed with a key chosen by
     * its position modulo 5, and the result is interned. For position 7, 7 % 5 is 2, so that
     * character is XORed with 'R'. strings[0] and strings[1] are layout places, strings[2] the
     * Escape action key, strings[3] and strings[4] message keys.
     */
    static
    {
        String as[] = new String[5];
        char ac[] = "JX<l<{".toCharArray(); // "Center"
        char c;

        int i = ac.length;
        char ch;

        for (c = '\0'; i > c; c++)
        {
            switch (c % 5)
            {
                case 0: // '\0'
                    ch = '\t';
                    break;

                case 1: // '\001'
                    ch = '=';
                    break;

                case 2: // '\002'
                    ch = 'R';
                    break;

                case 3: // '\003'
                    ch = '\030';
                    break;

                default:
                    ch = 'Y';
                    break;
            }
            ac[c] = (char) (ac[c] ^ ch);
        }

        as[0] = (new String(ac)).intern();
        // Same five-value key, restarting at position 0 for this literal.
        ac = "ZR'l1".toCharArray(); // "South"
        i = ac.length;

        for (c = '\0'; i > c; c++)
        {
            switch (c % 5)
            {
                case 0: // '\0'
                    ch = '\t';
                    break;

                case 1: // '\001'
                    ch = '=';
                    break;

                case 2: // '\002'
                    ch = 'R';
                    break;

                case 3: // '\003'
                    ch = '\030';
                    break;

                default:
                    ch = 'Y';
                    break;
            }
            ac[c] = (char) (ac[c] ^ ch);
        }

        as[1] = (new String(ac)).intern();
        ac = "jQ=k<".toCharArray(); // "close"
        i = ac.length;

        for (c = '\0'; i > c; c++)
        {
            switch (c % 5)
            {
                case 0: // '\0'
                    ch = '\t';
                    break;

                case 1: // '\001'
                    ch = '=';
                    break;

                case 2: // '\002'
                    ch = 'R';
                    break;

                case 3: // '\003'
                    ch = '\030';
                    break;

                default:
                    ch = 'Y';
                    break;
            }
            ac[c] = (char) (ac[c] ^ ch);
        }

        as[2] = (new String(ac)).intern();
        ac = "FM&q6gN\026q8eR56-`I>}".toCharArray(); // "OptionsDialog.title"
        i = ac.length;

        for (c = '\0'; i > c; c++)
        {
            switch (c % 5)
            {
                case 0: // '\0'
                    ch = '\t';
                    break;

                case 1: // '\001'
                    ch = '=';
                    break;

                case 2: // '\002'
                    ch = 'R';
                    break;

                case 3: // '\003'
                    ch = '\030';
                    break;

                default:
                    ch = 'Y';
                    break;
            }
            ac[c] = (char) (ac[c] ^ ch);
        }

        as[3] = (new String(ac)).intern();
        ac = "FM&q6gN\026q8eR56?`X>|*".toCharArray(); // "OptionsDialog.fields"
        i = ac.length;

        for (c = '\0'; i > c; c++)
        {
            switch (c % 5)
            {
                case 0: // '\0'
                    ch = '\t';
                    break;

                case 1: // '\001'
                    ch = '=';
                    break;

                case 2: // '\002'
                    ch = 'R';
                    break;

                case 3: // '\003'
                    ch = '\030';
                    break;

                default:
                    ch = 'Y';
                    break;
            }
            ac[c] = (char) (ac[c] ^ ch);
        }

        as[4] = (new String(ac)).intern();
        // Published only after all five entries are filled.
        strings = as;
    }

    public OptionsDialog(Frame frame, FieldDefaults doc, boolean modal)
    {
        // modal decides whether setVisible(true) blocks the caller until the dialog is hidden.
        super(frame, modal);
        this.document = doc;
        initialize();
    }

    /**
     * Creates the apply button on first call and caches it, so ApplyListener is attached only
     * once; with guard nonzero the field is returned as is, possibly null.
     */
    private JButton getApplyButton()
    {
        int guard = OptionsDialog.guard;
        JButton button = this.applyButton;
        if (guard == 0)
        {
            if (button == null)
            {
                this.applyButton = new LabeledButton();
                this.applyButton.addActionListener(new ApplyListener(this));
            }
            button = this.applyButton;
        }
        return button;
    }

    private JPanel getButtonPanel()
    {
        int guard = OptionsDialog.guard;
        JPanel panel = this.buttonPanel;
        if (guard == 0)
        {
            if (panel == null)
            {
                FlowLayout l = new FlowLayout();
                // 2 is FlowLayout.RIGHT, so the buttons sit at the right edge of the panel.
                l.setAlignment(2);
                this.buttonPanel = new JPanel();
                this.buttonPanel.setLayout(l);
                this.buttonPanel.add(getApplyButton(), null);
                this.buttonPanel.add(getCancelButton(), null);
            }
            panel = this.buttonPanel;
        }
        return panel;
    }

    /**
     * Lazily creates the cancel button, wired to DialogCloseListener instead of ApplyListener.
     */
    private JButton getCancelButton()
    {
        int guard = OptionsDialog.guard;
        JButton button = this.cancelButton;
        if (guard == 0)
        {
            if (button == null)
            {
                this.cancelButton = new MnemonicButton();
                this.cancelButton.addActionListener(new DialogCloseListener(this));
            }
            button = this.cancelButton;
        }
        return button;
    }

    private JPanel getContentPanel()
    {
        int guard = OptionsDialog.guard;
        JPanel panel = this.contentPanel;
        if (guard == 0)
        {
            if (panel == null)
            {
                this.contentPanel = new JPanel();
                this.contentPanel.setLayout(new BorderLayout());
                // strings[0] and strings[1] are BorderLayout constraints; a name BorderLayout does
                // not know makes it throw IllegalArgumentException.
                this.contentPanel.add(getTabbedPane(), strings[0]);
                this.contentPanel.add(getButtonPanel(), strings[1]);
            }
            panel = this.contentPanel;
        }

        return panel;
    }

    private JTabbedPane getTabbedPane()
    {
        int guard = OptionsDialog.guard;
        JTabbedPane pane = this.tabbedPane;
        if (guard == 0)
        {
            if (pane == null)
                this.tabbedPane = new JTabbedPane();
            pane = this.tabbedPane;
        }
        return pane;
    }

    private void initialize()
    {
        int guard = OptionsDialog.guard;
        // 2 is DISPOSE_ON_CLOSE, so the window close button disposes the dialog, while Escape only
        // hides it.
        setDefaultCloseOperation(2);
        // Starting size only; pack() below resizes the dialog to its preferred size after the tabs
        // have loaded.
        setSize(300, 200);
        setContentPane(getContentPanel());
        setTitle(Messages.localize(strings[3]));
        // Only this one tab is added here, so the load loop below runs once.
        getTabbedPane().add(Messages.localize(strings[4]), new SettingsPanel());
        // Same reverse walk as in ApplyListener: with guard at zero, the flag branch steps i down,
        // the else branch fetches that tab, and the loop ends when i reaches -1. With one tab, i
        // goes 1, 0, then -1.
        int i = getTabbedPane().getComponentCount();
        boolean flag = guard == 0;
        SettingsEditor settingseditor;

        while (true)
        {
            Component c;

            if (flag)
            {
                if (--i >= 0)
                {
                    flag = false;
                    continue;
                }
                pack();
                c = this;
                if (guard == 0)
                {
                    // Runs after pack() and before the key binding, and receives the whole window.
                    Mnemonics.install((java.awt.Window) c);

                    CloseAction closeaction = new CloseAction(this);
                    getRootPane().getActionMap().put(strings[2], closeaction);
                    // 27 is VK_ESCAPE and input map 2 is WHEN_IN_FOCUSED_WINDOW, so Escape fires
                    // CloseAction from any focused child; strings[2] links this entry to the
                    // action stored above.
                    getRootPane().getInputMap(2).put(KeyStroke.getKeyStroke(27, 0), strings[2]);
                    return;
                }
            }
            else
            {
                c = getTabbedPane().getComponent(i);
            }
            settingseditor = (SettingsEditor) c;

            // A PdfException or IOException from one tab is shown and the walk moves to the next
            // tab, so one failing editor does not stop the dialog from opening; other exceptions
            // leave the constructor.
            try
            {
                settingseditor.load(this.document);
            }
            catch (PdfException pdfexception)
            {
                Mnemonics.showError(pdfexception);
                flag = true;
                continue;
            }
            catch (IOException ioexception)
            {
                Mnemonics.showError(ioexception);
                flag = true;
                continue;
            }
            flag = true;
        }
    }

    /**
     * False until ApplyListener finishes the tab saves; for a modal dialog a caller can read it
     * once setVisible(true) returns.
     */
    public boolean isAccepted()
    {
        return this.accepted;
    }
}
