package com.bravavex.e;

/**
    Base runtime exception.
*/
@SuppressWarnings("serial")
public class AppException extends RuntimeException {
  public AppException() {
    super();
  }

  /**
     Constructs a AppException with a detail message.
     @param message the detail message.
  */
  public AppException(String message) {
    super(message);
  }
}
