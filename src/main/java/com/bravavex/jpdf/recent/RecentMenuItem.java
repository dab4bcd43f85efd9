/*
 * A menu item for one recent file. A label whose first character is a digit from 1 to 9 gets that
 * digit as its mnemonic; the label must not be empty.
 */
package com.bravavex.jpdf.recent;

import javax.swing.JMenuItem;

/**
 * A menu item of a recent file.
 */
final class RecentMenuItem extends JMenuItem {
  final RecentFiles recentFiles;

  RecentMenuItem(RecentFiles recentFiles, String label) {
    super(label);
    this.recentFiles = recentFiles;
    int mnemonic = label.charAt(0);
    if (mnemonic >= '1' && mnemonic <= '9') {
      setMnemonic(mnemonic);
    }
  }
}
