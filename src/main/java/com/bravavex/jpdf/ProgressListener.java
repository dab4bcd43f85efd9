package com.bravavex.jpdf;

/**
 * Is told how far a conversion has come.
 */
public interface ProgressListener
{
  /**
   * @param percent the part of the conversion that is done, 0 to 100
   */
  void progressChanged(int percent);
}
