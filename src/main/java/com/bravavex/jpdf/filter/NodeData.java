package com.bravavex.jpdf.filter;

/**
 * The data held by a {@link DecodeNode}; nothing in the tree reads it yet.
 */
final class NodeData {
}
