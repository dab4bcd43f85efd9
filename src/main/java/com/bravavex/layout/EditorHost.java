package com.bravavex.layout;

/**
 * Gives access to the form panel being edited.
 */
public interface EditorHost
{	/**
	 * @return the form panel
	 */
	public FormPanel getEditor();
}
