package com.bravavex.jpdf.graphics2;

/**
 * The page renderer of the viewer's main view.
 */
public class DefaultPageRenderer extends PageRenderer
{
  public DefaultPageRenderer (RenderOptions options)
  {
    super(options);
  }
}
