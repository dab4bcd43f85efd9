package com.bravavex.action.standard;

/**
 * Marker interface for standard action
 */
public interface ActionMarker
{
}
