package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.recent.layout2.CenterLayout;
import com.bravavex.jpdf.layout2.StackLayout;
import com.bravavex.util.DigitFormatter;

public final class KeyStorePanel extends JPanel {
    private static final String NO_SELECTION_MESSAGE;
    private AliasPanel aliasPanel = null;
    private JPanel southPanel = null;
    private JButton exportButton = null;
    private JButton deleteButton = null;
    private JPanel buttonPanel = null;
    private JPanel sidePanel = null;
    private JButton importButton = null;
    private JButton addButton = null;
    private KeyStore keyStore;
    private JScrollPane scrollPane = null;
    private JButton certButton = null;
    private JButton closeButton = null;
    private String password;
    private static final String[] STRINGS = {unscramble(toChars("")), unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")),
            unscramble(toChars("")),
            unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars("")), unscramble(toChars("")),
            unscramble(toChars(""))};

    static {
        NO_SELECTION_MESSAGE = StringDecoder.decode(unscramble(toChars("")));
    }

    public KeyStorePanel() {
        this.initLayout();
    }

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
                Mnemonics.showException(e);
                return;
            }
        }

        try {
            this.setKeyStore(this.keyStore, this.password);
        } catch (KeyStoreException e) {
            Mnemonics.showException(e);
        }
    }

    void refreshKeyStore() {
        NewEntryDialog dialog = new NewEntryDialog(Mnemonics.getFrame(this));
        if (CertificateUtils.mode == 0 && dialog.open(this.keyStore) == 0) {
            try {
                this.setKeyStore(this.keyStore, this.password);
            } catch (KeyStoreException e) {
                Mnemonics.showException(e);
            }
        }

    }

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

    public String getSelectedAlias() {
        return this.getAliasPanel().getCurrentAlias();
    }

    private JButton getDeleteButton() {
        JButton deleteButton = this.deleteButton;
        if (CertificateUtils.mode == 0) {
            if (deleteButton == null) {
                this.deleteButton = new JButton();
                this.deleteButton.setText(StringDecoder.decode(STRINGS[7]));
                this.deleteButton.setIcon(IconRegistry.getInstance().getIcon(STRINGS[6]));
                this.deleteButton.setToolTipText(StringDecoder.decode(STRINGS[5]));
                this.deleteButton.setMnemonic(Mnemonics.toMnemonic(StringDecoder.decode(STRINGS[4])));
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
                this.exportButton.setMnemonic(Mnemonics.toMnemonic(StringDecoder.decode(STRINGS[23])));
                this.exportButton.addActionListener(new ExportButtonListener(this));
            }

            exportButton = this.exportButton;
        }

        return exportButton;
    }

    private JButton getImportButton() {
        JButton importButton = this.importButton;
        if (CertificateUtils.mode == 0) {
            if (importButton == null) {
                this.importButton = new JButton();
                this.importButton.setText(StringDecoder.decode(STRINGS[20]));
                this.importButton.setToolTipText(StringDecoder.decode(STRINGS[18]));
                this.importButton.setMnemonic(Mnemonics.toMnemonic(StringDecoder.decode(STRINGS[19])));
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

    private JPanel getButtonPanel() {
        JPanel buttonPanel = this.buttonPanel;
        if (CertificateUtils.mode == 0) {
            if (buttonPanel == null) {
                this.buttonPanel = new JPanel();
                this.buttonPanel.setLayout(new StackLayout());
                this.buttonPanel.add(this.getAddButton(), (Object) null);
                this.buttonPanel.add(this.getCertButton(), (Object) null);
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
                this.addButton.setMnemonic(Mnemonics.toMnemonic(StringDecoder.decode(STRINGS[8])));
                this.addButton.addActionListener(new AddButtonListener(this));
            }

            addButton = this.addButton;
        }

        return addButton;
    }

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

            if (source.isCertificateEntry(sourceAlias)) {
                Certificate certificate = source.getCertificate(sourceAlias);
                this.keyStore.setCertificateEntry(alias, certificate);
            } else {
                Key key = source.getKey(sourceAlias, entryPassword);
                Certificate[] chain = source.getCertificateChain(sourceAlias);
                this.keyStore.setKeyEntry(alias, key, entryPassword, chain);
            }

            try {
                this.setKeyStore(this.keyStore, this.password);
            } catch (KeyStoreException e) {
                Mnemonics.showException(e);
            }

            Mnemonics.showMessage(this, StringDecoder.decode(STRINGS[15]));
        } catch (Exception e) {
            Mnemonics.showException(e);
        }

    }

    private void initLayout() {
        this.setLayout(new BorderLayout());
        this.add(this.getSouthPanel(), STRINGS[1]);
        this.add(this.getSidePanel(), STRINGS[0]);
        this.add(this.getScrollPane(), STRINGS[2]);
    }

    public void setKeyStore(KeyStore keyStore, String password) throws KeyStoreException {
        this.password = password;
        this.keyStore = keyStore;
        this.getAliasPanel().setKeyStore(keyStore, password);
    }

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

            if (this.keyStore.isCertificateEntry(alias)) {
                Certificate certificate = this.keyStore.getCertificate(alias);
                this.keyStore.setCertificateEntry(newAlias, certificate);
                this.keyStore.deleteEntry(alias);
                if (mode == 0) {
                    this.setKeyStore(this.keyStore, this.password);
                    return;
                }
            }

            PasswordDialog passwordDialog = new PasswordDialog(Mnemonics.getFrame(this));
            if (mode != 0) {
                return;
            }

            if (passwordDialog.getResult() == 0) {
                char[] entryPassword = passwordDialog.getPassword();
                Key key = this.keyStore.getKey(alias, entryPassword);
                Certificate[] chain = this.keyStore.getCertificateChain(alias);
                this.keyStore.setKeyEntry(newAlias, key, entryPassword, chain);
                this.keyStore.deleteEntry(alias);
            }

            this.setKeyStore(this.keyStore, this.password);
        } catch (UnrecoverableKeyException e) {
            Mnemonics.showError(this, StringDecoder.decode(STRINGS[16]));
        } catch (Exception e) {
            Mnemonics.showException(e);
        }
    }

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
            Mnemonics.showException(e);
        }
    }

    void showCertificateChain() {
        int mode = CertificateUtils.mode;
        String alias = this.getAliasPanel().getSelectedAlias();
        if (mode == 0 && alias == null) {
            Mnemonics.showMessage(this, NO_SELECTION_MESSAGE);
            return;
        }

        try {
            X509Certificate[] chain = CertificateUtils.toX509Array(this.keyStore.getCertificateChain(alias), null);
            new CertificateChainDialog(Mnemonics.getFrame(this)).showChain(chain);
        } catch (Exception e) {
            Mnemonics.showException(e);
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    // strings are stored XOR-scrambled with a five-value key
    private static String unscramble(char[] chars) {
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
