/*
 * Lets ActionRegistry.createAction hand a newly created action its editor item context.
 */
package com.bravavex.action;

import com.bravavex.layout.EditorItem;

public interface ContextAware
{
  void setContext(EditorItem item);
}
