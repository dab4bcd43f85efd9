/*
 * Shows a KeyStore's aliases in a scrollable AliasPanel, with buttons to add, import, export,
 * delete and rename entries, change a key password or view a certificate chain. setKeyStore must
 * be called before any action, because every action reads and changes that one KeyStore in place.
 * After a change, the action calls setKeyStore again with the same store and password so the alias
 * list is rebuilt. No method here stores the panel's KeyStore anywhere. Components come from lazy
 * getters, most of which build a component only when CertificateUtils.mode is 0, and dialog
 * results are compared with 0 to decide whether to go on.
 */
package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.layout2.CenterLayout;
import com.bravavex.jpdf.layout2.StackLayout;
import com.bravavex.util.DigitFormatter;

public final class KeyStorePanel extends JPanel {
    /**
     * Message shown by delete, rename, change-password, export and chain viewing when no alias is
     * selected.
     */
    private static final String NO_SELECTION_MESSAGE;
    private AliasPanel aliasPanel = null;
    private JPanel southPanel = null;
    private JButton exportButton = null;
    private JButton deleteButton = null;
    private JPanel buttonPanel = null;
    private JPanel sidePanel = null;
    private JButton importButton = null;
    private JButton addButton = null;
    /**
     * Set only through setKeyStore, together with password. It stays null until then, so each
     * action before that call would fail on it.
     */
    private KeyStore keyStore;
    private JScrollPane scrollPane = null;
    private JButton certButton = null;
    private JButton closeButton = null;
    private JButton renameButton = null;
    private JButton passwordButton = null;
    /**
     * Kept so that each refresh can pass the same password back to AliasPanel.setKeyStore. It is
     * not used to unlock entries, which take their own passwords.
     */
    private String password;
    /**
     * Looked up by position throughout the class, so the order must not change. Entries 0 to 2 are
     * layout constraints and are used as they stand. Entries 6, 10 and 24 are icon keys, and 14 is
     * a placeholder handed to DigitFormatter.replace; these are not passed through
     * StringDecoder.decode. The rest are message keys that are decoded at each use.
     */
    private static final String[] STRINGS = {
            unscramble(toChars("ZV*?*")), // "South"
            unscramble(toChars("LX,?")), // "East"
            unscramble(toChars("J\\1?'{")), // "Center"
            unscramble(toChars("b\\&86fK:e,fM\u0014.;LW+9;")), // "keystore.notKeyEntry"
            unscramble(toChars("b\\&86fK:e&lU:?''T1./fW6(")), // "keystore.delete.mnemonic"
            unscramble(toChars("b\\&86fK:e&lU:?''M6;")), // "keystore.delete.tip"
            unscramble(toChars("m\\3.6l")), // "delete"
            unscramble(toChars("b\\&86fK:e&lU:?'")), // "keystore.delete"
            unscramble(toChars("b\\&86fK:e,lNq&,lT0%+j")), // "keystore.new.mnemonic"
            unscramble(toChars("b\\&86fK:e,lN")), // "keystore.new"
            unscramble(toChars("g\\(")), // "new"
            unscramble(toChars("b\\&86fK:e,lNq?+y")), // "keystore.new.tip"
            unscramble(toChars("b\\&86fK:e#eP>8llT/?;")), // "keystore.alias.empty"
            unscramble(toChars("b\\&86fK:e#eP>8llA686z")), // "keystore.alias.exists"
            unscramble(toChars(",X3\"#z\u001c")), // "%alias%"
            unscramble(toChars("b\\&86fK:e+dI096']0%'")), // "keystore.import.done"
            unscramble(toChars("b\\&86fK:e2hJ,<-{]q<0fW8")), // "keystore.password.wrong"
            unscramble(toChars("b\\&86fK:e0lW>&''I-$/yM")), // "keystore.rename.prompt"
            unscramble(toChars("b\\&86fK:e+dI096'M6;")), // "keystore.import.tip"
            unscramble(toChars("b\\&86fK:e+dI096'T1./fW6(")), // "keystore.import.mnemonic"
            unscramble(toChars("b\\&86fK:e+dI096")), // "keystore.import"
            unscramble(toChars("b\\&86fK:e!aX6%")), // "keystore.chain"
            unscramble(toChars("b\\&86fK:e!eV,.")), // "keystore.close"
            unscramble(toChars("b\\&86fK:e'qI096'T1./fW6(")), // "keystore.export.mnemonic"
            unscramble(toChars("lA/$0}")), // "export"
            unscramble(toChars("b\\&86fK:e'qI096'M6;")), // "keystore.export.tip"
            unscramble(toChars("b\\&86fK:e'qI096")), // "keystore.export"
            unscramble(toChars("b\\&86fK:e&lU:?''Z0%$`K2"))}; // "keystore.delete.confirm"

