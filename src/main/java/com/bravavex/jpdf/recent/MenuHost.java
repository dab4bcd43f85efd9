package com.bravavex.jpdf.recent;

import javax.swing.JMenu;

/**
 * The window that shows the recent files: RecentFiles puts them into its menu and asks it to open one.
 */
public interface MenuHost {
  JMenu getMenu();

  void openRecent(String path);
}
