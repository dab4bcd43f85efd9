package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.FieldName;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.graphics.WrappedText;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.PdfPage;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.List;

/**
 * A choice field. May be a single or multi-select field.
 */
public final class ChoiceField
    extends FormFieldBase
{
    public static final boolean isChoice(PdfObject obj)
    {
        return ( obj.getType() == 17158 );
    }

    public ChoiceField()
    { }

    private ChoiceField(ChoiceField fld)
    { super(fld); }

    public PdfObject copy()
    { return new ChoiceField(this); }

    public final int getType()
    { return 17158; }

    public boolean isValid() throws PdfException
    { return getDocument().getContext().isValid(); }

    /**
     * Calls the base implementation and then clears all field flags.
     */
    public void initialize(boolean create)
        throws PdfException, IOException
    {
        super.initialize(create);

        hasFlag(0L);
    }

    /**
     * Whether this choice field is a multiselect field
     * @return true if it is a multiselect field.
     */
    public boolean isMultiSelect()
    {
        long flags = getFlags();

        return (((flags & 0x200000L) != 0L));
    }

    /**
     * Paints the field's appearance.
     *
     * @param g2d The graphics context.
     * @param ha Passed on to the text layout.
     * @param showCaret Not used by this field.
     */
    public void paintAppearance(PdfGraphics2D g2d, int ha, boolean showCaret)
        throws IOException, PdfException
    {
        super.setPageAction(g2d);

        g2d.showText(labels[5]);

        Rectangle2D ab = getPageBounds();
        Border2 frame = getAction();
        RectangularShape clip = frame == null ? ab : frame.inset(ab);
        FieldName[] opt = getKidNames();
        if (opt == null)
            opt = new FieldName[0];
        FieldName[] val = getValueNames();
        boolean[] selected = new boolean[opt.length];
        StringBuffer strBuff = new StringBuffer(50);
        String str;

        for (int i = 0; i < opt.length; i++) {
            if (i != 0)
                strBuff.append("\n");
            str = opt[i].getDisplayName();
            selected[i] = false;
            if (val != null){
                for (int j = val.length - 1; j >= 0; j--) {
                    if (str.equals(val[j].getDisplayName()))
                        selected[i] = true;
                }
            }
            strBuff.append(str);
        }

        WrappedText pe = new WrappedText(strBuff.toString(),
            g2d.getFont(), ha, 1, true, false);

        pe.setSize((float) clip.getWidth(), (float) clip.getHeight());
        g2d.translate(clip.getX(), clip.getY());
        List lineInfo = pe.layout(g2d, true);

        Color color = g2d.getColor();
        g2d.setColor(Color.lightGray);

        for (int i = 0; i < lineInfo.size() && i < selected.length; i++) {
            if (selected[i]) {
                Rectangle2D bounds = (Rectangle2D) lineInfo.get(i);
                g2d.fillRect((int) clip.getMinX(), (int) bounds.getMinY(),
                    (int) clip.getMaxX(),
                    (int) (bounds.getMaxY() - bounds.getMinY()));
            }
        }

        g2d.setColor(color);
        pe.paint(g2d);

        g2d.translate(-clip.getX(), -clip.getY());
        g2d.showText(labels[4]);
    }

    /**
     * Sets the field's default value to the options at the given indices.
     */
    public void removeOptions(int[] opt)
        throws PdfException, IOException
    {
        if (!isMultiSelect())
            throw new PdfException(labels[0]);

        PdfArray curVal = getAppearanceState();

        if ((curVal == null) || (curVal.size() <= 0))
            throw new PdfException(labels[3]);

        PdfArray newVal = new PdfArray();

        for (int i = 0; i < opt.length; i++) {
            int index = opt[i];

            if ((index < 0) || (curVal.size() <= index))
                throw new PdfException(labels[2]);

            PdfObject value = curVal.get(index);

            if (PdfArray.isArray(value))
                value = ( (PdfArray) value).get(1);

            newVal.add(value);
        }

        super.setDefaultValue(newVal);
    }

    /**
     * Registers this field itself as a widget when it carries the widget
     * key, otherwise registers each of its kids.
     */
    public void updateAppearance()
        throws IOException, PdfException
    {
        super.updateAppearance();

        if (containsKey(PdfNames.RECT))
            addWidget(this);
        else
        {
            PdfArray kids = getKids();

            for (int i = 0; i < kids.size(); i++)
                addWidget( (PdfPage) kids.get(i));
        }
    }

    /**
     * Set the value of this field. The value can either be a string
     * object or an array of string objects.
     */
    protected void drawAppearance(PdfGraphics2D g) throws IOException, PdfException
    { paintAppearance(g, WrappedText.HALIGN_LEFT, false); }

    public void setValue(PdfObject value)
        throws IOException, PdfException
    {
        if ( (value == null) || checkValues(value))
            super.setValue(value);
        else
            throw new PdfException(labels[1]);
    }

    /**
     * Sets whether this choice field is a multiselect field
     */
    public void setMultiSelect(boolean ms)
        throws PdfException, IOException
    {
        long flags = getFlags();

        if (ms)
            flags |= 0x200000L;
        else
            flags &= ~0x200000L;

        hasFlag(flags);
    }

    /**
     * Set the default value. May be a string or an array of strings.
     */
    public void setDefaultValue(PdfObject value)
        throws PdfException, IOException
    {
        if ( (value == null) || checkValues(value))
            super.setDefaultValue(value);
        else
            throw new PdfException(labels[1]);
    }

    /**
     * Checks all values in an object to see if they are valid
     */
    private boolean checkValues(PdfObject value)
        throws PdfException, IOException
    {
        if (PdfString.isStringObject(value))
        {
            return isAllowedValue(value);
        }
        else
            if (PdfArray.isArray(value))
            {
                if (!isMultiSelect())
                    throw new PdfException(labels[0]);

                PdfArray arr = (PdfArray) value;
                int count = arr.size();

                while (--count >= 0)
                {
                    if (!isAllowedValue(arr.get(count)))
                        return false;
                }

                return true;
            }

        return false;
    }

    private static final String[] labels = { "The list box allows one selection only", "The value is not one of the options", "No option at this index", "The list box has no selected options", "EMC\n", "/Tx BMC\n" };
}
