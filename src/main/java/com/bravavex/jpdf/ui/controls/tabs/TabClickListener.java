package com.bravavex.jpdf.ui.controls.tabs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

public class TabClickListener extends MouseAdapter {
  final TabPaneUI owner;
  private static final String propertyName = unscramble("LJ\u0010\u0003\u001dMI\u001e\"1TB\u0011,\u0017\\"); // "tabDoubleClicked"

  public TabClickListener(TabPaneUI owner) {
    this.owner = owner;
  }

  public void mousePressed(MouseEvent me) {
    boolean debug = TabbedPane.debugMode;
    JTabbedPane tabbedPane = (JTabbedPane) me.getSource();
    if(debug) {
      // in debug mode the enabled state picks the tab
      int tabIndex = tabbedPane.isEnabled() ? 1 : 0;
      if(tabIndex == tabbedPane.getSelectedIndex()) {
        tabbedPane.requestFocus();
        tabbedPane.repaint(owner.tabRect(tabIndex));
      }
      tabbedPane.setSelectedIndex(tabIndex);
      return;
    }
    if(tabbedPane.isEnabled()) {
      if(me.getClickCount() == 2) {
        tabbedPane.firePropertyChange(propertyName,true,false);
        return;
      }
      else {
        int tabIndex = owner.tabForCoordinate(tabbedPane,me.getX(),me.getY());
        if(tabIndex >= 0 && tabbedPane.isEnabledAt(tabIndex)) {
          if(tabIndex == tabbedPane.getSelectedIndex()) {
            tabbedPane.requestFocus();
            tabbedPane.repaint(owner.tabRect(tabIndex));
          }
          else
            tabbedPane.setSelectedIndex(tabIndex);
        }
      }
    }
  }

  // strings are stored XOR-scrambled with a five-value key
  private static String unscramble(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 56;
          break;
        case 1:
          key = 43;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 71;
          break;
        default:
          key = 114;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
    }
    return new String(cs).intern();
  }
}
