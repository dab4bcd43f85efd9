package com.bravavex.jpdf.signature.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.bravavex.ui.AbstractItem;
import com.bravavex.ui.Catalog;

/**
 * A page with a list of files, in an order the user sets (add, clear, move up, down, to the top).
 * It is complete when the list holds a file.
 */
public class FileSelectionPanel extends AbstractItem {

	final JFileChooser fileChooser = new JFileChooser();
	final DefaultTableModel tableModel = new DefaultTableModel(new Object[] {"File"}, 0);
	final JTable table = new JTable(tableModel);
	final JPanel panel = new JPanel(new BorderLayout(4, 4));
	Component dialogParent = panel;

	public FileSelectionPanel(String id, String title, Icon icon) {
		super(id, title, icon);
		JPanel buttons = new JPanel(new GridLayout(5, 1, 4, 4));
		buttons.add(button("Add...", new AddFilesListener(this)));
		buttons.add(button("Top", new MoveRowsToTopListener(this)));
		buttons.add(button("Up", new MoveRowsUpListener(this)));
		buttons.add(button("Down", new MoveRowsDownListener(this)));
		buttons.add(button("Clear", new ClearRowsListener(this)));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.EAST);
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				setSelected(tableModel.getRowCount() > 0);
			}
		});
		setComponent(panel);
	}

	private static JButton button(String text, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/** Moves a block of rows so that it starts at the target row. */
	void moveRows(int start, int count, int target) {
		tableModel.moveRow(start, start + count - 1, target);
	}

	/** The files of the list, in their order. */
	public File[] getFiles() {
		File[] files = new File[tableModel.getRowCount()];
		for (int i = 0; i < files.length; i++)
			files[i] = (File)tableModel.getValueAt(i, 0);
		return files;
	}

	public void attach(Catalog catalog) {
	}

	public void refresh() {
	}

	public void load() {
	}

	public Dimension getPreferredSize() {
		return new Dimension(400, 220);
	}
}
