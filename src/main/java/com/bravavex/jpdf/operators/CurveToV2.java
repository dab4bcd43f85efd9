/*
 * Appends a cubic Bézier segment whose first control point is the path's current point. Only the
 * second control point (phi, omega) and the end point (nu, psi) are operands, and write emits them
 * before the operator name.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.parser.MarkedStack;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;

public final class CurveToV2 extends OneOperandOp {
    private double phi;
    private double omega;
    private double nu;
    private double psi;

    /**
     * Create operator for stream content.
     */
    public CurveToV2() {
        // PASS - for use in PDF context.
    }

    public CurveToV2(double phi, double omega, double nu, double psi) {
        this.phi = phi;
        this.omega = omega;
        this.nu = nu;
        this.psi = psi;
    }

    public void write(OutputStream outputStream) throws IOException {
        writeDouble(outputStream, formatDouble(phi));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(omega));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(nu));
        outputStream.write(' ');
        writeDouble(outputStream, formatDouble(psi));
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
    }

    public String getTypeName() {
        final String operatorName = "v";
        return operatorName;
    }

    public void readBody(GraphicsState globalStatus) {
        GeneralPath p = globalStatus.clipPath;
        // getCurrentPoint returns null on a path with no points, so this call needs a prior move.
        // Both coordinates are narrowed to float, like the four operands.
        p.curveTo((float) p.getCurrentPoint().getX(), (float) p.getCurrentPoint().getY(), (float) phi, (float) omega,
                (float) nu, (float) psi);
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        // The stack is read last operand first. For "1 2 3 4 v", psi gets 4 and phi gets 1.
        psi = requireFloat(context);
        nu = requireFloat(context);
        omega = requireFloat(context);
        phi = requireFloat(context);
    }
}
