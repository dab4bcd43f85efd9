/*
 * Wraps a PDF annotation dictionary with typed accessors for its entries: the /F flag bits through
 * hasFlag and setFlag, the colour array, the rectangle, the border style and the appearance
 * dictionary. paintAll walks a page's annotation array and calls paintAppearance on each
 * annotation. paintAppearance looks up the appearance form for the current /AS state and builds a
 * transform that fits the form's bounding box into /Rect. It then paints the form between a save
 * and a restore on the graphics state. Most methods branch on the static field mode, which every
 * instance shares.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.parser.Constants;

import java.awt.Color;
import java.io.IOException;

public class Annotation extends PdfDictionary
{

    public Annotation()
    {
    }

    protected Annotation(Annotation annotation)
    {
        super(annotation);
    }

    public PdfObject copy()
    {
        return new Annotation(this);
    }

    public PdfName getPage()
        throws PdfException, IOException
    {
        // Returns the /Subtype entry, not a page; if that entry is not a name, the cast throws.
        return (PdfName)get(PdfNames.SUBTYPE);
    }

    public int getType()
    {
        return 16640;
    }

    public void clearOptionalData()
        throws PdfException, IOException
    {
        // After this, getAppearanceDictionary finds nothing, so with mode 0 getAppearanceStream
        // returns null and paintAppearance draws nothing.
        remove(PdfNames.APPEARANCE_DICTIONARY);
    }

    public boolean isInvisibleOrHidden()
        throws PdfException, IOException
    {
        // INVISIBLE | HIDDEN is 3, so the result is true when either bit is set.
        return hasFlag(INVISIBLE | HIDDEN);
    }

    public boolean isInvisible()
        throws PdfException, IOException
    {
        return hasFlag(1L);
    }

    public boolean isPrintable()
        throws PdfException, IOException
    {
        // With mode 0 the result is true only when bit 4 is set and bit 2 is clear: /F 4 or 5
        // gives true, while /F 6 gives false.
        boolean printable = hasFlag(4L);
        if(mode == 0)
        {
            if(printable)
            {
                boolean hidden = hasFlag(2L);
                if(!hidden)
                    return true;
            }
            printable = false;
        }
        return printable;
    }

    public void setPageAction(PdfGraphics2D gfx2d)
        throws IOException, PdfException
    {
    }

    public static boolean isCalibrated(PdfObject obj)
    {
        // Once the mask is applied, bit 0 of i is always zero, so the result is true only when
        // mode is 0 and the type has bit 0x4000 set. Both 16640 and 16642 have that bit.
        int i = obj.getType() & 0x4000;
        return (mode == 0 ? i != 0 : false) ? true : (i & 1) != 0;
    }

    public PageTree getAppearanceDictionary()
        throws PdfException, IOException
    {
        return (PageTree)get(PdfNames.APPEARANCE_DICTIONARY, Constants.PAGE_DICTIONARY);
    }

    public ButtonWidget getAppearanceStream(PdfName buttonState, PdfName name)
        throws PdfException, IOException
    {
        PageTree pdfdictionary = getAppearanceDictionary();
        if(mode == 0 && pdfdictionary == null)
            return null;
        return pdfdictionary.getInheritedValue(buttonState, name);
    }

    public PdfArray getRect()
        throws PdfException, IOException
    {
        return (PdfArray)get(PdfNames.RECT);
    }

    public Border2 getAction()
        throws PdfException, IOException
    {
        // Reads the /BS border-style entry, typed as Border2.
        return (Border2)get(PdfNames.BS, Constants.BORDER);
    }

    public void setAction(Border2 action)
        throws PdfException, IOException
    {
        put(PdfNames.BS, action);
    }

    protected void setActionDictionary(PdfName actionDict)
        throws PdfException, IOException
    {
        // Writes /Subtype; WidgetAnnotation.clearOptions uses this to set it to LINK.
        put(PdfNames.SUBTYPE, (PdfObject)actionDict);
    }

    public void setHidden(boolean hidden)
        throws PdfException, IOException
    {
        // Bit 2 is the same value as HIDDEN; setInvisible and setPrintable likewise use INVISIBLE
        // (1) and PRINT (4).
        setFlag(2L, hidden);
    }

    public void setInvisible(boolean invisible)
        throws PdfException, IOException
    {
        setFlag(1L, invisible);
    }

    public void setPrintable(boolean printable)
        throws PdfException, IOException
    {
        setFlag(4L, printable);
    }

    private boolean hasFlag(long bitFlags)
        throws PdfException, IOException
    {
        // With mode 0, a missing /F counts as no flags set; otherwise the entry is ANDed with the
        // mask. For example, /F 5 tested against 3 gives 1, so the result is true.
        boolean hasFlags = containsKey(PdfNames.F);
        if(mode == 0)
        {
            if(hasFlags)
                return (((PdfNumber)get(PdfNames.F)).longValue() & bitFlags) != 0L;
            hasFlags = false;
        }
        return hasFlags;
    }

    private void setFlag(long bitFlags, boolean enabled)
        throws PdfException, IOException
    {
        // With mode 0, an absent /F starts from 0. For example, /F 1 followed by
        // setPrintable(true) becomes 1 | 4 = 5, and setPrintable(false) on 5 gives 1.
        long flags = mode == 0 ? !containsKey(PdfNames.F) ? 0L : ((PdfNumber)get(PdfNames.F)).longValue() : ((PdfNumber)get(PdfNames.F)).longValue();
        if(mode == 0)
        {
            if(!enabled)
                flags &= ~bitFlags;
            else
                flags |= bitFlags;
        }
        if(mode != 0)
            flags &= ~bitFlags;
        // A new number is written every time, so /F exists after any setter call, even one that
        // clears a bit.
        put(PdfNames.F, new PdfNumber(flags));
    }

    public Color getColor()
        throws PdfException, IOException
    {
        // Returns null when /C is absent. The first three entries are read as red, green and blue,
        // and java.awt.Color rejects any float outside 0 to 1 with IllegalArgumentException.
        PdfArray colorarray = (PdfArray)get(PdfNames.COLOR);
        if(colorarray == null)
            return null;
        float r = ((PdfNumber)colorarray.get(0)).toFloat();
        float g = ((PdfNumber)colorarray.get(1)).toFloat();
        float b = ((PdfNumber)colorarray.get(2)).toFloat();
        return new Color(r, g, b);
    }

    public void setColor(Color color)
        throws PdfException, IOException
    {
        // For example, Color(255, 128, 0) is stored as about [1.0 0.502 0.0], which getColor reads
        // back as floats.
        PdfArray pdfarray = new PdfArray(3);
        put(PdfNames.COLOR, pdfarray);
        pdfarray.add(new PdfNumber(color.getRed() / 255F)); // colour components run from 0 to 1
        pdfarray.add(new PdfNumber(color.getGreen() / 255F));
        pdfarray.add(new PdfNumber(color.getBlue() / 255F));
        if(AbstractPdfObject.counter != 0)
            mode++;
    }

    public PageContent getPageContent()
        throws PdfException, IOException
    {
        return (PageContent)get(PdfNames.PAGE_CONTENT);
    }

    public final void setPageContent(PageContent pagecontent)
        throws PdfException, IOException
    {
        put(PdfNames.PAGE_CONTENT, pagecontent);
    }

    public PdfRectangle getDestination()
        throws IOException, PdfException
    {
        // With mode 0 this returns null without /Rect. It reads the same key as getRect, but casts
        // the value to PdfRectangle rather than PdfArray.
        if(mode == 0 && !containsKey(PdfNames.RECT))
            return null;
        return (PdfRectangle)get(PdfNames.RECT);
    }

    public void setDestination(PdfRectangle pdfrectangle)
        throws PdfException, IOException
    {
        put(PdfNames.RECT, pdfrectangle);
    }

    public static final long INVISIBLE = 1L;
    public static final long HIDDEN = 2L;
    public static final long PRINT = 4L;
    public static final long NO_ZOOM = 8L;
    public static final long NO_ROTATE = 16L;
    public static final long NO_VIEW = 32L;
    /**
     * Shared by every annotation and read by ObjectFactory as well; the value 0 selects the
     * branches with null checks.
     */
    public static int mode = 0;

    public void setAppearanceDictionary(PageTree pdfdictionary)
        throws PdfException, IOException
    {
        put(PdfNames.APPEARANCE_DICTIONARY, pdfdictionary);
    }

    public ButtonWidget getAppearance()
        throws PdfException, IOException
    {
        PageTree pdfdictionary = getAppearanceDictionary();
        // Looks up the entry under PageTree.RESOURCES_KEY with a null state. With mode 0 this
        // gives null when there is no appearance dictionary.
        ButtonWidget appearance = mode == 0 ? pdfdictionary == null ? null : pdfdictionary.getInheritedValue(PageTree.RESOURCES_KEY, (PdfName)null) : pdfdictionary.getInheritedValue(PageTree.RESOURCES_KEY, (PdfName)null);
        return appearance;
    }

    /**
     * Draws the normal appearances of the annotations of a page that are
     * neither invisible nor hidden, in the page's default user space.
     */
    public static void paintAll(PageContent page, com.bravavex.jpdf.graphics2.GraphicsState gs)
        throws PdfException, IOException
    {
        PdfArray annots = page.getAnnotations();
        // A page without annotations gives null here, so the loop does not run.
        for(int i = 0; annots != null && i < annots.size(); i++)
        {
            PdfObject annot = annots.get(i, Constants.ANNOTATION);
            // Entries that do not resolve to an Annotation are skipped.
            if(annot instanceof Annotation)
                ((Annotation)annot).paintAppearance(page, gs);
        }
    }

    /**
     * Draws the normal appearance (of the state /AS) into /Rect: the
     * bounding box, transformed by the form's matrix, is fitted to /Rect.
     */
    public void paintAppearance(PageContent page, com.bravavex.jpdf.graphics2.GraphicsState gs)
        throws PdfException, IOException
    {
        PageTree appearances = getAppearanceDictionary();
        PdfArray rect = getRect();
        // Nothing is drawn for hidden or invisible annotations, when there are no appearances, or
        // when /Rect has fewer than four numbers.
        if(hasFlag(INVISIBLE | HIDDEN) || appearances == null || rect == null || rect.size() < 4)
            return;
        ButtonWidget form = appearances.getInheritedValue(PageTree.RESOURCES_KEY, (PdfName)get(PdfNames.APPEARANCE_STATE));
        if(form == null || form.getBBox() == null)
            return;
        form.setContext(page);
        // /Rect corners may come in any order; min and abs below normalise them.
        float[] r = rect.toFloatArray();
        java.awt.geom.Rectangle2D box = form.getBBox().toRectangle();
        PdfArray m = form.getMatrix();
        java.awt.geom.AffineTransform matrix = m == null ? new java.awt.geom.AffineTransform()
            : new java.awt.geom.AffineTransform(m.toFloatArray());
        // The bounding box is first mapped through the form's matrix, and its enclosing bounds are
        // what get fitted to /Rect.
        java.awt.geom.Rectangle2D tb = matrix.createTransformedShape(box).getBounds2D();
        // The steps read right to left for a form point: apply the matrix, shift the bounds to the
        // origin, scale, then move to the lower-left corner of /Rect. For example, with /Rect [100
        // 200 300 250], a BBox of [0 0 100 25] and no matrix, the scale is (2, 2) and the box
        // lands on 100..300 by 200..250.
        java.awt.geom.AffineTransform at = java.awt.geom.AffineTransform.getTranslateInstance(Math.min(r[0], r[2]), Math.min(r[1], r[3]));
        // A bounding box of zero width or height skips scaling, which avoids division by zero; the
        // form is then placed unscaled at the corner of /Rect.
        if(tb.getWidth() > 0 && tb.getHeight() > 0)
            at.scale(Math.abs(r[2] - r[0]) / tb.getWidth(), Math.abs(r[3] - r[1]) / tb.getHeight());
        at.translate(-tb.getX(), -tb.getY());
        at.concatenate(matrix);
        gs.save();
        gs.concatTransform(at);
        // The transform is already concatenated at this point, so the untransformed bounding box
        // is given in the form's own space.
        gs.canvas.apply(new java.awt.geom.Area(box));
        new com.bravavex.jpdf.graphics2.WidgetPainter(form, gs).paint();
        // Restores the transform and canvas state saved above, so one annotation's placement does
        // not carry over to the next.
        gs.restore();
    }

    public void setAppearanceCharacteristics(PageNode pageNode)
        throws PdfException, IOException
    {
        // Stores the value under /A; WidgetAnnotation overrides this to remove /Dest first.
        put(PdfNames.A, pageNode);
    }

}
