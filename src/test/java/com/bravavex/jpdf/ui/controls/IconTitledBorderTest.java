package com.bravavex.jpdf.ui.controls;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import org.junit.Test;

/** A titled border with an icon, laid out by the metrics of its title font. */
public class IconTitledBorderTest {

  /** The top line runs through the middle of the title's ascent, whatever font the graphics held before. */
  @Test
  public void placesTheLineByTheTitleFont() {
    JPanel panel = new JPanel();
    IconTitledBorder border = new IconTitledBorder(new LineBorder(Color.black), "Ab",
        new ImageIcon(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)));
    Font title = new Font(Font.DIALOG, Font.PLAIN, 40);
    border.setTitleFont(title);
    BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 300, 100);
    g.setFont(new Font(Font.DIALOG, Font.PLAIN, 8));
    g.setClip(0, 0, 300, 100);
    border.paintBorder(panel, g, 0, 0, 300, 100);
    int line = 0;
    while (img.getRGB(290, line) != 0xff000000) {
      line++;
    }
    assertEquals(2 + panel.getFontMetrics(title).getAscent() / 2, line);
  }
}
