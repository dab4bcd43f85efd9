package com.bravavex.jpdf.view.scroll;

import com.bravavex.util.DebugLog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Key listener that passes pressed keys to the document viewer.
*/
final class PageKeyListener extends KeyAdapter
{
	final PageView2 view;
	private static final String tag;
	static
	{
		char chars[]="-iLD\u0007\u0018qgH?\u0009mED>".toCharArray(); // "PageKeyListener"
		for(int i=0;i<chars.length;i++)
			chars[i]^=new int[]{125, 8, 43, 33, 76}[i%5];
		tag=new String(chars).intern();
	}
	
	/** Default constructor, taking the viewer
	*/
	PageKeyListener(PageView2 v)
	{
		view = v;
	}
	
	/** Keys are processed when pressed, before the scroll pane's own bindings of the same keys
	*/
	public void keyPressed(KeyEvent e)
	{
		if(!e.isConsumed())
		{
			if(view.document == null)
			{				
				return; // a pressed key left unconsumed still reaches the window's menu (Ctrl+O...)
			}
			try
			{
				if (view.handleKeyPress(e))
					e.consume();
			} catch (Exception ex)
			{
				DebugLog.logError(tag, ex.toString());
			}
		}
	}
}
