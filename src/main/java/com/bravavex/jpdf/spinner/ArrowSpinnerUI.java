package com.bravavex.jpdf.spinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowSpinnerUI extends ComponentUI
								implements PropertyChangeListener
{

	public static ComponentUI createUI(JComponent component)
	{
		return new ArrowSpinnerUI();
	}

	public ArrowSpinnerUI()
	{
		upAction = new ArrowAction(this, 1, STRINGS[4]);
		downAction = new ArrowAction(this, -1, STRINGS[3]);
		updating = false;
		ignoring = false;
		border = null;
	}

	public void installUI(JComponent component)
	{
		spinner = (Spinner)component;
		installComponents();
		configureBorder(spinner, textField, upButton, downButton);
		spinner.setLayout(createLayout());
		addListeners();
	}

	public void uninstallUI(JComponent component)
	{
		spinner.setLayout(null);
		removeListeners();
		uninstallComponents();
	}

	public void update(Graphics g, JComponent component)
	{
		paint(g, component);
	}

	protected void addListeners()
	{
		spinner.addPropertyChangeListener(this);
		upButton.addActionListener(upAction);
		downButton.addActionListener(downAction);
		installExtras();
	}

	protected void removeListeners()
	{
		spinner.removePropertyChangeListener(this);
		upButton.removeActionListener(upAction);
		downButton.removeActionListener(downAction);
		uninstallExtras();
	}

	protected LayoutManager createLayout()
	{
		return new SpinnerLayout();
	}

	protected void installComponents()
	{
		textField = spinner.getTextField();
		spinner.add(textField);
		upButton = createArrowButton(1);
		spinner.add(upButton);
		downButton = createArrowButton(5);
		spinner.add(downButton);
	}

	protected void uninstallComponents()
	{
		upButton = null;
		downButton = null;
		spinner.removeAll();
	}

	protected JButton createArrowButton(int i)
	{
		return new BasicArrowButton(i);
	}

	public void configureBorder(Spinner spinner1, JComponent jcomponent, JButton jbutton, JButton jbutton1)
	{
		spinner1.getTextField().setBorder(BorderFactory.createEmptyBorder());
	}

	protected void installExtras()
	{
	}

	protected void uninstallExtras()
	{
	}

	public void propertyChange(PropertyChangeEvent propertychangeevent)
	{
		boolean disabled = TextEditor.DISABLED;
		String s = propertychangeevent.getPropertyName();
		boolean matched = s.equals(STRINGS[0]);
		if(!disabled) {
		    if(matched) {
        		boolean flag = ((Boolean)propertychangeevent.getNewValue()).booleanValue();
        		textField.setEnabled(flag);
        		upButton.setEnabled(flag);
        		downButton.setEnabled(flag);
        	}
		    matched = s.equals(STRINGS[2]);
         	if(matched) {
         		Color color = (Color)propertychangeevent.getNewValue();
        		upButton.setBackground(color);
        		downButton.setBackground(color);
        	}
		    matched = s.equals(STRINGS[1]);
		}
		if(!matched)
			return;
		Color color1 = (Color)propertychangeevent.getNewValue();
		upButton.setForeground(color1);
		downButton.setForeground(color1);
	}

	private static final String STRINGS[];
	private AbstractAction upAction;
	private AbstractAction downAction;
	protected JButton upButton;
	protected JButton downButton;
	private static final int UP_DIRECTION = 1;
	private static final int DOWN_DIRECTION = -1;
	boolean updating;
	boolean ignoring;
	ActionListener actionListener;
	JTextField textField;
	Border border;
	protected Spinner spinner;
	Dimension buttonSize;

	// XOR-decode the obfuscated strings
	static 
	{
		String temp[] = new String[5];
		char ad[] = "3#9\ra3)".toCharArray(); // "enabled"
		int i = ad.length;
		int j = 0;
		int k;
		int l;
		int ch;
		for(k = i; k > j; k = i)
		{
			ch = ad[j];
			switch(j % 5)
			{
			case 0: // '\0'
				l = 86;
				break;

			case 1: // '\001'
				l = 77;
				break;

			case 2: // '\002'
				l = 88;
				break;

			case 3: // '\003'
				l = 111;
				break;

			default:
				l = 13;
				break;
			}
			ad[j] = (char)(ch ^ l);
			j++;
		}
		temp[0] = (new String(ad)).intern();
		ad = "0\"*\nj$\"-\u0001i".toCharArray(); // "foreground"
		i = ad.length;
		j = 0;
		for(k = i; k > j; k = i)
		{
			ch = ad[j];
			switch(j % 5)
			{
			case 0: // '\0'
				l = 86;
				break;

			case 1: // '\001'
				l = 77;
				break;

			case 2: // '\002'
				l = 88;
				break;

			case 3: // '\003'
				l = 111;
				break;

			default:
				l = 13;
				break;
			}
			ad[j] = (char)(ch ^ l);
			j++;
		}
		temp[1] = (new String(ad)).intern();
		ad = "4,;\u0004j$\"-\u0001i".toCharArray(); // "background"
		i = ad.length;
		j = 0;
		for(k = i; k > j; k = i)
		{
			ch = ad[j];
			switch(j % 5)
			{
			case 0: // '\0'
				l = 86;
				break;

			case 1: // '\001'
				l = 77;
				break;

			case 2: // '\002'
				l = 88;
				break;

			case 3: // '\003'
				l = 111;
				break;

			default:
				l = 13;
				break;
			}
			ad[j] = (char)(ch ^ l);
			j++;
		}
		temp[2] = (new String(ad)).intern();
		ad = "2\"/\u0001".toCharArray(); // "down"
		i = ad.length;
		j = 0;
		for(k = i; k > j; k = i)
		{
			ch = ad[j];
			switch(j % 5)
			{
			case 0: // '\0'
				l = 86;
				break;

			case 1: // '\001'
				l = 77;
				break;

			case 2: // '\002'
				l = 88;
				break;

			case 3: // '\003'
				l = 111;
				break;

			default:
				l = 13;
				break;
			}
			ad[j] = (char)(ch ^ l);
			j++;
		}
		temp[3] = (new String(ad)).intern();
		ad = "#=".toCharArray(); // "up"
		i = ad.length;
		j = 0;
		for(k = i; k > j; k = i)
		{
			ch = ad[j];
			switch(j % 5)
			{
			case 0: // '\0'
				l = 86;
				break;

			case 1: // '\001'
				l = 77;
				break;

			case 2: // '\002'
				l = 88;
				break;

			case 3: // '\003'
				l = 111;
				break;

			default:
				l = 13;
				break;
			}
			ad[j] = (char)(ch ^ l);
			j++;
		}
		temp[4] = (new String(ad)).intern();
		STRINGS = temp;
	}
}
