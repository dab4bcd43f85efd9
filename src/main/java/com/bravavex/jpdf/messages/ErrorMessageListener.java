package com.bravavex.jpdf.messages;

/**
 * Receives the errors and warnings of a document.
 */
public interface ErrorMessageListener {
  void messageReceived(ErrorMessage message);
}
