/*
 * Watches the button foreground and background keys from install to uninstall. It also holds
 * paintCount, a static counter read and set by the flat border and button UI.
 */
package com.bravavex.c.a.b.a.flat;

import com.bravavex.ui.swing.panel.style.base.BaseListener;

public class FlatPropertyListener extends BaseListener
{
   public static int paintCount = 0;
   
   private static final String[] keyNames = new String[]{"Button.foreground", "Button.background"};

   public void install()
   {
      super.install();
      watch(getWatchedProperties());
   }

   public void uninstall()
   {
      super.uninstall();
      unwatch(getWatchedProperties());
   }

   private Object[] getWatchedProperties()
   {
      // Background comes first, and the same pair is passed to both watch and unwatch.
      return new Object[]{ keyNames[1], keyNames[0] };
   }
}
