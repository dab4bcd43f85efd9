/*
 * Paints a titled border with an icon drawn in front of the title text, falling back to plain
 * TitledBorder painting when no icon is set. paintBorder insets the area by a margin, works out
 * vertical spots for text and icon from the title position and font metrics, then horizontal spots
 * with the icon before the text. When the title sits on the border line, the inner border is
 * painted in clipped strips around the icon and text so the line does not run through them.
 */
package com.bravavex.jpdf.ui.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class IconTitledBorder extends TitledBorder
{
  protected Icon icon;
  /**
   * These points are reused on every paint instead of allocating new ones; their values only hold
   * meaning during one paintBorder call.
   */
  private Point textLocation = new Point();
  private Point iconLocation = new Point();

  private static final int TEXT_MARGIN = 2;
  private static final int GAP = 4;
  protected static final int LEFT_INDENT = 8;
  private static final int ICON_GAP = 4;

  /**
   * UIManager key for the look-and-feel's default titled-border line, used by the no-argument
   * constructor.
   */
  private static final String lookupKey = "TitledBorder.border".intern();
  
  public IconTitledBorder()
  {
    super(UIManager.getBorder(lookupKey));
  }

  public IconTitledBorder(Border border)
  {
    super(border);
  }

  public IconTitledBorder(Border border, String title)
  {
    super(border, title);
  }

  public IconTitledBorder(Border border, String title, Icon icon)
  {
    super(border, title);
    setIcon(icon);
  }

  public void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  public Icon getIcon()
  {
    return icon;
  }

  public void paintBorder(Component c, Graphics g,
                          int x, int y, int width, int height)
  {
    // Without an icon the whole layout below is skipped and the superclass paints the standard
    // titled border.
    if (this.icon != null)
    {
      Border border = getBorder();
      String title = getTitle();
      int justification = LEFT;
      // DEFAULT_POSITION is treated as TOP, so the switch below never sees it.
      int position = ((getTitlePosition() == DEFAULT_POSITION)
                      ? TOP : getTitlePosition());
      // Stays false when the title is null or empty, which makes the code after the title block
      // paint only the bare border over the full area.
      boolean drawn = false;
      if (title != null
              && !title.equals(""))
      {
        // toMark is the inner border rectangle, inset by TEXT_MARGIN on each side: bounds
        // 0,0,200,100 give 2,2,196,96, and the position cases then move its edges to make room for
        // the title.
        Rectangle toMark = new Rectangle(x + TEXT_MARGIN,
                                         y + TEXT_MARGIN,
                                         width - (TEXT_MARGIN*2),
                                         height - (TEXT_MARGIN*2));

        // The caller's font and color are saved here and restored once the title and icon are
        // painted, since g is shared with later painting.
        Font font = g.getFont();
        Color color = g.getColor();
        g.setFont(this.getFont(c));
        JComponent comp = ((c instanceof JComponent) ? (JComponent)c : null);
        FontMetrics fm = ((comp == null) ?
                          g.getFontMetrics() :
                          comp.getFontMetrics(g.getFont()));
        // itemHeight is the taller of the icon and the text line; only the bottom positions use it
        // to lift the border.
        int itemHeight = Math.max(this.icon.getIconHeight(), fm.getHeight());
        int descent = fm.getDescent();
        int ascent = fm.getAscent();
        // containedWidth spans text, GAP and icon, and sizes the strip kept clear of the border
        // line.
        int containedWidth = fm.stringWidth(title)
                             + GAP + this.icon.getIconWidth();

        // Without an inner border the insets count as zero.
        Insets insets = ((border == null) ?
                         new Insets(0, 0, 0, 0) :
                         border.getBorderInsets(c));

        switch(position)
        {
          case ABOVE_TOP:
              // With ascent 12 and descent 4 the offset is 12 + 4 + 2 = 18, moving the border down
              // far enough for the whole title to sit above it.
              int bigOffset = ascent + descent + (Math.max(TEXT_MARGIN, GAP) - TEXT_MARGIN);
              toMark.y += bigOffset;
              toMark.height -= bigOffset;
              textLocation.y = toMark.y - (descent + TEXT_MARGIN);
              iconLocation.y = toMark.y + TEXT_MARGIN;
              break;

          case TOP:
              // The TEXT_MARGIN terms cancel, so the border drops by half the ascent: an ascent of
              // 12 moves toMark down 6 and shortens it by 6, putting the line through the title.
              int offset = Math.max(0, ascent/2 + TEXT_MARGIN - TEXT_MARGIN);
              toMark.y += offset;
              toMark.height -= offset;
              // With insets.top 2, ascent 12 and descent 4, the baseline is toMark.y - 4 + 9, that
              // is toMark.y + 5.
              textLocation.y = toMark.y - descent
                  + (insets.top + ascent + descent)/2;
              iconLocation.y = toMark.y - insets.top/2;
              break;

          case BELOW_TOP:
              textLocation.y = toMark.y + insets.top + ascent + TEXT_MARGIN;
              iconLocation.y = toMark.y - insets.top - TEXT_MARGIN;
              break;

          case ABOVE_BOTTOM:
              textLocation.y = toMark.y + toMark.height - (insets.bottom + descent + TEXT_MARGIN);
              iconLocation.y = toMark.y + toMark.height + insets.bottom + TEXT_MARGIN;
              break;

          case BOTTOM:
              // The lower edge rises by half the item height so the border line crosses the title.
              toMark.height -= itemHeight/2;
              textLocation.y = toMark.y + toMark.height - descent
                              + (ascent + descent - insets.bottom)/2;
              iconLocation.y = toMark.y + toMark.height + (insets.bottom/2);
              break;

          case BELOW_BOTTOM:
              // The lower edge rises by the full item height so the title sits below the border.
              toMark.height -= itemHeight;
              textLocation.y = toMark.y + toMark.height + ascent + TEXT_MARGIN;
              iconLocation.y = toMark.y + toMark.height - TEXT_MARGIN;
              break;
        }

        switch(justification)
        {
          case LEFT:
              // With toMark.x 2, insets.left 1 and a 16-pixel icon, the icon goes at x 11 and the
              // text at 11 + 16 + 4 = 31.
              iconLocation.x = toMark.x + LEFT_INDENT + insets.left;
              textLocation.x = iconLocation.x + this.icon.getIconWidth() + ICON_GAP;
              break;

          case RIGHT:
              iconLocation.x = toMark.x + toMark.width - (LEFT_INDENT + containedWidth + insets.right);
              textLocation.x = iconLocation.x - this.icon.getIconWidth() - ICON_GAP;
              break;

          case CENTER:
              iconLocation.x = toMark.x + (toMark.width - containedWidth)/2;
              textLocation.x = iconLocation.x + this.icon.getIconWidth() + ICON_GAP;
              break;
        }

        if (border != null)
        {
          // the title overlaps the border line: paint the border around the title only
          if ((position == TOP && toMark.y > (textLocation.y - ascent))
              || (position == BOTTOM && toMark.y + toMark.height < (textLocation.y + descent)))
          {
            // Up to three clipped passes each repaint the whole inner border but show only one
            // strip: left of the icon, right of the text, and the column under the title for TOP
            // or above it for BOTTOM; a strip that misses the current clip is skipped.
            Rectangle rect = new Rectangle();
            Rectangle clip = g.getClipBounds();

            // rect is reset to the original clip before each strip, because clipIntersects
            // overwrites it.
            rect.setBounds(clip);
            if (clipIntersects(rect, x, y, iconLocation.x - ICON_GAP - (x), height))
            {
              g.setClip(rect);
              border.paintBorder(c, g, toMark.x, toMark.y, toMark.width, toMark.height);
            }

            rect.setBounds(clip);
            if (clipIntersects(rect, iconLocation.x + containedWidth + ICON_GAP + TEXT_MARGIN, y,
                               (x) + width - (iconLocation.x + containedWidth + ICON_GAP + TEXT_MARGIN), height))
            {
              g.setClip(rect);
              border.paintBorder(c, g, toMark.x, toMark.y, toMark.width, toMark.height);
            }

            if (position == TOP)
            {
              rect.setBounds(clip);
              if (clipIntersects(rect, iconLocation.x - ICON_GAP,
                      textLocation.y + descent, containedWidth + (ICON_GAP*2) + TEXT_MARGIN,
                      (y) + height - textLocation.y - descent))
              {
                g.setClip(rect);
                border.paintBorder(c, g, toMark.x, toMark.y, toMark.width, toMark.height);
              }
            }
            else
            {
              rect.setBounds(clip);
              if (clipIntersects(rect, iconLocation.x - ICON_GAP, y,
                      containedWidth + (ICON_GAP*2) + TEXT_MARGIN, textLocation.y - ascent - (y)))
              {
                g.setClip(rect);
                border.paintBorder(c, g, toMark.x, toMark.y, toMark.width, toMark.height);
              }
            }

            // The original clip is restored so the text, the icon and later painting are not cut
            // to the last strip.
            g.setClip(clip);
          }
          else
          {
            // When the title does not overlap the border line, the border is painted once in full.
            border.paintBorder(c, g, toMark.x, toMark.y, toMark.width, toMark.height);
          }
        }

        g.setColor(getTitleColor());
        if (title.length() > 0)
        {
          g.drawString(getTitle(), textLocation.x, textLocation.y);
        }
        this.icon.paintIcon(c, g, iconLocation.x, iconLocation.y - 5);
        g.setFont(font);
        g.setColor(color);
        drawn = true;
      }

      if (!drawn)
      {
          if (border != null)
          {
              border.paintBorder(c, g, x, y, width, height);
          }
      }
    } else {
        super.paintBorder(c, g, x, y, width, height);
    }
  }

  // Intersects the rectangle in place with the given bounds; true if the result is not empty
  private static boolean clipIntersects(Rectangle rectangle, int x, int y, int width, int height) {
      // The intersection is written back into rectangle, so callers reset it before reuse; with no
      // overlap the width or height ends up zero or negative and false is returned. Clip
      // 0,0,100,50 with bounds 80,10,40,100 gives 80,10,20,40 and true.
      int left = Math.max(x, rectangle.x);
      int right = Math.min(x + width, rectangle.x + rectangle.width);
      int top = Math.max(y, rectangle.y);
      int bottom = Math.min(y + height, rectangle.y + rectangle.height);
      rectangle.x = left;
      rectangle.y = top;
      rectangle.width = right - left;
      rectangle.height = bottom - top;
      return rectangle.width > 0 && rectangle.height > 0;
  }

}
