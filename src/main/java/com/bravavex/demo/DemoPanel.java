package com.bravavex.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The panel of the evaluation window: it says that this is the unlicensed evaluation version and counts the
 * seconds the window has been shown while it is open (the viewer's DemoWindowListener stops and starts the timer).
 */
public final class DemoPanel extends JPanel implements ActionListener {
  public final Timer timer = new Timer(1000, this);

  private final JLabel clock = new JLabel("", SwingConstants.CENTER);
  private int seconds;

  public DemoPanel(String product) {
    super(new BorderLayout(8, 8));
    setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
    setBackground(Color.white);
    JLabel title = new JLabel(product, SwingConstants.CENTER);
    title.setFont(title.getFont().deriveFont(Font.BOLD, 18F));
    add(title, BorderLayout.NORTH);
    add(new JLabel("<html><center>This is the evaluation version. It is not licensed for use in production."
        + "<br>Pages show an evaluation note.<br>A licence is activated from Help &gt; Licence.</center></html>",
        SwingConstants.CENTER), BorderLayout.CENTER);
    add(clock, BorderLayout.SOUTH);
    actionPerformed(null);
  }

  /** One tick of the timer. */
  public void actionPerformed(ActionEvent e) {
    if (e != null) {
      seconds++;
    }
    clock.setText("Evaluation window open for " + seconds + " s");
  }
}