    static {
        // Decoded once at class load, unlike the STRINGS entries, which are decoded at each use.
        NO_SELECTION_MESSAGE = StringDecoder.decode(unscramble(toChars("b\\&86fK:e,fj:''jM6$,"))); // "keystore.noSelection"
    }

    /**
     * Builds the component tree only. The panel has no key store until setKeyStore is called.
     */
    public KeyStorePanel() {
        this.initLayout();
    }

    /**
     * The confirmation text is the decoded prompt followed directly by the alias. If deleteEntry
     * throws, the error is shown and the list is not refreshed. After a delete, setKeyStore
     * rebuilds the list.
     */
    void deleteEntry() {
        int mode = CertificateUtils.mode;
        String alias = this.getAliasPanel().getSelectedAlias();
        if (mode == 0 && alias == null) {
            Mnemonics.showMessage(this, NO_SELECTION_MESSAGE);
            return;
        }

        if (mode == 0) {
            if (!Mnemonics.confirm(this, StringDecoder.decode(STRINGS[27]) + alias)) {
                return;
            }

            try {
                this.keyStore.deleteEntry(alias);
            } catch (KeyStoreException e) {
                Mnemonics.showError(e);
                return;
            }
        }

        try {
            this.setKeyStore(this.keyStore, this.password);
        } catch (KeyStoreException e) {
            Mnemonics.showError(e);
        }
    }

    /**
     * NewEntryDialog.open works on the panel's store, and the list is reloaded only when it
     * returns 0. Any other result leaves the view unchanged.
     */
    void refreshKeyStore() {
        NewEntryDialog dialog = new NewEntryDialog(Mnemonics.getFrame(this));
        if (CertificateUtils.mode == 0 && dialog.open(this.keyStore) == 0) {
            try {
                this.setKeyStore(this.keyStore, this.password);
            } catch (KeyStoreException e) {
                Mnemonics.showError(e);
            }
        }

    }

    /**
     * Same lazy pattern as the other getters: the component is created once and cached in its
     * field. When mode is not 0, the current field value is returned, which may still be null.
     */
    private JPanel getSidePanel() {
        JPanel sidePanel = this.sidePanel;
        if (CertificateUtils.mode == 0) {
            if (sidePanel == null) {
                this.sidePanel = new JPanel();
                this.sidePanel.add(this.getExportButton(), (Object) null);
                this.sidePanel.add(this.getImportButton(), (Object) null);
            }

            sidePanel = this.sidePanel;
        }

        return sidePanel;
    }

    /**
     * Delegates to AliasPanel.getCurrentAlias. The panel's own actions use
     * AliasPanel.getSelectedAlias instead.
     */
    public String getSelectedAlias() {
        return this.getAliasPanel().getCurrentAlias();
    }

    private JButton getDeleteButton() {
        JButton deleteButton = this.deleteButton;
        if (CertificateUtils.mode == 0) {
            if (deleteButton == null) {
                this.deleteButton = new JButton();
                this.deleteButton.setText(StringDecoder.decode(STRINGS[7]));
                // The icon key goes to IconRegistry undecoded, while the text, tooltip and
                // mnemonic keys are decoded first.
                this.deleteButton.setIcon(IconRegistry.getInstance().getIcon(STRINGS[6]));
                this.deleteButton.setToolTipText(StringDecoder.decode(STRINGS[5]));
                this.deleteButton.setMnemonic(Mnemonics.getMnemonic(StringDecoder.decode(STRINGS[4])));
                this.deleteButton.addActionListener(new DeleteEntryListener(this));
            }

            deleteButton = this.deleteButton;
        }

        return deleteButton;
    }

