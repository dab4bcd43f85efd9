package com.bravavex.jpdf.certificates;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import com.bravavex.util.FontData;

final class AliasTableModel extends AbstractTableModel {
    private String[] columnNames = {StringDecoder.decode(AliasTableModel.strings[2]), StringDecoder.decode(AliasTableModel.strings[1])};
    private ArrayList rows = new ArrayList();
    static Class valueClass;
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        decoded[0] = unscramble("/PI.Z)PQ(Z\u0016EM&\u001a\""); // "java.lang.String"
        decoded[1] = unscramble("&Y^&\u001akRP#\u0001(_\u00119\u0015)DZ"); // "chain.column.value"
        decoded[2] = unscramble("&Y^&\u001akRP#\u0001(_\u0011)\u001d ]["); // "chain.column.field"
        strings = decoded;
    }

    public AliasTableModel() {
    }

    public Class getColumnClass(int column) {
        int mode = CertificateUtils.mode;
        Object value = this.rows.isEmpty() ? null : this.getValueAt(0, column);
        if (mode == 0 && value == null) {
            if (valueClass == null) {
                try {
                    valueClass = Class.forName(strings[0]);
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }

            return valueClass;
        }

        return value.getClass();
    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    public ArrayList getRows() {
        return this.rows;
    }

    public int getRowCount() {
        return this.rows.size();
    }

    public Object getValueAt(int row, int column) {
        FontData p = (FontData) this.rows.get(row);
        if (column == 0) {
            return p.name;
        } else {
            return p.value;
        }
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void refresh() {
        this.fireTableDataChanged();
    }

    // strings are stored XOR-scrambled with a five-value key
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
