/*
 * Closes the current subpath of the graphics state's clipPath, joining its last point back to its
 * start. When debugFlag is false and there is no clipPath, it returns without change.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.graphics2.GraphicsState;
import java.awt.geom.GeneralPath;

public final class ClosePath extends OneOperandOp {
    public String getTypeName() {
        final String operatorName = "h";
        return operatorName;
    }

    public void readBody(GraphicsState globalStatus) {
        GeneralPath path = globalStatus.clipPath;
        if (OperatorBase.debugFlag == false) {
            if (path == null) {
                // -- no current path
                return;
            }
            path = globalStatus.clipPath;
        }
        path.closePath();
    }
}
