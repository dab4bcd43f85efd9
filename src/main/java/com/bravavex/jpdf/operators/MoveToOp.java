package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts a new subpath at the operand point.
 */
public final class MoveToOp extends Operator {
    private double pointX;
    private double pointY;
    private GeneralPath path = new GeneralPath();

    public MoveToOp() {
    }
    public MoveToOp(double pointX, double pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public void write(OutputStream os) throws IOException {
        writeDouble(os, formatDouble(pointX));
        os.write(32);
        writeDouble(os, formatDouble(pointY));
        os.write(32);
        writeString(os, getTypeName());
    }
    protected void execute(GraphicsState gs) throws CodedException {
        int mode = gs.mode;

        if (!OperatorBase.debugFlag) {
            if (!(mode == 0 || mode == 1)) {
                throw new CodedException(getTypeName(), mode);
            }
            gs.mode = 1;
        }
    }
    public String getTypeName() {
        return "m";
    }
    /**
     * If no path is under construction on the graphics state, the reusable path instance of this operator is
     * reset and installed there; then a new subpath is started at the operand point.
     * @see  Operator#readBody(GraphicsState) 
     */
    public void readBody(GraphicsState gs) {
        GeneralPath p = gs.clipPath;

        if (!OperatorBase.debugFlag) {
            if  (p == null) {
                p = path;
                p.reset();
                p.setWindingRule(GeneralPath.WIND_NON_ZERO);
                gs.clipPath = p; // New shape sequence starts.
            }

        }
        p.moveTo((float) pointX, (float) pointY);
    }
    /**
     * Stores values of the x and y parameters.
     */
    public void setFromContext(MarkedStack ms) throws PdfException {
        this.pointY = requireFloat(ms);
        this.pointX = requireFloat(ms);
    }
}
