package com.bravavex.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Drives a step-by-step dialog (a wizard) over a Catalog of pages (Items): the header with the page's title,
 * the page itself, and the buttons Back, Next, Last, Finish, Cancel, Close and Details.
 */
public class Controller {
  private final Catalog model;
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final ArrayList closeListeners = new ArrayList();
  private final Action backAction = new StepAction("< Back", 1);
  private final Action nextAction = new StepAction("Next >", 2);
  private final Action lastAction = new StepAction("Last >>", 3);
  private final Action finishAction = new StepAction("Finish", 4);
  private final Action cancelAction = new StepAction("Cancel", 5);
  private final Action closeAction = new InvokeAction(this);
  private final Action detailsAction = new StepAction("Details", 7);
  private final JPanel pages = new JPanel(new CardLayout());
  private final ButtonBar buttonBar;
  private final JPanel view = new JPanel(new BorderLayout());
  private Component statusComponent;

  public Controller(Catalog model) {
    this.model = model;
    Iterator items = model.iterator2();
    while (items.hasNext()) {
      Item item = (Item) items.next();
      item.attach(model);
      item.addPropertyChangeListener(new StateChangeListener(this)); // a page that becomes complete enables Finish
      pages.add(item.getComponent(), String.valueOf(System.identityHashCode(item)));
    }
    model.addListener(new StateChangeListener(this));
    model.addListener(new PropertyNameListener(this));
    buttonBar = new ButtonBar(this);
    view.add(new GradientPanel(this), BorderLayout.NORTH);
    view.add(pages, BorderLayout.CENTER);
    view.add(buttonBar, BorderLayout.SOUTH);
    pages.setBorder(new RightEdgeBorder(this));
    model.reload();
    refreshAll();
  }

  public Catalog getModel() {
    return model;
  }

  /** The whole dialog content: header, page and buttons. */
  public JComponent getView() {
    return view;
  }

  public void addPropertyChangeListener(String name, PropertyChangeListener listener) {
    changes.addPropertyChangeListener(name, listener);
  }

  public void removePropertyChangeListener(String name, PropertyChangeListener listener) {
    changes.removePropertyChangeListener(name, listener);
  }

  public Action firstAction() {
    return backAction;
  }

  public Action secondAction() {
    return nextAction;
  }

  public Action thirdAction() {
    return lastAction;
  }

  public Action fourthAction() {
    return finishAction;
  }

  public Action fifthAction() {
    return cancelAction;
  }

  public Action sixthAction() {
    return closeAction;
  }

  public Action seventhAction() {
    return detailsAction;
  }

  /** What the Details button shows (for instance a log), or null. */
  public Component statusComponent() {
    return statusComponent;
  }

  public void setStatusComponent(Component component) {
    Component old = statusComponent;
    statusComponent = component;
    changes.firePropertyChange("statusComponent", old, component);
  }

  public void addCloseListener(CloseListener listener) {
    closeListeners.add(listener);
  }

  public void removeCloseListener(CloseListener listener) {
    closeListeners.remove(listener);
  }

  /** Enables the buttons as the model allows. */
  void updateState() {
    backAction.setEnabled(model.isEditable());
    nextAction.setEnabled(model.isRunning());
    lastAction.setEnabled(model.isEmpty());
    Item current = model.getCurrent();
    finishAction.setEnabled(current != null && model.contains(current) && current.isSelected());
  }

  /** Shows the current page. */
  void refreshAll() {
    Item current = model.getCurrent();
    if (current != null) {
      current.refresh();
      ((CardLayout) pages.getLayout()).show(pages, String.valueOf(System.identityHashCode(current)));
    }
    updateState();
  }

  /** The dialog's window is being closed: the same as Cancel. */
  void close() {
    fire(false);
  }

  /** The Close button after the dialog's work is done. */
  void invoke() {
    fire(true);
  }

  private void fire(boolean accept) {
    ControllerEvent event = new ControllerEvent(this);
    Object[] listeners = closeListeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      if (accept) {
        ((CloseListener) listeners[i]).handleAccept(event);
      } else {
        ((CloseListener) listeners[i]).handleCancel(event);
      }
    }
  }

  /** Loads the current page's result; after Finish only Close is left. */
  private void finish() {
    try {
      Item current = model.getCurrent();
      current.load();
      buttonBar.setButtonsVisible(true);
    } catch (RecoverableException ex) {
      JOptionPane.showMessageDialog(view, ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Going forward, the current page (and, to the last page, each page between) hands its entries to the model,
   * so that the following pages show them; false when a page refuses its entries.
   */
  private boolean leave(boolean toLast) {
    Item current = model.getCurrent();
    try {
      boolean after = false;
      for (Iterator i = model.iterator2(); i.hasNext();) {
        Item item = (Item) i.next();
        after = after || item == current;
        if (after && i.hasNext() && (toLast || item == current)) {
          item.load();
        }
      }
      return true;
    } catch (RecoverableException ex) {
      JOptionPane.showMessageDialog(view, ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  private final class StepAction extends AbstractAction {
    private final int step;

    StepAction(String name, int step) {
      super(name);
      this.step = step;
    }

    public void actionPerformed(ActionEvent e) {
      switch (step) {
        case 1:
          model.stop();
          break;
        case 2:
          if (leave(false)) {
            model.start();
          }
          break;
        case 3:
          if (leave(true)) {
            model.pause();
          }
          break;
        case 4:
          finish();
          break;
        case 5:
          close();
          break;
        default:
          if (statusComponent != null) {
            JOptionPane.showMessageDialog(view, statusComponent, "Details", JOptionPane.PLAIN_MESSAGE);
          }
      }
    }
  }
}