    private JButton getExportButton() {
        JButton exportButton = this.exportButton;
        if (CertificateUtils.mode == 0) {
            if (exportButton == null) {
                this.exportButton = new JButton();
                this.exportButton.setText(StringDecoder.decode(STRINGS[26]));
                this.exportButton.setIcon(IconRegistry.getInstance().getIcon(STRINGS[24]));
                this.exportButton.setToolTipText(StringDecoder.decode(STRINGS[25]));
                this.exportButton.setMnemonic(Mnemonics.getMnemonic(StringDecoder.decode(STRINGS[23])));
                this.exportButton.addActionListener(new ExportButtonListener(this));
            }

            exportButton = this.exportButton;
        }

        return exportButton;
    }

    /**
     * Unlike the export, add and delete buttons, this button gets no icon.
     */
    private JButton getImportButton() {
        JButton importButton = this.importButton;
        if (CertificateUtils.mode == 0) {
            if (importButton == null) {
                this.importButton = new JButton();
                this.importButton.setText(StringDecoder.decode(STRINGS[20]));
                this.importButton.setToolTipText(StringDecoder.decode(STRINGS[18]));
                this.importButton.setMnemonic(Mnemonics.getMnemonic(StringDecoder.decode(STRINGS[19])));
                this.importButton.addActionListener(new ImportButtonListener(this));
            }

            importButton = this.importButton;
        }

        return importButton;
    }

    private JScrollPane getScrollPane() {
        JScrollPane scrollPane = this.scrollPane;
        if (CertificateUtils.mode == 0) {
            if (scrollPane == null) {
                this.scrollPane = new JScrollPane();
                this.scrollPane.setViewportView(this.getAliasPanel());
            }

            scrollPane = this.scrollPane;
        }

        return scrollPane;
    }

    public KeyStore getKeyStore() {
        return this.keyStore;
    }

    private AliasPanel getAliasPanel() {
        AliasPanel aliasPanel = this.aliasPanel;
        if (CertificateUtils.mode == 0) {
            if (aliasPanel == null) {
                this.aliasPanel = new AliasPanel();
            }

            aliasPanel = this.aliasPanel;
        }

        return aliasPanel;
    }

    private JPanel getSouthPanel() {
        JPanel southPanel = this.southPanel;
        if (CertificateUtils.mode == 0) {
            if (southPanel == null) {
                this.southPanel = new JPanel();
                this.southPanel.setLayout(new CenterLayout());
                this.southPanel.add(this.getButtonPanel());
            }

            southPanel = this.southPanel;
        }

        return southPanel;
    }

    /**
     * The order of the add calls sets the order of the buttons inside StackLayout.
     */
    private JPanel getButtonPanel() {
        JPanel buttonPanel = this.buttonPanel;
        if (CertificateUtils.mode == 0) {
            if (buttonPanel == null) {
                this.buttonPanel = new JPanel();
                this.buttonPanel.setLayout(new StackLayout());
                this.buttonPanel.add(this.getAddButton(), (Object) null);
                this.buttonPanel.add(this.getCertButton(), (Object) null);
                this.buttonPanel.add(this.getRenameButton(), (Object) null);
                this.buttonPanel.add(this.getPasswordButton(), (Object) null);
                this.buttonPanel.add(this.getCloseButton(), (Object) null);
                this.buttonPanel.add(this.getDeleteButton(), (Object) null);
            }

            buttonPanel = this.buttonPanel;
        }

        return buttonPanel;
    }

    private JButton getCloseButton() {
        JButton closeButton = this.closeButton;
        if (CertificateUtils.mode == 0) {
            if (closeButton == null) {
                this.closeButton = new JButton();
                this.closeButton.setText(StringDecoder.decode(STRINGS[22]));
                this.closeButton.addActionListener(new CloseButtonListener(this));
            }

            closeButton = this.closeButton;
        }

        return closeButton;
    }

    /**
     * Built whatever the mode, with literal keys decoded at creation; the lambda calls renameEntry
     * directly.
     */
    private JButton getRenameButton() {
        if (renameButton == null) {
            renameButton = new JButton(StringDecoder.decode("keystore.rename"));
            renameButton.addActionListener(e -> renameEntry());
        }
        return renameButton;
    }

