package com.bravavex.jpdf.spinner;

import com.bravavex.layout.FormPanel;

public class FloatSpinnerModel extends BaseSpinnerModel{
	private float value2=0;
	private double workingValue=0;
	/** The minimum float value
	@see #getMinimum
	@see #setMinimum
	*/
	protected float minimum=-java.lang.Float.MAX_VALUE;
	/** The maximum float value
	@see #getMaximum
	@see #setMaximum
	*/
	protected float maximum=java.lang.Float.MAX_VALUE;
	/** The float step size
	@see #getNextValue
	@see #getPreviousValue
	*/
	protected float stepSize=1; 
	/** True of the field should cycle through its values
	@see #getNextValue
	@see #getPreviousValue
	*/
	private boolean cycles=false;

	public FloatSpinnerModel(){
	}

	public FloatSpinnerModel(Float value, 
									Comparable maximum, 
									Comparable minimum, 
									float stepSize, 
									boolean cycles){
		setMaximum(maximum);
		setMinimum(minimum);
		this.stepSize=stepSize;
		this.cycles=cycles;
		this.setValue(value);
	}

	public FloatSpinnerModel(	float value, 
								float maximum, 
								float minimum, 
								float stepSize, 
								boolean cycles){
		setMaximum(maximum);
		setMinimum(minimum);
		this.stepSize=stepSize;
		this.cycles=cycles;
		setFloatValue(value);
	}

	/** Does nothing
	*/
	public void setMode(int mode){
	}

	/** Returns the value as an Object 
	*/
	public Object getValue(){
		return new Float(value2);
	}

	/** Sets the float value
	@see #setValue
	*/
	public void setFloatValue(float value){
		// ensure that the value is within range....
		if (!TextEditor.DISABLED)
			if (value<minimum)
				return;
		boolean check=(value<=maximum);
		if (!TextEditor.DISABLED)
			if (!check)
				return;
		this.value2=value;
		fireStateChanged();
	}

	/** Sets the value
	*/
	public void setValue(Object value){
		this.setFloatValue(((Float)value).floatValue());
	}

	/** Gets the next value in the model, returned as an Object 
	@see #getNextValue
	*/
	public Object getNextValue(){
		boolean cycle=cycles;
		workingValue=((Float)getValue()).floatValue();
		boolean litmus2=new Double(((Float)this.getMaximum()).doubleValue()).compareTo(new Double(workingValue+stepSize))>=0;
		if (!TextEditor.DISABLED)
			if (litmus2)
				workingValue+=stepSize;
			else if (cycle)
				workingValue=minimum;
		setValue(new Float((float)workingValue));
		return getValue();
	}

	/** Gets the previous value in the model, returned as an Object 
	@see #getPreviousValue
	*/
	public Object getPreviousValue(){
		boolean disabled=TextEditor.DISABLED;
		boolean cycle=cycles;
		workingValue=((Float)getValue()).floatValue();
		boolean litmus=new Double(((Float)this.getMinimum()).doubleValue()).compareTo(new Double(workingValue-stepSize))<=0;
		if (!TextEditor.DISABLED)
			if (litmus)
				workingValue-=stepSize;
			else if (cycle)
				workingValue=this.maximum;
		setValue(new Float((float)workingValue));
		Object previous=getValue();
		if (FormPanel.checkLevel!=0)
			TextEditor.DISABLED=!disabled;
		return previous;
	}

	public void setMinimum(Comparable minimum){
		if (!TextEditor.DISABLED)
			if (minimum instanceof Float)
				this.minimum=((Float)minimum).floatValue();
		fireStateChanged();
	}
	
	/** Sets the minimum float value
	*/
	public void setMinimum(float minimum){
		setMinimum(new Float(minimum));
	}

	/** Gets the minimum value, as a Comparable
	@see #setMinimum
	*/
	public Comparable getMinimum(){
		return new Float(minimum);
	}

	/** Sets the maximum float value
	*/
	public void setMaximum(Comparable maximum){
		if (!TextEditor.DISABLED)
			if (maximum instanceof Float)
				this.maximum=((Float)maximum).floatValue();
		fireStateChanged();
	}

	public void setMaximum(float maximum){
		setMaximum(new Float(maximum));
	}

	/** Gets the maximum value, as a Comparable
	@see #setMaximum
	*/
	public Comparable getMaximum(){
		return new Float(maximum);
	}

}
