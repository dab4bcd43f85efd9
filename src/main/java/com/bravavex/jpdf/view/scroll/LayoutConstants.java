/*
 * Shared mode codes, read by implementers such as GridMetrics and PageGridPanel.
 */
package com.bravavex.jpdf.view.scroll;

public interface LayoutConstants { 

  public static final int MODE_NONE = 0;

  public static final int MODE_SINGLE = 1;

  public static final int MODE_ALL = 5;

}
