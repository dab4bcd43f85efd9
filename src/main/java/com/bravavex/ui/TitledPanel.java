package com.bravavex.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
The TitledPanel class serves as a generic starting point for implementing a
custom Item.  TitledPanel contains an extra 'expanded' property.
*/
public class TitledPanel extends JPanel implements Item {
  private String text;
  private Icon icon;
  private boolean selected;
  private boolean expanded;
  private static final String[] propertyNames = {
    decode ("\u001fwQ\u0003\u0009\u0018wY"), decode ("\rqI\u000f\u001c\u0009"), decode ("\u0018wE\u0012"), decode ("\u0005qR\u0008") // "selected", "active", "text", "icon"
  };

  // Property names are kept XOR-encoded.
  private static String decode (String encoded) {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 108; break;
        case 1: key = 18; break;
        case 2: key = 61; break;
        case 3: key = 102; break;
        default: key = 106; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars).intern ();
  }

  public TitledPanel () {
    expanded = false;
  }

  public TitledPanel (String key, String title) {
    this (key, title, null);
  }

  public TitledPanel (String key, String title, Icon icon) {
    setName (key);
    text = title;
    this.icon = icon;
  }

  public String getDescription () {
    return text;
  }

  public void setText (String text) {
    if (this.text != null ? !this.text.equals (text) : text != null)
    {
      String old = this.text;
      this.text = text;
      firePropertyChange (propertyNames[2], old, text);
    }
  }

  public Icon getIcon () {
    return icon;
  }

  public void setIcon (Icon icon) {
    if (this.icon != null ? !this.icon.equals (icon) : icon != null)
    {
      Icon old = this.icon;
      this.icon = icon;
      firePropertyChange (propertyNames[3], old, icon);
    }
  }

  public Component getComponent () {
    return this;
  }

  public boolean isSelected () {
    return selected;
  }

  public void setSelected (boolean flag) {
    if (selected != flag) {
      selected = flag;
      firePropertyChange (propertyNames[0], !flag, flag);
    }
  }

  public boolean isActive () {
    return expanded;
  }

  public void setExpanded (boolean flag) {
    boolean changed = expanded != flag;
    boolean old = expanded;
    expanded = flag;
    if (changed)
      firePropertyChange (propertyNames[1], old, flag);
  }

  public void attach (Catalog catalog) {}
  public void refresh () {}
  public void load () throws RecoverableException {}
  public void release () {}
}
