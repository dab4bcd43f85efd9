package com.bravavex.jpdf.viewer;

import static com.bravavex.jpdf.viewer.Swing.edt;
import static com.bravavex.jpdf.viewer.Swing.find;
import static com.bravavex.jpdf.viewer.Swing.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.view.scroll.PageView;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import javax.swing.JTextField;
import javax.swing.JViewport;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Going through a six-page document by keys and menus, in the layouts and full screen. */
public class ViewerTest {

  @Rule
  public Swing.SettingsFolder tmp = new Swing.SettingsFolder();

  private DemoViewer frame;

  /** Six Letter pages, each with a square. */
  private static byte[] sixPages() {
    // Objects are numbered from 1: catalog 1, page tree 2, content 3, pages 4 to 9. All six pages
    // share content stream 3 and inherit the MediaBox from object 2.
    String[] objects = new String[9];
    objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
    objects[1] = "<< /Type /Pages /Kids [4 0 R 5 0 R 6 0 R 7 0 R 8 0 R 9 0 R] /Count 6 /MediaBox [0 0 612 792] >>";
    objects[2] = TestPdfs.stream("", "0 0 1 rg 200 300 200 200 re f");
    for (int i = 3; i < 9; i++) {
      objects[i] = "<< /Type /Page /Parent 2 0 R /Contents 3 0 R >>";
    }
    return TestPdfs.build("", objects);
  }

  /** The viewer as a user starts it on the file, in a window smaller than the screen. */
  @Before
  public void start() throws Exception {
    File file = TestPdfs.write(sixPages(), tmp.getRoot(), "six.pdf");
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    edt(() -> {
      frame = new DemoViewer();
      // Three quarters of the screen, so the window and full screen show different areas.
      frame.setBounds(0, 0, screen.width * 3 / 4, screen.height * 3 / 4);
      frame.setVisible(true);
      frame.open(file);
    });
    settle();
  }

  @After
  public void stop() throws Exception {
    edt(() -> {
      // Full screen is left before dispose, so a failing test does not leave the display in
      // full-screen mode.
      frame.setFullScreen(false);
      frame.dispose();
    });
  }

  /** Lets the events of the last step (layout, resizes, scrolling) run. */
  private static void settle() throws Exception {
    // Ten rounds of 50 ms. sync flushes the toolkit, the sleep lets native events arrive, and the
    // empty edt call waits until the events queued so far have run.
    for (int i = 0; i < 10; i++) {
      Toolkit.getDefaultToolkit().sync();
      Thread.sleep(50);
      edt(() -> {
      });
    }
  }

  private PdfViewer viewer() {
    return (PdfViewer) frame.getViewer();
  }

  /** A key pressed on the first page, which has the focus once clicked, and let go after Ctrl. */
  private void key(int code, int modifiers) throws Exception {
    edt(() -> {
      Component page = find(viewer().getPageView(), PageView.class).get(0);
      // Released with no modifiers, as the Ctrl or Alt key has already been let go.
      page.dispatchEvent(new KeyEvent(page, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
          KeyEvent.CHAR_UNDEFINED));
      page.dispatchEvent(new KeyEvent(page, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code,
          KeyEvent.CHAR_UNDEFINED));
    });
    settle();
  }

  private void command(String command) throws Exception {
    edt(() -> menu(frame, command));
    settle();
  }

  /** Whether the page of that number lies in the view. */
  private boolean inView(int page) {
    JViewport viewport = find(viewer().getPageView(), JViewport.class).get(0);
    // Page views are indexed from 0, pages from 1. A page that is only partly in view counts as in
    // view.
    return viewport.getViewRect().intersects(find(viewer().getPageView(), PageView.class).get(page - 1).getBounds());
  }

