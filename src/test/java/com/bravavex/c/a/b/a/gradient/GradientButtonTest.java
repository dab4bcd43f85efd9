/*
 * Sets up a button with GradientCommonUI, paints it onto a black image and counts light pixels to
 * show that the label is drawn.
 */
package com.bravavex.c.a.b.a.gradient;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.JButton;
import org.junit.Test;

/** The gradient look's buttons. */
public class GradientButtonTest {

  @Test
  public void paintsTheLabel() {
    JButton button = new JButton("Label");
    new GradientCommonUI().setupButton(button);
    button.setSize(button.getPreferredSize());
    BufferedImage image = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.black);
    // The black background makes any light pixel come from the button's own painting.
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    button.paint(g);
    g.dispose();
    int light = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        // Counts pixels whose blue channel is above 128; more than 20 such pixels pass the test.
        light += (image.getRGB(x, y) & 0xff) > 128 ? 1 : 0;
      }
    }
    assertTrue("the label is drawn in white", light > 20);
  }
}
