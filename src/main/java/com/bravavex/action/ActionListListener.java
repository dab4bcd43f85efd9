package com.bravavex.action;

/**
 * A listener for list change.
 */
public interface ActionListListener
{
  void onListChanged(ActionCollection list);
}
