package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonBar extends JPanel {
  public static final int GAP_SMALL = 4;
  public static final int GAP_LARGE = 8;

  private Controller controller;
  private JButton thirdButton;
  private JButton secondButton;
  private JButton firstButton;
  private JButton fourthButton;
  private JButton fifthButton;
  private JButton sixthButton;
  private JButton seventhButton;
  protected Component smallStrut = Box.createHorizontalStrut (GAP_SMALL);
  protected Component largeStrut = Box.createHorizontalStrut (GAP_LARGE);
  private static final String[] propertyNames = {
    decode ("\u001cs\u0013Rg"), decode ("\u001db\u0013Bk\u001dU\u001d[n\u0001x\u0017Xj") // "ready", "statusComponent"
  };

  // Property names are kept XOR-encoded.
  private static String decode (String encoded) {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 110; break;
        case 1: key = 22; break;
        case 2: key = 114; break;
        case 3: key = 54; break;
        default: key = 30; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars).intern ();
  }

  public ButtonBar (Controller controller) {
    this.controller = controller;

    this.controller.getModel ().addNamedListener
      (propertyNames[0], new RefreshListener (this));
    this.controller.addPropertyChangeListener
      (propertyNames[1], new ComponentRefreshListener (this));

    firstButton = new JButton (controller.firstAction ());
    secondButton = new JButton (controller.secondAction ());
    secondButton.setHorizontalTextPosition (AbstractButton.LEADING);
    thirdButton = new JButton (controller.thirdAction ());
    fourthButton = new JButton (controller.fourthAction ());
    fifthButton = new JButton (controller.fifthAction ());
    sixthButton = new JButton (controller.sixthAction ());
    seventhButton = new JButton (controller.seventhAction ());

    setBorder (BorderFactory.createEmptyBorder (GAP_LARGE, GAP_LARGE, GAP_LARGE, GAP_LARGE));

    setButtonsVisible (false);

    equalizeSizes
      (seventhButton,
       firstButton,
       secondButton,
       thirdButton,
       fourthButton,
       fifthButton,
       sixthButton);

    layoutRow
      (seventhButton,
       firstButton,
       secondButton,
       thirdButton,
       fourthButton,
       fifthButton,
       sixthButton);

    refreshNavigation ();
    refreshStatus ();
  }

  final void refreshNavigation () {
    setNavigationVisible (controller.getModel ().isPaused ());
  }

  final void refreshStatus () {
    setStatusVisible (controller.statusComponent () != null);
  }

  protected void layoutRow
    (JButton first, JButton second, JButton third, JButton fourth,
     JButton fifth, JButton sixth, JButton seventh)
  {
    setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
    add (first);
    add (largeStrut);
    add (Box.createHorizontalGlue ());
    add (second);
    add (Box.createHorizontalStrut (GAP_SMALL));
    add (third);
    add (smallStrut);
    add (fourth);
    add (Box.createHorizontalStrut (GAP_SMALL));
    add (fifth);
    add (Box.createHorizontalStrut (GAP_LARGE));
    add (sixth);
    add (seventh);
  }

  protected void equalizeSizes
    (JButton first, JButton second, JButton third, JButton fourth,
     JButton fifth, JButton sixth, JButton seventh)
  {
    Dimension widest = new Dimension ();
    JButton[] buttons = {first, second, third, fourth, fifth, sixth, seventh};
    for (int i = 0; i < buttons.length; i++) {
      Dimension size = buttons[i].getPreferredSize ();
      if (size.width > widest.width) {
        widest.width = size.width;
      }
      if (size.height > widest.height) {
        widest.height = size.height;
      }
    }

    for (int i = 0; i < buttons.length; i++) {
      buttons[i].setPreferredSize (widest);
    }
  }

  // The sixth button is shown in place of the first five.
  public void setButtonsVisible (boolean visible) {
    firstButton.setVisible (!visible);
    secondButton.setVisible (!visible);
    thirdButton.setVisible (!visible);
    fourthButton.setVisible (!visible);
    fifthButton.setVisible (!visible);
    sixthButton.setVisible (visible);
  }

  private void setNavigationVisible (boolean visible) {
    thirdButton.setVisible (visible);
    smallStrut.setVisible (visible);
    revalidate ();
    repaint ();
  }

  private void setStatusVisible (boolean visible) {
    seventhButton.setVisible (visible);
    largeStrut.setVisible (visible);
    revalidate ();
    repaint ();
  }
}
