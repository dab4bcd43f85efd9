/*
 * Holds render settings: the inverted, verbose, printable and enabled flags, a name list, and
 * input and output files, set through setters and read back through getters. A new instance starts
 * enabled and not verbose, with printable false and the names and both files null until set.
 * isInvertedEffective combines the inverted flag with the static GraphicsState.strictMode switch.
 */
package com.bravavex.jpdf.graphics2;

import java.io.File;

public final class RenderOptions
{

  private boolean verbose;
  private String[] names;


  private File inputFile;
  private boolean inverted;
  private boolean printable;


  private File outputFile;
  private boolean enabled;


  public RenderOptions (boolean inverted)
  {
    this.inverted = inverted;
    this.verbose = false;
    this.enabled = true;
  }


  public String[] getNames ()
  {
    return this.names;
  }


  public File getInputFile ()
  {
    return this.inputFile;
  }


  public File getOutputFile ()
  {
    return this.outputFile;
  }


  public boolean isVerbose ()
  {
    return this.verbose;
  }


  public boolean isInverted ()
  {
    return this.inverted;
  }


  public boolean isPrintable ()
  {
    return this.printable;
  }


  public boolean isEnabled ()
  {
    return this.enabled;
  }


  /**
   * With strictMode off, which is its default, the stored flag is negated, so an inverted value of
   * true gives false; with strictMode on, the stored flag is returned as it is.
   */
  public boolean isInvertedEffective ()
  {
    boolean b = this.inverted;
    if (!GraphicsState.strictMode)
      b = !b;
    return b;
  }


  public void setVerbose (boolean verbose)
  {
    this.verbose = verbose;
  }


  public void setNames (String[] names)
  {
    this.names = names;
  }


  public void setInputFile (File file)
  {
    this.inputFile = file;
  }


  public void setInverted (boolean inverted)
  {
    this.inverted = inverted;
  }


  public void setPrintable (boolean printable)
  {
    this.printable = printable;
  }


  public void setOutputFile (File file)
  {
    this.outputFile = file;
  }


  public void setEnabled (boolean enabled)
  {
    this.enabled = enabled;
  }
}
