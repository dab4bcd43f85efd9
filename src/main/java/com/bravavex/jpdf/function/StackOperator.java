/*
 * Operation that runs against a shared Stack and can be cloned.
 */
package com.bravavex.jpdf.function;

import com.bravavex.jpdf.PdfException;

import java.util.Stack;

public interface StackOperator extends Cloneable
{
    void run(Stack stack)
        throws PdfException;
    
    Object clone();
}
