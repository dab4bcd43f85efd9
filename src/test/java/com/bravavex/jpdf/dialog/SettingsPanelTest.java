package com.bravavex.jpdf.dialog;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.viewer.ViewerSettings;
import org.junit.Test;

/** The options dialog's page for the defaults of new form fields. */
public class SettingsPanelTest {

  @Test
  public void keepsAFontSizeTheListDoesNotOffer() throws Exception {
    FieldDefaults defaults = new FieldDefaults(ViewerSettings.load());
    defaults.setKeyWidth(11);
    SettingsPanel panel = new SettingsPanel();
    panel.load(defaults);
    panel.save(defaults);
    assertEquals(11, defaults.getKeyWidth());
  }
}
