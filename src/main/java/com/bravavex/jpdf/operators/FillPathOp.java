/*
 * Fill operator that sets nonzero winding on clipPath and fills it with the fill paint, unless
 * that paint is PdfNames.NO_PAINT. The path is detached and dirty cleared in both cases.
 */
package com.bravavex.jpdf.operators;

import java.awt.Paint;
import java.awt.geom.GeneralPath;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;

public final class FillPathOp extends PathStateOp
{
    public String getTypeName() {
        return "B";
    }

    public int getObjectNumber() {
        return 7;
    }

    public void readBody(final GraphicsState state) {
        final Paint paint = state.fillColor;
        if (!OperatorBase.debugFlag) {
            if (paint != PdfNames.NO_PAINT) {
                // clipPath must be non-null whenever a real fill paint is set, since it is used
                // without a check.
                final GeneralPath p = state.clipPath;
                // 1 is GeneralPath.WIND_NON_ZERO.
                p.setWindingRule(1);
                state.canvas.setPaint(state.strokeColor);
                state.canvas.setShape(p);
                state.canvas.setPaint(paint);
                state.canvas.fill(p);
            }
            state.clipPath = null;
            state.dirty = false;
        }
    }
}
