package com.bravavex.jpdf.annotation;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

/**
 * A polygon on the drawing page: each click appends a point; a control-click ends it, dropping a last point that
 * lies close to the one before.
 */
public class FreehandToolTest {

  private static void click(Page page, int x, int y, int keys) {
    int modifiers = keys | InputEvent.BUTTON1_MASK;
    page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
  }

  private static int polygon(int lastX, int lastY) {
    Page page = new Page();
    page.setPaintHandler(PathElement.class);
    click(page, 100, 100, 0);
    click(page, 200, 100, 0);
    click(page, lastX, lastY, 0);
    click(page, lastX, lastY, InputEvent.CTRL_MASK);
    return ((PathElement) page.getLayer().getElements().get(0)).pointCount;
  }

  @Test
  public void controlClickEndsThePolygonDroppingOnlyACloseLastPoint() {
    // the new polygon's two points, then three clicks
    assertEquals("a point far left of and above the one before stays", 5, polygon(120, 60));
    assertEquals(4, polygon(198, 99));
  }
}
