/*
 * Collects an alias, a distinguished name, a key size, a validity in days and a password, then
 * creates an RSA key pair with a self-signed certificate and stores both as a key entry. The
 * dialog is built and packed once; open binds it to a key store, shows it modally and returns the
 * result once it is hidden. confirm validates the form, builds the X.500 name and passes the work
 * to the static createIdentity, which can also be called without the dialog.
 */
package com.bravavex.jpdf.certificates;

import java.awt.Frame;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.bravavex.jpdf.recent.Mnemonics;

/**
 * Creates a new self-signed identity in a key store: an RSA key pair and a self-signed X.509 certificate
 * for it, stored as a key entry under a new alias and password.
 */
final class NewEntryDialog extends FormDialog {
    /**
     * The combo box starts with the first size selected, so 2048 is the default.
     */
    private static final String[] KEY_SIZES = {"2048", "3072", "4096", "1024"};
    private KeyStore keyStore;
    private final JTextField aliasField = new JTextField(20);
    private final JTextField nameField = new JTextField(20);
    private final JTextField unitField = new JTextField(20);
    private final JTextField organizationField = new JTextField(20);
    private final JTextField countryField = new JTextField(2);
    private final JTextField emailField = new JTextField(20);
    private final JComboBox keySizeBox = new JComboBox(KEY_SIZES);
    private final JTextField validityField = new JTextField("365", 5);
    private final JPasswordField passwordField = new JPasswordField(20);
    private final JPasswordField repeatField = new JPasswordField(20);

    NewEntryDialog(Frame owner) {
        super(owner, StringDecoder.decode("new.title"));
        addRow("new.alias", aliasField);
        addRow("new.name", nameField);
        addRow("new.unit", unitField);
        addRow("new.organization", organizationField);
        addRow("new.country", countryField);
        addRow("new.email", emailField);
        addRow("new.keySize", keySizeBox);
        addRow("new.validity", validityField);
        addRow("new.password", passwordField);
        addRow("new.repeat", repeatField);
        addButtons(e -> confirm(), new CloseDialogAction(this));
        pack();
    }

    /** Shows the dialog until it is closed; 0 when a new entry was stored in the key store. */
    int open(KeyStore keyStore) {
        this.keyStore = keyStore;
        // Reset on each opening so that a success from an earlier use of the same dialog is not
        // returned again.
        this.result = 2;
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return result;
    }

    void confirm() {
        String alias = aliasField.getText().trim();
        char[] password = passwordField.getPassword();
        try {
            // The checks run in this order, and each failure leaves the dialog open: alias and
            // common name present, alias not yet in the key store, then password non-empty and
            // repeated.
            if (alias.length() == 0 || nameField.getText().trim().length() == 0) {
                Mnemonics.showError(this, StringDecoder.decode("new.missing"));
                return;
            }
            if (keyStore.containsAlias(alias)) {
                Mnemonics.showError(this, StringDecoder.decode("keystore.alias.exists").replace("%alias%", alias));
                return;
            }
            if (!checkNewPassword(password, repeatField)) {
                return;
            }
            X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
            name.addRDN(BCStyle.CN, nameField.getText().trim());
            addPart(name, BCStyle.OU, unitField);
            addPart(name, BCStyle.O, organizationField);
            addPart(name, BCStyle.C, countryField);
            addPart(name, BCStyle.EmailAddress, emailField);
            // The key size always parses because it comes from KEY_SIZES; a non-numeric validity
            // throws NumberFormatException, which is reported as a bad validity.
            createIdentity(keyStore, alias, password, name.build(),
                    Integer.parseInt((String) keySizeBox.getSelectedItem()), Integer.parseInt(validityField.getText().trim()));
            result = 0;
            // Hidden rather than disposed so that open can show the same dialog again.
            setVisible(false);
        } catch (NumberFormatException e) {
            Mnemonics.showError(this, StringDecoder.decode("new.badValidity"));
        } catch (Exception e) {
            Mnemonics.showError(e);
        }
    }

    /**
     * Optional parts of the name are added only when their field is non-empty after trimming.
     */
    private static void addPart(X500NameBuilder name, org.bouncycastle.asn1.ASN1ObjectIdentifier part, JTextField field) {
        String value = field.getText().trim();
        if (value.length() > 0) {
            name.addRDN(part, value);
        }
    }

    /**
     * Makes an RSA key pair and a self-signed certificate (SHA256withRSA) for the name, valid for the days,
     * and stores both under the alias and password.
     */
    static X509Certificate createIdentity(KeyStore keyStore, String alias, char[] password, X500Name name, int keySize,
                                          int days) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keySize);
        KeyPair pair = generator.generateKeyPair();
        // The current time serves as both the serial number and the start of validity, which
        // begins one minute earlier. The long constant keeps days × 86400000 from overflowing int,
        // so 365 days give 31,536,000,000 ms.
        long now = System.currentTimeMillis();
        // The same name is passed as issuer and as subject, which makes the certificate
        // self-signed once it is signed with the pair's own private key.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now - 60000L), new Date(now + days * 86400000L), name, pair.getPublic());
        try {
            // Both extensions are critical: the certificate is not a CA, and its key serves for
            // signatures, non-repudiation and key encipherment.
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
            builder.addExtension(Extension.keyUsage, true,
                    new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyEncipherment));
            X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
            keyStore.setKeyEntry(alias, pair.getPrivate(), password, new Certificate[]{certificate});
            return certificate;
        } catch (java.io.IOException | org.bouncycastle.operator.OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
