/*
 * Declares an indexed collection of Swing actions with change listeners; ActionList implements it.
 */
package com.bravavex.action;

import javax.swing.Action;

public interface ActionCollection
{
  /**
   * EMPTY is null, so a null slot counts as empty.
   */
  Action EMPTY = null;
  int count();
  Action getAction(int index);
  boolean isEmptyAt(int index);
  Action findByClass(Class clazz);
  void addAction(Action action);
  void insertAction(Action action, int index);
  void removeAction(Action action);
  void clearActions();
  void addListener(ActionListListener actionListListener);
  void removeListener(ActionListListener actionListListener);
}
