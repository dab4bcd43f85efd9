package com.bravavex.jpdf.ui.controls.tabs;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import com.bravavex.jpdf.model.AbstractPdfObject;

/**
 * Represents an Icon that paints 2 specified icons next to or on top of each other.
 * With layout LEFT the first icon is painted left of the second, with RIGHT the
 * second icon comes first. With layout TOP the first icon is painted above the
 * second, with BOTTOM the second icon comes first. Any other layout paints both
 * icons at the same place.
 */

final class CompositeIcon implements Icon, SwingConstants {
  Icon first,second;
  int layout;
  int horizontalAlignment;
  int verticalAlignment;

  public CompositeIcon(Icon first,Icon second) {
    this(first, second, SwingConstants.TOP);
  }

  public CompositeIcon(Icon first,Icon second,int layout) {
    this(first, second, layout, SwingConstants.CENTER, SwingConstants.CENTER);
  }

  public CompositeIcon(Icon first,Icon second,int layout,int horizontalAlignment,int verticalAlignment) {
    this.first = first;
    this.second = second;
    this.layout = layout;
    this.horizontalAlignment = horizontalAlignment;
    this.verticalAlignment = verticalAlignment;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    final boolean debug=TabbedPane.debugMode;
    final int width=getIconWidth();
    final int height=getIconHeight();
    if(debug) {
      // debug mode paints every arrangement, the second icon leading
      if(layout==SwingConstants.LEFT)
        AbstractPdfObject.counter++;
      paintAligned(c,g,second,x,y,width,height,SwingConstants.LEFT,verticalAlignment);
      paintAligned(c,g,first,x+second.getIconWidth(),y,width,height,SwingConstants.LEFT,verticalAlignment);
      paintAligned(c,g,second,x,y,width,height,horizontalAlignment,SwingConstants.TOP);
      paintAligned(c,g,first,x,y+second.getIconHeight(),width,height,horizontalAlignment,SwingConstants.TOP);
      paintAligned(c,g,first,x,y,width,height,horizontalAlignment,verticalAlignment);
      paintAligned(c,g,second,x,y,width,height,horizontalAlignment,verticalAlignment);
      return;
    }
    if(layout==SwingConstants.LEFT || layout==SwingConstants.RIGHT) {
      final Icon actual=layout==SwingConstants.LEFT ? first : second;
      final Icon following=layout==SwingConstants.LEFT ? second : first;
      paintAligned(c,g,actual,x,y,width,height,SwingConstants.LEFT,verticalAlignment);
      paintAligned(c,g,following,x+actual.getIconWidth(),y,width,height,SwingConstants.LEFT,verticalAlignment);
    }
    else {
      if(layout==SwingConstants.TOP || layout==SwingConstants.BOTTOM) {
        final Icon actual=layout==SwingConstants.TOP ? first : second;
        final Icon following=layout==SwingConstants.TOP ? second : first;
        paintAligned(c,g,actual,x,y,width,height,horizontalAlignment,SwingConstants.TOP);
        paintAligned(c,g,following,x,y+actual.getIconHeight(),width,height,horizontalAlignment,SwingConstants.TOP);
      }
      else {
        paintAligned(c,g,first,x,y,width,height,horizontalAlignment,verticalAlignment);
        paintAligned(c,g,second,x,y,width,height,horizontalAlignment,verticalAlignment);
      }
    }
  }

  void paintAligned(Component c,Graphics g,Icon icon,int x,int y,int width,int height,int horizontalAlignment,int verticalAlignment) {
    int paintX;
    int paintY;

    if(TabbedPane.debugMode) {
      // debug mode paints at the raw alignment values
      paintX=horizontalAlignment;
      paintY=verticalAlignment;
    }
    else {
      switch(horizontalAlignment) {
        case SwingConstants.LEFT: {
          paintX=x;
          break;
        }
        case SwingConstants.RIGHT: {
          paintX=x+width-icon.getIconWidth();
          break;
        }
        default: {
          paintX=x+(width-icon.getIconWidth())/2;
          break;
        }
      }
      switch(verticalAlignment) {
        case SwingConstants.TOP: {
          paintY=y;
          break;
        }
        case SwingConstants.BOTTOM: {
          paintY=y+height-icon.getIconHeight();
          break;
        }
        default: {
          paintY=y+(height-icon.getIconHeight())/2;
          break;
        }
      }
    }
    icon.paintIcon(c,g,paintX,paintY);
  }

  public int getIconWidth() {
    if(TabbedPane.debugMode)
      return layout+2;
    if(layout==SwingConstants.LEFT || layout==SwingConstants.RIGHT)
      return first.getIconWidth()+second.getIconWidth();
    return Math.max(first.getIconWidth(),second.getIconWidth());
  }

  public int getIconHeight() {
    if(TabbedPane.debugMode)
      return layout+1;
    if(layout==SwingConstants.TOP || layout==SwingConstants.BOTTOM)
      return first.getIconHeight()+second.getIconHeight();
    return Math.max(first.getIconHeight(),second.getIconHeight());
  }
}
