/*
 * Page navigation toolbar with first, previous, next and last buttons, a page number field beside
 * a "/ count" label, and a go-to-page button. Clicks and Enter in the field arrive at
 * actionPerformed. It turns first, last and typed numbers into goToPage events and passes other
 * commands on unchanged. ToolbarPanel calls hook when the document or page changes, and hook
 * refreshes the field and label from page and pageCount.
 */
package com.bravavex.jpdf.ui;

import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.ui.toolbar.ToolbarPanel;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The navigation toolbar of the viewer screen: first, previous, the page number field, next, last, and go to
 * a page chosen in a dialog.
 */
public final class SearchPanel extends ToolbarPanel {
    final JTextField searchField = new JTextField(3);
    private final JLabel countLabel = new JLabel("/ 0");

    public SearchPanel() {
        addButton("first", "go.first", "first");
        addButton("previous", "go.previous", "previousPage");
        searchField.setActionCommand("pageField");
        searchField.addActionListener(this);
        searchField.addFocusListener(new SearchFocusListener(this));
        add(searchField);
        add(countLabel);
        addButton("next", "go.next", "nextPage");
        addButton("last", "go.last", "last");
        JButton button = addButton("goToPage", "go.page", "goToPage");
        // This button is served by its own listener, not by actionPerformed.
        button.removeActionListener(this);
        button.addActionListener(new SearchChangeListener(this));
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("first")) {
            send("goToPage", null, new Integer(1));
        } else if (command.equals("last")) {
            // Before any document event, pageCount is still 0.
            send("goToPage", null, new Integer(pageCount));
        } else if (command.equals("pageField")) {
            try {
                int number = Integer.parseInt(searchField.getText().trim());
                // Out-of-range numbers share the error path with unparsable text. With 10 pages,
                // both 0 and 11 show the error.
                if (number < 1 || number > pageCount) {
                    throw new NumberFormatException();
                }
                send("goToPage", null, new Integer(number));
            } catch (NumberFormatException ex) {
                Mnemonics.showError(this, Localizer.localize("go.invalidPage"));
                // Puts the shown page back into the field after a rejected entry.
                hook();
            }
        } else {
            send(command, null, null);
        }
    }

    protected void hook() {
        searchField.setText(String.valueOf(page));
        countLabel.setText("/ " + pageCount);
    }
}
