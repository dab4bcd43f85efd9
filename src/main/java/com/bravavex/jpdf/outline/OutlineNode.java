package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.recent.IconTreeNode;

/**
 * A bookmark in the outline tree: its title, and the outline item as the user object.
 */
final class OutlineNode extends IconTreeNode
{
    OutlineNode(String title, Object item)
    {
        super(title, item, "bookmark");
    }
}
