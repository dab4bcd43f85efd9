package com.bravavex.layout;

import java.io.Serializable;

/**
 * Marks layout state objects that can be serialized.
 */
public interface LayoutPersistable extends Serializable
{
}
