package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;

public abstract class AbstractItem implements Item {
   private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
   private String name;
   private String description;
   private Icon icon;
   private Component component;
   private boolean selected;
   private boolean active = false;

   public AbstractItem(final String name, final String description) {
      this(name, description, null);
   }

   public AbstractItem(final String name, final String description, final Icon icon) {
      this.name = name;
      this.description = description;
      this.icon = icon;
   }

   public String getName() {
      return name;
   }

   public void setName(final String name) {
      if (this.name != null && this.name.equals(name) || this.name == null && name == null) {
         return;
      }

      final String oldValue = this.name;
      this.name = name;
      changeSupport.firePropertyChange(keys[1], oldValue, name);
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(final String description) {
      if (this.description != null && this.description.equals(description) || this.description == null && description == null) {
         return;
      }

      final String oldValue = this.description;
      this.description = description;
      changeSupport.firePropertyChange(keys[0], oldValue, description);
   }

   public Icon getIcon() {
      return icon;
   }

   public void setIcon(final Icon icon) {
      if (this.icon != null && this.icon.equals(icon) || this.icon == null && icon == null) {
         return;
      }

      final Icon oldValue = this.icon;
      this.icon = icon;
      changeSupport.firePropertyChange(keys[2], oldValue, icon);
   }

   public Component getComponent() {
      return component;
   }

   protected void setComponent(final Component component) {
      if (component.equals(this.component)) {
         return;
      }

      final Component oldValue = this.component;
      this.component = component;
      changeSupport.firePropertyChange(keys[3], oldValue, this.component);
   }

   public boolean isSelected() {
      return selected;
   }

   public void setSelected(final boolean selected) {
      if (this.selected == selected) {
         return;
      }

      this.selected = selected;
      changeSupport.firePropertyChange(keys[4], !selected, selected);
   }

   public boolean isActive() {
      return active;
   }

   public void setActive(final boolean active) {
      if (this.active == active) {
         return;
      }

      final boolean oldValue = this.active;
      this.active = active;
      changeSupport.firePropertyChange(keys[5], oldValue, active);
   }

   public abstract void attach(Catalog catalog);

   public void release() {
   }

   public void addPropertyChangeListener(final PropertyChangeListener listener) {
      changeSupport.addPropertyChangeListener(listener);
   }

   public void removePropertyChangeListener(final PropertyChangeListener listener) {
      changeSupport.removePropertyChangeListener(listener);
   }

   public void addPropertyChangeListener(final String propertyName,
         final PropertyChangeListener listener) {
      changeSupport.addPropertyChangeListener(propertyName, listener);
   }

   public void removePropertyChangeListener(final String propertyName,
         final PropertyChangeListener listener) {
      changeSupport.removePropertyChangeListener(propertyName, listener);
   }

   public abstract void refresh();

   public abstract void load() throws RecoverableException;

   public abstract Dimension getPreferredSize();

   public static int instanceCount = 0;

   private static final String[] keys = new String[] {
         getKey(), getKey(), getKey(), getKey(), getKey(), getKey() };

   private static String getKey() {
      char[] chars = "}=Qr\u0006z=Y".toCharArray(); // "selected"
      for (int i = 0, len = chars.length; i < len; i++) {
         char c = chars[i];
         int mask;

         switch (i % 5) {
         case 0:
            mask = 14;
            break;
         case 1:
            mask = 88;
            break;
         case 2:
            mask = 61;
            break;
         case 3:
            mask = 23;
            break;
         default:
            mask = 101;
         }
         chars[i] = (char) (c ^ mask);
      }
      return new String(chars).intern();
   }
}
