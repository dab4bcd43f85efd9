package com.bravavex.jpdf.signature.ui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.ui.AbstractItem;
import com.bravavex.ui.Catalog;

/**
 * A page with the options of a signature ({@link SignatureOptions}): flatten, lock, visible, and which
 * of reason, location and contact are required; the fields it applies to (all or some) and the format
 * of the appearance image. Choosing every option for all fields leaves nothing to choose: the page is
 * then not complete.
 */
public class OptionsPanel extends AbstractItem {

	final JComboBox modeComboBox = new JComboBox(new Object[] {"All".intern(), "Unsigned".intern()});
	final JComboBox formatComboBox = new JComboBox(new Object[] {"png", "jpg", "gif"});
	final JCheckBox firstCheckBox = new JCheckBox("Flatten");
	final JCheckBox secondCheckBox = new JCheckBox("Lock");
	final JCheckBox thirdCheckBox = new JCheckBox("Visible");
	final JCheckBox fourthCheckBox = new JCheckBox("Reason required");
	final JCheckBox fifthCheckBox = new JCheckBox("Location required");
	final JCheckBox sixthCheckBox = new JCheckBox("Contact required");
	private final JPanel panel = new JPanel(new GridLayout(5, 2, 4, 4));
	private SignatureOptions options;
	private String format = "png";

	public OptionsPanel(String id, String title, Icon icon) {
		super(title, id, icon); // the step's title is shown in the list of steps and above the page
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel("Fields:"));
		panel.add(modeComboBox);
		panel.add(firstCheckBox);
		panel.add(secondCheckBox);
		panel.add(thirdCheckBox);
		panel.add(fourthCheckBox);
		panel.add(fifthCheckBox);
		panel.add(sixthCheckBox);
		panel.add(new JLabel("Image format:"));
		panel.add(formatComboBox);
		SelectionStateListener listener = new SelectionStateListener(this);
		modeComboBox.addItemListener(listener);
		JCheckBox[] boxes = {firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox, fifthCheckBox, sixthCheckBox};
		for (int i = 0; i < boxes.length; i++)
			boxes[i].addItemListener(listener);
		formatComboBox.addActionListener(new FormatChangeListener(this));
		setComponent(panel);
		setSelected(true);
	}

	/** The image format of the appearance. */
	void selectFormat(String ext) {
		format = ext;
	}

	public String getFormat() {
		return format;
	}

	public void attach(Catalog catalog) {
		if (catalog instanceof SignatureOptions)
			options = (SignatureOptions)catalog;
	}

	public void refresh() {
	}

	/** Hands the options to the model. */
	public void load() {
		if (options == null)
			return;
		options.setFlattened(firstCheckBox.isSelected());
		options.setLocked(secondCheckBox.isSelected());
		options.setVisible(thirdCheckBox.isSelected());
		options.setAppearanceEnabled(thirdCheckBox.isSelected()); // a visible signature shows its details
		options.setReasonRequired(fourthCheckBox.isSelected());
		options.setLocationRequired(fifthCheckBox.isSelected());
		options.setContactRequired(sixthCheckBox.isSelected());
	}

	public Dimension getPreferredSize() {
		return new Dimension(360, 200);
	}
}
