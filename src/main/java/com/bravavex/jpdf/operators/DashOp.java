/*
 * Dash operator that holds a dash array and a phase, taken from the stack or from the constructor,
 * and writes them as array, phase, name. In readBody it copies both into the graphics state and
 * installs a new stroke built from that state. An empty array clears the state's dash array.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.parser.MarkedStack;

public final class DashOp extends StrokeOp
{
    private PdfArray dashArray;
    private float dashPhase;

    public DashOp() {
    }

    /**
     * The int phase is widened to float. A null array falls through to an empty PdfArray, which
     * readBody turns into no dash.
     */
    public DashOp(final float[] array, final int dashPhase) throws PdfException, IOException {
        if (!OperatorBase.debugFlag) {
            this.dashPhase = (float)dashPhase;
            if (array != null) {
                this.dashArray = new PdfArray(array);
                if (!OperatorBase.debugFlag) {
                    return;
                }
            }
        }
        this.dashArray = new PdfArray();
    }

    public void write(final OutputStream out) throws PdfException, IOException {
        writeObject(out, this.dashArray);
        out.write(32);
        writeFloat(out, this.dashPhase);
        out.write(32);
        writeString(out, this.getTypeName());
    }

    public String getTypeName() {
        return "d";
    }

    public void readBody(final GraphicsState state) throws PdfException, IOException, CodedException {
        if (!OperatorBase.debugFlag) {
            // The phase is stored even when the array is empty.
            state.dashPhase = dashPhase;
            // Only a non-empty array is copied; size 0 skips to the lines below, which set
            // dashArray to null.
            if (this.dashArray.size() > 0) {
                final float[] farray = new float[this.dashArray.size()];
                // Fills from the last index down. Every element must be a PdfNumber, or the cast
                // throws ClassCastException.
                for (int i = farray.length; i-- > 0; farray[i] = ((PdfNumber)this.dashArray.get(i)).toFloat()) {}
                state.dashArray = farray;
                if (!OperatorBase.debugFlag) {
                    // A new stroke is needed because a BasicStroke cannot be changed once built;
                    // e.g. array [3 2] with phase 0 gives dashes of 3 and gaps of 2.
                    state.canvas.setStroke(this.createStroke(state));
                    return;
                }
            }
        }
        state.dashArray = null;
        state.canvas.setStroke(this.createStroke(state));
    }

    public void setFromContext(final MarkedStack stack) throws PdfException {
        // The phase sits on top of the stack, so it is popped before the array beneath it.
        this.dashPhase = requireFloat(stack);
        this.dashArray = requireDictionary(stack);
    }
}
