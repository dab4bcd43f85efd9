/*
 * Passes every error message received from a document source straight to the owning DemoViewer's
 * showErrorMessage.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.messages.ErrorMessageListener;

final class DocumentEventForwarder implements ErrorMessageListener {
  final DemoViewer viewer;

  DocumentEventForwarder(DemoViewer viewer) {
    this.viewer = viewer;
  }

  public void messageReceived(ErrorMessage event) {
    viewer.showErrorMessage(event);
  }
}
