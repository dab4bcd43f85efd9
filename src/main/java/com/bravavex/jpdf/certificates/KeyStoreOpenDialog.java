package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.bravavex.jpdf.recent.Mnemonics;

/**
 * Opens another key store (JKS, PKCS#12), a PKCS#7 certificate bundle or an FDF certificate file to import
 * from; shown modally as it is created. The result is 0 when a key store was loaded.
 */
final class KeyStoreOpenDialog extends JDialog {
    /** The kinds of file, as {@link #load(InputStream, String, char[])} takes them. */
    static final String[] TYPES = {"JKS", "PKCS12", "PKCS7", "FDF"};
    int result = 2;
    private KeyStore keyStore;
    private final JTextField fileField = new JTextField(24);
    private final JComboBox typeBox = new JComboBox(TYPES);
    private final JPasswordField passwordField = new JPasswordField(20);

    KeyStoreOpenDialog(Frame owner) {
        super(owner, StringDecoder.decode("open.title"), true);
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JButton browse = new JButton(StringDecoder.decode("open.browse"));
        browse.addActionListener(e -> browse());
        form.add(browse);
        form.add(fileField);
        form.add(new JLabel(StringDecoder.decode("open.type")));
        form.add(typeBox);
        form.add(new JLabel(StringDecoder.decode("open.password")));
        form.add(passwordField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(StringDecoder.decode("button.ok"));
        ok.addActionListener(e -> confirm());
        JButton cancel = new JButton(StringDecoder.decode("button.cancel"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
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

    int getResult() {
        return result;
    }

    KeyStore getKeyStore() {
        return keyStore;
    }
}
