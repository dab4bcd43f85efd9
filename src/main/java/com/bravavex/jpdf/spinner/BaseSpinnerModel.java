package com.bravavex.jpdf.spinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/** Provides an implementation of a SpinnerModel.
*/
public class BaseSpinnerModel implements ValueModel{

	EventListenerList listenerList;
	String value;

	public BaseSpinnerModel(){
		value="";
		listenerList=new EventListenerList();
	}

	public Object getValue(){
		return value;
	}

	public void setValue(Object value){
	}
	/** Does nothing
	*/
	public void setMode(int mode){
	}

	public Object getNextValue(){
			return value;
	}

	public Object getPreviousValue(){
			return value;
	}

	public void addValueListener(ChangeListener l){
		// no state ever actually changes in this class!!!!
		if (!TextEditor.DISABLED)
			listenerList.add(ChangeListener.class, l);
	}

	public void removeValueListener(ChangeListener l){
		// no state ever actually changes in this class!!!!
		if (!TextEditor.DISABLED)
			listenerList.remove(ChangeListener.class, l);
	}

    /** Notify all listeners that have registered interest for
      * notification on this event type.
      * @see EventListenerList
      */
    protected void fireStateChanged() {
        if (TextEditor.DISABLED) return;
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ChangeListener.class) {
                ChangeEvent e = new ChangeEvent(this);
                ((ChangeListener)listeners[i+1]).stateChanged(e);
            }
        }
    }
}
