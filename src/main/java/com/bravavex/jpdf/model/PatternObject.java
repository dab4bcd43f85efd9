/*
 * Marker type adding no members to PdfObject; Pattern implements it.
 */
package com.bravavex.jpdf.model;

public abstract interface PatternObject
  extends PdfObject
{
}
