/*
 * Modal dialog that asks for a page number through an integer spinner bounded by a maximum and
 * exposes the choice through getResult. The constructor stores the maximum before initDialog,
 * because the spinner model is built lazily from maxPage during layout; afterwards it replaces the
 * placeholder heading with the real total and sets the start page. OK stores a validated value via
 * OkListener, Cancel clears it via HideDialogListener, and Escape only hides via HideAction.
 * Components come from lazy getters that create nothing while FormPanel.readOnly is set.
 */
package com.bravavex.jpdf.dialog.panel;

import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.ui.controls.LabeledButton;
import com.bravavex.jpdf.ui.controls.MnemonicButton;
import com.bravavex.jpdf.spinner.IntSpinnerModel;
import com.bravavex.jpdf.spinner.IntegerEditor;
import com.bravavex.jpdf.spinner.Spinner;
import com.bravavex.jpdf.layout2.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class PageNumberDialog extends JDialog {

    private JPanel contentPanel = null;
    private JPanel buttonPanel = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JPanel centerPanel = null;
    private JPanel infoPanel = null;
    private JLabel captionLabel = null;
    /**
     * Package-private so OkListener can read, validate and reset the spinner.
     */
    Spinner rangeEditor = null;
    private JLabel heading = null;    
    /**
     * Null until OK accepts a value; Cancel sets it back to null, while Escape and closing the
     * window leave it unchanged.
     */
    Integer result = null;
    
    /**
     * Upper bound passed to the spinner model; must be set before getRangeEditor first runs.
     */
    private int maxPage;

    private static final String titlePrefix;

    /**
     * Entries used by position: 0 is the action-map key for the Escape binding, 1 the title
     * message key, 2 and 3 BorderLayout constraints, 4 the caption message key, and 5 a heading
     * fragment.
     */
    private static final String [] messageKeys = new String [] {        
        stringFromChars(stringChars("4\030y\005")), // "hide"
        stringFromChars(stringChars("\014\020z\005w)\034\177\005K\030\030|\014V;_i\011M0\024")), // "PageNumberDialog.title"
        stringFromChars(stringChars("\037\024s\024\134.")), // "Center"
        stringFromChars(stringChars("\017\036h\024Q")), // "South"
        stringFromChars(stringChars("\014\020z\005w)\034\177\005K\030\030|\014V;_m\001^9")), // "PageNumberDialog.page"
        stringFromChars(stringChars("r_3")) // "..."
    };
    
    static {
        titlePrefix = Messages.getMessage(stringFromChars(stringChars("\014\020z\005w)\034\177\005K\030\030|\014V;_r\006"))); // "PageNumberDialog.of"
    }
    
    public PageNumberDialog(Integer startPage, int maxPages) {
        super();
        // Must precede initDialog, which builds the spinner whose model reads maxPage.
        maxPage = maxPages;
        initDialog();
        // Replaces the heading set in getInfoPanel with titlePrefix followed by the page count,
        // e.g. maxPages 12 appends "12".
        heading.setText(new StringBuffer(String.valueOf(titlePrefix)).append(maxPages).toString());
        getRangeEditor().setValue(startPage);
        // pack resizes to the preferred size of the content, replacing the fixed 300 by 200 size
        // set in initDialog.
        pack();
        // Called last, once every component has been added.
        Mnemonics.applyTo(this);
    }
    
    /**
     * This method initializes cancelButton	
     * 	
     * @return javax.swing.JButton	
     */    
    private JButton getCancelButton() {
        // Built once and reused, and never created while FormPanel.readOnly is set; the cancel
        // button clears the result through HideDialogListener.
        JButton obj = cancelButton;
        if (!FormPanel.readOnly) {
            if ( obj == null ) {
                obj = cancelButton = new MnemonicButton();
                cancelButton.addActionListener(
                    new HideDialogListener(this)
                );
            }
        }
        return obj;
    }
    /**
     * This method initializes contentPanel	
     * 	
     * @return javax.swing.JPanel	
     */    
    private JPanel getContentPanel() {
        // Building the content pane calls the button and centre getters, so the whole component
        // tree is created from here.
        JPanel obj = contentPanel;
        if (!FormPanel.readOnly) {
            if ( obj == null ) {
                obj = contentPanel = new JPanel();
                contentPanel.setLayout(new BorderLayout());
                contentPanel.add(getButtonPanel(), messageKeys[3]);
                contentPanel.add(getCenterPanel(), messageKeys[2]);
            }            
        }
        return obj;
    }
    /**
     * This method initializes buttonPanel	
     * 	
     * @return javax.swing.JPanel	
     */    
    private JPanel getButtonPanel() {
        JPanel obj = buttonPanel;
        if (!FormPanel.readOnly) {
            if ( obj == null ) {
                obj = buttonPanel = new JPanel();
                buttonPanel.add(getOkButton(), null);
                buttonPanel.add(getCancelButton(), null);
            }            
        } 
        return obj;
    }
    /**
     * This method initializes centerPanel	
     * 	
     * @return javax.swing.JPanel	
     */    
    private JPanel getCenterPanel() {
        JPanel obj = centerPanel;
        if (!FormPanel.readOnly) {
            if ( obj == null ) {
                obj = centerPanel = new JPanel();
                centerPanel.setLayout(new FormLayout());
                centerPanel.add(getInfoPanel());
            }
        }
        return obj;
    }
    /**
     * This method initializes infoPanel	
     * 	
     * @return javax.swing.JPanel	
     */    
    private JPanel getInfoPanel() {
        // Creates the heading and caption labels together with the panel; the heading first shows
        // titlePrefix plus entry 5 until the constructor replaces it.
        JPanel obj = infoPanel;
        if (!FormPanel.readOnly) {
            if ( obj == null ) {
                heading = new JLabel();
                captionLabel = new JLabel();
                obj = infoPanel = new JPanel();
                captionLabel.setText(Messages.getMessage(messageKeys[4]));
                heading.setText(new StringBuffer(String.valueOf(titlePrefix)).append(messageKeys[5]).toString());
                infoPanel.add(captionLabel, null);
                infoPanel.add(getRangeEditor(), null);
                infoPanel.add(heading, null);
            }
        }
        return obj;
    }
    /**
     * This method initializes okButton	
     * 	
     * @return javax.swing.JButton	
     */    
    private JButton getOkButton() {
        JButton obj = okButton;
        if (!FormPanel.readOnly) {
            if ( obj == null ) {
                obj = okButton = new LabeledButton();
                okButton.addActionListener(
                    new OkListener(this)
                );    
            }
        } 
        return obj;
    }

    /**
     * @return the chosen page, or null if the dialog was cancelled
     */
    public Integer getResult() {
        return result;
    }
    
    /**
     * This method initializes rangeEditor	
     * 	
     * @return the page spinner	
     */    
    private Spinner getRangeEditor() {
        // The model is built from maxPage, so the first call must come after maxPage is set, as
        // the constructor ensures.
        Spinner obj = rangeEditor;
        if (!FormPanel.readOnly) {
            if ( obj == null  ) {
                obj = rangeEditor = new Spinner(5);
                rangeEditor.setModel(new IntSpinnerModel(1, maxPage, 1, 1, true));
                rangeEditor.setEditor(new IntegerEditor());                
                rangeEditor.setDirty(true);
            }
        }
        return obj;
    }
    
    private void initDialog() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Being modal, setVisible(true) blocks the caller until a listener hides the dialog, after
        // which getResult can be read.
        setModal(true);
        setTitle(Messages.getMessage(messageKeys[1]));
        setSize(300, 200);
        // Creates the whole component tree, including the spinner, through the lazy getters.
        setContentPane(getContentPanel());
        
        // Escape hides the dialog
        final Action a = new HideAction(this);        
        // Escape is bound across the focused window to the action-map key at entry 0, which maps
        // to HideAction; it hides without clearing result.
        getRootPane().getActionMap().put(messageKeys[0], a);        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
            put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), messageKeys[0]);
    }    


    /**
     * A one-character string gets an extra XOR with 0x39, so together with stringFromChars its
     * single character is XOR-ed with 0x65 in total.
     */
    private static char[] stringChars(String str) {
        final char[] tmpString = str.toCharArray();
        if (tmpString.length < 2) {
            tmpString[0] = (char)(tmpString[0] ^ ((char)0x39));
        } 
        return tmpString;
    }

    /**
     * XORs each character in place with a key repeating every five positions (0x5c, 0x71, 0x1d,
     * 0x60, 0x39) and interns the result; the array passed in is overwritten.
     */
    private static String stringFromChars(char[] arr) {
        int n = arr.length;
        final char [] c = arr;
        for (int i=0; i<n; i++) {
            c[i] = (char)(c[i] ^ (char)((i % 5 == 0 ? 0x5c : i % 5 == 1 ? 0x71 : i % 5 == 2 ? 0x1d : i % 5 == 3 ? 0x60 : 0x39)));
        }
        return new String(c).intern();
    }


}
