/*
 * Base for a wizard page that asks for the output file. The path comes from the text field, typed
 * or picked with a save dialog. Each insertion into or removal from the field fires a "file"
 * property change, which an OutputFileChangeListener receives. attach takes the SigningCredentials
 * from the catalog. refresh marks the page complete when the field holds a non-blank path.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.bravavex.ui.AbstractItem;
import com.bravavex.ui.Catalog;

/**
 * A page that asks for the output file; the credentials get the file as it is typed or chosen.
 */
public abstract class OutputFilePanel extends AbstractItem {

	/** A text field holding a file path; it fires "file" when the path changes. */
	static final class FileField extends JTextField implements DocumentListener {
		FileField() {
			super(24);
			getDocument().addDocumentListener(this);
		}

		File getFile() {
			// Trimmed, so a field holding only spaces yields null, the same as an empty field.
			String path = getText().trim();
			return path.length() == 0 ? null : new File(path);
		}

		public void insertUpdate(DocumentEvent e) {
			// The old value is null, so the event always fires: firePropertyChange skips only
			// equal non-null old and new values.
			firePropertyChange("file", null, getText());
		}

		public void removeUpdate(DocumentEvent e) {
			firePropertyChange("file", null, getText());
		}

		/**
		 * Attribute changes do not alter the text, so no "file" event is needed.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	protected final JPanel panel = new JPanel(new BorderLayout(4, 4));
	final FileField fileField = new FileField();
	final JFileChooser fileChooser = new JFileChooser();
	SigningCredentials credentials;

	public OutputFilePanel(String id, String title, Icon icon) {
		super(title, id, icon); // the step's title is shown in the list of steps and above the page
		JPanel row = new JPanel(new BorderLayout(4, 4));
		row.setBorder(BorderFactory.createTitledBorder("Output file"));
		row.add(fileField, BorderLayout.CENTER);
		JButton browse = new JButton("Browse...");
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A chosen file only replaces the field text, which then fires the same "file"
				// change as typing does.
				if (fileChooser.showSaveDialog(panel) == JFileChooser.APPROVE_OPTION)
					fileField.setText(fileChooser.getSelectedFile().getPath());
			}
		});
		row.add(browse, BorderLayout.EAST);
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(row, BorderLayout.NORTH);
		fileField.addPropertyChangeListener("file", new OutputFileChangeListener(this));
		setComponent(panel);
	}

	public void attach(Catalog catalog) {
		// The cast requires the catalog to be a SignatureOptionsBase.
		credentials = ((SignatureOptionsBase)catalog).getCredentials();
	}

	public void refresh() {
		setSelected(fileField.getFile() != null);
	}

	public Dimension getPreferredSize() {
		return new Dimension(360, 200);
	}
}
