/*
 * Document that blocks user edits. Inserts and removals reach the text only while the editor is
 * dirty or is setting its own text (updating). Otherwise they are dropped without an exception, so
 * a spinner must call setDirty(true) before typing can work.
 */
package com.bravavex.jpdf.spinner;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FilterDocument extends PlainDocument
{
	final TextEditor editor;

    protected FilterDocument(TextEditor editor)
    {
        this.editor = editor;
    }

    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        // edits are accepted only while dirty or while the editor updates itself
        if(!TextEditor.DISABLED && !editor.isDirty() && !editor.updating)
        {
            return;
        } else
        {
            super.insertString(i, s, attributeset);
            return;
        }
    }

    public void remove(int i, int j)
        throws BadLocationException
    {
        // Same rule as insertString, so deleting text in a clean field is ignored too.
        if(!TextEditor.DISABLED && !editor.isDirty() && !editor.updating)
        {
            return;
        } else
        {
            super.remove(i, j);
            return;
        }
    }
}
