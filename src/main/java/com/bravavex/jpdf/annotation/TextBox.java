/*
 * Editable text annotation that keeps its content as a string, lays it out as one GlyphVector per
 * visual line and acts as its own KeyListener. Every text, font, position or size change goes
 * through relayout, which splits the text at newlines and wraps each paragraph with wrapLine. When
 * auto-sizing, nothing is wrapped and the outline is then resized to fit. Shapes for hit testing
 * are built lazily by buildOutlines. Until the first typed character the box shows placeholder
 * text that typing replaces.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.model.PdfNames;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/// TextBox
public final class TextBox extends Annotation implements Cloneable, KeyListener {

    /**
     * True while placeholder text is shown; the first accepted keystroke clears the text.
     */
    private boolean pristine;
    /**
     * One GlyphVector per visual line, or null for a blank line; outlines holds the matching glyph
     * shapes in the same order.
     */
    private transient ArrayList lines;
    private transient ArrayList outlines;
    private Font font = new Font(strings[2], Font.PLAIN, 12);
    private String text;
    /**
     * One line advance is ascent + descent + leading; render, intersects and relayout all step by
     * this sum.
     */
    private float ascent, descent, leading;
    /**
     * Stays true until a manual resize; while true, edits grow the outline to fit the text instead
     * of wrapping it.
     */
    private boolean autoSize;

    private static final String strings[] = {
    "TextBox.placeholder", "TextBox.text", "SansSerif"
    };

    /// TextBox
    public TextBox() {
        // Metrics must be loaded first, because line spacing and auto-sized height depend on them.
        loadFontMetrics();
        text = Messages.localize(strings[1]);
        pristine = true;
        autoSize = true;
        lines = new ArrayList();
        outlines = new ArrayList();
        relayout(false);
    }

    /// clone
    public Object clone() {
        TextBox result = null;
        try {
            // super.clone would share the lines lists with the original, so the clone gets fresh
            // lists and lays itself out again.
            result = (TextBox)super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
        result.lines = new ArrayList();
        result.outlines = new ArrayList();
        result.relayout(false);
        return result;
    }

    /// wrapLine
    private void wrapLine(int position, int wordEnd, int availableWidth) {
        // The paragraph text[position, wordEnd) is shaped once; gpos holds interleaved x,y glyph
        // positions, used both to test the whole run and to find cut points.
        GlyphVector gv = font.createGlyphVector(PdfNames.FONT_RENDER_CONTEXT, text.substring(position, wordEnd));
        float[] gpos = gv.getGlyphPositions(0, gv.getNumGlyphs(), null);
        Point2D lastPos = null;
        try {
           lastPos = glyphPoint(gpos, wordEnd - position - 1);
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return;
        }
        // Whole paragraph fits on one line; with auto-size the width is Integer.MAX_VALUE, so this
        // branch is always taken.
        if ((int)lastPos.getX() < availableWidth) {
            lines.add(gv);
            return;
        }
        // done counts characters already emitted; base is the x position where the current line
        // starts, subtracted so widths are measured from the line start.
        int done = 0; // chars already placed on lines
        int base = 0; // cut size
        while (position + done < wordEnd) {
            // binary search for the chars fitting into the line: (start, stop)
            int start = 0;
            // Binary search over how many of the remaining characters fit, measuring at glyph half
            // + done - 1.
            int stop = wordEnd - done - position;
            while (true) {
                int half = start + ((stop - start) / 2);
                int width = ((int)glyphPoint(gpos, half + done - 1).getX()) - base;
                if (width < availableWidth) {
                    start = half;
                } else if (width > availableWidth) {
                    stop = half;
                } else {
                    start = half;
                    stop = half;
                }
                // no more progress
                if (half == start + ((stop - start) / 2)) {
                    start = stop;
                }
                if (start == stop) {
                    break;
                }
            }
            // Not even one character fits; one is forced onto the line so each pass advances and
            // the loop terminates.
            if (start == 0) {
                start++;
            } else {
                Point2D cutPos;
                try {
                    cutPos = glyphPoint(gpos, start + done - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                // Back off one character if the chosen cut still overshoots, but never below one
                // character.
                if (((((int)cutPos.getX()) - base) > availableWidth) && (start > 1)) {
                    start--;
                }
            }
            // have substring 0..start
            gv = font.createGlyphVector(PdfNames.FONT_RENDER_CONTEXT,
                text.substring(position + done, position + done + start));
            lines.add(gv);
            done += start;
            if (position + done < wordEnd) {
                // The next line's widths are measured from this cut's x position in the full
                // paragraph run.
                base = (int)glyphPoint(gpos, done - 1).getX();
            }
        }
    }

    /// getShape
    public Shape getShape() {
        return null;
    }

    /// getFont
    public Font getFont() {
        return font;
    }

    /// getKeyListener
    public KeyListener getKeyListener() {
        return this;
    }

    /// glyphPoint
    private Point2D glyphPoint(float[] pos, int index) {
        // pos interleaves x and y, so glyph k sits at elements 2k and 2k+1.
        return new Point2D.Float(pos[index * 2], pos[(index * 2) + 1]);
    }

    /// placeAt
    public void moveTo(java.awt.Point p){
        super.moveTo(p);
        // Placing the box resets it: placeholder text, pristine state, a 1x1 outline at the point,
        // then relayout(true) grows it to fit the placeholder.
        int x = p.x, y = p.y;
        lines = new ArrayList();
        outlines = new ArrayList();
        pristine = true;
        text = Messages.localize(strings[0]);
        setOutline(new Rectangle(x, y, 1, 1));
        relayout(true);
    }

    /// hitTest
    public boolean intersects(Rectangle r) {
        // The superclass test is a coarse filter; a selected box counts as hit anywhere inside it.
        if (!super.intersects(r)) {
            return false;
        }
        if (isSelected()) {
            return true;
        }

        // outlines
        buildOutlines();

        // translate rectangle
        Rectangle bnd = getOutline().getBounds();
        // Glyph outlines are relative to their own baseline at the origin, so the rectangle is
        // shifted by the box origin and by ascent to match the first line.
        double tx = (double)r.x - bnd.x;
        double ty = (double)r.y - bnd.y - ascent;
        double tw = r.width;
        double th = r.height;

        // test lines
        int count = outlines.size();
        for (int i = 0; i < count; i++) {
            Shape outln = (Shape)outlines.get(i);
            if ((outln != null) && outln.intersects(tx, ty, tw, th)) {
                return true;
            }
            // navigate to next line
            ty -= (ascent + descent + leading);
        }

        return false;
    }

    /// keyPressed
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        switch (keyCode) {
            // Backspace also eats placeholder characters, leaving pristine set; relayout(false)
            // skips refresh, hence the explicit refresh when not auto-sizing.
            case KeyEvent.VK_BACK_SPACE: // remove last char
                if ((text.length() <= 0)) {
                    return;
                }
                text = text.substring(0, text.length() - 1);
                relayout(autoSize);
                if (!autoSize) {
                    refresh();
                }
                default: break;
        }
    }

    /// keyReleased
    public void keyReleased(KeyEvent e) {
    }

    /// keyTyped
    public void keyTyped(KeyEvent e) {
        char keyChar = e.getKeyChar();
        // Newline (10) is kept as a line break; other control characters and DEL (127) are
        // ignored.
        if (keyChar != 10) {
            if (keyChar < 32) {
                return;
            }
            if (keyChar == 127) { // strip del keychar
                return;
            }
        }

        if (pristine) {
            pristine = false;
            text = "";
        }
        text += keyChar;
        relayout(autoSize);
        if (!autoSize) {
            refresh();
        }
    }

    /// paint
    protected void render(Graphics2D g) {
        int count = lines.size();
        if (count <= 0) {
            return;
        }
        g.setPaint(getPaint());

        // prepare rendering
        Rectangle bnd = getOutline().getBounds();
        // The caller's clip is saved and narrowed to the outline so overflowing text is cut off,
        // then restored afterwards.
        Rectangle ca = g.getClipBounds();
        g.clipRect(bnd.x, bnd.y, bnd.width, bnd.height);
        float x = (float)bnd.getX();
        // The first baseline lies ascent below the top; drawing stops once a baseline reaches
        // maxY.
        float y = (float)bnd.getY() + ascent;
        float maxY = y + (float)bnd.getHeight();

        // render lines
        for (int i = 0; (i < count) && (y < maxY); i++) {
            GlyphVector layout = (GlyphVector)lines.get(i);
            if (layout != null) {
                g.drawGlyphVector(layout, x, y);
            }
            // navigate to next line
            y += (ascent + descent + leading);
        }
        if (ca != null) {
            g.setClip(ca.x, ca.y, ca.width, ca.height);
        } else {
            g.setClip(null);
        }
    }

	/// Manual resize gesture handled... unregister auto-size
	public int hitTest(int handle, double dx, double dy) {
		// A manual resize turns auto-size off for good, so later edits wrap to the new width.
		autoSize = false;
		int cp = super.hitTest(handle, dx, dy);
		relayout(false);
		return cp;
	}

    /// setFont
    public void setFont(Font font) {
        this.font = font;
        loadFontMetrics();
        relayout(false);
        refresh();
    }

    /// loadFontMetrics
    private void loadFontMetrics() {
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        ascent = metrics.getAscent();
        descent = metrics.getDescent();
        leading = metrics.getLeading();
    }

    /// relayout
    private void relayout(boolean auto) {
        // rebuild glyph vectors
        lines.clear();
        outlines.clear();
        int max_width, start, stop;

        // measure line by line
        int length = text.length();
        start = 0;
        stop = 0;
        Rectangle bnd = getOutline().getBounds();
        // Auto mode never wraps; otherwise lines wrap to the current outline width.
        max_width = (!auto && bnd != null) ? bnd.width : Integer.MAX_VALUE;
        for (int i = 0; i < length; i++) {
            if (text.charAt(i) != '\n') {
                continue;
            }
            // A newline right after another gives a null blank line; for example "ab\n\ncd" yields
            // lines ab, null, cd.
            if (start != i) {
                wrapLine(start, i, max_width);
            }
            else {
                lines.add(null);
            }
            start = i+1;
        }
        if (start < length) {
            wrapLine(start, length, max_width);
        }
        else if ((start == length) && (start > 0)) {
            lines.add(null);
        }

        // resize area if auto-sized
        if (!auto) {
            return;
        }
        // Width is the widest glyph outline; height is the line count times the truncated line
        // advance, keeping the top-left corner.
        int new_width = 0;
        for (int i = lines.size() - 1; i >= 0; i--) {
            GlyphVector layout = (GlyphVector)lines.get(i);
            if (layout != null) {
                new_width = Math.max(new_width, layout.getOutline().getBounds().width);
            }
        }
        setOutline(new Rectangle(bnd.x, bnd.y, new_width, lines.size() * (int)(ascent + descent + leading)));
        refresh();
    }

    /// buildOutlines
    private void buildOutlines() {
        int count = lines.size();
        // relayout empties outlines, so a count that differs from lines means the shapes are stale
        // and are rebuilt.
        if (outlines.size() == count) {
            return;
        }
        outlines.clear();
        for (int i = 0; i < count; i++) {
            GlyphVector layout = (GlyphVector)lines.get(i);
            outlines.add((layout != null) ? layout.getOutline() : null);
        }
    }

}
