/*
 * View toolbar with an editable zoom list and buttons for zoom, fit, actual size, rotation,
 * refresh and stop. Zoom in and out first read the current zoom by sending getZoom with a
 * ValueHolder for the receiver to fill, then send goTo with the new percentage. The zoom list
 * sends goTo for a chosen or typed value. propertyChange keeps the list in step with zoom events.
 * Fit buttons fall through to setFit with their command. The remaining buttons are taken off
 * actionPerformed and handled by their own listeners.
 */
package com.bravavex.jpdf.ui;

import com.bravavex.jpdf.ui.listeners.ValueHolder;
import com.bravavex.jpdf.ui.toolbar.ToolbarPanel;
import com.bravavex.util.FontData;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;

/**
 * The view toolbar of the viewer screen: the zoom (a list of values), zoom in and out, fit width, fit page,
 * actual size, rotate left and right, refresh and stop rendering.
 */
public final class ViewPanel extends ToolbarPanel {
    private static final String[] ZOOMS = {"50%", "75%", "100%", "125%", "150%", "200%", "400%"};

    private final JComboBox zoomBox = new JComboBox(ZOOMS);

    public ViewPanel() {
        // Editable, so any percentage can be typed, not only the listed ones.
        zoomBox.setEditable(true);
        zoomBox.setSelectedItem("100%");
        zoomBox.addItemListener(new SettingsItemListener(this));
        add(zoomBox);
        addButton("zoomOut", "view.zoomOut", "zoomOut");
        addButton("zoomIn", "view.zoomIn", "zoomIn");
        addButton("fitWidth", "view.fitWidth", "fitWidth");
        addButton("fitPage", "view.fitPage", "fitPage");
        listen(addButton("actualSize", "view.actualSize", "actualSize")).addActionListener(new SettingsCountListener(this));
        listen(addButton("rotateLeft", "view.rotateLeft", "rotateLeft")).addActionListener(new SettingsChangeListener(this));
        listen(addButton("rotateRight", "view.rotateRight", "rotateRight")).addActionListener(new SettingsApplyListener(this));
        listen(addButton("refresh", "view.refresh", "refresh")).addActionListener(new ViewChangeListener(this));
        listen(addButton("stop", "view.stop", "stopRendering")).addActionListener(new SettingsClickListener(this));
    }

    /** Takes the button from this panel's own handling, for a listener of its own. */
    private JButton listen(JButton button) {
        // addButton registered this panel. Without removing it, the click would also reach
        // actionPerformed and be sent as setFit with this button's command.
        button.removeActionListener(this);
        return button;
    }

    /** The zoom of the viewer in percent. */
    private int getZoom() {
        ValueHolder holder = new ValueHolder();
        send("getZoom", null, holder);
        FontData zoom = (FontData) holder.getValue();
        // Falls back to 100 when no receiver filled the holder. Otherwise the percentage is the
        // Integer inside the FontData.
        return zoom == null ? 100 : ((Integer) zoom.value).intValue();
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("zoomIn")) {
            send("goTo", null, new Integer(getZoom() + 10));
        } else if (command.equals("zoomOut")) {
            // Zoom out never goes below 10 percent: from 15 it goes to 10, not 5.
            send("goTo", null, new Integer(Math.max(10, getZoom() - 10)));
        } else {
            send("setFit", null, command);
        }
    }

    /** A zoom was chosen or typed in the list. */
    void onItemStateChanged(ItemEvent e) {
        // A change of selection also fires DESELECTED for the old item; only the newly selected
        // item is acted on.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // "150%" and "150" both give 150. Zero or negative numbers are ignored. Text that doesn't
        // parse makes the list show the current zoom again.
        String text = String.valueOf(e.getItem()).replace('%', ' ').trim();
        try {
            int zoom = Integer.parseInt(text);
            if (zoom > 0) {
                send("goTo", null, new Integer(zoom));
            }
        } catch (NumberFormatException ex) {
            zoomBox.setSelectedItem(getZoom() + "%");
        }
    }

    public void propertyChange(java.beans.PropertyChangeEvent e) {
        super.propertyChange(e);
        if (e.getPropertyName() == "zoom" && e.getNewValue() instanceof Integer) {
            // Shows the viewer's zoom in the list, so a zoom event of 125 shows "125%".
            zoomBox.getModel().setSelectedItem(e.getNewValue() + "%");
        }
    }

    protected void hook() {
    }
}
