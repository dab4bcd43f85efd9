package com.bravavex.j.menu;

import com.bravavex.ui.Catalog;
import com.bravavex.ui.Item;
import com.bravavex.ui.RecoverableException;

/**
 * Responds to selection of an item in the catalog.
 */
public interface ActionHandler {
    
    /**
     * Responds to selection of the item.
     */
    public void onPageSelected(Item item, Catalog catalog);
    
    /**
     * Loads the handler's content.
     */
    public void reload() throws RecoverableException;
    
    /**
     * Refreshes the view.
     */
    public void refresh();

}
