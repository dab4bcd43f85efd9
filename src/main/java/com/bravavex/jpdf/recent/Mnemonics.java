package com.bravavex.jpdf.recent;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Swing helpers shared by the dialogs and views: messages, errors, owner frames, mnemonics and images.
 */
public final class Mnemonics {

  private Mnemonics() {
  }

  public static void showMessage(Component parent, String message) {
    JOptionPane.showMessageDialog(parent, message);
  }

  public static void showError(Component parent, String message) {
    JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /** Shows the exception with its stack trace on demand. */
  public static void showError(Exception e) {
    ErrorDialog.show(e);
  }

  public static boolean confirm(Component parent, String message) {
    return JOptionPane.showConfirmDialog(parent, message, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  /** The window that holds the component, or null. */
  public static Window getWindow(Component c) {
    if (c == null) {
      return null;
    }
    return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
  }

  /** The frame that holds the component, or null. */
  public static Frame getFrame(Component c) {
    Window w = getWindow(c);
    while (w != null && !(w instanceof Frame)) {
      w = w.getOwner();
    }
    return (Frame) w;
  }

  /** Places a window in the middle of its owner (or of the screen) and lets the Escape key close it. */
  public static void install(final Window window) {
    applyTo(window);
    if (window instanceof RootPaneContainer) {
      JComponent root = ((RootPaneContainer) window).getRootPane();
      root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
      root.getActionMap().put("close", new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          window.setVisible(false);
        }
      });
    }
  }

  /** Places a window in the middle of its owner, or of the screen when it has none. */
  public static void applyTo(Window window) {
    window.setLocationRelativeTo(window.getOwner());
  }

  /** The key code of the first letter of a label, 0 for none. */
  public static int getMnemonic(String label) {
    if (label == null || label.length() == 0) {
      return 0;
    }
    return KeyEvent.getExtendedKeyCodeForChar(label.charAt(0));
  }

  /** Shortens a path to at most max characters by leaving out its middle. */
  public static String shorten(String path, int max) {
    if (path.length() <= max) {
      return path;
    }
    int head = (max - 3) / 2;
    return path.substring(0, head) + "..." + path.substring(path.length() - (max - 3 - head));
  }

  public static BufferedImage createImage(int width, int height) {
    return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
  }
}
