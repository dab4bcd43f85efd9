package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.event.ErrorMessage;
import com.bravavex.jpdf.event.ErrorMessageListener;

final class ViewerEventForwarder implements ErrorMessageListener {
  final PdfViewer viewer;

  ViewerEventForwarder(PdfViewer viewer) {
    this.viewer = viewer;
  }

  public void messageReceived(ErrorMessage event) {
    viewer.showErrorMessage(event);
  }
}
