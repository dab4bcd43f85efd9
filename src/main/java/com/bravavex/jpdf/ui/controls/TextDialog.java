/*
 * Shows a string in a modal, read-only, word-wrapping text area with one OK button below it.
 */
package com.bravavex.jpdf.ui.controls;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class TextDialog extends JDialog {

	private JPanel contentPanel = null;
	private JScrollPane scrollPane = null;
	private JTextArea textArea = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	
	private static final String[] labels = new String[] {
		 "South",
		 "Center",
		 "Text",
		 "OK"
	};
	
	public TextDialog(final Frame owner, final String content) {
		// Entry 2 is the dialog title; true makes the dialog modal.
		super(owner, labels[2], true);
	    initLayout();
	    // The text area exists only once initLayout has built the component tree, so this must
	    // follow it.
	    textArea.setText(content);
	    // pack replaces the earlier 300 by 200 size with the preferred size, which the 40 rows by
	    // 80 columns of the text area drive.
	    pack();
	  }
	
	private void initLayout() {
		setSize(300,200);
		setContentPane(getContentPanel());
	}
	
	/**
	 * Each getter builds its component on first call and returns the same one afterwards, so the
	 * tree is assembled once from here.
	 */
	private JPanel getContentPanel() {		
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());
			// Entries 1 and 0 are the BorderLayout constraint names that put the text in the
			// center and the buttons at the bottom.
			contentPanel.add(getScrollPane(), labels[1]);
			contentPanel.add(getButtonPanel(), labels[0]);
		}
		return contentPanel;
	}
	
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTextArea());
		}
		return scrollPane;
	}
	
	private JTextArea getTextArea() {		
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			textArea.setEditable(false);
			textArea.setRows(40);
			textArea.setColumns(80);
		}
		return textArea;
	}
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOkButton(), null);

		}
		return buttonPanel;
	}
	
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setText(labels[3]);
			okButton.setMnemonic(KeyEvent.VK_O);
			okButton.addActionListener(new OkButtonListener(this));
		}
		return okButton;
	}
}
