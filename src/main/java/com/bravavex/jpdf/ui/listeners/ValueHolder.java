/*
 * Holds one object reference, plus a static count shared across the program that ChangeRelay reads
 * and increments.
 */
package com.bravavex.jpdf.ui.listeners;

public final class ValueHolder {
   public static int count = 0;

   private Object value;

   public ValueHolder() {
   }

   public ValueHolder(Object value) {
      this.value = value;
   }

   public Object getValue() {
      return value;
   }

   public void setValue(Object value) {
      this.value = value;
   }

}
