/*
 * Form panel that shows a SecurityOptions value as a grid of caption and value label rows. The
 * constructor builds every row through lazily created labels, with captions looked up in Messages
 * using keys rebuilt at class load. populate then fills the labels from the options' allow checks
 * and three integer codes. Nothing is edited, so commit does nothing. The key array and the yes/no
 * texts are set in static initializers, so they are ready before any instance is built.
 */
package com.bravavex.jpdf.dialog.panel;

import com.bravavex.jpdf.crypt.SecurityOptions;
import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class PageInfoPanel extends FormPanel {

    /**
     * Localized no and yes texts, loaded once for all instances and shown in each flag row and the
     * printing status.
     */
    private static final String noText;
    private static final String yesText;
    private JLabel typeLabel = null;
    private JLabel statusLabel = null;
    private JLabel secondFlagLabel = null;
    private JLabel thirdFlagLabel = null;
    private JLabel firstFlagLabel = null;
    private JLabel fourthFlagLabel = null;
    private JLabel fifthFlagLabel = null;
    private JLabel sixthFlagLabel = null;
    private JLabel summaryLabel = null;
    /**
     * Keys and literal fragments rebuilt at class load; buildLayout and populate index this array
     * by position, so reordering entries changes which caption or text appears where.
     */
    private static final String [] messageKeys = new String [] {        
        stringFromChars(stringChars("fmm")), // "AES"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013\042H_")), // "PageInfoPanel.low"
        stringFromChars(stringChars("\012JWQn")), // "-bit "
        stringFromChars(stringChars("wIY@\007INQu/IMR\013&NOV")), // "PageInfoPanel.high"
        stringFromChars(stringChars("\013\010")), // ", "
        stringFromChars(stringChars("wIY@\007INQu/IMR\013\042H_l@=")), // "PageInfoPanel.lowRes"
        stringFromChars(stringChars("uk\012")), // "RC4"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013&NOVw+T")), // "PageInfoPanel.highRes"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013/T[[H,KQ")), // "PageInfoPanel.assembly"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013/IFQQ/SM")), // "PageInfoPanel.annotate"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013(NDRc!UEM")), // "PageInfoPanel.fillForms"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013>UAPQ'IO")), // "PageInfoPanel.printing"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013-HXGL @")), // "PageInfoPanel.copying"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013#HLWC7NFY")), // "PageInfoPanel.modifying"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013#B\134VJ*")), // "PageInfoPanel.method"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013\042B^[I")), // "PageInfoPanel.level"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013:N\134R@")), // "PageInfoPanel.title"
        stringFromChars(stringChars("wIY@\007INQu/IMR\013/DK[V=NJWI'SQ")), // "PageInfoPanel.accessibility"
    };
    
    static {
        noText = Messages.getMessage(stringFromChars(stringChars("wIY@\007INQu/IMR\013 H"))); // "PageInfoPanel.no"
        yesText = Messages.getMessage(stringFromChars(stringChars("wIY@\007INQu/IMR\0137B["))); // "PageInfoPanel.yes"
    }


    /**
     * This is the default constructor
     */
    public PageInfoPanel() {
        buildLayout();
    }

    /**
     * This method initializes sixthFlagLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getSixthFlagLabel() {
        // Created on first call and reused afterwards; while readOnly is set nothing is created
        // and the current field, possibly null, is returned. All nine label getters follow this
        // pattern.
        JLabel obj = sixthFlagLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = sixthFlagLabel = new JLabel();
            }
        }
        return obj;
    }
    /**
     * This method initializes firstFlagLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getFirstFlagLabel() {
        JLabel obj = firstFlagLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = firstFlagLabel = new JLabel();
            }
        }
        return obj;
    }
    /**
     * This method initializes thirdFlagLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getThirdFlagLabel() {
        JLabel obj = thirdFlagLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = thirdFlagLabel = new JLabel();
            }
        }
        return obj;
    }
    /**
     * This method initializes fifthFlagLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getFifthFlagLabel() {
        JLabel obj = fifthFlagLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = fifthFlagLabel = new JLabel();
            }
        }
        return obj;
    }    
    /**
     * This method initializes secondFlagLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getSecondFlagLabel() {
        JLabel obj = secondFlagLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = secondFlagLabel = new JLabel();
            }
        }
        return obj;
    }
    /**
     * This method initializes summaryLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getSummaryLabel() {
        JLabel obj = summaryLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = summaryLabel = new JLabel();
            }
        }
        return obj;
    }
    /**
     * This method initializes fourthFlagLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getFourthFlagLabel() {
        JLabel obj = fourthFlagLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = fourthFlagLabel = new JLabel();
            }
        }
        return obj;
    }
    /**
     * This method initializes statusLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getStatusLabel() {
        JLabel obj = statusLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = statusLabel = new JLabel();
            }
        }
        return obj;
    }
    /**
     * This method initializes typeLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    private JLabel getTypeLabel() {
        JLabel obj = typeLabel;
        if (!readOnly) {
            if ( obj == null ) {
                obj = typeLabel = new JLabel();
            }
        }
        return obj;
    }
    
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void buildLayout() {
        setLayout(new GridBagLayout());
        final GridBagConstraints gc = new GridBagConstraints();
        // Rows stretch horizontally with equal weight, with 5-pixel gaps at top, left and right
        // and no bottom gap.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.5D;
        gc.insets = new Insets(5, 5, 0, 5);
        
        // Every row resets gridx to 0 and advances gridy by one, so rows stack in call order:
        // type, status, the six flags, then the summary.
        gc.gridx = 0;
        gc.gridy = 0;
        addRow(this, Messages.getMessage(messageKeys[14]), getTypeLabel(), gc);
        
        gc.gridx = 0;
        gc.gridy++;
        addRow(this, Messages.getMessage(messageKeys[11]), getStatusLabel(), gc);
        
        gc.gridx = 0;
        gc.gridy++;
        addRow(this, Messages.getMessage(messageKeys[13]), getFirstFlagLabel(), gc);
        
        gc.gridx = 0;
        gc.gridy++;
        addRow(this, Messages.getMessage(messageKeys[12]), getSecondFlagLabel(), gc);

        gc.gridx = 0;
        gc.gridy++;
        addRow(this, Messages.getMessage(messageKeys[9]), getThirdFlagLabel(), gc);
        
        gc.gridx = 0;
        gc.gridy++;
        addRow(this, Messages.getMessage(messageKeys[10]), getFourthFlagLabel(), gc);

        gc.gridx = 0;
        gc.gridy++;
        addRow(this, Messages.getMessage(messageKeys[17]), getFifthFlagLabel(), gc);

        gc.gridx = 0;
        gc.gridy++;
        addRow(this, Messages.getMessage(messageKeys[8]), getSixthFlagLabel(), gc);

        gc.gridx = 0;
        gc.gridy++;
        // The summary row gets a smaller top gap and the only bottom gap, closing off the grid.
        gc.insets = new Insets(2, 5, 5, 5);
        addRow(this, Messages.getMessage(messageKeys[15]), getSummaryLabel(), gc);
        
        setBorder(BorderFactory.createTitledBorder(Messages.getMessage(messageKeys[16])));
    }

    public void commit() {
    }

    /**
     * This populates the form with the object passed in.
     * 
     * @param ref the entity to load information from
     */
    public void populate(SecurityOptions ref, int printAllowed, int fillAllowed, int accessAllowed) {
        // Copies the static readOnly flag into a local for the rest of the method. Every label is
        // dereferenced here, so they must have been created by buildLayout, and ref must be
        // non-null.
        final boolean readOnly = FormPanel.readOnly;
        // An accessAllowed of exactly 33 selects PermissionsPanel's restricted status text; any
        // other value selects its default status.
        typeLabel.setText(
            accessAllowed == 33
                ? PermissionsPanel.restrictedStatus
                : PermissionsPanel.defaultStatus);
        if (ref.allowsPrinting()) {
            // High-quality printing shows the text for key 7, other printing the text for key 5.
            statusLabel.setText(
                ref.allowsHighQuality() ? Messages.getMessage(messageKeys[7])
                    : Messages.getMessage(messageKeys[5]));
            if (readOnly) {
                ++AbstractPdfObject.counter;
                statusLabel.setText(noText);
            }
        }
        else {
            statusLabel.setText(noText);
        }
        // Each flag row shows the shared yes or no text from the matching allow check on ref.
        firstFlagLabel.setText(ref.allowsModifying() ? yesText : noText);
        secondFlagLabel.setText(ref.allowsCopying() ? yesText : noText);
        thirdFlagLabel.setText(ref.allowsAnnotations() ? yesText : noText);
        fourthFlagLabel.setText(ref.allowsFormFill() ? yesText : noText);
        fifthFlagLabel.setText(ref.allowsAccessibility() ? yesText : noText);
        sixthFlagLabel.setText(ref.allowsAssembly() ? yesText : noText);
        // A fillAllowed of exactly 65 picks messageKeys[0], any other value messageKeys[6]; the
        // entry is appended as literal text, not looked up in Messages.
        final String m = 
            fillAllowed == 65
                ? messageKeys[0]
                : messageKeys[6];
        // The summary joins a level text (key 1 looked up when printAllowed is 40, key 3
        // otherwise), the separator entry 4, printAllowed in decimal, fragment entry 2, then m;
        // e.g. printAllowed 128 gives the key 3 text, the separator, "128", the fragment and m.
        summaryLabel.setText(
            (new StringBuffer(String.valueOf(String.valueOf(printAllowed == 40 ? Messages.getMessage(messageKeys[1]) : Messages.getMessage(messageKeys[3])))))
            .append(messageKeys[4]).
            append(printAllowed).
            append(messageKeys[2]).
            append(m).
            toString());
    }



    /**
     * Returns the characters of str; a one-character string gets an extra XOR with 0x4e, so
     * together with stringFromChars its single character is XOR-ed with 0x69 in total.
     */
    private static char[] stringChars(String str) {
        final char[] tmpString = str.toCharArray();
        if (tmpString.length < 2) {
            tmpString[0] = (char)(tmpString[0] ^ ((char)0x4e));
        } 
        return tmpString;
    }

    /**
     * XORs each character in place with a key repeating every five positions (0x27, 0x28, 0x3e,
     * 0x25, 0x4e), e.g. position 7 uses 7 % 5 = 2 and so 0x3e, then interns the result; the array
     * passed in is overwritten.
     */
    private static String stringFromChars(char[] arr) {
        int n = arr.length;
        final char [] c = arr;
        for (int i=0; i<n; i++) {
            c[i] = (char)(c[i] ^ (char)((i % 5 == 0 ? 0x27 : i % 5 == 1 ? 0x28 : i % 5 == 2 ? 0x3e : i % 5 == 3 ? 0x25 : 0x4e)));
        }
        return new String(c).intern();
    }

}
