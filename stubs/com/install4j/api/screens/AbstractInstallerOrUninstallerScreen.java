// Stand-in for install4j's com.install4j.api.screens.AbstractInstallerOrUninstallerScreen (install4j API, not
// served by any registry): the members that jpdf/PdfScreen uses. install4j sets the context, calls
// createComponent(), willActivate() before the screen shows and deactivated() when it leaves.
package com.install4j.api.screens;

import com.install4j.api.context.Context;

import javax.swing.JComponent;

public abstract class AbstractInstallerOrUninstallerScreen {
  private Context context;

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public abstract JComponent createComponent();

  public abstract String getTitle();

  public abstract String getSubTitle();

  public boolean isFillVertical() {
    return false;
  }

  public boolean isFillHorizontal() {
    return false;
  }

  public void willActivate() {
  }

  public void deactivated() {
  }
}
