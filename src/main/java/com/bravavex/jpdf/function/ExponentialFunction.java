/*
 * Evaluates a one-input function whose outputs follow c0 + x^N·(c1 − c0), reading N, C0, C1,
 * Domain and Range from its stream dictionary. On the first evaluate, the base class runs
 * loadParameters, which turns the dictionary into float arrays. After that, evaluate clamps the
 * input to the domain, raises it to the exponent and blends each output between its two endpoint
 * values. The setters write the same dictionary keys the getters read, and updateFilters stamps
 * the function type as 2.
 */
package com.bravavex.jpdf.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class ExponentialFunction
    extends FunctionBase
{
    private float[] c0Values;
    private float[] c1Values;
    private float exponent;
    
    private ExponentialFunction(ExponentialFunction exponentialFunction)
    {
        super(exponentialFunction);
    }
    
    public ExponentialFunction()
    {
    }
    
    public PdfObject copy()
    {
        return new ExponentialFunction(this);
    }

    protected void loadParameters()
        throws PdfException, IOException
    {
        super.loadParameters();

        exponent = getExponent();
        
        PdfArray c0 = getC0();
        PdfArray c1 = getC1();

        if (range != null)
        {
            // Output count comes from the Range pairs first, then the length of C0, then C1, and
            // only as a last resort from the domain pairs. For example, Range [0 1 0 1 0 1] gives
            // three outputs.
            outputCount = range.length / 2;
        }
        else if (c0 != null)
        {
            outputCount = c0.size();
        }
        else if (c1 != null)
        {
            outputCount = c1.size();
        }
        else
        {
            outputCount = domain.length / 2;
        }
        
        if (c0 != null)
        {
            c0Values = c0.toFloatArray();
        }
        else
        {
            // A missing C0 defaults every output's start value to 0.
            c0Values = new float[outputCount];
            for (int i = outputCount; --i >= 0; )
            {
                c0Values[i] = 0.0f;
            }
        }
        
        // c1Values holds the difference c1 - c0
        if (c1 != null)
        {
            // Storing c1 - c0 lets evaluate compute each output with one multiply-add. With C0
            // [0.2] and C1 [1.0], the stored value is 0.8.
            c1Values = c1.toFloatArray();
            for (int i = outputCount; --i >= 0; )
            {
                c1Values[i] -= c0Values[i];
            }
        }
        else
        {
            // A missing C1 defaults to 1, so the stored difference is 1 - c0.
            c1Values = new float[outputCount];
            for (int i = outputCount; --i >= 0; )
            {
                c1Values[i] = 1.0f - c0Values[i];
            }
        }
    }

    public float[] evaluate(float[] x)
        throws PdfException, IOException
    {
        super.evaluate(x);

        // Only the first input is used, and it is clamped to the first domain pair before the
        // power is taken.
        double x0 = clamp(x[0], domain[0], domain[1]);

        float[] result = new float[outputCount];
        // The power is computed once and shared by all outputs. With exponent 2 and x0 0.5, px0 is
        // 0.25, so C0 0.2 and a difference of 0.8 give 0.2 + 0.25 * 0.8 = 0.4.
        double px0 = Math.pow(x0, exponent);
        for (int i = outputCount; --i >= 0; )
        {
            result[i] = c0Values[i] + (float) (px0 * c1Values[i]);
            // When Range is present, each output is clamped to its own pair starting at index 2i.
            if (range != null)
            {
                int ri = 2 * i;
                result[i] = clamp(result[i], range[ri], range[ri + 1]);
            }
        }
        return result;
    }

    public void updateFilters()
        throws PdfException, IOException
    {
        setGeneration(2);
    }

    public void setC1(PdfArray c1)
        throws PdfException, IOException
    {
        put(PdfNames.C1, c1);
    }
    
    public void setC0(PdfArray c0)
        throws PdfException, IOException
    {
        put(PdfNames.C0, c0);
    }
    
    public void setExponent(float exp)
        throws PdfException, IOException
    {
        put(PdfNames.EXPONENT, new PdfNumber(exp));
    }

    public PdfArray getC1()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.C1);
    }
    
    public PdfArray getC0()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.C0);
    }
    
    public float getExponent()
        throws PdfException, IOException
    {
        PdfNumber number = (PdfNumber) get(PdfNames.EXPONENT);
        if (number == null)
        {
            // N has no default, so loading fails here when the key is absent.
            throw new PdfException("exponential function without exponent N"); // "exponential function without exponent N"
        }
        return number.toFloat();
    }
}
