/*
 * Turns any action event into a fireAction on its Page with ACTION_COMMAND and the index fixed at
 * construction, boxed as an Integer. The event itself is never read.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageIndexListener implements ActionListener {
  final Page page;
  private static final    String ACTION_COMMAND;
  private final                       int pageIndex;
  PageIndexListener(Page page, int pageIndex) {
	super();
    this.page = page;
    this.pageIndex = pageIndex;
  }
  public void actionPerformed(ActionEvent e) {
    page.fireAction(ACTION_COMMAND, new Integer(pageIndex));
  }
  static  {
   // decodes the action command
   char ac1[] = "r\024\002z".toCharArray(); // "tool"
   // Each char is XORed with the key char at position k mod 5, and the resulting string is
   // interned.
   for (int k = 0, l = ac1.length; l > k; ++k) {
 ac1[k] ^= "\006{m\026z"
              .charAt(k % 5); }ACTION_COMMAND = 
         (new String(ac1)).intern();
  }
}
