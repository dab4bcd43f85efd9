/*
 * Table model over a FontSource with one row per glyph, giving the row index, the glyph outline
 * scaled to a 12-pixel cell shape, and the glyph name.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.table.AbstractTableModel;

import com.bravavex.jpdf.font.glyph.FontSource;

/**
 * Table model listing the glyphs of a font: index, outline and name.
 */
class GlyphTableModel extends AbstractTableModel{
    /**
     * Glyph height in pixels; the translation moves the outline down by 8 so it fits the 18-pixel
     * rows set by the table view.
     */
    private static final float  GLYPH_SIZE = 12;
    private FontSource font;
    private AffineTransform translation;

    public GlyphTableModel(FontSource font) {
        this.font = font;

        translation = AffineTransform.getTranslateInstance(0, GLYPH_SIZE-4);
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return font.getGlyphCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return new Integer(rowIndex);
            case 1:
                try {
                    // The glyph name is read as hexadecimal to get the glyph index, so name "41"
                    // gives 65; a name that is not hex throws NumberFormatException, which is not
                    // caught here.
                    int i = (int)Long.parseLong(font.getGlyphName(rowIndex).toUpperCase(),16);
                    GeneralPath gp = (GeneralPath) font.getGlyphData(i).path;
                    // The order matters: font transform, then the 12-pixel scale, then the
                    // translation, so the 8-pixel shift is not scaled.
                    GeneralPath gp2 = (GeneralPath)gp.createTransformedShape(font.getTransform());
                    gp2.transform(AffineTransform.getScaleInstance(GLYPH_SIZE,GLYPH_SIZE));
                    gp2.transform(translation);

                    return gp2;
                }
                catch( FontFormatException ffe ){
                    ffe.printStackTrace();
                    // An empty path makes the renderer draw nothing for a glyph that failed to
                    // load.
                    return new GeneralPath();
                }
            case 2:
                return font.getGlyphName(rowIndex);
            default:
                throw new IllegalArgumentException();
        }
    }

}
