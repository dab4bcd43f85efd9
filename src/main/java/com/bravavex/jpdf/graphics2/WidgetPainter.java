/*
 * Plays the content stream of a form through PageRenderer on the shared graphics state, with the
 * state's mode set to 0 while it runs.
 */
package com.bravavex.jpdf.graphics2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.operators.Operator;

import java.io.IOException;

/**
 * Plays the content stream of a form XObject in the current graphics state.
 */
public final class WidgetPainter
{
  private final ButtonWidget form;

  private final GraphicsState state;


  public WidgetPainter (ButtonWidget form, GraphicsState state)
  {
    this.form = form;
    this.state = state;
  }


  public void paint () throws PdfException, IOException
  {
    // The caller's mode is kept here so it can be put back once the form's operators have run.
    int mode = this.state.mode;
    this.state.mode = 0;
    PageRenderer.play(new ContentStreamReader(this.form), this.state);
    this.state.mode = mode;
  }
}
