/*
 * Builds the key step of the signing wizard. attach fills the alias box with the key entries of
 * the credentials' key store. load, run by the unlock button or by the wizard, reads the chosen
 * key with the typed password. On success load stores the alias, private key and certificate chain
 * in the shared SigningCredentials and marks the page complete. On failure the page stays
 * incomplete and load throws a RecoverableException, whose message the button shows in the status
 * label. attach must run before load, because load uses the credentials that attach fetches.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.bravavex.ui.AbstractItem;
import com.bravavex.ui.Catalog;
import com.bravavex.ui.RecoverableException;

/**
 * The first step of the signing wizard: the key (an alias of the key store) and its password. The
 * page is complete when the key could be read with the password; an empty password is refused.
 */
public class FirstStepPage extends AbstractItem {

	private final JPanel panel = new JPanel(new GridLayout(4, 2, 4, 4));
	private final JComboBox aliasBox = new JComboBox();
	private final JPasswordField passwordField = new JPasswordField(16);
	private final JLabel status = new JLabel(" ");
	private SigningCredentials credentials;

	public FirstStepPage(String id, String title, Icon icon) {
		super(title, id, icon); // the step's title is shown in the list of steps and above the page
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel("Key:"));
		panel.add(aliasBox);
		panel.add(new JLabel("Password:"));
		panel.add(passwordField);
		JButton unlock = new JButton("Use this key");
		unlock.setName("unlock");
		unlock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button catches the exception so that its reason appears in the status label
				// instead of propagating.
				try {
					load();
				} catch (RecoverableException ex) {
					status.setText(ex.getMessage());
				}
			}
		});
		panel.add(new JLabel());
		panel.add(unlock);
		panel.add(new JLabel());
		panel.add(status);
		setComponent(panel);
	}

	public void attach(Catalog catalog) {
		credentials = ((SignatureOptionsBase)catalog).getCredentials();
		// Cleared first, so a repeated attach does not list the aliases twice.
		aliasBox.removeAllItems();
		try {
			KeyStore keyStore = credentials.getKeyStore();
			for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
				String alias = (String)e.nextElement();
				// Certificate-only entries are skipped, because they hold no private key to sign
				// with.
				if (keyStore.isKeyEntry(alias))
					aliasBox.addItem(alias);
			}
		} catch (Exception ex) {
			// If listing the aliases fails, the box keeps the aliases added before the failure,
			// and the exception text is shown.
			status.setText(ex.toString());
		}
		// setSelectedItem leaves the selection unchanged when this alias is not among the items of
		// the non-editable box.
		if (credentials.getAlias() != null)
			aliasBox.setSelectedItem(credentials.getAlias());
	}

	public void refresh() {
	}

	/** Reads the key of the chosen alias with the password. */
	public void load() throws RecoverableException {
		// Cleared up front, so that any failure below leaves the page incomplete.
		setSelected(false);
		String alias = (String)aliasBox.getSelectedItem();
		char[] password = passwordField.getPassword();
		if (alias == null)
			throw new RecoverableException("The key store holds no key");
		if (password.length == 0)
			throw new RecoverableException("An empty password is not accepted");
		// Any other exception from getKey is reported as a wrong password. The
		// RecoverableException catch comes first, so the private-key message is passed on
		// unchanged.
		try {
			Key key = credentials.getKeyStore().getKey(alias, password);
			if (!(key instanceof PrivateKey))
				throw new RecoverableException("The entry holds no private key");
			// The credentials change only once a private key has actually been read.
			credentials.setAlias(alias);
			credentials.setPrivateKey((PrivateKey)key);
			credentials.setCertificateChain(credentials.getKeyStore().getCertificateChain(alias));
		} catch (RecoverableException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RecoverableException("The password is wrong");
		}
		status.setText("The key can be used");
		setSelected(true);
	}

	public Dimension getPreferredSize() {
		return new Dimension(360, 160);
	}
}
