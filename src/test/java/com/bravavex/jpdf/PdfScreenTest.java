/*
 * Drives the screen through the calls an installer makes, in this order: configure it with a
 * title, a PDF file, two toolbar flags and a context; create its component; activate it;
 * deactivate it. Both tests run the component steps on the event dispatch thread through edt, and
 * look up parts of the created component tree by class with find.
 */
package com.bravavex.jpdf;

import static com.bravavex.jpdf.viewer.Swing.click;
import static com.bravavex.jpdf.viewer.Swing.edt;
import static com.bravavex.jpdf.viewer.Swing.find;
import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.ui.SearchPanel;
import com.bravavex.jpdf.ui.ViewPanel;
import com.bravavex.jpdf.viewer.PdfViewer;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.context.Context;
import java.io.File;
import javax.swing.JComponent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The install4j screen, created and activated as install4j (here its stand-in) does it. */
public class PdfScreenTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes a two-page document to the temporary folder as two.pdf; both pages inherit a 200 by 100
   * media box from the page tree. The ExternalFile names the file relatively, and the context is
   * given that same folder.
   */
  private PdfScreen screen(boolean unattended) throws Exception {
    String page = "<< /Type /Page /Parent 2 0 R /Resources << >> >>";
    File pdf = TestPdfs.write(TestPdfs.build("", "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 100] >>", page, page),
        tmp.getRoot(), "two.pdf");
    PdfScreen screen = new PdfScreen();
    screen.setTitle("PDF");
    screen.setPdfFile(new ExternalFile("two.pdf"));
    screen.setShowNavigationToolbar(true);
    screen.setShowZoomsToolbar(true);
    // The boolean chooses unattended mode: false for the interactive test, true for the one that
    // expects an empty panel.
    screen.setContext(new Context(unattended, tmp.getRoot()));
    return screen;
  }

  @Test
  public void showsThePdfAndItsToolbarsDriveTheViewer() throws Exception {
    PdfScreen screen = screen(false);
    edt(() -> {
      // createComponent runs before willActivate, and the viewer is looked up only after both have
      // run.
      JComponent component = screen.createComponent();
      screen.willActivate();
      PdfViewer viewer = find(component, PdfViewer.class).get(0);
      assertEquals(2, viewer.getPageCount());
      assertEquals(1, viewer.getCurrentPage());
      // nextPage moves the viewer from page 1 to page 2. zoomIn adds 10, so the zoom is checked
      // against the value read just before the click, not against a fixed number.
      click(find(component, SearchPanel.class).get(0), "nextPage");
      assertEquals(2, viewer.getCurrentPage());
      int zoom = viewer.getZoom();
      click(find(component, ViewPanel.class).get(0), "zoomIn");
      assertEquals(zoom + 10, viewer.getZoom());
      screen.deactivated();
    });
  }

  @Test
  public void unattendedGivesTheEmptyPanel() throws Exception {
    PdfScreen screen = screen(true);
    edt(() -> {
      JComponent component = screen.createComponent();
      screen.willActivate();
      // In unattended mode the created component has no children at all.
      assertEquals(0, component.getComponentCount());
      screen.deactivated();
    });
  }
}
