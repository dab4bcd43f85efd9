package com.bravavex.jpdf.ui.controls.tabs;

import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * <p>Title: Tabbed pane UI with its own mouse handling</p>
 */

public final class TabPaneUI extends BasicTabbedPaneUI {
  public static final String tabPropertyName = unscramble("0\u0002\"0h1\u0001,\u0011D(\n#\u001fb "); // "tabDoubleClicked"
  
  protected MouseListener createMouseListener() {
    return new TabClickListener(this);
  }

  // tab rectangle lookup for the click listener
  Rectangle tabRect(int index) {
    return rects[index];
  }

  // strings are stored XOR-scrambled with a five-value key
  private static String unscramble(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 68;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 7;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
    }
    return new String(cs).intern();
  }
}
