/*
 * Holds one mutable boolean, exposed through FlagAccessor, that starts out enabled until
 * setEnabled changes it.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.core.ui.state.FlagAccessor;

final class FlagHolder implements FlagAccessor {
  final DemoViewer viewer;
  private boolean enabled;

  FlagHolder(DemoViewer viewer) {
    this.viewer = viewer;
    enabled = true;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
