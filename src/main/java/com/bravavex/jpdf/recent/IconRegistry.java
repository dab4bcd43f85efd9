package com.bravavex.jpdf.recent;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads the viewer's icons by name from the resources (com/bravavex/jpdf/icons/NAME.png) and keeps them.
 */
public final class IconRegistry {
  private static final IconRegistry INSTANCE = new IconRegistry();

  private final Map icons = new HashMap();

  private IconRegistry() {
  }

  public static IconRegistry getInstance() {
    return INSTANCE;
  }

  /** The icon of that name, or null when there is none. */
  public synchronized ImageIcon getIcon(String name) {
    if (name == null || name.length() == 0) {
      return null;
    }
    ImageIcon icon = (ImageIcon) icons.get(name);
    if (icon == null) {
      URL url = IconRegistry.class.getResource("/com/bravavex/jpdf/icons/" + name + ".png");
      if (url == null) {
        return null;
      }
      icon = new ImageIcon(url);
      icons.put(name, icon);
    }
    return icon;
  }
}
