/*
 * Refreshes the owning EditorItem's items whenever its own actions collection changes, and ignores
 * changes to any other collection.
 */
package com.bravavex.layout;

import com.bravavex.action.ActionCollection;
import com.bravavex.action.ActionListListener;

class ItemChangeListener implements ActionListListener
{	final EditorItem owner;
	ItemChangeListener(EditorItem owner)
	{	this.owner = owner;
	}
	@Override
	public void onListChanged(ActionCollection collection)
	{	if(collection == owner.actions)
			owner.refreshItems();
	}
}
