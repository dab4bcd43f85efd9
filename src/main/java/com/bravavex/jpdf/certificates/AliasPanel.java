package com.bravavex.jpdf.certificates;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The table of the entries of a key store: one row per alias, with its kind, algorithm, key size and validity.
 */
final class AliasPanel extends JTable {
    private final CertificateTableModel model = new CertificateTableModel();

    AliasPanel() {
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(Math.max(getRowHeight(), 20));
        getColumnModel().getColumn(0).setMaxWidth(24);
        getColumnModel().getColumn(1).setMaxWidth(40);
        getColumnModel().getColumn(2).setPreferredWidth(160);
    }

    /** Shows the entries of the key store; the password is the store's own. */
    void setKeyStore(KeyStore keyStore, String password) throws KeyStoreException {
        String current = getCurrentAlias();
        model.loadKeyStore(keyStore);
        int row = model.findRow(current);
        if (row >= 0) {
            getSelectionModel().setSelectionInterval(row, row);
        }
    }

    /** The alias of the row that is checked, or else of the row that is selected, or null. */
    String getSelectedAlias() {
        String alias = model.getSelectedAlias();
        return alias == null || alias.length() == 0 ? getCurrentAlias() : alias;
    }

    /** The alias of the row that is selected, or null. */
    String getCurrentAlias() {
        int row = getSelectedRow();
        return row < 0 || row >= model.getRowCount() ? null : (String) model.getValueAt(row, 2);
    }
}
