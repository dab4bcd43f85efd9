/*
 * Text form field that reads and writes its field flags and /MaxLen, and builds the normal
 * appearance of its widget. Flag setters recompute the whole flags word and hand it to hasFlag.
 * updateAppearance sizes a new ButtonWidget to the widget rectangle, registers it in the
 * appearance dictionary and sets up the font. It then paints the value, masked for passwords,
 * inside the border between /Tx BMC and EMC.
 */
package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.graphics.WrappedText;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.page.PageTree;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A text field (/FT /Tx): its value is a string shown in the normal
 * appearance of its widget; /MaxLen and the field flags (required,
 * multiline, password, do not spell check, do not scroll, comb) are kept.
 */
public final class ButtonField2 extends PageElementBase {

  /**
   * Field flag masks; bit n counting from 1 is 1 << (n - 1): REQUIRED is bit 2, MULTILINE 13,
   * PASSWORD 14, the last three bits 23 to 25.
   */
  private static final long REQUIRED = 0x2L;
  private static final long MULTILINE = 0x1000L;
  private static final long PASSWORD = 0x2000L;
  private static final long DO_NOT_SPELL_CHECK = 0x400000L;
  private static final long DO_NOT_SCROLL = 0x800000L;
  private static final long COMB = 0x1000000L;

  public static final boolean isTextField(final PdfObject dict) {
    // Matches the type code that getType returns for this class.
    return dict.getType() == 17153;
  }

  public ButtonField2() {
  }

  private ButtonField2(final ButtonField2 copy) {
    super(copy);
  }

  public PdfObject copy() {
    return new ButtonField2(this);
  }

  public final int getType() {
    return 17153;
  }

  public void initialize(final boolean create) throws PdfException, IOException {
    super.initialize(create);
    put(PdfNames.fieldTypeKey, PdfNames.textFieldType);
    if (create)
      setTextFont(PdfNames.HELVETICA);
  }

  private boolean isSet(final long bit) {
    return (getFlags() & bit) != 0;
  }

  private void setBit(final long bit, final boolean on) throws PdfException, IOException {
    // Example: flags 0x2 with MULTILINE turned on give 0x1002, and turning it off masks back to
    // 0x2; other bits keep their values.
    hasFlag(on ? getFlags() | bit : getFlags() & ~bit);
  }

  public int getMaxLength() throws PdfException, IOException {
    final PdfNumber max = getRefNumber();
    // An absent /MaxLen reads as 0, the same value that means no limit.
    return max == null ? 0 : max.intValue();
  }

  /** Sets /MaxLen, the largest number of characters (0 for no limit). */
  public void setIndex(final int maxLength) throws PdfException, IOException {
    // Zero or a negative length stores null instead of a number.
    put(PdfNames.MAX_LEN, maxLength > 0 ? new PdfNumber(maxLength) : null);
  }

  public boolean isRequired() {
    return isSet(REQUIRED);
  }

  public boolean isMultiline() {
    return isSet(MULTILINE);
  }

  public void setMultiline(final boolean on) throws PdfException, IOException {
    setBit(MULTILINE, on);
  }

  public boolean isPassword() {
    return isSet(PASSWORD);
  }

  public void setPassword(final boolean on) throws PdfException, IOException {
    setBit(PASSWORD, on);
  }

  /** Whether the text is shown in equally spaced cells (comb). */
  public boolean isCombo() {
    return isSet(COMB);
  }

  /** Sets "do not scroll". */
  public void setResetFlag(final boolean on) throws PdfException, IOException {
    setBit(DO_NOT_SCROLL, on);
  }

  /** Sets "do not spell check". */
  public void setNoToggle(final boolean on) throws PdfException, IOException {
    setBit(DO_NOT_SPELL_CHECK, on);
  }

  /** Builds the normal appearance of the field: background, border and value. */
  public void updateAppearance() throws IOException, PdfException {
    final PdfRectangle rect = getName();
    // Without a widget rectangle no appearance is built and the changed flag is left as it was.
    if (rect == null)
      return;
    final ButtonWidget form = new ButtonWidget();
    getDocument().addObject(form);
    form.init();
    form.setType(1);
    // The box starts at the origin with the widget's width and height, so drawing uses
    // widget-local coordinates.
    form.setBBox(new PdfRectangle(0.0, 0.0, rect.getWidth(), rect.getHeight()));
    PageTree appearances = getAppearanceDictionary();
    if (appearances == null) {
      appearances = new PageTree();
      setAppearanceDictionary(appearances);
    }
    appearances.putValue(PageTree.RESOURCES_KEY, null, form);
    final PdfGraphics2D g2 = applyPageTransform(form, this);
    setPageAction(g2);
    final com.bravavex.jpdf.font4.PdfFont font = getFont();
    // Auto size is 0.7 of the height clamped to 4..12: height 20 gives 14, cut to 12; height 10
    // gives 7; height 4 gives 2.8, raised to 4.
    if (font != null) {
      // font size 0 means auto: the text fits the height of the field
      final float size = getFontSize() > 0 ? getFontSize() : Math.max(4F, Math.min(12F, rect.getHeight() * 0.7F));
      g2.setFontMapping(font.getFont().deriveFont(size), getTextFontName());
      // The font goes into the form's resources only when its name is not there yet.
      if (form.getResources().getPage(getTextFontName()) == null)
        form.getResources().addPageNamed(font, getTextFontName());
    }
    final PdfObject value = getContentStream();
    String text = value == null ? "" : value.toString();
    // The pattern "." does not match line terminators, so a multiline password keeps its line
    // breaks while every other character becomes "*".
    if (isPassword())
      text = text.replaceAll(".", "*");
    final Rectangle2D bBox = getPageBounds();
    final Border2 border = getAction();
    // With a border the text area is the bounds inset by it; without one it is the whole bounds.
    final Rectangle2D r2 = border == null ? bBox : border.inset(bBox);
    // The text is wrapped in a /Tx marked-content section; a multiline field is top-aligned, a
    // single-line one centred vertically.
    g2.showText("/Tx BMC\n");
    final WrappedText wrappedText = new WrappedText(text, g2.getFont(), WrappedText.HALIGN_LEFT,
        isMultiline() ? WrappedText.VALIGN_TOP : WrappedText.VALIGN_CENTER, false, true);
    wrappedText.setSize((float) r2.getWidth(), (float) r2.getHeight());
    // Shift to the inset origin, paint, then shift back so later drawing keeps its coordinates.
    g2.translate(r2.getX(), r2.getY());
    wrappedText.paint(g2);
    g2.translate(-r2.getX(), -r2.getY());
    g2.showText("EMC\n");
    g2.dispose();
    // The appearance now matches the value, so the changed flag is cleared.
    setChanged(false);
  }
}
