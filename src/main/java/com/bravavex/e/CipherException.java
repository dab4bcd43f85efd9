package com.bravavex.e;

/**
    Thrown when a block cannot be processed, e.g. when it is too long for the key.
*/
@SuppressWarnings("serial")
public class CipherException extends AppException {
  public CipherException(String message) {
    super(message);
  }
}
