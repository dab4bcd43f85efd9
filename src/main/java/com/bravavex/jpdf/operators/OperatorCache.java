package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.util.ObjectCache;

public class OperatorCache {
    private ObjectCache cache = new ObjectCache(100);

    public PdfObject getOperator(String name){
        PdfObject o = (PdfObject) cache.get(name);
        if (!OperatorBase.debugFlag) {
            if (o == null) {
                o = PdfObject.createByName(name);
                if (!OperatorBase.debugFlag) {
                    if (o == null) return null;
                    cache.put(name, o);
                }
            }
        }
        return o;
    }
}
