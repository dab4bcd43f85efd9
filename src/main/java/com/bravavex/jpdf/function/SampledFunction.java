/*
 * Evaluates a function defined by a grid of samples in its stream data, interpolating between
 * neighboring grid points. loadParameters reads Size, the decode and encode arrays and
 * BitsPerSample, then reads every sample from the stream in order. evaluate maps each input onto
 * grid coordinates and blends the samples at the surrounding cell corners by multilinear weights.
 * It then maps that blend from [0, maxSample] onto the encode pair for each output before clamping
 * to Range. A Range entry is required.
 */
package com.bravavex.jpdf.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.BitInputStream;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class SampledFunction
    extends FunctionBase
{
    private int[] sizes;
    private long[] samples;
    private long maxSample;
    
    private float[] encode;
    private float[] decode;
    
    private SampledFunction(SampledFunction sampledFunction)
    {
        super(sampledFunction);
    }
    
    public SampledFunction()
    {
    }

    public PdfObject copy()
    {
        return new SampledFunction(this);
    }

    protected void loadParameters()
        throws PdfException, IOException
    {
        super.loadParameters();
        if (range == null)
        {
            // Range is mandatory here because it fixes the output count and serves as the default
            // encode pairs.
            throw new PdfException("sampled function without Range"); // "sampled function without Range"
        }
        
        outputCount = range.length / 2;
        
        PdfArray sizeArray = getSize();
        sizes = new int[sizeArray.size()];
        for (int i = 0; i < sizeArray.size(); i++)
        {
            sizes[i] = ((PdfNumber) sizeArray.get(i)).intValue();
        }

        PdfArray decodeArray = getDecode();
        decode = new float[2 * sizes.length];
        if (decodeArray != null)
        {
            for (int i = 0; i < decode.length; i++)
            {
                decode[i] = ((PdfNumber)decodeArray.get(i)).toFloat();
            }
        }
        else
        {
            // With no decode array, each input pair defaults to 0 and size minus 1, so Size [4]
            // gives [0 3].
            int limit = decode.length >> 1;
            for (int i = 0; i < limit; i++)
            {
                decode[2 * i] = (float) 0;
                decode[(2 * i) + 1] = sizes[i] - 1;
            }
        }
        
        PdfArray encodeArray = getEncode();
        encode = new float[range.length];
        if (encodeArray != null)
        {
            for (int i = 0; i < encode.length; i++)
            {
                encode[i] = ((PdfNumber)encodeArray.get(i)).toFloat();
            }
        }
        else
        {
            // Without an encode array, the range array itself is shared rather than copied.
            encode = range;
        }
        
        int bits = getBitsPerSample();
        if (bits > 32)
        {
            throw new PdfException("sampled function with more than 32 bits per sample"); // "sampled function with more than 32 bits per sample"
        }
        // This is the largest sample value for the bit depth; with 8 bits it is 255. The long
        // shift keeps a depth of 32 from overflowing.
        maxSample = (1L << bits) - 1;
        
        // The sample count is the product of all sizes times the output count, so Size [2 3] with
        // two outputs reads 12 samples.
        int inputCount = 1;
        for (int i = 0; i < sizes.length; i++)
        {
            inputCount *= sizes[i];
        }
        inputCount *= outputCount;
        samples = new long[inputCount];

        // Samples are read back to back as bits-wide values, in the order that the index
        // arithmetic in evaluate expects.
        BitInputStream stream = new BitInputStream(openInputStream());
        for (int i = 0; i < samples.length; i++)
        {
            samples[i] = stream.readBits(bits);
        }
        stream.close();
    }

    public float[] evaluate(float[] x)
        throws PdfException, IOException
    {
        super.evaluate(x);
        // One grid coordinate is computed per input.
        float[] value = new float[x.length];
        
        for (int i = 0; i < x.length; i++)
        {
            int di = 2 * i;
            float xi = clamp(x[i], domain[di], domain[di + 1]);
            float ei = interpolate(xi, domain[di], domain[di + 1], decode[di], decode[di + 1]);
            // For example, domain [0 1] with decode [0 3] maps input 0.5 to coordinate 1.5, which
            // is then kept within [0, size - 1].
            value[i] = clamp(ei, 0.0F, sizes[i] - 1);
        }
        
        // the samples at the corners of the cell around the point, each weighted by its nearness in every input
        float[] sample = new float[outputCount];
        // Each bit of corner chooses the lower or upper grid neighbor in one input, so two inputs
        // visit four corners.
        for (int corner = 0; corner < (1 << x.length); corner++)
        {
            float weight = 1.0F;
            int index = 0;
            for (int j = x.length - 1; j >= 0; j--)
            {
                int min = (int) Math.floor(value[j]);
                boolean upper = ((corner >> j) & 1) != 0;
                // Weights come from the fractional part, so coordinate 1.5 gives 0.5 to each
                // neighbor. At an exact grid point the upper weight is 0, so ceil equalling floor
                // adds nothing.
                weight *= upper ? value[j] - min : 1 - (value[j] - min);
                // The last input is the most significant and the first varies fastest. Size [2 3]
                // at coordinates (1, 2) gives index 2 * 2 + 1 = 5, which is then scaled by
                // outputCount when samples are read.
                index = index * sizes[j] + (upper ? (int) Math.ceil(value[j]) : min);
            }
            for (int i = 0; i < outputCount; i++)
            {
                sample[i] += weight * samples[index * outputCount + i];
            }
        }
        
        float[] result = new float[outputCount];
        for (int i = 0; i < outputCount; i++)
        {
            int ei = 2 * i;
            // The blended sample is mapped from [0, maxSample] onto encode pair i; with 8 bits and
            // encode [0 1], 127.5 becomes 0.5.
            float interpolation = interpolate(sample[i], 0.0F, maxSample, encode[ei], encode[ei + 1]);
            result[i] = clamp(interpolation, range[ei], range[ei + 1]);
        }
        
        return result;
    }
    
    private float interpolate(float xi, float x0, float x1, float y0, float y1)
    {
        // Linear map of xi from [x0, x1] onto [y0, y1].
        return (y0 + (xi - x0) * (y1 - y0) / (x1 - x0));
    }

    public void updateFilters()
        throws PdfException, IOException
    {
        setGeneration(0);
    }

    public void setSizeValue(int sizeValue)
        throws PdfException, IOException
    {
        put(PdfNames.SIZE, new PdfNumber(sizeValue));
    }
    
    public void setEncode(PdfArray encode)
        throws PdfException, IOException
    {
        put(PdfNames.DECODE, encode);
    }
    
    public void setDecode(PdfArray decode)
        throws PdfException, IOException
    {
        put(PdfNames.ENCODE, decode);
    }
    
    public void setSize(PdfArray sizeArray)
        throws PdfException, IOException
    {
        put(PdfNames.SIZE, sizeArray);
    }

    public int getBitsPerSample()
        throws PdfException, IOException
    {
        return ((PdfNumber) get(PdfNames.BITS_PER_SAMPLE)).intValue();
    }
    
    public PdfArray getEncode()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.DECODE);
    }
    
    public PdfArray getDecode()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.ENCODE);
    }
    
    public PdfArray getSize()
        throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.SIZE);
    }
}
