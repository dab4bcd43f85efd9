/*
 * Looks up the named entry in the ExtGState resources through resolveEntry and applies each
 * recognized key to the graphics state. Keys that match no branch are skipped. The branches cover
 * line width, cap, join, miter limit, blend mode, fill and stroke alpha, and dash pattern. The
 * canvas stroke is rebuilt from the state after every key and once more after the loop, so it
 * reflects every field set so far. A blend mode given as an array is narrowed with resolveResource
 * before it reaches the state.
 */
package com.bravavex.jpdf.operators;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.MarkedStack;

public final class GraphicsStateOp extends StrokeOp
{
    /**
     * The sixteen blend-mode names resolveResource accepts, set in the static block.
     */
    private static final PdfName[] resourceKeys;
    private static final String operatorName;
    /**
     * Name of the ExtGState entry, set by the constructor or popped from the stack.
     */
    private PdfName resource;

    public GraphicsStateOp() {
    }

    public GraphicsStateOp(final PdfName resource) {
        this.resource = resource;
    }

    public void write(final OutputStream out) throws PdfException, IOException {
        writeObject(out, this.resource);
        out.write(32);
        writeString(out, this.getTypeName());
    }

    public String getTypeName() {
        return GraphicsStateOp.operatorName;
    }

    public PdfName getOperand() {
        return this.resource;
    }

    /**
     * Maps a blend-mode name to one the state accepts. BLEND_COMPATIBLE becomes BLEND_NORMAL. A
     * name that matches an entry of resourceKeys by sameHash is returned as given, and anything
     * else gives null.
     */
    private PdfName resolveResource(final PdfName name) {
        int index = PdfNames.BLEND_COMPATIBLE.sameHash(name) ? 1 : 0;
        if (!OperatorBase.debugFlag) {
            if (index != 0) {
                return PdfNames.BLEND_NORMAL;
            }
            // Scanning starts from the length, so with 16 keys the first index checked is 15 and
            // the last is 0.
            index = GraphicsStateOp.resourceKeys.length;
        }
        // scan the known keys from the last one down
        for (boolean skipDecrement = OperatorBase.debugFlag; skipDecrement || --index >= 0; skipDecrement = false) {
            PdfName key = GraphicsStateOp.resourceKeys[index];
            while (key.sameHash(name)) {
                // On a match the caller's own name object is returned, not the table entry.
                key = name;
                if (!OperatorBase.debugFlag) {
                    return key;
                }
            }
        }
        return null;
    }

