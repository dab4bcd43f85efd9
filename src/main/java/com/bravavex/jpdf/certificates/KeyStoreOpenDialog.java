package com.bravavex.jpdf.certificates;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.bravavex.jpdf.recent.Mnemonics;

/**
 * Opens another key store (JKS, PKCS#12), a PKCS#7 certificate bundle or an FDF certificate file to import
 * from; shown modally as it is created. The result is 0 when a key store was loaded.
 */
final class KeyStoreOpenDialog extends FormDialog {
    /** The kinds of file, as {@link #load(InputStream, String, char[])} takes them. */
    static final String[] TYPES = {"JKS", "PKCS12", "PKCS7", "FDF"};
    private KeyStore keyStore;
    private final JTextField fileField = new JTextField(24);
    private final JComboBox typeBox = new JComboBox(TYPES);
    private final JPasswordField passwordField = new JPasswordField(20);

    KeyStoreOpenDialog(Frame owner) {
        super(owner, StringDecoder.decode("open.title"));
        JButton browse = new JButton(StringDecoder.decode("open.browse"));
        browse.addActionListener(e -> browse());
        form.add(browse);
        form.add(fileField);
        addRow("open.type", typeBox);
        addRow("open.password", passwordField);
        addButtons(e -> confirm(), e -> dispose());
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser(fileField.getText());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getPath());
            typeBox.setSelectedItem(typeOf(chooser.getSelectedFile().getName()));
        }
    }

    /** The kind of file its name suggests. */
    static String typeOf(String name) {
        name = name.toLowerCase();
        if (name.endsWith(".p12") || name.endsWith(".pfx")) {
            return TYPES[1];
        }
        if (name.endsWith(".p7b") || name.endsWith(".p7c")) {
            return TYPES[2];
        }
        return name.endsWith(".fdf") ? TYPES[3] : TYPES[0];
    }

    void confirm() {
        try (InputStream in = new FileInputStream(new File(fileField.getText().trim()))) {
            keyStore = load(in, (String) typeBox.getSelectedItem(), passwordField.getPassword());
            result = 0;
            dispose();
        } catch (Exception e) {
            Mnemonics.showError(this, StringDecoder.decode("open.failed") + e.getMessage());
        }
    }

    /**
     * Reads a key store of the type (JKS, PKCS12, ...) with its password, or the certificates of a PKCS#7
     * bundle or of an FDF certificate file.
     */
    static KeyStore load(InputStream in, String type, char[] password) throws Exception {
        if (type.equals(TYPES[2])) {
            return CertificateUtils.loadKeyStoreFromPkcs7(in);
        }
        if (type.equals(TYPES[3])) {
            return CertificateUtils.loadKeyStore(in);
        }
        KeyStore keyStore = KeyStore.getInstance(type);
        keyStore.load(in, password);
        return keyStore;
    }

    KeyStore getKeyStore() {
        return keyStore;
    }
}
