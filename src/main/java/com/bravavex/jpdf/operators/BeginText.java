package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import java.awt.geom.AffineTransform;

/**
 * Content stream object that begins a text block
 */
public final class BeginText extends Operator {
    public String getTypeName() {
        return operatorName;
    }

    /**
     * Begins a text block: saves the current transform, flips the
     * y axis and resets the text matrix and the text rise.
     */
    public void readBody(GraphicsState gs) {
        TextParams p = gs.clip;
        AffineTransform tx = gs.getTransform();
        p.savedTransform = new AffineTransform(tx);
        tx.scale(1.0, -1.0);
        gs.setTransform(tx);
        p.textMatrix.setToIdentity();
        p.position = 0.0f;
    }

    protected void execute(GraphicsState gs) throws CodedException {
        int m = gs.mode;
        if (!debugFlag) {
            if (m != 0) {
                throw new CodedException(getTypeName(), m);
            }
            gs.mode = 6;
        }
    }

    private final static String operatorName =
        "BT".intern();
}