    /**
     * Built the same way as the rename button, with no mode check; clicks go to changeKeyPassword.
     */
    private JButton getPasswordButton() {
        if (passwordButton == null) {
            passwordButton = new JButton(StringDecoder.decode("keystore.password"));
            passwordButton.addActionListener(e -> changeKeyPassword());
        }
        return passwordButton;
    }

    private JButton getCertButton() {
        JButton certButton = this.certButton;
        if (CertificateUtils.mode == 0) {
            if (certButton == null) {
                this.certButton = new JButton();
                this.certButton.setText(StringDecoder.decode(STRINGS[21]));
                this.certButton.addActionListener(new CertButtonListener(this));
            }

            certButton = this.certButton;
        }

        return certButton;
    }

    private JButton getAddButton() {
        JButton addButton = this.addButton;
        if (CertificateUtils.mode == 0) {
            if (addButton == null) {
                this.addButton = new JButton();
                this.addButton.setText(StringDecoder.decode(STRINGS[9]));
                this.addButton.setIcon(IconRegistry.getInstance().getIcon(STRINGS[10]));
                this.addButton.setToolTipText(StringDecoder.decode(STRINGS[11]));
                this.addButton.setMnemonic(Mnemonics.getMnemonic(StringDecoder.decode(STRINGS[8])));
                this.addButton.addActionListener(new AddButtonListener(this));
            }

            addButton = this.addButton;
        }

        return addButton;
    }

    /**
     * Flow: choose a source store in KeyStoreOpenDialog, choose an entry and its password in
     * ImportEntryDialog, settle a free alias in the panel's store, then copy the entry. A result
     * other than 0 from either dialog ends the import.
     */
    void importKeyEntry() {
        int mode = CertificateUtils.mode;
        KeyStoreOpenDialog storeDialog = new KeyStoreOpenDialog(Mnemonics.getFrame(this));
        if (mode == 0 && storeDialog.getResult() != 0) {
            return;
        }

        KeyStore source = storeDialog.getKeyStore();

        try {
            ImportEntryDialog entryDialog = new ImportEntryDialog(Mnemonics.getFrame(this));
            entryDialog.setKeyStore(source);
            if (mode == 0 && entryDialog.getResult() != 0) {
                return;
            }

            String sourceAlias = entryDialog.getAlias();
            char[] entryPassword = entryDialog.getPassword();
            // sourceAlias still names the entry in the source store, while alias may be replaced
            // below to fit the target store.
            String alias = sourceAlias;

            // ask for another alias while the current one is empty or already taken
            while (alias.length() == 0 || this.keyStore.isCertificateEntry(alias) || this.keyStore.isKeyEntry(alias)) {
                String prompt;
                if (alias.length() == 0) {
                    prompt = StringDecoder.decode(STRINGS[12]);
                } else {
                    prompt = DigitFormatter.replace(StringDecoder.decode(STRINGS[13]), STRINGS[14], alias);
                }

                alias = JOptionPane.showInputDialog(this, prompt);
                if (alias == null) {
                    return;
                }
            }

            // Certificate entries are copied as certificates. Any other entry is read as a key,
            // and the same entryPassword both unlocks it in the source and protects it in the
            // target.
            if (source.isCertificateEntry(sourceAlias)) {
                Certificate certificate = source.getCertificate(sourceAlias);
                this.keyStore.setCertificateEntry(alias, certificate);
            } else {
                Key key = source.getKey(sourceAlias, entryPassword);
                Certificate[] chain = source.getCertificateChain(sourceAlias);
                this.keyStore.setKeyEntry(alias, key, entryPassword, chain);
            }

            // A refresh failure is reported, but the done message below is still shown because the
            // entry was already copied.
            try {
                this.setKeyStore(this.keyStore, this.password);
            } catch (KeyStoreException e) {
                Mnemonics.showError(e);
            }

            Mnemonics.showMessage(this, StringDecoder.decode(STRINGS[15]));
        } catch (Exception e) {
            Mnemonics.showError(e);
        }

    }

    /**
     * BorderLayout accepts only its own constraint names, so STRINGS[0] to [2] must decode to
     * valid ones. Otherwise add throws IllegalArgumentException.
     */
    private void initLayout() {
        this.setLayout(new BorderLayout());
        this.add(this.getSouthPanel(), STRINGS[1]);
        this.add(this.getSidePanel(), STRINGS[0]);
        this.add(this.getScrollPane(), STRINGS[2]);
    }

