/*
 * Answers any action event by calling fireAction on its Page with ACTION_COMMAND and the
 * constructor's index as an Integer. Nothing in the event is read, so one instance always fires
 * the same pair.
 */
package com.bravavex.jpdf.annotation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageJumpListener implements ActionListener {
  final Page page;
  private final                       int pageIndex;
  private static final    String ACTION_COMMAND;
  PageJumpListener(Page page, int pageIndex) {
	super();
    this.page = page;
    this.pageIndex = pageIndex;
  }
  public void actionPerformed(ActionEvent e) {
    page.fireAction(ACTION_COMMAND, new Integer(pageIndex));
  }
  static  {
    // decodes the action command
    char ac1[] = "\000Lb:?\011Ia$".toCharArray(); // "fillColor"
    // Each char is XORed with the key char at k mod 5, and the string is built and interned once,
    // when the class loads.
    for (int k = 0, l = ac1.length; l > k; ++k) {
    ac1[k] ^= "f%\016V|"
                .charAt(k % 5); }ACTION_COMMAND = 
            (new String(ac1)).intern();
  }
}
