package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDocument;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JPanel;

/** Simple swing based panel
*/
public abstract class BasePanel extends JPanel {

	private static final String[] strings;
	static
	{
		String[] values = new String[2];
		char chars[]="xK27|`i#9gsO/".toCharArray(); // "layoutChanged"
		for(int i=0;i<chars.length;i++)
			chars[i]^=new int[]{20, 42, 75, 88, 9}[i%5];
		values[0]=new String(chars).intern();
		chars="g^9-j`_9=J|K%?lp".toCharArray(); // "structureChanged"
		for(int i=0;i<chars.length;i++)
			chars[i]^=new int[]{20, 42, 75, 88, 9}[i%5];
		values[1]=new String(chars).intern();
		strings=values;
	}
	protected boolean loaded = false;
  
	public BasePanel()
	{
		setBackground(new Color(228, 235, 245));
	}
  
	/** Loads model from the document, unless it is already loaded.
	*/
	public final void load(PdfDocument doc) throws PdfException, IOException
	{
		if (!loaded)
		{
			doLoad(doc);
		}
		loaded = true;
	}
  
	/** Flushes the view
	*/
	public final void flush()
	{
		if (loaded)
			doFlush();
		loaded = false;
	}
  
	/** Loads model
	*/
	protected abstract void doLoad(PdfDocument doc) throws PdfException, IOException;
  
	/** Flushes all
	*/
	protected abstract void doFlush();
  
	/** Occurs when structure of the loaded model changes
	*/
	public void fireStructureChanged()
	{
		firePropertyChange(strings[1], null, null);
	}
  
	/** Relaunches the layout
	*/
	public void fireLayoutChanged()
	{
		firePropertyChange(strings[0], null, null);
	}
	public static boolean enabled=false;
}
