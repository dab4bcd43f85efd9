package com.bravavex.jpdf.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Drives Swing from the tests: on the EDT, menu items by command, and the modal dialogs that open. */
public final class Swing {

  public interface Task {
    void run() throws Exception;
  }

  static {
    // MouseEvent's class is set up before a window shows: set up on the EDT while the X toolkit's thread
    // dispatches a crossing event, each waits for the other
    new java.awt.event.MouseEvent(new javax.swing.JPanel(), 0, 0, 0, 0, 0, 0, false);
  }

  private Swing() {
  }

  /** Runs the task on the EDT and passes its failure on. */
  public static void edt(Task task) throws Exception {
    // Checked exceptions cannot leave the Runnable, so the array carries them out. Errors such as
    // AssertionError are not caught here; invokeAndWait wraps them in an
    // InvocationTargetException.
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        task.run();
      } catch (Exception ex) {
        failure[0] = ex;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  /** The components of the type under the container, menus included, in order. */
  public static <T> List<T> find(Component c, Class<T> type) {
    // Depth first, each container before its children.
    List<T> found = new ArrayList<>();
    collect(c, type, found);
    return found;
  }

  private static <T> void collect(Component c, Class<T> type, List<T> found) {
    if (type.isInstance(c)) {
      found.add(type.cast(c));
    }
    // A JMenu's items live in its popup, not among its components. Without getMenuComponents,
    // submenu items would be missed.
    Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component kid : kids) {
      collect(kid, type, found);
    }
  }

  /** Clicks the menu item (or button) of the action command. */
  public static void click(Component root, String command) {
    for (AbstractButton b : find(root, AbstractButton.class)) {
      // A JMenu's action command defaults to its text, and clicking a menu only opens it, so menus
      // are skipped.
      if (command.equals(b.getActionCommand()) && !(b instanceof JMenu)) {
        b.doClick(0);
        return;
      }
    }
    throw new AssertionError("no item " + command);
  }

  /** Clicks the item of the window's menu bar. */
  public static void menu(javax.swing.JFrame frame, String command) {
    JMenuBar bar = frame.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++) {
      for (JMenuItem item : find(bar.getMenu(i), JMenuItem.class)) {
        if (command.equals(item.getActionCommand()) && !(item instanceof JMenu)) {
          item.doClick(0);
          return;
        }
      }
    }
    throw new AssertionError("no menu item " + command);
  }

  /**
   * Answers the next modal dialogs that open, one answer each, in the order they open (the EDT's nested loop runs the
   * timer). Returns the list the dialogs' messages are added to.
   */
  @SafeVarargs
  public static List<String> answer(Consumer<JDialog>... answers) {
    List<String> messages = new ArrayList<>();
    List<Window> seen = new ArrayList<>();
    // Dialogs already open are marked as seen, so they are not answered.
    for (Window w : Window.getWindows()) {
      if (w.isShowing()) {
        seen.add(w); // the dialogs open already are not answered
      }
    }
    int[] next = {0};
    // Swing timers fire on the EDT, and the EDT keeps running inside a modal dialog's nested loop.
    // That lets the polling go on while the test's EDT call is blocked in show.
    Timer timer = new Timer(20, null);
    timer.addActionListener(e -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing() && !seen.contains(w)) {
          seen.add(w);
          for (JOptionPane pane : find(w, JOptionPane.class)) {
            // Messages are recorded before the answer, which may close the pane.
            messages.add(String.valueOf(pane.getMessage()));
          }
          // With no answers given, the first new dialog throws ArrayIndexOutOfBoundsException.
          // Dialogs that open after the last answer are left alone.
          answers[next[0]++].accept((JDialog) w);
          if (next[0] == answers.length) {
            timer.stop();
          }
          // At most one dialog is answered per tick.
          return;
        }
      }
    });
    timer.start();
    return messages;
  }

  /** An answer that chooses the option pane's value (OK, YES...) with an input text, or closes the dialog. */
  public static Consumer<JDialog> option(Object value, String input) {
    return d -> {
      List<JOptionPane> panes = find(d, JOptionPane.class);
      // A dialog without an option pane is simply closed.
      if (panes.isEmpty()) {
        d.dispose();
        return;
      }
      if (input != null) {
        panes.get(0).setInputValue(input);
      }
      // The input value is set first, so it is already there when setting the value closes the
      // pane's dialog.
      panes.get(0).setValue(value);
    };
  }

  public static final Consumer<JDialog> OK = option(JOptionPane.OK_OPTION, null);

  /** A temporary folder whose folder "settings" is java.io.tmpdir, where the viewer keeps its files, while a test runs. */
  public static final class SettingsFolder extends org.junit.rules.TemporaryFolder {
    private String previous;

    public java.io.File getSettings() {
      return new java.io.File(getRoot(), "settings");
    }

    protected void before() throws Throwable {
      super.before();
      // The previous value is restored in after, so later tests see the original tmpdir.
      previous = System.getProperty("java.io.tmpdir");
      System.setProperty("java.io.tmpdir", newFolder("settings").getPath());
    }

    protected void after() {
      System.setProperty("java.io.tmpdir", previous);
      super.after();
    }
  }
}
