/*
 * Holds the state of the signing wizard. The step pages are added through the inherited Flags add.
 * The pages set the signature's text details and option flags in their load methods, and the key
 * and output pages share one SigningCredentials through getCredentials. showDialog builds a
 * SignatureOptionsPanel for a document, gives it credentials for the key store and default alias,
 * and shows it in a modal dialog, with the controller's view beside a PageListPanel of the pages.
 * Reason, location and contact start as empty strings, and every flag starts false.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.security.KeyStore;

import javax.swing.JDialog;

import com.bravavex.j.pagelist.Flags;
import com.bravavex.j.pagelist.PageListPanel;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.ui.CloseListener;
import com.bravavex.ui.Controller;
import com.bravavex.ui.ControllerEvent;
import com.bravavex.ui.Item;

/**
 * The model of the signing wizard: its pages, the options of the signature and the credentials the
 * pages collect.
 */
public abstract class SignatureOptionsBase extends Flags implements SignatureOptions {

	private String id;
	/**
	 * Null until setCredentials is called. Pages that cast the catalog and call getCredentials in
	 * attach need it set first.
	 */
	private SigningCredentials credentials;
	private String reason = "";
	private String location = "";
	private String contact = "";
	private boolean flattened;
	private boolean locked;
	private boolean visible;
	private boolean reasonRequired;
	private boolean appearanceEnabled;
	private boolean locationRequired;
	private boolean contactRequired;
	private boolean selfSigned;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** Adds a step page. */
	public void addPage(Item page) {
		add(page);
	}

	public SigningCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(SigningCredentials credentials) {
		this.credentials = credentials;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public boolean isFlattened() {
		return flattened;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isReasonRequired() {
		return reasonRequired;
	}

	public boolean isAppearanceEnabled() {
		return appearanceEnabled;
	}

	public boolean isLocationRequired() {
		return locationRequired;
	}

	public boolean isContactRequired() {
		return contactRequired;
	}

	public boolean isSelfSigned() {
		return selfSigned;
	}

	public void setFlattened(boolean flattened) {
		this.flattened = flattened;
	}

	public void setLocationRequired(boolean locationRequired) {
		this.locationRequired = locationRequired;
	}

	public void setReasonRequired(boolean reasonRequired) {
		this.reasonRequired = reasonRequired;
	}

	public void setContactRequired(boolean contactRequired) {
		this.contactRequired = contactRequired;
	}

	public void setAppearanceEnabled(boolean appearanceEnabled) {
		this.appearanceEnabled = appearanceEnabled;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSelfSigned(boolean selfSigned) {
		this.selfSigned = selfSigned;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Shows the signing wizard for a document, with the keys of a key store (for instance the viewer's,
	 * {@link com.bravavex.jpdf.viewer.ViewerSettings#loadKeyStore()}).
	 */
	public static void showDialog(Frame owner, PdfDocument document, KeyStore keyStore, String defaultAlias) {
		SignatureOptionsPanel model = new SignatureOptionsPanel(document);
		// Set before the Controller and the dialog are created, so the pages can reach the
		// credentials from then on.
		model.setCredentials(new SigningCredentials(document, keyStore, defaultAlias));
		// Modal, with the model's id as its title, so showDialog returns only after the dialog has
		// been disposed.
		final JDialog dialog = new JDialog(owner, model.getId(), true);
		Controller controller = new Controller(model);
		// Cancel and accept both only dispose the dialog, which ends the blocking setVisible call
		// at the end of showDialog.
		controller.addCloseListener(new CloseListener() {
			public void handleCancel(ControllerEvent event) {
				dialog.dispose();
			}

			public void handleAccept(ControllerEvent event) {
				dialog.dispose();
			}
		});
		dialog.getContentPane().add(new PageListPanel(model), BorderLayout.WEST);
		dialog.getContentPane().add(controller.getView(), BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
