package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.graphics.WrappedText;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfObject;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class CheckBox extends ButtonField {

  private static final String[] strings = new String[]{
      /* 0 */ "Q\n",
      /* 1 */ "q\n"
  };

  /**
   * Returns {@code true} if the given object carries this class's type code.
   * Note that this only checks the dictionary type.
   */
  public static final boolean isCheckBox(final PdfObject dict) {
    int type = dict.getType();
    if (PageElementBase.mode == 0) {
      type = type == 17155 ? 1 : 0;
    }
    return (type & 1) != 0;
  }

  /**
   * Creates a new, uninitialized field object, or dictionary.
   */
  public CheckBox() {
  }

  /**
   * Creates a new field with the supplied {@code CheckBox} as a template.
   */
  private CheckBox(final CheckBox copy2) {
    super(copy2);
  }

  /**
   * Creates a copy of this dictionary.
   */
  public PdfObject copy() {
    return new CheckBox(this);
  }

  /**
   * Returns the type code of this class.
   */
  public final int getType() {
    return 17155;
  }

  /**
   * Sets the field's low-level values to the default for an instance of this
   * class.
   *
   * @param create when false, the border and appearance defaults are not set.
   */
  public void initialize(final boolean create) throws PdfException, IOException {
    super.initialize(create);
    hasFlag(32768L);
    if (PageElementBase.mode == 0) {
      if (!create) {
        return;
      }
      getAction().setLineWidth(1);
      getAction().setBorderStyle(3);
      getResources().setResources(new PdfArray(Color.black));
    }
    getResources().setSubject(ButtonField.styles[1]);
    updateAppearance();
  }

  /**
   * Draws the field and, when on, its mark in the specified style.
   *
   * @param g2 the graphics object into which the field is drawn
   * @param isOn whether the mark is drawn
   * @param bstyle 1 draws an ellipse, 2 a cross, any other value the caption
   * @param caption the text drawn for the caption style
   * @param color the colour of the mark
   */
  public void drawButton(final PdfGraphics2D g2, final boolean isOn, final int bstyle, final String caption,
                         final Color color) throws IOException, PdfException {
    final int mode = PageElementBase.mode;
    if (bstyle == 1) {
      super.paintRotated(g2, 1);
      if (mode != 0) {
        super.setPageAction(g2);
      }
    }
    else {
      super.setPageAction(g2);
    }
    if (isOn) {
      g2.showText(strings[1]);
      g2.setColor(color);
      final Rectangle2D bBox = getPageBounds();
      final Border2 border = getAction();
      final RectangularShape r2 = mode == 0 ? (border == null ? bBox : border.inset(bBox))
          : border.inset(bBox);
      final float centerX = (float) r2.getCenterX();
      final float centerY = (float) r2.getCenterY();
      switch (bstyle) {
        case 1:
          final float w2 = (float) r2.getWidth() / 2;
          final float h2 = (float) r2.getHeight() / 2;
          g2.fill(new Ellipse2D.Double(centerX - w2 / 2.0, centerY - h2 / 2.0, w2, h2));
          if (mode == 0) {
            break;
          }
          // falls through to the cross
        case 2:
          float w = (float) (r2.getWidth() - 2);
          float h = (float) (r2.getHeight() - 2);
          g2.drawLineF(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
          g2.drawLineF(centerX - w / 2, centerY + h / 2, centerX + w / 2, centerY - h / 2);
          if (mode == 0) {
            break;
          }
          // falls through to the caption
        default:
          w = (float) r2
              .getWidth();
          h = (float) r2.getHeight();
          final WrappedText wrappedText = new WrappedText(caption, g2
              .getFont(), 1, 0, true,
              false);
          wrappedText.setSize(w, h);
          final double tx = r2.getX();
          final double ty = r2.getY();
          g2.translate(tx, ty);
          wrappedText.paint(g2);
          g2.translate(-tx, -ty);
      }
      g2.showText(strings[0]);
    }
  }
}
