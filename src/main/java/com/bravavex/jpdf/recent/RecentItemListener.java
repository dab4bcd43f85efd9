/*
 * Opens a recent file when its menu item fires. The index fixed at construction picks a path from
 * the static RecentFiles.paths list, and that path goes to the instance's host through openRecent.
 */
package com.bravavex.jpdf.recent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the recent file of its menu item.
 */
final class RecentItemListener implements ActionListener {
  final RecentFiles recentFiles;
  private final int index;

  RecentItemListener(RecentFiles recentFiles, int index) {
    this.recentFiles = recentFiles;
    this.index = index;
  }

  public void actionPerformed(ActionEvent e) {
    recentFiles.host.openRecent((String) RecentFiles.paths.get(index));
  }
}
