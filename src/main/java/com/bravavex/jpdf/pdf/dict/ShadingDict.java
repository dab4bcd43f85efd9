/*
 * Shading dictionary with type code 4354 and no entries of its own. copy() goes through the copy
 * constructor, so clones keep this subclass and its type code.
 */
package com.bravavex.jpdf.pdf.dict;

import com.bravavex.jpdf.model.PdfObject;

public final class ShadingDict extends PdfDictBase {
    public static boolean isShading(PdfObject obj) {
        int t = obj.getType();
        if (PdfDictBase.flag == 0) {
            if (t == 4354) {
                return true;
            }
            t = 0;
        }
        return (t & 1) != 0;
    }

    public ShadingDict() {
    }

    @Override
    public PdfObject copy() {
        return new ShadingDict(this);
    }

    private ShadingDict(ShadingDict copy) {
        super(copy);
    }

    @Override
    public int getType() {
        return 4354;
    }
}
