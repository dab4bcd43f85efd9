package com.bravavex.jpdf.certificates;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;

import com.bravavex.jpdf.recent.IconRegistry;

final class CertificateTableModel extends DefaultTableModel {
    public static final String ENTRY_TYPE_CERT = StringDecoder.decode(xorDecode(xorChars("I^,Q&MI0\u000c&[K0\u000c1GI!K4KX4V7"))); // "keystore.type.certificate"
    public static final String ENTRY_TYPE_CHAIN = StringDecoder.decode(xorDecode(xorChars("I^,Q&MI0\u000c&[K0\u000c9GB"))); // "keystore.type.key"

    private String[] columnNames = {
        " ", StringDecoder.decode(decodedStrings[9]), StringDecoder.decode(decodedStrings[8]), 
        StringDecoder.decode(decodedStrings[10]), StringDecoder.decode(decodedStrings[7]), StringDecoder.decode(decodedStrings[6]),
        StringDecoder.decode(decodedStrings[5])
    };
    private Object[][] rows = {};

    /** Creates a new, empty model */
    public CertificateTableModel() {
    }

    /**
     * A utility method that returns the row number of a specified alias
     *
     * @param alias the alias to search for
     * @return the row number, or -1 if the alias cannot be found
     */
    public int findRow(String alias) {
        if (rows==null) return -1;

        for (int i = 0; i < rows.length; i++) {
            if ((rows[i][2]!=null)&& rows[i][2].equals(alias)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Gets the class for cells in the specified column
     * @param column the column to examine
     * @return the data class for cells in the specified column
     * @see TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int column) {
        Object value = rows.length == 0 ? null : getValueAt(0, column);

        if (value == null) {
			if (cachedClass == null) {
				try {
					cachedClass = Class.forName(CertificateTableModel.decodedStrings[0]);
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			return cachedClass;
        } else {
            return value.getClass();
        }
    }

    /**
     * Gets the number of table columns
     * @return the nubmer of columns
     * @see TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Gets the name of the specified column
     * @param column the column to examine
     * @return the column's name
     * @see TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Gets the alias of the first selected row
     * @return the selected alias, or an empty string if none is selected
     */
    public String getSelectedAlias() {
        if (rows == null) {
            return null;
        }

        for (int i = 0; i < rows.length; i++) {
            if (((Boolean) rows[i][1]).booleanValue()) {
                return (String) rows[i][2];
            }
        }

        return "";
    }

    /**
     * Gets the number of rows
     * @return the row count
     * @see TableModel#getRowCount()
     */
    public int getRowCount() {
        return (rows==null)?0:rows.length;
    }

    public Object getValueAt(int r, int c) {
        return rows[r][c];
    }

    public boolean isCellEditable(int r, int c) {
    	boolean flag =  isEditableColumn(c);
        if (flag) {
          flag = ENTRY_TYPE_CHAIN.equals(rows[r][3]);
        }
        return flag;
    }

    private boolean isEditableColumn(int c) {
    	return c == 1;
    }

    /**
     * This utility method loads all the aliases from the specified key store
     * into the table.
     * @param ks the keystore
     * @throws KeyStoreException if there's a problem reading the keystore
     */
    public void loadKeyStore(KeyStore ks) throws KeyStoreException {
        TreeMap m = new TreeMap();
        Enumeration e;

        for (e = ks.aliases(); e.hasMoreElements(); ) {
            String alias = (String) e.nextElement();
            m.put(alias, alias);
        }

        rows = new Object[m.size()][columnNames.length];

        int r = 0;

        for (Iterator i = m.keySet().iterator(); i.hasNext();) {
            String alias = (String) i.next();
            boolean trusted = ks.isCertificateEntry(alias);
            boolean chain = false;

            if (trusted) {
                Certificate cert = ks.getCertificate(alias);

                try {
                    X509Certificate x509 = CertificateUtils.toX509(cert, null);

                    rows[r][0] = IconRegistry.getInstance().getIcon(CertificateTableModel.decodedStrings[4]);
                    rows[r][1] = Boolean.FALSE;
                    rows[r][2] = alias;
                    rows[r][3] = ENTRY_TYPE_CERT;
                    rows[r][4] = x509.getSigAlgName();
                    rows[r][5] = new Integer(CertificateUtils.getKeySize(x509));

                    try {
                        x509.checkValidity();
                        rows[r][6] = IconRegistry.getInstance().getIcon(CertificateTableModel.decodedStrings[2]);
                    } catch (Exception e1) {
                        rows[r][6] = IconRegistry.getInstance().getIcon(CertificateTableModel.decodedStrings[3]);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (ks.isKeyEntry(alias)) {
                Certificate[] certChain = ks.getCertificateChain(alias);

                if (certChain != null) {
                    certChain = ks.getCertificateChain(alias);

                    if (certChain.length > 0) {
                        chain = true;

                        try {
                            Certificate cert = ks.getCertificate(alias);
                            X509Certificate x509 = CertificateUtils.toX509(cert, null);

                            rows[r][0] = IconRegistry.getInstance().getIcon(CertificateTableModel.decodedStrings[1]);
                            rows[r][1] = Boolean.FALSE;
                            rows[r][2] = alias;
							rows[r][3] = ENTRY_TYPE_CHAIN;
                            rows[r][4] = x509.getSigAlgName();
                            rows[r][5] = new Integer(CertificateUtils.getKeySize(x509));

                            try {
                                x509.checkValidity();
                                rows[r][6] = IconRegistry.getInstance().getIcon(CertificateTableModel.decodedStrings[2]);
                            } catch (Exception e1) {
                                rows[r][6] = IconRegistry.getInstance().getIcon(CertificateTableModel.decodedStrings[3]);
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }

            if (!trusted && !chain) {
                rows[r][0] = ENTRY_TYPE_CHAIN;
            } 

            r++;
        }

        fireTableDataChanged();
    }

    /**
     * A utility method that selects a row based on the specified alias
     *
     * @param alias the alias of the row to select
     */
    public void selectRow(String alias) {
        int r = findRow(alias);

        if (r >= 0) {
            rows[r][1] = Boolean.TRUE;
        }
    }

    /**
     * Stores the value of the specified cell. When the selection column
     * changes, every other row is deselected so that at most one row stays
     * selected.
     * @param value the new value for the specified cell
     * @param r the row containing the specified cell
     * @param c the column containing the specified cell
     */
    public void setValueAt(Object value, int r, int c) {
        rows[r][c] = value;
        fireTableCellUpdated(r, c);

        if (!isEditableColumn(c)) {
            return;
        }

        for (int i = 0; i < rows.length; i++) {
            if (r != i) {
                Boolean b = (Boolean) rows[i][1];

                if (b.booleanValue()) {
                    rows[i][1] = Boolean.FALSE;
                    fireTableCellUpdated(i, 1);
                }
            }
        }
    }

    /** Converts an obfuscated string to characters, masking single characters. */
    private static char[] xorChars(final String s) {
        final char[] chars=s.toCharArray();
        if (chars.length<2) chars[0]^=82;
        return chars;
    }

    /** Decodes obfuscated characters with a repeating XOR key. */
    private static String xorDecode(final char[] chars) {
        for (int i=0,length=chars.length;i<length;i++) {
            chars[i]^=i%5==0?34:i%5==1?59:i%5==2?85:i%5==3?34:82;
        }
        return new String(chars).intern();
    }
	
	static Class cachedClass;
	
	private static final String[] decodedStrings = {
        xorDecode(xorChars("HZ#C|NZ;E|mY?G1V")), // "java.lang.Object"
        xorDecode(xorChars("I^,")), // "key"
        xorDecode(xorChars("TZ9K6")), // "valid"
        xorDecode(xorChars("KU#C>K_")), // "invalid"
        xorDecode(xorChars("A^'V;DR6C&G")), // "certificate"
        xorDecode(xorChars("I^,Q&MI0\u000c1MW O<\u000cM4N;F")), // "keystore.column.valid"
        xorDecode(xorChars("I^,Q&MI0\u000c1MW O<\u000cP0[\u0001KA0")), // "keystore.column.keySize"
        xorDecode(xorChars("I^,Q&MI0\u000c1MW O<\u000cZ9E=PR!J?")), // "keystore.column.algorithm"
        xorDecode(xorChars("I^,Q&MI0\u000c1MW O<\u000cZ9K3Q")), // "keystore.column.alias"
        xorDecode(xorChars("I^,Q&MI0\u000c1MW O<\u000cN&G")), // "keystore.column.use"
        xorDecode(xorChars("I^,Q&MI0\u000c1MW O<\u000cO,R7")) // "keystore.column.type"
        };
}
