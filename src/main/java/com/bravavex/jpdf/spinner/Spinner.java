/*
 * Swing component that ties a ValueModel, an Editor owning the text field, and a ComponentUI
 * together. The UI is looked up in UIManager under UI_CLASS_ID, or is an ArrowSpinnerUI if nothing
 * is stored there. increment and decrement copy the editor's value into the model, then ask the
 * model for the next or previous value and report it to the SpinnerValueListeners. Focus changes
 * on the text field come back through FocusForwarder and go out to the FieldFocusListeners. The
 * editor must be stored before setModel runs, as init does, because setModel passes the model on
 * to it.
 */
package com.bravavex.jpdf.spinner;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class Spinner extends JComponent
{

	public Spinner()
	{
		dirty = false;
		focusHandlers = new Vector();
		focusListeners = new Vector();
		columns = 6;
		// The no-argument and int constructors both build a default model and a plain TextEditor;
		// only the third accepts both.
		init(columns, new BaseSpinnerModel(), new TextEditor());
	}

	public Spinner(int i)
	{
		dirty = false;
		focusHandlers = new Vector();
		focusListeners = new Vector();
		columns = 6;
		init(i, new BaseSpinnerModel(), new TextEditor());
	}

	public Spinner(int i, ValueModel valuemodel, Editor editor)
	{
		dirty = false;
		focusHandlers = new Vector();
		focusListeners = new Vector();
		columns = 6;
		init(i, valuemodel, editor);
	}

	private void init(int i, ValueModel valuemodel, Editor editor)
	{
		this.editor = editor;
		// The font comes from the editor's own field, so setEditor's setFont call gives the field
		// back the font it already had.
		font = editor.getTextField().getFont();
		model = valuemodel;
		// setModel calls editor.setModel, which is why this.editor is assigned first.
		setModel(model);
		setEditor(editor);
		// setEditor has already sized the field with the columns value held before this line, 6
		// from the constructor; i is stored only afterward.
		columns = i;
		updateUI();
	}

	public JTextField getTextField()
	{
		return textField;
	}

	public void setModel(ValueModel valuemodel)
	{
		model = valuemodel;
		editor.setModel(valuemodel);
	}

	public ValueModel getModel()
	{
		return model;
	}

	public void setEditor(Editor editor)
	{
		this.editor = editor;
		editor.setModel(model);
		textField = editor.getTextField();
		textField.setColumns(columns);
		textField.setFont(font);
		// Each setEditor call adds another forwarder to the new field; through the constructors it
		// runs once.
		textField.addFocusListener(new FocusForwarder(this, this));
		// Reinstalling the UI makes installComponents add the current text field to this
		// component.
		updateUI();
	}

	public Object getValue()
	{
		return editor.getValue();
	}

	public void setFont(Font font)
	{
		this.font = font;
		textField.setFont(font);
	}

	public Font getFont()
	{
		return font;
	}

	public void setValue(Object obj)
	{
		// The editor shows the value first; the model then stores it, and the editor is already
		// registered as the model's listener by setModel.
		editor.setValue(obj);
		model.setValue(obj);
	}

	public Object increment()
	{
		// Copies whatever the field shows into the model, so if the field reads 5, the next value
		// is computed from 5 and not from an older model value.
		model.setValue(editor.getValue());
		Object obj = this;
		if(!TextEditor.DISABLED)
		{
			if(dirty)
				model.setValue(editor.getValue());
			obj = model.getNextValue();
		}
		// Mode 0 is MODE_NONE for both directions; listeners tell up from down only by the value
		// carried.
		notifyHandlers(new FieldEvent(this, obj, 0));
		return obj;
	}

	public Object decrement()
	{
		model.setValue(editor.getValue());
		Object obj = this;
		if(!TextEditor.DISABLED)
		{
			if(dirty)
				model.setValue(editor.getValue());
			obj = model.getPreviousValue();
		}
		notifyHandlers(new FieldEvent(this, obj, 0));
		return obj;
	}

	/**
	 * The spinner and editor flags move together; the editor's flag is what lets FilterDocument
	 * accept typing.
	 */
	public void setDirty(boolean flag)
	{
		dirty = flag;
		editor.setDirty(flag);
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void addFocusHandler(SpinnerValueListener spinnervaluelistener)
	{
		// Listeners added here receive the FieldEvent from each increment and decrement.
		focusHandlers.addElement(spinnervaluelistener);
	}

	public void removeFocusHandler(SpinnerValueListener spinnervaluelistener)
	{
		focusHandlers.removeElement(spinnervaluelistener);
	}

	private void notifyHandlers(FieldEvent fieldevent)
	{
		// iterate over a copy so listeners may unregister while being notified
		Vector vector = (Vector)focusHandlers.clone();
		boolean check = !TextEditor.DISABLED;
		int i = 0;
		while(true)
		{
			// The loop ends once every listener in the copy has been called; an empty list
			// notifies no one.
			if(check && i >= vector.size())
				return;
			((SpinnerValueListener)vector.elementAt(i)).valueChanged(fieldevent);
			i++;
			check = true;
		}
	}

	public void removeFocusListener(FocusListener focuslistener)
	{
		super.removeFocusListener(focuslistener);
	}

	public void addFocusListener(FocusListener focuslistener)
	{
		super.addFocusListener(focuslistener);
	}

	public void addFocusTarget(FieldFocusListener fieldfocuslistener)
	{
		focusListeners.addElement(fieldfocuslistener);
	}

	public void removeFocusTarget(FieldFocusListener fieldfocuslistener)
	{
		focusListeners.removeElement(fieldfocuslistener);
	}

	/**
	 * Each listener gets a new FocusEvent whose source is this spinner, not the text field. An id
	 * of FOCUS_GAINED goes to focusGained, and every other id to focusLost.
	 */
	void dispatchFocus(FocusEvent focusevent)
	{
		boolean disabled = TextEditor.DISABLED;
		int i = focusevent.getID();
		Vector vector = (Vector)focusListeners.clone();
		boolean check = !disabled;
		int index = 0;
		while(true)
		{
			if(check && index >= vector.size())
				return;
			FieldFocusListener fieldfocuslistener = (FieldFocusListener)vector.elementAt(index);
			// 1004 is FocusEvent.FOCUS_GAINED
			if(!disabled && i == 1004)
				fieldfocuslistener.focusGained(new FocusEvent(this, i));
			else
				fieldfocuslistener.focusLost(new FocusEvent(this, i));
			index++;
			check = true;
		}
	}

	public void setToolTipText(String s)
	{
		textField.setToolTipText(s);
	}

	public String getToolTipText()
	{
		return textField.getToolTipText();
	}

	/**
	 * Focus requests go straight to the text field, because the spinner itself holds no editable
	 * content.
	 */
	public void requestFocus()
	{
		textField.requestFocus();
	}

	public void updateUI()
	{
		setUI(createDefaultUI());
	}

	protected ComponentUI createDefaultUI()
	{
		// UIManager returns whatever is stored under this key; if nothing is, the ArrowSpinnerUI
		// built below is used.
		ComponentUI componentui = (ComponentUI)UIManager.get(UI_CLASS_ID);
		boolean flag = !TextEditor.DISABLED;
		ComponentUI componentui2 = componentui;
		if(flag && componentui2 == null)
			componentui2 = new ArrowSpinnerUI();
		return componentui2;
	}

	public String getUIClassID()
	{
		return UI_CLASS_ID;
	}


	protected Editor editor;
	protected ValueModel model;
	protected int columns;
	public JTextField textField;
	private boolean dirty;
	private Vector focusHandlers;
	private Vector focusListeners;
	private Font font;
	/**
	 * Used both as the UIManager key in createDefaultUI and as the value of getUIClassID.
	 */
	private static final String UI_CLASS_ID;

	// XOR-decode the obfuscated UI class id
	static 
	{
		char ac[] = "Y&MVUK$VWL}&jp".toCharArray(); // "ArrowSpinnerUI"
		int i = ac.length;
		int k = 0;
		int i2;
		int j2;
		int key;
		// Builds UI_CLASS_ID at class load by XOR-ing each char with a key picked from five by its
		// index mod 5.
		for(i2 = i; i2 > k; i2 = i)
		{
			j2 = ac[k];
			switch(k % 5)
			{
			case 0: // '\0'
				key = 24;
				break;

			case 1: // '\001'
				key = 84;
				break;

			case 2: // '\002'
				key = 63;
				break;

			case 3: // '\003'
				key = 57;
				break;

			default:
				key = 34;
				break;
			}
			ac[k] = (char)(j2 ^ key);
			k++;
		}

		UI_CLASS_ID = (new String(ac)).intern();
	}
}
