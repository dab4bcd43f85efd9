package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.view.scroll.LayoutItem;
import com.bravavex.jpdf.view.scroll.PageComponent;
import com.bravavex.jpdf.view.scroll.PageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/** Cell of the page
*/
public final class PageCell extends JPanel implements LayoutItem
{

	private PageView content;
	private boolean selected = false;
	private RoundedLabel label;
	private static final String[] strings;
	static
	{
		String[] values = new String[2];
		char chars[]="w)\u0018\\HF".toCharArray(); // "Center"
		for(int i=0;i<chars.length;i++)
			chars[i]^=new int[]{52, 76, 118, 40, 45}[i%5];
		values[0]=new String(chars).intern();
		chars="g#\u0003\\E".toCharArray(); // "South"
		for(int i=0;i<chars.length;i++)
			chars[i]^=new int[]{52, 76, 118, 40, 45}[i%5];
		values[1]=new String(chars).intern();
		strings=values;
	}
	private static final Color highlightColor = new Color(128, 128, 255);
	  
	public PageCell(PageView c)
	{
		setOpaque(false);
		setBackground(Color.lightGray);
		
		content = c;
		setLayout(new BorderLayout());
		
		JPanel inner = new JPanel();
		inner.setOpaque(false);
		inner.add(content);
    
		add(inner, strings[0]);
		int index = content.getPageIndex();
		
		label = new RoundedLabel(Integer.toString(index));
		inner = new JPanel();
		inner.setOpaque(false);
		inner.add(label);
		add(inner, strings[1]);
	}

	public Insets getInsets()
	{
		return content.getInsets();
	}
	
	/** Provides the number of the layout.
		@see LayoutItem
	*/
	public int getLayoutIndex()
	{
		return content.getLayoutIndex();
	}

	public float getScale()
	{
		return content.getScale();
	}
	
	public Dimension getZoomedSize()
	{
		return getPreferredSize();
	}
	
	public void setCurrentPreferredSize(Dimension s)
	{
		setPreferredSize(s);
	}

	public Dimension getContentSize()
	{
		return content.getContentSize();
	}
	
	public void setRect(int x, int y, int width, int height)
	{
		// Sets the boundings
		setBounds(new Rectangle(x, y, width, height));
	}
	
	public Rectangle computeBounds(Rectangle bounds)
	{
		return getBounds(bounds);
	}
	
	public void setColumns(int columns)
	{
		content.setColumns(columns);
	}
	
	/** Scales the content 10 percent smaller than the requested scale.
	*/
	public void setScaleValue(float scale)
	{
		float manualscale = 10.0f;
		float maxpreferredscale = 100.0f;
		
		content.setScaleValue(scale - scale * manualscale / maxpreferredscale); 
		
		content.setPreferredSize(content.getZoomedSize());
	}

	public void setHighlighted(boolean highlighted)
	{
		content.setHighlighted(highlighted);
	}
	
	public PageComponent getViewer()
	{
		return content.getViewer();
	}

	public boolean isHighlighted()
	{
		return content.isHighlighted();
	}
	
	protected void paintComponent(Graphics g)
	{
		if (selected)
		{
			int width = getWidth();
			int height = getHeight();
		    
			g.setColor(getBackground());
			g.fillRoundRect(0, 0, width, height, 6, 6);
		}
		super.paintComponent(g);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		
		if (selected)
		{
			label.setBackground(highlightColor);
			label.setForeground(Color.white);
		    
			return;
		}
		label.setBackground(Color.lightGray);
		label.setForeground(Color.black);
	}
}
