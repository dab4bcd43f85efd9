package com.bravavex.jpdf.spinner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The arrows of a spinner step from its value. */
public class SpinnerTest {

  @Test
  public void stepsFromTheValue() {
    Spinner spinner = new Spinner(5);
    spinner.setModel(new IntSpinnerModel(5, 10, 0, 1, false));
    assertEquals(6, spinner.increment());
    assertEquals(5, spinner.decrement());
  }

  /** The default decimal pattern shows a number without leading zeros. */
  @Test
  public void decimalEditorShowsNoLeadingZeros() {
    DecimalEditor editor = new DecimalEditor();
    editor.setValue(new Float(12.5f));
    assertEquals(String.format("%.2f", 12.5f), editor.getTextField2().getText());
  }
}