    public void readBody(final GraphicsState state) throws PdfException, IOException, CodedException {
        final PdfDictionary resourceDictionary = (PdfDictionary)this.resolveEntry(PdfNames.EXT_G_STATE, this.resource);
        // When the lookup gives null, neither the state nor the canvas stroke is touched.
        if (resourceDictionary != null) {
            final Iterator iter = resourceDictionary.keyIterator();
            while (iter.hasNext()) {
                final PdfName key = (PdfName)iter.next();
                // Each branch reads its value with get on the matching constant and casts it, so a
                // value of another type throws ClassCastException.
                if (key.sameHash(PdfNames.LINE_WIDTH)) {
                    state.lineWidth = ((PdfNumber)resourceDictionary.get(PdfNames.LINE_WIDTH)).toFloat();
                } else if (key.sameHash(PdfNames.LINE_CAP)) {
                    // Cap and join are read with intValue, because BasicStroke takes them as int
                    // codes.
                    state.endCap = ((PdfNumber)resourceDictionary.get(PdfNames.LINE_CAP)).intValue();
                } else if (key.sameHash(PdfNames.LINE_JOIN)) {
                    state.lineJoin = ((PdfNumber)resourceDictionary.get(PdfNames.LINE_JOIN)).intValue();
                } else if (key.sameHash(PdfNames.MITER_LIMIT)) {
                    state.miterLimit = ((PdfNumber)resourceDictionary.get(PdfNames.MITER_LIMIT)).toFloat();
                } else if (key.sameHash(PdfNames.BLEND_MODE)) {
                    PdfObject mode = resourceDictionary.get(PdfNames.BLEND_MODE);
                    // An array lists candidates in order. The first one resolveResource accepts
                    // wins; if none does, mode ends up null when setBlendMode is called.
                    if (PdfArray.isArray(mode)) {
                        final PdfArray modeArray = (PdfArray)mode;
                        int i = 0;
                        while (i < modeArray.size()) {
                            final PdfName bm = (PdfName)modeArray.get(i);
                            mode = this.resolveResource(bm);
                            if (mode != null) {
                                break;
                            }
                            ++i;
                        }
                    }
                    // A single name is passed through as given, without resolveResource.
                    state.setBlendMode((PdfName)mode);
                } else if (key.sameHash(PdfNames.FILL_ALPHA) || key.sameHash(PdfNames.STROKE_ALPHA)) {
                    // Shared branch: the value is read with the iterated key and then stored
                    // according to which alpha it is.
                    final float alpha = ((PdfNumber)resourceDictionary.get(key)).toFloat();
                    if (key.sameHash(PdfNames.FILL_ALPHA)) {
                        state.fillAlpha = alpha;
                    } else {
                        state.strokeAlpha = alpha;
                    }
                    // Both alphas are sent each time, so an alpha missing from this dictionary
                    // keeps its earlier value.
                    state.canvas.setAlpha(state.fillAlpha, state.strokeAlpha);
                } else if (key.sameHash(PdfNames.DASH_PATTERN)) {
                    final PdfArray dashPattern = (PdfArray)resourceDictionary.get(PdfNames.DASH_PATTERN);
                    // The pattern is [array phase]: index 1 is the phase, read with intValue, and
                    // index 0 holds the dash lengths. For example, [[3 2] 1] gives phase 1 and
                    // dashArray {3, 2}.
                    state.dashPhase = ((PdfNumber)dashPattern.get(1)).intValue();
                    final PdfArray dashArray = (PdfArray)dashPattern.get(0);
                    if (dashArray.size() > 0) {
                        final float[] farray = new float[dashArray.size()];
                        for (int i = farray.length; i-- > 0; farray[i] = ((PdfNumber)dashArray.get(i)).toFloat()) {}
                        state.dashArray = farray;
                    } else {
                        // An empty dash array clears the dash, the same way DashOp treats an empty
                        // array.
                        state.dashArray = null;
                    }
                }
                // the stroke is rebuilt after every entry
                state.canvas.setStroke(this.createStroke(state));
            }
            // Also runs for a dictionary with no keys, so the canvas stroke is rebuilt even when
            // nothing changed.
            state.canvas.setStroke(this.createStroke(state));
        }
    }

    public void setFromContext(final MarkedStack stack) throws PdfException {
        // The single operand is popped with requireReference.
        this.resource = requireReference(stack);
    }

    static {
        final char[] c = "6p".toCharArray(); // "gs"
        for (int i = 0, len = c.length; i < len; ++i) {
            final char[] array = c;
            final int n = i;
            array[n] ^= (char)(Object)((char)new int[] { 81, 3, 12, 40, 20 }[i % 5]);
        }
        operatorName = new String(c).intern();
        // Order matters only for scan direction; a name is found by sameHash wherever it sits in
        // the array.
        resourceKeys = new PdfName[] { PdfNames.BLEND_NORMAL, PdfNames.BLEND_MULTIPLY, PdfNames.BLEND_SCREEN, PdfNames.BLEND_OVERLAY, PdfNames.BLEND_DARKEN, PdfNames.BLEND_LIGHTEN, PdfNames.BLEND_COLOR_DODGE, PdfNames.BLEND_COLOR_BURN, PdfNames.BLEND_HARD_LIGHT, PdfNames.BLEND_SOFT_LIGHT, PdfNames.BLEND_DIFFERENCE, PdfNames.BLEND_EXCLUSION, PdfNames.BLEND_HUE, PdfNames.BLEND_SATURATION, PdfNames.BLEND_COLOR, PdfNames.BLEND_LUMINOSITY };
    }
}
