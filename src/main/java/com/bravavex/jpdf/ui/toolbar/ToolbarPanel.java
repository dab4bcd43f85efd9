package com.bravavex.jpdf.ui.toolbar;

import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.ui.Localizer;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A toolbar of the viewer screen. Its buttons fire the viewer's events (their action command is the event
 * name); it follows the document and the page shown through the events of the viewer.
 */
public abstract class ToolbarPanel extends JPanel implements PropertyChangeListener, ActionListener {
    protected int pageCount;
    protected int page;

    protected ToolbarPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
    }

    /** Adds a button with an icon (or else the text) and a tool tip; it fires the event of that name. */
    protected JButton addButton(String icon, String tipKey, String eventName) {
        JButton button = new JButton(IconRegistry.getInstance().getIcon(icon));
        String tip = Localizer.localize(tipKey);
        if (button.getIcon() == null) {
            button.setText(tip);
        }
        button.setToolTipText(tip);
        button.setActionCommand(eventName);
        button.addActionListener(this);
        button.setFocusable(false);
        button.setMargin(new Insets(2, 2, 2, 2));
        add(button);
        return button;
    }

    /** Sends an event to the viewer. */
    protected void send(String name, Object oldValue, Object newValue) {
        firePropertyChange(name, oldValue, newValue);
    }

    /** Public, for the listeners of the toolbars that send events. */
    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        super.firePropertyChange(name, oldValue, newValue);
    }

    public void actionPerformed(ActionEvent e) {
        send(e.getActionCommand(), null, null);
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (name == "document" && e.getNewValue() instanceof PdfDocument) {
            pageCount = ((PdfDocument) e.getNewValue()).getNumberOfPages();
            page = 1;
            hook();
        } else if (name == "page" && e.getNewValue() instanceof Integer) {
            page = ((Integer) e.getNewValue()).intValue();
            hook();
        }
    }

    /** Called when the document or the page shown changes. */
    protected abstract void hook();
}
