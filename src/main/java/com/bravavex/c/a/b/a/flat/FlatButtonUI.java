/*
 * Creates a new flat UI for each component and makes the component non-opaque on install. It gives
 * the component a FlatBorder bound to this UI.
 */
package com.bravavex.c.a.b.a.flat;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelUI;
import com.bravavex.jpdf.model.AbstractPdfObject;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class FlatButtonUI extends BasicPanelUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new FlatButtonUI();
    }
    
    protected void installDefaults()
    {
        int count = FlatPropertyListener.paintCount;
        super.installDefaults();
        component.setOpaque(false);
        // The increment works on the copy taken before super.installDefaults(), so any change to
        // paintCount made during that call is overwritten.
        if (AbstractPdfObject.counter != 0)
        {
            count++;
            FlatPropertyListener.paintCount = count;
        }
    }

    protected Border createBorder() {  	
    	return new FlatBorder(this);}
}
