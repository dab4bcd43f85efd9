/*
 * Plain record holding two DecodeContext links, a NodeData and three ints.
 */
package com.bravavex.jpdf.filter;

final class DecodeNode {
    DecodeContext left, right;
    /**
     * Stays null until assigned.
     */
    NodeData data = null;
    int code, value, depth;
}
