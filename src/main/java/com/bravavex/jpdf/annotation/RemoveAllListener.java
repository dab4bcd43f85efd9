/*
 * Action that walks the page's elements from last to first and asks each element's container to
 * move that element to the front.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class RemoveAllListener implements ActionListener {
    final Page page;

    RemoveAllListener(Page apage) {
        page = apage;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        List elements = page.getElements();
        for (int k = elements.size() - 1; k >= 0; --k) {
            DrawableElement ele = (DrawableElement)elements.get(k);
            ele.getContainer().moveToFront(ele);
        }
    }
}
