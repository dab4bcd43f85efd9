/*
 * Path-painting operator that takes the pending path from clipPath, detaches it from the state,
 * closes it with winding rule 0 and fills it. The canvas gets the path through setShape while the
 * stroke paint is current. It then switches to the fill paint for the fill. A null clipPath paints
 * nothing but still clears dirty.
 */
package com.bravavex.jpdf.operators;

import java.awt.geom.GeneralPath;
import com.bravavex.jpdf.graphics2.GraphicsState;

public final class CloseFillEvenOddOp extends PathStateOp
{
    /**
     * Filled once in the static block below and returned by every getTypeName call.
     */
    private static final String operatorName;

    public String getTypeName() {
        return CloseFillEvenOddOp.operatorName;
    }

    public int getObjectNumber() {
        return 0;
    }

    public void readBody(final GraphicsState state) {
        final GeneralPath p = state.clipPath;
        if (!OperatorBase.debugFlag) {
            if (p != null) {
                // Detaching before painting means the next path operator does not find this path
                // in the state.
                state.clipPath = null;
                // 0 is GeneralPath.WIND_EVEN_ODD.
                p.setWindingRule(0);
                p.closePath();
                state.canvas.setPaint(state.strokeColor);
                state.canvas.setShape(p);
                state.canvas.setPaint(state.fillColor);
                state.canvas.fill(p);
            }
            state.dirty = false;
        }
    }

    static {
        final char[] c = "v\u0010".toCharArray(); // "b*"
        for (int i = 0, len = c.length; i < len; ++i) {
            final char[] array = c;
            final int n = i;
            // Each char is XORed with the key entry at index i mod 5, so the five-entry key
            // repeats along the string.
            array[n] ^= (char)(Object)((char)new int[] { 20, 58, 13, 92, 25 }[i % 5]);
        }
        operatorName = new String(c).intern();
    }
}
