package com.bravavex.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The dockable panels of layout/: an item detached into its own window and put back, maximised, hidden, swapped. */
public class DockablePanelsTest {

  private FormPanel form;
  private JLabel outline;
  private JFrame frame;

  @Before
  public void showForm() throws Exception {
    Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
    SwingUtilities.invokeAndWait(() -> {
      form = new FormPanel();
      outline = new JLabel("outline");
      form.addItem(new ToolbarItem("outline", "Outline", outline), BorderLayout.WEST);
      form.addItem(new ToolbarItem("pages", "Pages", new JLabel("pages")), BorderLayout.CENTER);
      frame = new JFrame();
      frame.getContentPane().add(form.getWrapper());
      frame.setSize(400, 300);
      frame.setVisible(true);
    });
  }

  @After
  public void closeForm() throws Exception {
    if (frame != null) {
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }

  private SwappableLayout layout() {
    return (SwappableLayout) form.getContentPanel().getLayout();
  }

  @Test
  public void detachesAndRestoresAnItem() throws Exception {
    EditorItem[] item = new EditorItem[1];
    AppWindow[] window = new AppWindow[1];
    SwingUtilities.invokeAndWait(() -> {
      item[0] = (EditorItem) form.findItem("outline");
      form.openDialog("outline");
      window[0] = (AppWindow) FrameRegistry.windows.get(0);
    });
    assertTrue(form.isAbsent("outline"));
    assertTrue(window[0].isVisible());
    assertTrue(SwingUtilities.isDescendingFrom(outline, window[0]));
    assertTrue(form.hasWindows());

    SwingUtilities.invokeAndWait(window[0]::close);
    SwingUtilities.invokeAndWait(() -> { });
    assertFalse(form.isAbsent("outline"));
    assertFalse(form.hasWindows());
    assertSame(form.getContentPanel(), item[0].getParent());
    assertEquals(BorderLayout.WEST, layout().constraints.get(item[0]));
  }

  /** Maximising sets the main item; a saved layout brings it back; a hidden item comes back when activated. */
  @Test
  public void maximisesRestoresAndHides() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      form.showItem("pages");
      LayoutPersistable saved = form.createStrategy();
      form.showItem("outline");
      assertTrue(form.isItemEnabled("outline"));
      assertFalse(form.isItemEnabled("pages"));
      form.setStrategy(saved);
      assertSame(form.findItem("pages").getComponent(), layout().mainComponent);
      // the main item is placed in the panel, wherever the panel stands in its parent
      form.getContentPanel().setLocation(60, 0);
      form.getContentPanel().doLayout();
      assertEquals(layout().marginX, layout().mainComponent.getX());

      form.hideItem("outline");
      assertTrue(form.isAbsent("outline"));
      form.activateItem("outline");
      assertFalse(form.isAbsent("outline"));
    });
  }

  /** An item dragged by its title tab onto another item swaps places with it. */
  @Test
  public void swapsItemsDraggedByTheirTabs() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      EditorItem dragged = (EditorItem) form.findItem("outline");
      EditorItem other = (EditorItem) form.findItem("pages");
      Rectangle west = dragged.getBounds();
      Rectangle center = other.getBounds();
      TabLabel tab = (TabLabel) dragged.getComponent(0);
      assertTrue(tab.isShowing());
      int x = other.getX() + 20 - dragged.getX();
      int y = other.getY() + 50 - dragged.getY();
      tab.dispatchEvent(new MouseEvent(tab, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
      tab.dispatchEvent(new MouseEvent(tab, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 0, false, MouseEvent.BUTTON1));
      tab.dispatchEvent(new MouseEvent(tab, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
      assertEquals(center, dragged.getBounds());
      assertEquals(west, other.getBounds());
    });
  }
}
