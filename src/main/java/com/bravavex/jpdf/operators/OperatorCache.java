/*
 * Memoizes operators by name. On a miss the operator is built with Operator.createByName and
 * stored, so later callers asking for that name get the same instance. A null result is returned
 * without being stored, so an unknown name is rebuilt on every call.
 */
package com.bravavex.jpdf.operators;

import java.util.HashMap;

public class OperatorCache {
    /**
     * Raw map from name to Operator, with an initial capacity of 100.
     */
    private HashMap cache = new HashMap(100);

    public Operator getOperator(String name){
        Operator o = (Operator) cache.get(name);
        if (!OperatorBase.debugFlag) {
            if (o == null) {
                o = Operator.createByName(name);
                if (!OperatorBase.debugFlag) {
                    if (o == null) return null;
                    cache.put(name, o);
                }
            }
        }
        return o;
    }
}
