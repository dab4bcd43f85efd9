/*
 * Base Editor that holds any object and shows it through toString in a borderless field. It
 * listens to its ValueModel and shows the model's value again on each change. Its FilterDocument
 * accepts text only while the editor is dirty or while setValue runs.
 */
package com.bravavex.jpdf.spinner;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;

public class TextEditor implements Editor
{

	public TextEditor()
	{
		textField = new BorderlessTextField(this, 6);
		dirty = false;
		updating = false;
		textField.setDocument(createDocument());
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object obj)
	{
		updating = true;
		value = obj;
		// updating is true only around this setText, so FilterDocument lets the program's text in;
		// a null value throws a NullPointerException here.
		textField.setText(obj.toString());
		updating = false;
	}

	public JTextField getTextField()
	{
		return textField;
	}

	public int getColumns()
	{
		return 0;
	}

	public void setDirty(boolean flag)
	{
		dirty = flag;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setModel(ValueModel valuemodel)
	{
		ValueModel current = model;
		if(!DISABLED)
		{
			// Leaves the old model before joining the new one, so the editor follows one model at
			// a time, and it shows the new model's value at once.
			if(current != null)
				model.removeValueListener(this);
			model = valuemodel;
			setValue(valuemodel.getValue());
			current = model;
		}
		current.addValueListener(this);
	}

	public ValueModel getModel()
	{
		return model;
	}

	public void stateChanged(ChangeEvent changeevent)
	{
		// Any change in the model replaces the field text with the model's current value.
		setValue(model.getValue());
	}

	public Document createDocument()
	{
		return new FilterDocument(this);
	}

	ValueModel model;
	protected Object value;
	public JTextField textField;
	private boolean dirty;
	protected boolean updating;
	/**
	 * Static, so one flag is shared by every editor, document and spinner in the JVM; classes
	 * across this package read it before acting.
	 */
	public static boolean DISABLED = false;

}