  /** The page is the current one and in view; the pages listed after it are out of view. */
  private void assertShown(int page, int... hidden) throws Exception {
    // The values are read on the EDT and asserted outside it. seen[0] is the current page, seen[1]
    // whether it is in view, and the rest are the listed pages.
    Object[] seen = new Object[2 + hidden.length];
    edt(() -> {
      seen[0] = viewer().getCurrentPage();
      seen[1] = inView(page);
      for (int i = 0; i < hidden.length; i++) {
        seen[2 + i] = inView(hidden[i]);
      }
    });
    // page is boxed to Integer and compared with equals.
    assertEquals(page, seen[0]);
    assertEquals("page " + page + " in view", true, seen[1]);
    for (int i = 0; i < hidden.length; i++) {
      assertEquals("page " + hidden[i] + " in view", false, seen[2 + i]);
    }
  }

  /** Each PageDown or PageUp moves one page; Ctrl+PageDown (Go > Next page) one row of two pages; Alt+Left and
   * Alt+Right (Go > Back, Forward) go back and forward again. */
  @Test
  public void keysMoveOnePageOrRowAtATime() throws Exception {
    assertShown(1);
    for (int page = 2; page <= 6; page++) {
      key(KeyEvent.VK_PAGE_DOWN, 0);
      assertShown(page);
    }
    for (int page = 5; page >= 1; page--) {
      key(KeyEvent.VK_PAGE_UP, 0);
      assertShown(page);
    }
    // In the two-page layout, Ctrl+PageDown from page 1 moves a row at a time: 3, then 5.
    command("layout2");
    for (int page = 3; page <= 5; page += 2) {
      key(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
      assertShown(page);
    }
    // Back returns to 3; Forward goes on to 5.
    key(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
    assertShown(3);
    key(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);
    assertShown(5);
  }

  /** Four pages in view at Fit page, Go > Next page shows pages 5 and 6; page 3 typed shows pages 1 to 4. */
  @Test
  public void fourPagesAtFitPageReachTheLastRow() throws Exception {
    command("layout4");
    command("fitPage");
    // Fit page with four per view shows pages 1 to 4, not 5.
    assertShown(1, 5);
    command("next");
    // The last row holds pages 5 and 6.
    assertShown(5, 1);
    edt(() -> {
      JTextField pageField = find(frame.getContentPane(), JTextField.class).get(0);
      pageField.setText("3");
      // Acts as Enter typed in the page field.
      pageField.postActionEvent();
    });
    settle();
    assertShown(3, 5);
  }

  /** Full screen shows the page the window showed, and the window the page full screen showed. */
  @Test
  public void fullScreenKeepsThePage() throws Exception {
    command("last");
    assertShown(6);
    command("fullScreen");
    assertShown(6);
    // Escape leaves full screen.
    key(KeyEvent.VK_ESCAPE, 0);
    boolean[] back = new boolean[1];
    // The viewer is back inside the window's content pane.
    edt(() -> back[0] = frame.getContentPane().isAncestorOf(viewer()));
    assertTrue("back in the window", back[0]);
    assertShown(6);
  }

  /** A click on a page-1 link to /XYZ 0 800 null on page 2 shows page 2. */
  @Test
  public void linkGoesToItsPage() throws Exception {
    // The link on page 1 (object 3) targets object 5, the second page. Both pages share content 4.
    File file = TestPdfs.write(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 /MediaBox [0 0 612 792] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Annots [6 0 R] >>",
        TestPdfs.stream("", "0 0 1 rg 100 600 200 100 re f"),
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
        "<< /Type /Annot /Subtype /Link /Rect [100 600 300 700] /Dest [5 0 R /XYZ 0 800 null] >>"),
        tmp.getRoot(), "link.pdf");
    edt(() -> frame.open(file));
    settle();
    assertShown(1);
    edt(() -> {
      PageView page = find(viewer().getPageView(), PageView.class).get(0);
      // The link spans x 100 to 300 and y 600 to 700, so its middle is (200, 650). PDF y grows
      // upward, so on a 792-point page that is 142 from the top.
      Point point = page.toScreenPoint(new Point2D.Float(200, 792 - 650)); // the link's middle, from the page's top
      page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          point.x + page.getInsets().left, point.y + page.getInsets().top, 1, false, MouseEvent.BUTTON1));
    });
    settle();
    assertShown(2);
  }
}
