/*
 * Spins through a List of items by index, wrapping from the last item to the first and back.
 * getValue pairs the current item with its index in an IndexedValue, and each change calls
 * fireStateChanged.
 */
package com.bravavex.jpdf.spinner;

import java.util.Arrays;
import java.util.List;

public class ListSpinnerModel extends BaseSpinnerModel{

	private List items;
	private int index=0, lastIndex=0;

	public ListSpinnerModel(Object [] items){
		this.setArray(items);
	}

	public ListSpinnerModel(List items){
		this.setList(items);
	}

	public ListSpinnerModel(){
	}

	public void setList(List items){
		this.items=items;
		updateLastIndex();
	}

	public void setArray(Object [] items){
		this.items=Arrays.asList(items);
		updateLastIndex();
	}

	private void updateLastIndex(){
		// An empty list gives lastIndex -1, so getValue's items.get(0) throws.
		lastIndex=items.size()-1;
	}

	/** Does nothing
	*/
	public void setMode(int mode){
	}

	public Object getValue(){
		return new IndexedValue(this,	index, 
										items.get(index));	
	}

	public void setValue(Object value){
		// indexOf matches by equals and picks the first of any duplicates; a value not in the list
		// leaves index unchanged.
		int val=items.indexOf(value);
		if (!TextEditor.DISABLED)
			if (val>=0 && val<=lastIndex)
				this.index=val;
		fireStateChanged();
	}

	public void setIndex(int index){
		if (!TextEditor.DISABLED)
			if (index>=0 && index<=lastIndex)
				this.index=index;
		fireStateChanged();
	}

	public int getIndex(){
		return index;
	}

	public Object getPreviousValue(){
		if (!TextEditor.DISABLED)
			if (index>0)
				index--;
			else index=lastIndex;
		else index=lastIndex;
		fireStateChanged();
		return getValue();
	}

	public Object getNextValue(){
		if (!TextEditor.DISABLED)
			if (index<lastIndex)
				index++;
			else index=0;
		else index=0;
		fireStateChanged();
		return getValue();
	}

}
