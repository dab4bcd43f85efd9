package com.bravavex.jpdf.spinner;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** This class provides a Document that intelligently veto's any changes the
user tries to make for the Editor.
*/
public class NumericDocument extends PlainDocument{
	/** The Editor connected to this document
	*/
	final IntegerEditor editor;
	/** Construct a new NumericDocument
	*/
	protected NumericDocument(IntegerEditor editor){
		this.editor=editor;
	}

	/** Inserts text into the document, if possible
	*/
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		boolean check;
		char[] instring=str.toCharArray();
		char[] outstring=new char[instring.length];
		int index=0;
		for (int i=0; i<outstring.length; i++){
			check=Character.isDigit(instring[i]);
			if (!check){
				if (TextEditor.DISABLED)
					outstring[index]=instring[i];
				else if (instring[i]=='-')
					outstring[index++]=instring[i];
			}
			else outstring[index++]=instring[i];
		}
		boolean ok=false;
		if (!TextEditor.DISABLED)
			ok=editor.updating3;
		if (!ok)
			if (!TextEditor.DISABLED)
				if (!editor.isDirty()) return;
		super.insertString(offset, new String(outstring,0,index), a);
	}

	/** Removes characters from the document, if possible
	*/
	public void remove(int offset, int length) throws BadLocationException{
		boolean ok=false;
		if (!TextEditor.DISABLED)
			ok=editor.updating3;
		if (!ok)
			if (!TextEditor.DISABLED)
				if (!editor.isDirty()) return;
		super.remove(offset, length);
	}

}
