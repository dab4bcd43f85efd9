/*
 * Stores the editor item given by setContext and lets subclasses reach its form panel and
 * component; actionPerformed does nothing here, so subclasses override it.
 */
package com.bravavex.action;

import com.bravavex.layout.EditorItem;
import com.bravavex.layout.FormPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * An action that keeps a context.
 */
public class ContextAction extends AbstractAction implements ContextAware
{
  // Guard flag read by the actions and collections of this package
  public static boolean bypass;
  protected EditorItem context;

  public void setContext(EditorItem item) { context = item; }

  protected FormPanel getOwner()
  {
    EditorItem item = context;
    // With bypass unset, a missing context yields null instead of a call on it.
    if (!bypass)
    {
      if (item == null)
      {
        return null;
      }
      item = context;
    }
    return item.getFormPanel();
  }

  protected JComponent getComponent()
  {
    JComponent component = context;
    if (!bypass)
    {
      if (component == null)
      {
        return null;
      }
      // With bypass unset, returns the context's own component rather than the context itself.
      component = context.getComponent();
    }
    return component;
  }

  public void actionPerformed(ActionEvent e) {}
}
