/*
 * Splits a one-input domain into intervals by the Bounds array and passes each input to the
 * sub-function for its interval. loadParameters frames Bounds with the domain ends and reads
 * Encode. evaluate picks the interval, maps the input linearly onto that sub-function's Encode
 * pair, evaluates it and clamps to Range when one is given. Output count comes from Range or,
 * failing that, from the first entry in Functions.
 */
package com.bravavex.jpdf.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class StitchingFunction
    extends FunctionBase
{
    private float[] bounds;
    private float[] encodeValues;
    
    public StitchingFunction()
    {
    }
    
    private StitchingFunction(StitchingFunction stitchFunction)
    {
        super(stitchFunction);
    }

    public PdfObject copy()
    {
        return new StitchingFunction(this);
    }

    protected void loadParameters()
        throws PdfException, IOException
    {
        super.loadParameters();
        if (range != null)
        {
            outputCount = range.length >> 1;
        }
        else
        {
            // Without Range, the first sub-function's own output count is used, which makes that
            // function load its parameters.
            outputCount = ((FunctionBase) getFunctions().get(0)).getOutputCount();
        }
        
        // bounds framed by the domain limits
        PdfArray boundArray = getBounds();
        // With Domain [0 1] and Bounds [0.3 0.7] this yields [0, 0.3, 0.7, 1], so interval k spans
        // bounds[k] to bounds[k+1].
        bounds = new float[2 + boundArray.size()];
        bounds[0] = domain[0];
        for (int i = 0; i < boundArray.size(); i++)
        {
            bounds[i + 1] = ((PdfNumber) boundArray.get(i)).toFloat();
        }
        bounds[boundArray.size() + 1] = domain[1];

        PdfArray encodeArray = getEncode();
        encodeValues = encodeArray.toFloatArray();
    }
    
    public float[] evaluate(float[] x)
        throws PdfException, IOException
    {
        super.evaluate(x);

        float[] result = new float[outputCount];
        float x0 = clamp(x[0], domain[0], domain[1]);
        
        int k = 0;
        PdfArray functions = getFunctions();
        int functionCount = functions.size();
        if (functionCount > 1)
        {
            // The first k whose upper bound exceeds x0 is chosen, so with the bounds above, x0 0.5
            // selects k = 1. An x0 equal to the domain end runs past the loop, and k is pulled
            // back to the last function.
            for (k = 0; k < bounds.length - 1; k++)
            {
                if (x0 < bounds[k + 1]) break;
            }
            if (k >= functions.size())
            {
                k = functions.size() - 1;
            }
        }
        
        float[] input = new float[1];
        // Maps x0 from [bounds[k], bounds[k+1]] onto Encode pair k. With interval [0.3, 0.7] and
        // pair [0 1], x0 0.5 becomes (0.5 - 0.3) * 2.5 = 0.5.
        input[0] = ((x0 - bounds[k]) * slopeAt(k)) + encodeValues[k + k];
        float[] values = ((FunctionBase) functions.get(k)).evaluate(input);
        
        if (range == null)
        {
             // Without Range, the sub-function's array is returned as is.
             result = values;
        }
        else
        {
            for (int i = 0; i < outputCount; i++)
            {
                int ri = i << 1;
                // Clamping writes into the array the sub-function returned, rather than into the
                // freshly allocated result.
                values[i] = clamp(values[i], range[ri], range[ri + 1]);
            }
            result = values;
        }
        
        return result;
    }

    public void updateFilters()
        throws PdfException, IOException
    {
        setGeneration(3);
    }

    public void setEncode(PdfArray encode)
        throws PdfException, IOException
    {
        put(PdfNames.ENCODE, encode);
    }

    public void setBounds(PdfArray bounds)
        throws PdfException, IOException
    {
        put(PdfNames.BOUNDS, bounds);
    }

    public void setFunctions(PdfArray functions)
        throws PdfException, IOException
    {
        put(PdfNames.FUNCTIONS, functions);
    }
    
    /**
     * The slope of an interval is the width of its Encode pair divided by the width of its bounds.
     */
    private float slopeAt(int index)
    {
        int ei = index << 1;
        return (encodeValues[ei + 1] - encodeValues[ei])
            / (bounds[index + 1] - bounds[index]);
    }
    
    public PdfArray getEncode()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.ENCODE);
    }
    
    public PdfArray getBounds()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.BOUNDS);
    }
    
    public PdfArray getFunctions()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.FUNCTIONS);
    }
}
