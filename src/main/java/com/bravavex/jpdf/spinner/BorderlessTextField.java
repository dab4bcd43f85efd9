package com.bravavex.jpdf.spinner;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.TextUI;

/** This is the JTextField used by the Editor class
to display text. It simply sets its border to an "EmptyBorder".
*/
final class BorderlessTextField extends JTextField{

	final TextEditor editor;

	/** Construct a BorderlessTextField
	*/
	BorderlessTextField(TextEditor editor, int columns){
		super(columns);
		this.editor=editor;
	}

	/** Sets the text field's UI, and ensures that the border is empty
	*/
	public void setUI(TextUI ui){
		super.setUI(ui);
		setBorder(BorderFactory.createEmptyBorder());
	}

}
