/*
 * Forwards every error message it receives to the owning PdfViewer's showErrorMessage, matching
 * the DemoViewer forwarder.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.messages.ErrorMessageListener;

final class ViewerEventForwarder implements ErrorMessageListener {
  final PdfViewer viewer;

  ViewerEventForwarder(PdfViewer viewer) {
    this.viewer = viewer;
  }

  public void messageReceived(ErrorMessage event) {
    viewer.showErrorMessage(event);
  }
}
