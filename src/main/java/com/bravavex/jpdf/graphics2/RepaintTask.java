package com.bravavex.jpdf.graphics2;

/**
 * Repaint request event.
 */
class RepaintTask implements Runnable
{
  private final Graphics2DWrapper wrapper;


  /**
   * Creates a new <code>RepaintTask</code> object.
   *
   * @param canvas the canvas whose component is repainted
   */
  RepaintTask (Graphics2DWrapper canvas)
  {
    this.wrapper = canvas;
  }


  /**
   * Redraw.
   */
  public void run ()
  {
    this.wrapper.component.repaint();
  }
}
