/*
 * Base for Swing form panels that build label-and-component rows on a GridBagLayout and meet
 * Committable with defaults that commit nothing and never report dirty. addRowSpan records each
 * labelled component so setComponentEnabled can later toggle the component and its label together.
 */
package com.bravavex.jpdf.dialog.panel;

import com.bravavex.jpdf.PdfException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public abstract class FormPanel
	extends JPanel
	implements Committable {
    /**
     * Maps a component to the JLabel made for it; filled only for rows given a label text.
     */
    private HashMap labelsByComponent = new HashMap(10);

    protected void addRow(JPanel p, String label, Component cmp, GridBagConstraints gbc) {
    	addRowSpan(p, label, cmp, gbc, gbc.gridwidth, gbc.gridwidth);
    }
    
    /**
     * Leaves the caller's gbc changed and moves gridx past the label only, so callers reset gridx
     * for each row; with gridwidth 1 and gridx 0 the label goes in column 0 and the component in
     * column 1.
     */
    protected void addRowSpan(JPanel p, String label, Component cmp, GridBagConstraints gbc, int ls, int cs) {
    	if (!readOnly){
			if (label != null) {
				JLabel cl = new JLabel(label);
				cl.setLabelFor(cmp);
				gbc.anchor = GridBagConstraints.EAST;
				gbc.fill = GridBagConstraints.NONE;
				gbc.gridwidth = ls;
				p.add(cl, gbc);
				gbc.gridx += gbc.gridwidth;
                this.labelsByComponent.put(cmp, cl);
			}
			gbc.gridwidth = cs;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			p.add(cmp, gbc);
    	}
    }

    /* (non-Javadoc)
     * @see com.bravavex.jpdf.dialog.panel.Committable#commit()
     */
    @Override
    public void commit() throws IOException, PdfException {
    }

    @Override
    public boolean isDirty() throws IOException, PdfException {
    	return false;
    }

    protected void setComponentEnabled(Component cmp, boolean enabled) {
        boolean isReadOnly = readOnly;
        cmp.setEnabled(enabled);
        boolean isPwf = cmp instanceof JPasswordField;
        // Outside read-only mode a password field's opacity follows enabled, and the mapped label,
        // if any, follows too.
        if(!isReadOnly) {
            if(isPwf) {
                ((JPasswordField)cmp).setOpaque(enabled);
            }
            if(isReadOnly) {
                ((JLabel) labelsByComponent.get(cmp)).setEnabled(enabled);
            } else if(labelsByComponent.containsKey(cmp)) {
                ((JLabel) labelsByComponent.get(cmp)).setEnabled(enabled);
            }
        } else if(isPwf) {
            ((JLabel) labelsByComponent.get(cmp)).setEnabled(enabled);
        }
    }

	/**
	 * Static, so it is shared by every FormPanel instance; while true, addRowSpan adds nothing.
	 */
	public static boolean readOnly = false;
}
