/*
 * Abstract item that shows a read-only, word-wrapping text area inside a titled, scrollable panel.
 * After attach supplies a Catalog, refresh installs the panel as the item's component and fills
 * the text area from the catalog's toString. The border title and the layout position both come
 * from labels, which are built when the class loads.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import com.bravavex.ui.AbstractItem;
import com.bravavex.ui.Catalog;

public abstract class SignatureDetailsPanel extends AbstractItem {
	/**
	 * Created at construction and reused; each refresh hands over this same panel.
	 */
	protected JPanel panel = new JPanel();
	protected JTextArea textArea;
	protected Catalog table;
	
	public SignatureDetailsPanel(String id, String title, Icon icon) {
		super(id, title, icon);
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(null, labels[1], 
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		// Starts empty, with 7 rows and 40 columns. setEditable(false) keeps the user from
		// changing the details.
		textArea = new JTextArea("", 7, 40);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setBorder(BorderFactory.createEmptyBorder());
		// labels[0] is the BorderLayout constraint, so it must equal one of BorderLayout's
		// position names, or add throws.
		panel.add(new JScrollPane(textArea), labels[0]);
		setSelected(true);
	}

	/**
	 * The size is fixed whatever the text length; the scroll pane handles any overflow.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}

	public void attach(Catalog catalog) {
		table = catalog;
	}

	/**
	 * attach must have been called first, because refresh calls toString on table.
	 */
	public void refresh() {
		setComponent(panel);
		textArea.setText(table.toString());
	}
	
	private final static String[] labels;
	
	static {
		String[] temp = new String[2];
		// Each char is XOR-ed with the key for its index mod 5; both labels use the same five
		// keys.
		char[] tmpchar = "Y^\034j\\h".toCharArray(); // "Center"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 26;
				break;
			case 1:
				c = c ^ 59;
				break;
			case 2:
				c = c ^ 114;
				break;
			case 3:
				c = c ^ 30;
				break;
			case 4:
				c = c ^ 57;
			}
			tmpchar[i] = (char) c;
		}
		temp[0] = (new String(tmpchar)).intern();
		tmpchar = "^^\006\177PvH".toCharArray(); // "Details"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 26;
				break;
			case 1:
				c = c ^ 59;
				break;
			case 2:
				c = c ^ 114;
				break;
			case 3:
				c = c ^ 30;
				break;
			case 4:
				c = c ^ 57;
			}
			tmpchar[i] = (char) c;
		}
		temp[1] = (new String(tmpchar)).intern();
			
		labels = temp;
	}

}
