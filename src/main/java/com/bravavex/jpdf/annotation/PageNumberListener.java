/*
 * Passes every action event on to its Page as fireAction with ACTION_COMMAND and the index given
 * at construction, boxed as an Integer. The event's own data is ignored, so each firing is
 * identical.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageNumberListener implements ActionListener {
  final Page page;
  private final                       int pageIndex;
  private static final    String ACTION_COMMAND;
    PageNumberListener(Page page, int pageIndex) {
      super();
      this.page = page;
      this.pageIndex = pageIndex;
    }
    public void actionPerformed(ActionEvent e) {
      page.fireAction(ACTION_COMMAND, new Integer(pageIndex));
    }
static  {
 // decodes the action command
 char ac1[] = "\033g)\021\024\036j3\034".toCharArray(); // "lineWidth"
 // Each char is XORed with the key char at k mod 5, then turned into an interned string held in
 // ACTION_COMMAND.
 for (int k = 0, l = ac1.length; l > k; ++k) {
ac1[k] ^= "w\016GtC"
             .charAt(k % 5); }ACTION_COMMAND = 
        (new String(ac1)).intern();
}

}
