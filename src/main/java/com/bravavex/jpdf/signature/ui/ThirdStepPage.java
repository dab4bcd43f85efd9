package com.bravavex.jpdf.signature.ui;

import java.awt.BorderLayout;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.font.SignatureField;
import com.bravavex.jpdf.font.ViewerSettings;
import com.bravavex.ui.Catalog;
import com.bravavex.ui.Item;
import com.bravavex.ui.RecoverableException;

/**
 * The last step of the signing wizard: the output file. Finish signs a new signature field of the
 * document with the key of the first step and writes the signed document to the output file.
 */
public class ThirdStepPage extends OutputFilePanel {

	private final JTextArea summary = new JTextArea(4, 30);
	private SignatureOptionsPanel options;

	public ThirdStepPage(String id, String title, Icon icon) {
		super(id, title, icon);
		summary.setEditable(false);
		summary.setLineWrap(true);
		panel.add(new JScrollPane(summary), BorderLayout.CENTER);
		// the summary shows the output file as it is typed or chosen
		fileField.addPropertyChangeListener("file", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				refresh();
			}
		});
	}

	public void attach(Catalog catalog) {
		super.attach(catalog);
		options = (SignatureOptionsPanel)catalog;
	}

	public void refresh() {
		super.refresh();
		summary.setText(new StringBuffer().append(options).append('\n').append(credentials).toString());
	}

	/** Signs the document into the output file. */
	public void load() throws RecoverableException {
		// the other pages hand over what they hold; the key is read again with its password
		for (Iterator i = options.iterator2(); i.hasNext();) {
			Item page = (Item)i.next();
			if (page != this)
				page.load();
		}
		File output = fileField.getFile();
		if (output == null)
			throw new RecoverableException("Choose the output file");
		File input = options.getDocument().getFile();
		if (input != null && output.getAbsoluteFile().equals(input.getAbsoluteFile()))
			throw new RecoverableException("The output file must not be the document's own file");
		credentials.setOutputFile(output);
		try {
			DocumentSettings settings = new DocumentSettings(options.getDocument());
			String name = options.getName() == null || options.getName().length() == 0 ? "Signature1" : options.getName();
			SignatureField field = options.isVisible()
					? SignatureField.createAt(settings, name, 1, new Rectangle2D.Double(36, 36, 200, 50))
					: SignatureField.create(settings, name);
			field.sign(credentials.getPrivateKey(), credentials.getCertificateChain());
			// the name of the signer, from the certificate
			field.setName(((java.security.cert.X509Certificate)credentials.getCertificateChain()[0]).getSubjectX500Principal().getName());
			field.setDetails(options.getReason(), options.getLocation(), options.getContact());
			if (options.isAppearanceEnabled()) {
				// the signer, reason, location, contact and date (and the image, if any) drawn in the field
				ViewerSettings appearance = new ViewerSettings();
				appearance.setOwner(options.getSettings(), ViewerSettings.MODE_NORMAL);
				field.setAppearance(appearance);
			}
			if (options.isLocked()) {
				// the field's lock dictionary takes the field itself, and the field is read-only
				com.bravavex.jpdf.annotation.factory.SignatureField signed = (com.bravavex.jpdf.annotation.factory.SignatureField)
						new FieldList(options.getDocument()).findField(name);
				signed.updateVisibility(true);
				signed.setReadOnly(true);
			}
			settings.saveAs(credentials.getOutputFile());
		} catch (Exception ex) {
			throw new RecoverableException("The document could not be signed: " + ex.getMessage(), ex);
		}
		summary.setText("Signed into " + output);
	}
}
