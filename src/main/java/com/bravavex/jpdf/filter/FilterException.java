package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * An IOException which signals that some input is invalid for a filter.
 * It is defined on its own in order to be able to catch these exceptions
 * explicitly.
 */
public final class FilterException
    extends IOException {

  /**
   * Constructs an FilterException without a description of the error.
   */
  public FilterException() {
    super();
  }

  /**
   * Constructs an FilterException with a general description of the error.
   * @param  msg  The detail of the exception.
   */
  public FilterException(String msg) {
    super(msg);
  }
}
