/*
 * Accepts drags entering the viewer and hands each completed drop to DemoViewer.handleDrop; the
 * remaining drag callbacks deliberately do nothing.
 */
package com.bravavex.jpdf.viewer;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

final class FileDropListener implements DropTargetListener {
  final DemoViewer viewer;

  FileDropListener(DemoViewer viewer) {
    this.viewer = viewer;
  }

  public void dragEnter(DropTargetDragEvent event) {
    // 3 is DnDConstants.ACTION_COPY_OR_MOVE (1 | 2), so both copy and move drags are accepted.
    event.acceptDrag(3);
  }

  public void dragExit(DropTargetEvent event) {
  }

  public void dragOver(DropTargetDragEvent event) {       
  }

  public void drop(DropTargetDropEvent event) {
    viewer.handleDrop(event);
  }

  public void dropActionChanged(DropTargetDragEvent event) {       
  }
}
