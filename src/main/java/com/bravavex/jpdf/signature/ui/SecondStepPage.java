package com.bravavex.jpdf.signature.ui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.bravavex.ui.AbstractItem;
import com.bravavex.ui.Catalog;

/**
 * The second step of the signing wizard: the name shown for the signature, its reason, location and
 * contact.
 */
public class SecondStepPage extends AbstractItem {

	private final JPanel panel = new JPanel(new GridLayout(4, 2, 4, 4));
	private final JTextField nameField = new JTextField(16);
	private final JTextField reasonField = new JTextField(16);
	private final JTextField locationField = new JTextField(16);
	private final JTextField contactField = new JTextField(16);
	private SignatureOptionsPanel options;

	public SecondStepPage(String id, String title, Icon icon) {
		super(title, id, icon); // the step's title is shown in the list of steps and above the page
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel("Field name:"));
		panel.add(nameField);
		panel.add(new JLabel("Reason:"));
		panel.add(reasonField);
		panel.add(new JLabel("Location:"));
		panel.add(locationField);
		panel.add(new JLabel("Contact:"));
		panel.add(contactField);
		nameField.setText("Signature1");
		setComponent(panel);
		setSelected(true);
	}

	public void attach(Catalog catalog) {
		options = (SignatureOptionsPanel)catalog;
	}

	public void refresh() {
		if (options.getName() != null)
			nameField.setText(options.getName());
	}

	/** Hands the entries to the model. */
	public void load() {
		options.setName(nameField.getText().trim());
		options.setReason(reasonField.getText().trim());
		options.setLocation(locationField.getText().trim());
		options.setContact(contactField.getText().trim());
	}

	public Dimension getPreferredSize() {
		return new Dimension(360, 180);
	}
}
