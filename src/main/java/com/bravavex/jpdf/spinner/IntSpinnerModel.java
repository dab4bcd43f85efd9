/*
 * Keeps a bounded int value for a spinner. The constructors set maximum, then minimum, then the
 * value, so the value is checked against the new bounds, and every setter ends in
 * fireStateChanged. getNextValue and getPreviousValue move by stepSize within minimum and maximum,
 * jump to the opposite bound when cycles is true, and store the result through setValue. The
 * bounds are enforced only while TextEditor.DISABLED is false.
 */
package com.bravavex.jpdf.spinner;

public class IntSpinnerModel extends BaseSpinnerModel{
	private int value3=0;
	private long workingValue=0;
	protected int minimum=java.lang.Integer.MIN_VALUE;
	protected int maximum=java.lang.Integer.MAX_VALUE;
	protected int stepSize=1;
	private boolean cycles=false;

	public IntSpinnerModel(){
	}

	public IntSpinnerModel(Integer value, 
									Comparable maximum, 
									Comparable minimum, 
									int stepSize, 
									boolean cycles){
		setMaximum(maximum);
		setMinimum(minimum);
		this.stepSize=stepSize;
		this.cycles=cycles;
		// A value outside the bounds is dropped by setIntValue, which leaves value3 at 0.
		this.setValue(value);
	}

	public IntSpinnerModel(	int value, 
									int maximum, 
									int minimum, 
									int stepSize, 
									boolean cycles){
		setMaximum(maximum);
		setMinimum(minimum);
		this.stepSize=stepSize;
		this.cycles=cycles;
		setIntValue(value);
	}

	/** Does nothing
	*/
	public void setMode(int mode){
	}

	public Object getValue(){
		return new Integer(value3);
	}

	public void setIntValue(int value){
		boolean check=value>=minimum;
		if (!TextEditor.DISABLED)
			if (!check)
				return;
		check=value<=maximum;
		if (!TextEditor.DISABLED)
			if (!check)
				return;
		this.value3=value;
		fireStateChanged();
	}

	/** Sets the value
	*/
	public void setValue(Object value){
		this.setIntValue(((Integer)value).intValue());
	}

	public Object getNextValue(){
		boolean cycle=cycles;
		// workingValue is a long, so workingValue+stepSize cannot wrap around as an int would:
		// with value Integer.MAX_VALUE and step 1 the sum is larger than the maximum rather than
		// negative.
		workingValue=((Integer)getValue()).longValue();
		boolean litmus2=new Long(((Integer)this.getMaximum()).longValue()).compareTo(new Long(workingValue+stepSize))>=0;

		// For example, with maximum 10, value 9 and step 2 the sum is 11, which is above 10, so
		// with cycles the value becomes minimum; otherwise it stays 9 and listeners are still
		// notified.
		if (!TextEditor.DISABLED)
			if (litmus2)
				workingValue+=stepSize;
			else if (cycle)
				workingValue=minimum;
		setValue(new Integer((int)workingValue));
		return getValue();
	}

	public Object getPreviousValue(){
		boolean cycle=cycles;
		workingValue=((Integer)getValue()).longValue();
		boolean litmus=new Long(((Integer)this.getMinimum()).longValue()).compareTo(new Long(workingValue-stepSize))<=0;
		if (!TextEditor.DISABLED)
			if (litmus)
				workingValue-=stepSize;
			else if (cycle)
				workingValue=this.maximum;
		setValue(new Integer((int)workingValue));
		return getValue();
	}

	public void setMinimum(Comparable minimum){
		// A bound that is not an Integer leaves the current bound unchanged, yet listeners are
		// still notified.
		if (!TextEditor.DISABLED)
			if (minimum instanceof Integer)
				this.minimum=((Integer)minimum).intValue();
		fireStateChanged();
	}
	
	/** Sets the minimum int value
	*/
	public void setMinimum(int minimum){
		setMinimum(new Integer(minimum));
	}

	/** Gets the minimum value, as a Comparable
	@see #setMinimum
	*/
	public Comparable getMinimum(){
		return new Integer(minimum);
	}

	public void setMaximum(Comparable maximum){
		if (!TextEditor.DISABLED)
			if (maximum instanceof Integer)
				this.maximum=((Integer)maximum).intValue();
		fireStateChanged();
	}

	public void setMaximum(int maximum){
		setMaximum(new Integer(maximum));
	}

	public Comparable getMaximum(){
		return new Integer(maximum);
	}

}
