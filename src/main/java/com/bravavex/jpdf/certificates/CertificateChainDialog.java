/*
 * Lists the certificates of a chain in the top half of a split pane and shows the fields of the
 * selected one in a two-column table below. Selecting a list row calls showCertificate, which
 * rebuilds the table's rows from that certificate. showChain fills the list, selects the first
 * entry and opens the dialog modally.
 */
package com.bravavex.jpdf.certificates;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import com.bravavex.util.FontData;

/**
 * Shows a certificate chain: the certificates from the entry's own to its root, and the fields of the
 * selected one.
 */
final class CertificateChainDialog extends JDialog {
    private final AliasTableModel fields = new AliasTableModel();
    private final JList list = new JList();
    /**
     * Empty until showChain is called, so a selection before then fills no rows.
     */
    private X509Certificate[] chain = new X509Certificate[0];

    CertificateChainDialog(Frame owner) {
        super(owner, StringDecoder.decode("chain.title"), true);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> showCertificate(list.getSelectedIndex()));
        JTable table = new JTable(fields);
        table.setDefaultRenderer(String.class, new TextCellRenderer());
        table.getColumnModel().getColumn(0).setMaxWidth(140);
        table.setRowHeight(36);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(list), new JScrollPane(table));
        split.setDividerLocation(90);
        split.setPreferredSize(new Dimension(560, 420));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton(new CloseChainAction(this));
        close.setText(StringDecoder.decode("keystore.close"));
        buttons.add(close);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(close);
    }

    /** Shows the chain until the dialog is closed. */
    void showChain(X509Certificate[] chain) {
        this.chain = chain;
        String[] names = new String[chain.length];
        for (int i = 0; i < chain.length; i++) {
            // Rows are numbered from 1, so the first reads like "1. CN=Test".
            names[i] = (i + 1) + ". " + chain[i].getSubjectX500Principal().getName();
        }
        list.setListData(names);
        // Selecting the first row fires the listener, so the table already holds that
        // certificate's fields when the dialog appears.
        list.setSelectedIndex(0);
        pack();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so this call blocks until it is closed.
        setVisible(true);
    }

    private void showCertificate(int index) {
        // The model's row list is changed in place, then refresh is called so that the table shows
        // the new rows.
        ArrayList rows = fields.getRows();
        rows.clear();
        // An index outside the chain, such as -1 when the selection is cleared, leaves the table
        // empty.
        if (index >= 0 && index < chain.length) {
            X509Certificate cert = chain[index];
            rows.add(new FontData(StringDecoder.decode("chain.subject"), cert.getSubjectX500Principal().getName()));
            rows.add(new FontData(StringDecoder.decode("chain.issuer"), cert.getIssuerX500Principal().getName()));
            // The serial number is shown in hexadecimal, so 255 appears as ff.
            rows.add(new FontData(StringDecoder.decode("chain.serial"), cert.getSerialNumber().toString(16)));
            rows.add(new FontData(StringDecoder.decode("chain.from"), String.valueOf(cert.getNotBefore())));
            rows.add(new FontData(StringDecoder.decode("chain.to"), String.valueOf(cert.getNotAfter())));
            rows.add(new FontData(StringDecoder.decode("chain.algorithm"), cert.getSigAlgName()));
            rows.add(new FontData(StringDecoder.decode("chain.key"), cert.getPublicKey().getAlgorithm()));
            // If encoding or a digest fails, the remaining fingerprint rows are dropped; when only
            // MD5 fails, the SHA-1 row stays.
            try {
                rows.add(new FontData(StringDecoder.decode("chain.sha1"), CertificateUtils.digestToHex(cert.getEncoded(), "SHA-1")));
                rows.add(new FontData(StringDecoder.decode("chain.md5"), CertificateUtils.digestToHex(cert.getEncoded(), "MD5")));
            } catch (Exception e) {
                // no fingerprint then
            }
        }
        fields.refresh();
    }
}