    /**
     * The fields are updated before AliasPanel is told. If AliasPanel throws KeyStoreException,
     * the panel still holds the new store and password.
     */
    public void setKeyStore(KeyStore keyStore, String password) throws KeyStoreException {
        this.password = password;
        this.keyStore = keyStore;
        this.getAliasPanel().setKeyStore(keyStore, password);
    }

    /**
     * KeyStore cannot rename an entry, so the entry is copied under the new alias and the old one
     * is deleted. The copy comes first, so a failing copy leaves the original in place. The new
     * alias is trimmed, and an empty name or one already used by any entry is rejected with an
     * error.
     */
    void renameEntry() {
        int mode = CertificateUtils.mode;

        try {
            String alias = this.getAliasPanel().getSelectedAlias();
            String newAlias = alias;
            if (mode == 0) {
                if (alias == null) {
                    Mnemonics.showMessage(this, NO_SELECTION_MESSAGE);
                    return;
                }

                newAlias = JOptionPane.showInputDialog(this, StringDecoder.decode(STRINGS[17]));
                if (newAlias == null) {
                    return;
                }

                newAlias = newAlias.trim();

                if (newAlias.length() == 0) {
                    Mnemonics.showError(this, StringDecoder.decode(STRINGS[12]));
                    return;
                }

                if (this.keyStore.isCertificateEntry(newAlias)) {
                    Mnemonics.showError(this, DigitFormatter.replace(StringDecoder.decode(STRINGS[13]), STRINGS[14], newAlias));
                    return;
                }

                if (this.keyStore.isKeyEntry(newAlias)) {
                    Mnemonics.showError(this, DigitFormatter.replace(StringDecoder.decode(STRINGS[13]), STRINGS[14], newAlias));
                    return;
                }
            }

            // A certificate entry needs no password and is moved directly. In mode 0 the method
            // refreshes and returns here.
            if (this.keyStore.isCertificateEntry(alias)) {
                Certificate certificate = this.keyStore.getCertificate(alias);
                this.keyStore.setCertificateEntry(newAlias, certificate);
                this.keyStore.deleteEntry(alias);
                if (mode == 0) {
                    this.setKeyStore(this.keyStore, this.password);
                    return;
                }
            }

            // Reached for key entries. Their key can only be read with the entry password, so the
            // user is asked for it.
            PasswordDialog passwordDialog = new PasswordDialog(Mnemonics.getFrame(this));
            if (mode != 0) {
                return;
            }

            // If the password dialog is cancelled, nothing is moved, but the list is still
            // refreshed below.
            if (passwordDialog.getResult() == 0) {
                char[] entryPassword = passwordDialog.getPassword();
                // The password that unlocks the key also protects it under the new alias.
                Key key = this.keyStore.getKey(alias, entryPassword);
                Certificate[] chain = this.keyStore.getCertificateChain(alias);
                this.keyStore.setKeyEntry(newAlias, key, entryPassword, chain);
                this.keyStore.deleteEntry(alias);
            }

            this.setKeyStore(this.keyStore, this.password);
        } catch (UnrecoverableKeyException e) {
            Mnemonics.showError(this, StringDecoder.decode(STRINGS[16]));
        } catch (Exception e) {
            Mnemonics.showError(e);
        }
    }

    /**
     * Only key entries have a password to change; a certificate entry gets the not-a-key-entry
     * message instead. ChangePasswordDialog receives the store and alias and makes the change
     * itself. The panel only refreshes when the dialog's result is 0.
     */
    void changeKeyPassword() {
        int mode = CertificateUtils.mode;
        String alias = this.getAliasPanel().getSelectedAlias();
        if (mode == 0 && alias == null) {
            Mnemonics.showMessage(this, NO_SELECTION_MESSAGE);
            return;
        }

        try {
            if (mode == 0 && this.keyStore.isKeyEntry(alias)) {
                ChangePasswordDialog dialog = new ChangePasswordDialog(Mnemonics.getFrame(this), this.keyStore, alias);
                if (dialog.getResult() != 0) {
                    return;
                }

                this.setKeyStore(this.keyStore, this.password);
                return;
            }

            Mnemonics.showMessage(this, StringDecoder.decode(STRINGS[3]));
        } catch (KeyStoreException e) {
            Mnemonics.showError(e);
        }
    }

