/*
 * Builds a one-page document holding a single text field widget whose default appearance sets Helv
 * at size 12, and loads the field from the document's layer manager. The test fills a style panel
 * from the field, selects a fractional size in its size combo, applies the panel back and checks
 * the field reports exactly that size.
 */
package com.bravavex.jpdf.ui.dialog.annotation;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.font.Annotation;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JComboBox;
import org.junit.Test;

/** The style panel's values applied to a field. */
public class AnnotationStylePanelTest {

  /**
   * Searches the panel's component tree depth first and returns the first combo whose second item
   * is "6", or null when none is found.
   */
  private static JComboBox sizeCombo(Container container) {
    for (Component c : container.getComponents()) {
      if (c instanceof JComboBox && ((JComboBox) c).getItemAt(1).equals("6")) {
        return (JComboBox) c;
      }
      JComboBox found = c instanceof Container ? sizeCombo((Container) c) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** A size typed with a fraction is applied as typed. */
  @Test
  public void appliesFractionalSize() throws Exception {
    // The field's /DA starts it at size 12, so a result of 10.5 can only come from the panel.
    DocumentSettings ds = new DocumentSettings(TestPdfs.build("",
        "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R]"
            + " /DR << /Font << /Helv << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >> >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R] >>",
        "<< /Type /Annot /Subtype /Widget /FT /Tx /T (name) /Rect [50 150 200 170] /DA (/Helv 12 Tf 0 g) /P 3 0 R >>"));
    Annotation name = ds.getLayerManager().getLayer("name");
    AnnotationStylePanel panel = new AnnotationStylePanel();
    panel.populate(name);
    sizeCombo(panel).setSelectedItem("10.5");
    panel.applyTo(name);
    // A delta of zero requires the typed fraction to survive without rounding.
    assertEquals(10.5, name.getSize(), 0);
  }
}
