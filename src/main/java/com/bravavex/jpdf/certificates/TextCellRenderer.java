package com.bravavex.jpdf.certificates;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

final class TextCellRenderer extends JTextArea implements TableCellRenderer {
    private static final String[] decodedStrings = {
        xorDecode("pz5%F\n}8*VWX2%Obt%,DVt\"'G".toCharArray()), // "Table.focusCellForeground"
        xorDecode("pz5%F\n}8*VWX2%Ofz4\"DVt\"'G".toCharArray()), // "Table.focusCellBackground"
        xorDecode("pz5%F\n}8*VWX2%Olr0!OM|?=aKi3,Q".toCharArray()) // "Table.focusCellHighlightBorder"
        };
    /** Creates the renderer */
    public TextCellRenderer() {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
    }

    /**
     * Gets the component that is used to render the cell in the table.
     * @param table the JTable containing the cell
     * @param value the cell value
     * @param isSelected true if the cell is selected
     * @param hasFocus true if the cell has the focus
     * @param row the cell's row
     * @param column the cell's column
     * @return the Component that is used to render the cell
     * @see TableCellRenderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());

        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        setFont(table.getFont());

        if (hasFocus) {
            setBorder(UIManager.getBorder(TextCellRenderer.decodedStrings[2]));

            if (table.isCellEditable(row, column)) {
                setForeground(UIManager.getColor(TextCellRenderer.decodedStrings[0]));
                setBackground(UIManager.getColor(TextCellRenderer.decodedStrings[1]));
            }
        } else {
            setBorder(new EmptyBorder(1, 2, 1, 2));
        }

        String text = (value == null) ? "" : value.toString();

        setText(text);

        return this;
    }

    /** Decodes an obfuscated string constant with a repeating XOR key. */
    private static String xorDecode(final char[] chars) {
        for (int i=0,length=chars.length;i<length;i++) {
            chars[i]^=i%5==0?36:i%5==1?27:i%5==2?87:i%5==3?73:35;
        }
        return new String(chars).intern();
    }
}