    /** Asks for a file and writes the selected entry to it, see {@link #exportEntry(String, File, char[])}. */
    void exportEntry() {
        // Works on the selected alias. The default file name is the alias plus ".cer", so "signer"
        // suggests "signer.cer".
        String alias = this.getAliasPanel().getSelectedAlias();
        if (alias == null) {
            Mnemonics.showMessage(this, NO_SELECTION_MESSAGE);
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(alias + ".cer"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        char[] entryPassword = null;
        try {
            // A password is asked for only when the chosen file name maps to
            // KeyStoreOpenDialog.TYPES[1] and the entry is a key entry. In every other case
            // entryPassword stays null and only the certificate is written.
            if (KeyStoreOpenDialog.typeOf(file.getName()).equals(KeyStoreOpenDialog.TYPES[1]) && this.keyStore.isKeyEntry(alias)) {
                PasswordDialog passwordDialog = new PasswordDialog(Mnemonics.getFrame(this));
                // Cancelling here returns before exportEntry runs, so no file is created.
                if (passwordDialog.getResult() != 0) {
                    return;
                }
                entryPassword = passwordDialog.getPassword();
            }
            this.exportEntry(alias, file, entryPassword);
            // The decoded done message is followed directly by the file's path.
            Mnemonics.showMessage(this, StringDecoder.decode("keystore.export.done") + file.getPath());
        } catch (UnrecoverableKeyException e) {
            Mnemonics.showError(this, StringDecoder.decode(STRINGS[16]));
        } catch (Exception e) {
            Mnemonics.showError(e);
        }
    }

    /**
     * Writes an entry to a file: with a password, the key and its chain as a PKCS#12 key store protected by
     * it; else the entry's certificate, DER encoded (.cer).
     */
    public void exportEntry(String alias, File file, char[] entryPassword) throws Exception {
        // The file is opened first and closed by try-with-resources on every path, including
        // failures during encoding or storing.
        try (OutputStream out = new FileOutputStream(file)) {
            if (entryPassword == null) {
                // Certificate.getEncoded gives the certificate's primary encoding, which is DER
                // for X.509.
                out.write(this.keyStore.getCertificate(alias).getEncoded());
                return;
            }
            // The new store's type is KeyStoreOpenDialog.TYPES[1], the same value that selected
            // this branch in the no-argument exportEntry.
            KeyStore target = KeyStore.getInstance(KeyStoreOpenDialog.TYPES[1]);
            // load with null stream and null password creates an empty store. KeyStore requires
            // this before any entry can be set.
            target.load(null, null);
            // The one entryPassword unlocks the key in the panel's store, protects the exported
            // key entry and, passed to store, protects the whole file.
            target.setKeyEntry(alias, this.keyStore.getKey(alias, entryPassword), entryPassword,
                    this.keyStore.getCertificateChain(alias));
            target.store(out, entryPassword);
        }
    }

    /**
     * A certificate entry is shown as a one-element chain. Other entries use their stored
     * certificate chain, converted to X509Certificate by CertificateUtils.toX509Array.
     */
    void showCertificateChain() {
        int mode = CertificateUtils.mode;
        String alias = this.getAliasPanel().getSelectedAlias();
        if (mode == 0 && alias == null) {
            Mnemonics.showMessage(this, NO_SELECTION_MESSAGE);
            return;
        }

        try {
            Certificate[] certificates = this.keyStore.isCertificateEntry(alias)
                    ? new Certificate[]{this.keyStore.getCertificate(alias)} : this.keyStore.getCertificateChain(alias);
            X509Certificate[] chain = CertificateUtils.toX509Array(certificates, null);
            new CertificateChainDialog(Mnemonics.getFrame(this)).showChain(chain);
        } catch (Exception e) {
            Mnemonics.showError(e);
        }
    }

    /**
     * For inputs shorter than two characters, the first character is changed before unscrambling.
     * An empty string would make chars[0] throw ArrayIndexOutOfBoundsException, but every call
     * here passes at least two characters.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    // strings are stored XOR-scrambled with a five-value key
    private static String unscramble(char[] chars) {
        // The key cycles with i % 5, and XOR is its own inverse, so the same loop also scrambles.
        // The array passed in is changed in place, and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
