/*
 * Action that walks the page's elements from last to first and asks each element's container to
 * move that element to the back.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ResetAllListener implements ActionListener {
    final Page page;

    ResetAllListener(Page page) {
        this.page = page;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        List<DrawableElement> elements = page.getElements();
        for (int k = elements.size() - 1; k >= 0; --k) {
            DrawableElement ele = elements.get(k);
            ele.getContainer().moveToBack(ele);
        }
    }
}
