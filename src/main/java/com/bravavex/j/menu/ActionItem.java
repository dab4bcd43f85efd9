package com.bravavex.j.menu;

import com.bravavex.ui.AbstractItem;
import com.bravavex.ui.Catalog;
import com.bravavex.ui.RecoverableException;
import com.bravavex.jpdf.model.AbstractPdfObject;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

/**
 * Item whose behavior is delegated to an <code>ActionHandler</code>,
 * which also serves as the item's component.
 */
public class ActionItem extends AbstractItem {
    
    private static final String strings;

    static {
        char[] str = "vy\u0006\u0002\u000eC\u007f\u0007N\u0003P1\u000eW\u0015V1\u0001GFC1\u0000M\u000bR~\rG\u0008V".toCharArray(); // "The handler must be a component"
        for (int i = 0; i < str.length; ++i) {
            switch (i % 0x5) {
            case 0x0: {
                str[i] ^= (char) 0x22;
                break;
            }
            case 0x1: {
                str[i] ^= (char) 0x11;
                break;
            }
            case 0x2: {
                str[i] ^= (char) 0x63;
                break;
            }
            case 0x3: {
                str[i] ^= (char) 0x22;
                break;
            }
            default: {
                str[i] ^= (char) 0x66;
                break;
            }
            }
        }
        strings = new String(str).intern();
    }
    
    ActionHandler handler;

    public static int counter;
    
    public ActionItem(ActionHandler handler, String name, String description) {
        super(name, description);
        int current = counter;
        if (current == 0) {
            // The handler is also used as the item's component
            if (!(handler instanceof Component)) {
                throw new IllegalArgumentException(strings);
            }
            this.handler = handler;
        }
        if (current != 0) {
            AbstractPdfObject.counter++;
        }
    }
    
    public ActionItem(ActionHandler handler, String name, String description, Icon icon) {
        super(name, description, icon);
        this.handler = handler;
    }
    
    /**
     * Passes the selection of this item on to the handler.
     */
    public void attach(Catalog catalog) {
        handler.onPageSelected(this, catalog);
    }
    
    /**
     * Sets the handler as the item's component and refreshes the handler.
     */
    public void refresh() {
        int current = counter;
        this.setComponent((Component)handler);
        handler.refresh();
        if (AbstractPdfObject.counter != 0) {
            current++;
            counter = current;
        }
    }
    
    /**
     * Loads the item's contents through the handler.
     */
    public void load() throws RecoverableException {
        handler.reload();
    }
    
    public Dimension getPreferredSize() {
        return ((Component)handler).getPreferredSize();
    }
    
}
