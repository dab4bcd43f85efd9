/*
 * Common base for function objects stored as PDF streams, holding the parsed Domain, Range and
 * output count and loading them lazily. The first evaluate call runs the subclass's loadParameters
 * and sets the initialized flag. After that, subclasses compute outputs from the cached arrays,
 * and reset clears the flag so the next evaluate reloads from the dictionary.
 */
package com.bravavex.jpdf.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;

import java.io.IOException;

public abstract class FunctionBase
    extends PdfStream
{
    protected float[] domain;
    protected float[] range;
    
    protected int outputCount;
    protected boolean initialized = false;
    
    /**
     * Copy constructor used by the subclasses' copy().
     */
    protected FunctionBase(FunctionBase base)
    {
        super(base);
    }
    
    public FunctionBase()
    {
    }
    
    /**
     * Values at or below min return min and values above max return max; for example, clamp(1.5,
     * 0, 1) gives 1.
     */
    protected float clamp(float value, float min, float max)
    {
        return (value <= min)
            ? min : ((value > max)
            ? max : value);
    }
    
    protected void loadParameters()
        throws PdfException, IOException
    {
        // Domain is required, since a null array from getDomain would fail at toFloatArray.
        domain = getDomain().toFloatArray();
        
        PdfArray range = getRange();
        // A missing Range stays null, which subclasses test to decide whether to clamp outputs or
        // derive the output count elsewhere.
        this.range = (range == null) ? null : range.toFloatArray();
    }

    public boolean equals(Object object)
    {
        // Equality is decided by hash codes alone, so two function objects compare equal whenever
        // their hashCode values match.
        return (object instanceof FunctionBase)
            && (hashCode() == object.hashCode());
    }

    // Type code shared by all function objects.
    public final int getType()
    {
        return (1282);
    }
    
    public final int getOutputCount()
        throws PdfException, IOException
    {
        // This loads parameters without setting initialized, so the first evaluate afterwards
        // loads them again.
        if (!initialized)
        {
            loadParameters();
        }
        
        return outputCount;
    }
    
    public float[] evaluate(float[] x)
        throws PdfException, IOException
    {
        if (!initialized)
        {
            loadParameters();
            initialized = true;
        }
        
        // We do nothing here, but subclasses do.
        return null;
    }

    public void setDomain(PdfArray domain)
        throws PdfException, IOException
    {
        put(PdfNames.DOMAIN, domain);
    }
    
    public void setGeneration(int generation)
        throws PdfException, IOException
    {
        // The generation number is written as the FunctionType entry, and each subclass's
        // updateFilters passes its own value.
        put(PdfNames.FUNCTION_TYPE, new PdfNumber(generation));
    }
    
    public void setRange(PdfArray range)
        throws PdfException, IOException
    {
        put(PdfNames.RANGE, range);
    }

    public PdfArray getDomain()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.DOMAIN);
    }
    
    public PdfArray getRange()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.RANGE);
    }
    
    protected void reset()
        throws PdfException, IOException
    {
        initialized = false;
    }
    
    public static final boolean isFunctionObject(PdfObject object)
    {
        // Function objects are recognized only by the type code that getType returns.
        int type = object.getType();
        return type == 1282;
    }
}
