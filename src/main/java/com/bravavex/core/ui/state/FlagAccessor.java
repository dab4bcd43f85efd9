package com.bravavex.core.ui.state;

/**
 * A flag that can be read and set, such as whether the commands that need a document are enabled.
 */
public interface FlagAccessor {
  boolean isEnabled();

  void setEnabled(boolean enabled);
}
