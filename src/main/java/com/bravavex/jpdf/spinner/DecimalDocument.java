/*
 * Document for DecimalEditor's field that keeps only digits, '-' and '.' from inserted text. It
 * lets inserts and removals through only while the editor is setting its own text (updating2) or
 * is marked dirty. In any other case the edit is dropped without an exception.
 */
package com.bravavex.jpdf.spinner;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DecimalDocument extends PlainDocument
{

    protected DecimalDocument(DecimalEditor decimaleditor)
    {
        editor = decimaleditor;
    }

    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        char ac[] = s.toCharArray();
        // ac1 is as long as the input, so the filtered copy cannot overflow; j counts the
        // characters kept, e.g. "1a2.5" keeps "12.5" with j = 4.
        char ac1[] = new char[ac.length];
        int j = 0;
        boolean disabled = TextEditor.DISABLED;
        boolean check = !disabled;
        int k = 0;
        while(true)
        {
            if(check && k >= ac1.length)
            {
                // Returning here discards the whole insert, so typing into a clean field that is
                // not updating changes nothing.
                if(!disabled && !editor.updating2 && !editor.isDirty())
                    return;
                super.insertString(i, new String(ac1, 0, j), attributeset);
                return;
            }
            // keep only digits, minus signs and decimal points
            char c = ac[k];
            if(!disabled && (Character.isDigit(c) || c == '-' || c == '.'))
                ac1[j++] = c;
            k++;
            check = true;
        }
    }

    public void remove(int i, int j)
        throws BadLocationException
    {
        if(!TextEditor.DISABLED && !editor.updating2 && !editor.isDirty())
        {
            return;
        } else
        {
            super.remove(i, j);
            return;
        }
    }

    final DecimalEditor editor;
}
