/*
 * Builds a color space from a PDF array in which element 1 is one colorant name or an array of
 * names, element 2 is an alternate color space resolved through ColorSpaceFactory, and element 3
 * is a tint function. toRgb passes the tint values through that function and hands the result to
 * the alternate space for the final RGB conversion. One named colorant skips both steps and
 * returns a fixed color. Copies made through copy() reuse the same alternate space and function
 * objects. getName returns a string built once by the static initializer.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.function.FunctionBase;

import java.awt.Color;
import java.io.IOException;

public final class SeparationColorSpace2 extends ColorSpace2
{

    SeparationColorSpace2(PdfDocument doc, PdfArray arr)
        throws IOException, PdfException
    {
        // DeviceN names its colorants in an array: one component each
        PdfObject names = arr.get(1);
        // colorantName is set only when element 1 is a single name; for an array of names it stays
        // null, so toRgb never takes the fixed-color path.
        colorantName = PdfName.isName(names) ? (PdfName)names : null;
        // For example, an array of three names gives three components, and a single name gives
        // one.
        numComponents = PdfArray.isArray(names) ? ((PdfArray)names).size() : 1;
        alternateSpace = ColorSpaceFactory.getInstance().resolve(doc, arr.get(2));
        // The cast has no check: element 3 must already be a FunctionBase, or a ClassCastException
        // is thrown here.
        tintTransform = (FunctionBase)arr.get(3);
    }

    public int getNumComponents()
    {
        return numComponents;
    }

    public PdfObject copy()
    {
        return new SeparationColorSpace2(this);
    }

    public Color toRgb(float components[])
        throws PdfException, IOException
    {
        // When debugFlag is nonzero, the tint values go to the alternate space without passing
        // through the tint function.
        if(debugFlag == 0)
        {
            // this colorant maps straight to a fixed color
            if(colorantName != null && PdfNames.SPECIAL_COLORANT.sameHash(colorantName))
                return PdfNames.SPECIAL_COLORANT_COLOR;
            // The function's output replaces the input array, so the alternate space receives
            // values in its own components rather than the tint values.
            components = tintTransform.evaluate(components);
        }
        return alternateSpace.toRgb(components);
    }

    public final int getType()
    {
        return 131335;
    }

    public String getName()
    {
        return colorSpaceName;
    }

    public static boolean isValidFor(PdfObject obj)
    {
        int i = obj.getType();
        if(debugFlag == 0)
        {
            // 0x20107 is 131335, the value getType returns, so under debugFlag zero only objects
            // reporting this class's type code pass.
            if(i == 0x20107)
                return true;
            i = 0;
        }
        return (i & 1) != 0;
    }

    /**
     * Copies field references only, so the copy and the original share the same alternate space
     * and tint function objects.
     */
    private SeparationColorSpace2(SeparationColorSpace2 other)
    {
        super(other);
        colorantName = other.colorantName;
        numComponents = other.numComponents;
        alternateSpace = other.alternateSpace;
        tintTransform = other.tintTransform;
    }

    private static final String colorSpaceName;
    private PdfName colorantName;
    private int numComponents = 1;
    private ColorSpace2 alternateSpace;
    private FunctionBase tintTransform;

    /**
     * Each character is XORed with a key that repeats every five positions, and the result is
     * interned once and kept in colorSpaceName.
     */
    static
    {
        String s = new String("mo[\nZLD"); // "DeviceN"
        char chars[] = s.toCharArray();
        int length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c = chars[j];
            char key;
            switch(j % 5)
            {
            case 0:
                key = ')';
                break;

            case 1:
                key = '\n';
                break;

            case 2:
                key = '-';
                break;

            case 3:
                key = 'c';
                break;

            default:
                key = '9';
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        s = new String(chars);
        s = s.intern();
        colorSpaceName = s;
    }
}
