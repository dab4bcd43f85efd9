package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;

/**
The ObservableModel abstract class provides basic support for UI models that
need to broadcast certain property changes.  By extending this class, subclasses
gain the ability to track and broadcast property changes to any listeners that are
interested in such events.
*/
public abstract class ObservableModel implements Catalog {
  private Item current;
  private boolean active;
  private boolean enabled;
  private boolean dirty;
  private boolean busy;
  private boolean ready = true;
  private PropertyChangeSupport changes;
  private PropertyChangeListener childListener = new ReloadListener(this);
  private static final String[] propertyNames = {
    decode ("I\u0004\r)J"), decode ("O\u0018\u000c$"), decode ("L\u000e\u000b4EH"), decode ("_\u0008\u001e9J"), decode ("H\u0003\u001e?_H\u0009"), decode ("N\u0018\r/VC\u0019") // "dirty", "busy", "active", "ready", "enabled", "current"
  };

  // Property names are kept XOR-encoded.
  private static String decode (String encoded) {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 45; break;
        case 1: key = 109; break;
        case 2: key = 127; break;
        case 3: key = 93; break;
        default: key = 51; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars).intern ();
  }

  public ObservableModel () {
    changes = new PropertyChangeSupport (this);
  }

  public Item getCurrent () {
    return current;
  }

  protected void setCurrent (Item item) {
    if (current == item)
      return;
    Item old = current;
    current = item;
    changes.firePropertyChange (propertyNames[5], old, item);
    clearSelection ();
  }

  public boolean isEditable () {
    return active;
  }

  public boolean isRunning () {
    return enabled;
  }

  public boolean isEmpty () {
    return dirty;
  }

  protected void setActive (boolean flag) {
    boolean changed = active != flag;
    boolean old = active;
    active = flag;
    if (changed)
      changes.firePropertyChange (propertyNames[2], old, flag);
  }

  protected void setEnabled (boolean flag) {
    boolean changed = enabled != flag;
    boolean old = enabled;
    enabled = flag;
    if (changed)
      changes.firePropertyChange (propertyNames[4], old, flag);
  }

  protected void setDirty (boolean flag) {
    boolean changed = dirty != flag;
    boolean old = dirty;
    dirty = flag;
    if (changed)
      changes.firePropertyChange (propertyNames[0], old, flag);
  }

  protected void setBusy (boolean flag) {
    boolean changed = busy != flag;
    boolean old = busy;
    busy = flag;
    if (changed)
      changes.firePropertyChange (propertyNames[1], old, flag);
  }

  public boolean isPaused () {
    return ready;
  }

  public void setReady (boolean flag) {
    boolean changed = ready != flag;
    boolean old = ready;
    ready = flag;
    if (changed)
      changes.firePropertyChange (propertyNames[3], old, flag);
  }

  public abstract void start ();
  public abstract void stop ();
  public abstract void pause ();
  public abstract void reload ();

  public abstract Iterator iterator2 ();
  public abstract boolean contains (Item item);

  public void clearSelection () {}

  public void addListener (PropertyChangeListener listener) {
    changes.addPropertyChangeListener (listener);
  }

  public void removeListener (PropertyChangeListener listener) {
    changes.removePropertyChangeListener (listener);
  }

  public void addNamedListener
    (String propertyName, PropertyChangeListener listener)
  {
    changes.addPropertyChangeListener (propertyName, listener);
  }

  public void removeNamedListener
    (String propertyName, PropertyChangeListener listener)
  {
    changes.removePropertyChangeListener (propertyName, listener);
  }

  protected void listenTo (Item subject) {
    subject.addPropertyChangeListener (childListener);
  }
}
