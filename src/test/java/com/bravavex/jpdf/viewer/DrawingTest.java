package com.bravavex.jpdf.viewer;

import static com.bravavex.jpdf.viewer.Swing.edt;
import static com.bravavex.jpdf.viewer.Swing.find;
import static com.bravavex.jpdf.viewer.Swing.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.view.scroll.PageView;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.swing.JMenuItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What is drawn on a page with the page's menu is in the file the viewer saves, in its stacking order. */
public class DrawingTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set on the EDT before popup or mouse uses it.
   */
  private PageView page;

  /** Clicks an item of the page's popup menu by its label, in the submenu of the label given first. */
  private void popup(String... labels) {
    // The menu is built anew on each call. With several labels, each search starts in the item
    // found for the previous label.
    Component menu = page.createPopupMenu();
    for (String label : labels) {
      // get() throws NoSuchElementException when no item has the label.
      menu = find(menu, JMenuItem.class).stream().filter(i -> i.getText().equals(label)).findFirst().get();
    }
    ((JMenuItem) menu).doClick(0);
  }

  /** Presses the mouse at the first point of the page (in points), drags it through the others and releases it. */
  private void mouse(int... xy) {
    // Points become component pixels through the scale plus the insets. For example, at scale 1.5
    // with a left inset of 10, x = 20 becomes pixel 40.
    float scale = page.getScale();
    for (int i = 0; i < xy.length; i += 2) {
      // Only the first pair presses and later pairs drag. The release comes at the last pair, so a
      // single pair is a press and release on one spot.
      int id = i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED;
      int x = page.getInsets().left + Math.round(xy[i] * scale);
      int y = page.getInsets().top + Math.round(xy[i + 1] * scale);
      page.dispatchEvent(new MouseEvent(page, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      if (i + 2 == xy.length) {
        page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
      }
    }
  }

  @Test
  public void drawingsAreSavedInTheirStackingOrderWithoutHandles() throws Exception {
    // A 300 by 300 point page renders as 300 by 300 pixels at 72 dpi.
    File file = TestPdfs.write(TestPdfs.onePage("/MediaBox [0 0 300 300]", "", ""), tmp.getRoot(), "draw.pdf");
    // The frame is made on the EDT; the array carries it out of the lambda.
    DemoViewer[] frames = new DemoViewer[1];
    edt(() -> frames[0] = new DemoViewer());
    DemoViewer frame = frames[0];
    try {
      PdfViewer viewer = (PdfViewer) frame.getViewer();
      edt(() -> {
        frame.setVisible(true);
        frame.open(file);
        page = find(viewer.getPageView(), PageView.class).get(0);
        popup("Rectangle");
        mouse(20, 40, 60, 80, 100, 120);
        popup("Ellipse");
        mouse(60, 80, 140, 160);
        popup("Fill colour", "Red"); // the ellipse, drawn over the rectangle
        popup("Freehand");
        mouse(20, 250, 40, 230, 60, 270, 80, 230, 100, 270);
        popup("Text box");
        mouse(180, 40);
        for (char c : "HELLO".toCharArray()) {
          for (KeyListener l : page.getKeyListeners()) {
            l.keyTyped(new KeyEvent(page, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
          }
        }
        assertTrue("drawing changes the document", viewer.isModified());

        // The assertions below rely on this being the list the layer reorders in place.
        List<?> layer = page.getLayer().getElements();
        // In drawing order: rectangle 0, ellipse 1, freehand 2, text box 3.
        Object text = layer.get(3);
        Object rectangle = layer.get(0);
        popup("Send to back"); // the text box, still selected
        assertSame("painted first", text, layer.get(0));
        popup("Pointer");
        mouse(30, 50); // selects the rectangle
        popup("Bring to front");
        assertSame("painted last", rectangle, layer.get(3));
        // A shape left selected at save checks that selection handles are not written to the file.
        mouse(130, 120); // selects the ellipse, which stays selected

        menu(frame, "save");
        assertFalse(viewer.isModified());
        // the saved page, as the viewer shows it: the evaluation note's font works
        BufferedImage shown = viewer.getDocument().getPagePrinter().renderPage(1, 72);
        assertTrue(TestPdfs.dark(shown, 10, 3, 60, 15) > 20);
      });
    } finally {
      edt(frame::dispose);
    }

    BufferedImage img = new DocumentSettings(file).getPagePrinter().renderPage(1, 72);
    // Pixel (90, 110) lies inside both the rectangle (20,40 to 100,120) and the ellipse (60,80 to
    // 140,160), so its colour shows which one is in front.
    assertEquals("the rectangle is in front", 0xffb2b200, img.getRGB(90, 110));
    assertEquals("the ellipse", 0xffff0000, img.getRGB(130, 120));
    assertTrue("the freehand path goes through the dragged points", TestPdfs.dark(img, 37, 228, 44, 234) > 0
        && TestPdfs.dark(img, 77, 228, 84, 234) > 0);
    assertTrue("the text", TestPdfs.dark(img, 180, 40, 230, 60) > 30);
    assertEquals("no selection handles", 0, TestPdfs.dark(img, 135, 155, 146, 166)); // at a corner of the ellipse's bounds
  }
}
