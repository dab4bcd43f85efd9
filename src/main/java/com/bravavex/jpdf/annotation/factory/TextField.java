package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.FieldName;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.graphics.WrappedText;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.Border2;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class TextField extends FormFieldBase {

  private static final String[] strings = new String[]{
      /* 0 */ "/Tx BMC\n",
      /* 1 */ "EMC\n",
      /* 2 */ " does not allow values other than its options",
      /* 3 */ "The combo box "
  };

  /**
   * Returns {@code true} if the given object carries this class's type code.
   * Note that this only checks the dictionary type.
   */
  public static final boolean isTextField(final PdfObject dict) {
    int type = dict.getType();
    if (PageElementBase.mode == 0) {
      if (type == 17157) {
        return true;
      }
      type = 0;
    }
    return (type & 1) != 0;
  }

  /**
   * Creates a new, uninitialized field object, or dictionary.
   */
  public TextField() {
  }

  /**
   * Creates a new field with the supplied {@code TextField} as a template.
   */
  private TextField(final TextField copy2) {
    super(copy2);
  }

  /**
   * Returns the read-only state reported by the document's form.
   */
  public boolean isReadOnly() {
    return !getDocument().getSettings().isEditable() || super.isReadOnly();
  }

  /**
   * Creates a copy of this dictionary.
   */
  public PdfObject copy() {
    return new TextField(this);
  }

  /**
   * Returns the type code of this class.
   */
  public final int getType() {
    return 17157;
  }

  /**
   * Returns the inherited entry, or {@code null} if there is none; an array
   * yields its first element.
   */
  public PdfObject getAttributes() throws IOException, PdfException {
    final int mode = PageElementBase.mode;
    PdfObject result = super.getAttributes();
    if (mode == 0) {
      if (result == null) {
        return null;
      }
    }
    if (mode == 0) {
      if (PdfArray.isArray(result)) {
        result = ((PdfArray) result).get(0);
      }
    }
    return result;
  }

  /**
   * Sets the field's low-level values to the default for an instance of this
   * class.
   *
   * @param create passed on to the superclass
   */
  public void initialize(final boolean create) throws PdfException, IOException {
    super.initialize(create);
    hasFlag(131072L);
  }

  /**
   * Returns <CODE>true</CODE> if flag bit 0x40000 is set.
   */
  public boolean isMultiline() {
    return (getFlags() & 0x40000L) != 0;
  }

  /**
   * Draws the first name of the field's values inside its bounds.
   *
   * @param g2
   *          the graphics object into which the field is drawn
   * @param alignment
   *          determines which alignment type to employ
   * @param clip
   *          passed on to the text layout
   */
  public void drawText(final PdfGraphics2D g2, final int alignment, final boolean clip)
      throws IOException, PdfException {
    final int mode = PageElementBase.mode;
    super.setPageAction(g2);
    g2.showText(strings[0]);
    final Rectangle2D bBox = getPageBounds();
    final Border2 border = getAction();
    RectangularShape r2;
    if (mode == 0 && border == null) {
      r2 = bBox;
    } else {
      r2 = border.inset(bBox);
      if (mode != 0) {
        r2 = bBox;
      }
    }
    FieldName[] kids = getValueNames();
    final String text = mode == 0
        ?
        ((kids == null) ? ""
            : kids[0].getDisplayName())
        : kids[0].getDisplayName();
    final WrappedText wrappedText = new WrappedText(text, g2.getFont(), alignment, 0, clip, false);
    wrappedText.setSize((float) r2.getWidth(), (float) r2.getHeight());
    g2.translate(r2.getX(), r2.getY());
    wrappedText.paint(g2);
    g2.translate(-r2.getX(), -r2.getY());
    g2.showText(strings[1]);
  }

  /**
   * Creates the field's respective kid fields (if any).
   */
  public void updateAppearance() throws IOException, PdfException {
    final int mode = PageElementBase.mode;
    super.updateAppearance();
    if (mode == 0 && containsKey(PdfNames.RECT)) {
      addWidget(this);
      if (mode == 0) {
        return;
      }
    }
    final PdfArray kids = this.getKids();
    int i = 0;
    // in the other mode the first kid is added before the bounds check
    boolean check = mode == 0;
    while (true) {
      if (check) {
        if (i >= kids.size()) {
          break;
        }
        check = false;
      } else {
        addWidget((PdfPage) kids.get(i));
        i++;
        check = true;
      }
    }
  }

  /**
   * Calls {@code setMultilineFlag(true)} and stores the supplied
   * {@code PdfString}.
   */
  protected void drawAppearance(final PdfGraphics2D g) throws IOException, PdfException {
    drawText(g, WrappedText.HALIGN_LEFT, true);
  }

  public void setDefaultValue(final PdfString newVal) throws PdfException, IOException {
    setMultiline(true);
    put(PdfNames.DEFAULT_VALUE_KEY, newVal);
  }

  /**
   * Sets flag bit 0x40000 on or off.
   */
  public void setMultiline(final boolean enabled) throws PdfException, IOException {
    final int mode = PageElementBase.mode;
    long flags = getFlags();
    if (mode == 0) {
      if (!enabled) {
        flags &= ~0x40000L;
        hasFlag(flags);
        return;
      }
      flags |= 0x40000L;
    }
    if (mode != 0) {
      flags &= ~0x40000L;
    }
    hasFlag(flags);
  }

  /**
   * Takes the supplied {@code FieldName}; a name not yet known is first
   * appended to the kid names, which requires {@link #isMultiline()}.
   */
  public final void addKid(final FieldName kid) throws PdfException, IOException {
    final int mode = PageElementBase.mode;
    if (mode == 0) {
      if (indexOf(kid) == -1) {
        if (!isMultiline()) {
          throw new PdfException(new StringBuffer(strings[3]).append(
              getQualifiedName())
              .append(strings[2]).toString());
        }
        final FieldName[] toArray = getKidNames();
        FieldName[] kidNames;
        if (toArray == null) {
          kidNames = new FieldName[1];
          kidNames[0] = kid;
        } else {
          kidNames = new FieldName[toArray.length + 1];
          System.arraycopy(toArray, 0, kidNames, 0, toArray.length);
          kidNames[toArray.length] = kid;
        }
        setKidNames(kidNames);
      }
    }
    super.addKid(kid);
  }

  /**
   * Adds the supplied {@code FieldName}s; names not yet known are first
   * appended to the kid names, which requires {@link #isMultiline()}.
   */
  public final void addKids(final FieldName[] kids) throws PdfException, IOException {
    final int mode = PageElementBase.mode;
    int i = 0;
    boolean check = mode == 0;
    while (true) {
      if (check) {
        if (i < kids.length) {
          check = false;
          continue;
        }
        super.addKids(kids);
        if (mode == 0) {
          return;
        }
      } else {
        int b1 = indexOf(kids[i]);
        if (mode == 0) {
          if (b1 != -1) {
            i++;
            check = true;
            continue;
          }
          b1 = isMultiline() ? 1 : 0;
        }
        if (b1 == 0) {
          throw new PdfException(new StringBuffer(strings[3]).append(getQualifiedName())
              .append(strings[2]).toString());
        }
        FieldName[] kidNames = getKidNames();
        if (kidNames == null)
          kidNames = new FieldName[0];
        final FieldName[] kidNames2 = new FieldName[kidNames.length + 1];
        System.arraycopy(kidNames, 0, kidNames2, 0, kidNames.length);
        kidNames2[kidNames.length] = kids[i];
        setKidNames(kidNames2);
      }
      i++;
      check = true;
    }
  }
}
