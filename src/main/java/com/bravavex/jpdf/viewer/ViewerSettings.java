package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.license.SystemPropertyObserver;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.graphics2.RenderOptions;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.util.DebugLog;
import com.bravavex.util.IoUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.UIManager;

public class ViewerSettings {
  private static final String zoomKey;
  private static final String settingsFileName;
  private static final String windowBoundsKey;
  private static final String lastDirectoryKey;
  private static final String recentFileKey;
  private static final String savedDirectoryKey;
  private static final String smoothingKey;
  private static final String lookAndFeelKey;
  private static final String keyStoreFileName;
  private static final String pagePositionKey;
  private static final String showToolbarKey;
  private static final String customStringKey;
  private static final String localeKey;
  private static final String showStatusKey;
  private static final String showNavigationKey;
  private static final String titleKey;
  private static final String showThumbnailsKey;
  private static final char[] keyStorePassword;
  private final static String fullScreenKey;
  private final static String darkModeKey;
  private final static String recentPathKey;
  private final static String fontSizeKey;
  private final static String colorKey;
  private final static String fontKey;
  private boolean dirty = false;
  private Properties properties;
  public static boolean overrideSettings;
  private static final String[] defaultValues;

  static {
    keyStoreFileName = unmask(toKeyChars("V-Qk=Rj_y!S0[n=")); // "viewer.keystore"
    windowBoundsKey = unmask(toKeyChars("V-Qk=RjVs-N G")); // "viewer.bounds"
    fullScreenKey = unmask(toKeyChars("P6[d!\u000e!Z}:L!P")); // "proxy.enabled"
    recentFileKey = unmask(toKeyChars("R!Wy6TjRu4E")); // "recent.file"
    colorKey = unmask(toKeyChars("P6[d!\u000e1Gy*")); // "proxy.user"
    pagePositionKey = unmask(toKeyChars("P%SyvP+Gu,I+Z")); // "page.position"
    customStringKey = unmask(toKeyChars("C1Gh7MjGh*I*S")); // "custom.string"
    showToolbarKey = unmask(toKeyChars("S,[kvT+[p:A6")); // "show.toolbar"
    smoothingKey = unmask(toKeyChars("S)[s,H-Z{")); // "smoothing"
    showStatusKey = unmask(toKeyChars("S,[kvS0Uh-S")); // "show.status"
    darkModeKey = unmask(toKeyChars("P6[d!\u000e%Ah0")); // "proxy.auth"
    showNavigationKey = unmask(toKeyChars("S,[kvN%Bu?A0]s6")); // "show.navigation"
    recentPathKey = unmask(toKeyChars("P6[d!\u000e,[o,")); // "proxy.host"
    localeKey = unmask(toKeyChars("L+W}4E")); // "locale"
    fontKey = unmask(toKeyChars("P6[d!\u000e4Uo+W+Fx")); // "proxy.password"
    showThumbnailsKey = unmask(toKeyChars("S,[kvT,Aq:N%]p+")); // "show.thumbnails"
    lookAndFeelKey = unmask(toKeyChars("L+[w9N Ry=L")); // "lookandfeel"
    lastDirectoryKey = unmask(toKeyChars("L%GhvD-Fy;T+Fe")); // "last.directory"
    titleKey = unmask(toKeyChars("T-@p=")); // "title"
    settingsFileName = unmask(toKeyChars("V-Qk=RjDn7P!Fh1E7")); // "viewer.properties"
    zoomKey = unmask(toKeyChars("Z+[q")); // "zoom"
    fontSizeKey = unmask(toKeyChars("P6[d!\u000e4[n,")); // "proxy.port"
    savedDirectoryKey = unmask(toKeyChars("S%By<\u000e ]n=C0[n!")); // "saved.directory"
    defaultValues = new String[15];
    defaultValues[0] = unmask(toKeyChars("F%Xo=")); // "false"
    defaultValues[1] = unmask(toKeyChars("T6Ay")); // "true"
    defaultValues[2] = unmask(toKeyChars("H0@lb\u000fk")); // "http://"
    defaultValues[3] = unmask(toKeyChars("c%Zr7TdFy9Dd@t=\u00007Qh,I*SoxF-Xy")); // "Cannot read the settings file"
    defaultValues[4] = unmask(toKeyChars("v-Qk=R\u0017Qh,I*So")); // "ViewerSettings"
    defaultValues[5] = unmask(toKeyChars("U7QnvH+Yy")); // "user.home"
    defaultValues[6] = unmask(toKeyChars("t,Q<3E=Gh7R!\u0014h!P!\u0014u+\u0000*[hxA2Uu4A&Xy")); // "The keystore type is not available"
    defaultValues[7] = unmask(toKeyChars("j\u000fg")); // "JKS"
    defaultValues[8] = unmask(toKeyChars("c%Zr7TdCn1T!\u0014h0EdGy,T-Z{+\u0000\"]p=")); // "Cannot write the settings file"
    defaultValues[9] = unmask(toKeyChars("p\u0000r<.I!Cy*\u00007Qh,I*So")); // "PDF viewer settings"
    defaultValues[10] = unmask(toKeyChars("H0@lvP6[d!p%Go/O6P")); // "http.proxyPassword"
    defaultValues[11] = unmask(toKeyChars("H0@lvP6[d!h+Gh")); // "http.proxyHost"
    defaultValues[12] = unmask(toKeyChars("H0@lvP6[d!u7Qn")); // "http.proxyUser"
    defaultValues[13] = unmask(toKeyChars("H0@lvP6[d!p+Fh")); // "http.proxyPort"
    defaultValues[14] = unmask(toKeyChars("\u0018t\u000c,")); // "8080"
    keyStorePassword =
        unmask(toKeyChars("C,Ur?E-@")).toCharArray(); // "changeit"
  }

  public static ViewerSettings load() {
    ViewerSettings settings = new ViewerSettings();
    File settingsFile = new File(IoUtil.getTempDir(), settingsFileName);
    settings.properties = new Properties();
    if (!overrideSettings) {
      settings.dirty = false;
      if (settingsFile.isFile()) {
        try {
          InputStream inputStream = new FileInputStream(settingsFile);
          settings.properties.load(inputStream);
          inputStream.close();
        } catch (java.io.IOException io) {
          DebugLog.logError(defaultValues[4], defaultValues[3]);
        }
      }
      return settings;
    }
    return settings;
  }

  private ViewerSettings() {
  }

  public boolean isSmoothing() {
    String next;

    next = properties.getProperty(smoothingKey, defaultValues[0]);
    return next.equalsIgnoreCase(defaultValues[1]);
  }

  public Rectangle getWindowBounds() {
    boolean tempO = overrideSettings;
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    String boundsString = properties.getProperty(windowBoundsKey);
    // the left margin is marginDividend / marginDivisor
    int marginDividend = dim.width * 15;
    int marginDivisor = 100;
    if (boundsString != null) {
      try {
        StringTokenizer tokenizer = new StringTokenizer(boundsString, ",");

        int x = Integer.parseInt(tokenizer.nextToken().trim());
        int y = Integer.parseInt(tokenizer.nextToken().trim());

        int w = Integer.parseInt(tokenizer.nextToken().trim());
        int h = Integer.parseInt(tokenizer.nextToken().trim());
        if (!tempO) {
          if (w > 16) { // minimum size
            if (!tempO) {
              if (h > 16) { // minimum size
                if (!tempO) {
                  if (x < dim.width - 100) { // minimum 100px on screen
                    if (!tempO) {
                      if (y < dim.height - 100) { // minimum 100px on screen
                        if (!tempO) {
                          return new Rectangle(x, y, w, h);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        } else {
          marginDividend = w;
          marginDivisor = 16;
        }
      } catch (NumberFormatException ex) {
      }
    }

    int x = marginDividend / marginDivisor;
    int y = dim.width * 10 / 100;
    int w = dim.width - x * 2;
    int h = dim.height - y * 2;
    Rectangle rec = new Rectangle(x, y, w, h);
    if (AbstractPdfObject.counter != 0) {
      overrideSettings = !overrideSettings;
    }
    return rec;
  }

  public File getRecentFile() {
    String fileName = properties.getProperty(recentFileKey);
    if (fileName == null) {
      return null;
    }
    return new File(fileName);
  }

  public File getLastDirectory() {
    return new File(properties.getProperty(lastDirectoryKey,
                                           System.getProperty(defaultValues[5])));
  }

  public String getTitle() {
    return properties.getProperty(titleKey, "");
  }

  public KeyStore loadKeyStore()
      throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
      java.io.IOException {
    KeyStore k = null;

    try {
      k = KeyStore.getInstance(defaultValues[7]);
    } catch (KeyStoreException ex) {
      Mnemonics.showError(null, defaultValues[6]);
      throw ex;
    }

    File keyStoreFile = new File(IoUtil.getTempDir(), keyStoreFileName);
    if (keyStoreFile.isFile()) {
      FileInputStream inputStream = new FileInputStream(keyStoreFile);
      k.load(inputStream, keyStorePassword);
      inputStream.close();
      if (!overrideSettings) {
        return k;
      }
    }
    k.load(null, null);
    return k;
  }

  public Locale getLocale() {
    String lang = properties.getProperty(localeKey, "");
    if (lang.length() == 0) {
      return Locale.getDefault();
    }
    return new Locale(lang, "", "");
  }

  public String getLookAndFeel() {
    return properties.getProperty(lookAndFeelKey,
                                  UIManager.getSystemLookAndFeelClassName());
  }

  public String getRecentPath() {
    return properties.getProperty(recentPathKey, "");
  }

  public int getFontSize() {
    return Integer.parseInt(properties.getProperty(fontSizeKey,
        defaultValues[14]));
  }

  public int getZoom() {
    try {
      return Integer.parseInt(properties.getProperty(zoomKey, ""));
    } catch (NumberFormatException ex) {
      return 1;
    }
  }

  public RenderOptions getViewOptions() {
    boolean tempO = overrideSettings;
    RenderOptions options = new RenderOptions(false);
    int zoom = getZoom();
    if (!tempO) {
      switch (zoom) {
        case 0:
          options.setEnabled(false);
          options.setPrintable(true);
          if (tempO) {
            AbstractPdfObject.counter++;
            options.setEnabled(true);
            options.setPrintable(false);
          }
          break;
        default:
          options.setEnabled(true);
          options.setPrintable(false);
          break;
      }
    }else{
      options.setPrintable(false);
    }
    options.setVerbose(isSmoothing());
    options.setOutputFile(getSavedDirectory());
    options.setInputFile(getRecentFile());
    return options;
  }

  public File getSavedDirectory() {
    String directoryName = properties.getProperty(savedDirectoryKey);
    if (directoryName == null) {
      return null;
    }
    return new File(directoryName);
  }

  public boolean isFullScreen() {
    String next;

    next = properties.getProperty(fullScreenKey, defaultValues[0]);
    return next.equalsIgnoreCase(defaultValues[1]);
  }

  public String getCustomString() {
    return properties.getProperty(customStringKey, "");
  }

  public int getPagePosition() {
    try {
      String tmp = properties.getProperty(pagePositionKey);
      if(!overrideSettings) {
        if (tmp == null) {
          return 0;
        }
      }
      return Integer.parseInt(tmp);
    } catch (NumberFormatException ex) {
    }
    return 0;
  }

  public boolean isShowNavigation() {
    String val = properties.getProperty(showNavigationKey);
    if (val == null) {
      return true; // default value
    }
    return new Boolean(val).booleanValue();
  }

  public boolean isShowThumbnails() {
    String val = properties.getProperty(showThumbnailsKey);
    if (val == null) {
      return true; // default value
    }
    return new Boolean(val).booleanValue();
  }

  public boolean isShowToolbar() {
    String val = properties.getProperty(showToolbarKey);
    if (val == null) {
      return true; // default value
    }
    return new Boolean(val).booleanValue();
  }

  public boolean isShowStatus() {
    String val = properties.getProperty(showStatusKey);
    if (val == null) {
      return true; // default value
    }
    return new Boolean(val).booleanValue();
  }

  public void save() {
    if (dirty) {
      File settingsFile = new File(IoUtil.getTempDir(), settingsFileName);
      boolean exists = settingsFile.exists();
      if (!overrideSettings && exists) {
        settingsFile.delete();
      }
      try {
        FileOutputStream outputStream = new FileOutputStream(settingsFile);
        properties.store(outputStream, defaultValues[9]);
        outputStream.close();
      } catch (java.io.IOException io) {
        DebugLog.logError(defaultValues[4], defaultValues[8]);
      }
      dirty = false;
    }
  }

  public void setSmoothing(boolean smoothing) {
    if (!overrideSettings) {
      if (isSmoothing() == smoothing) {
        return;
      }
      properties.setProperty(smoothingKey, new Boolean(smoothing).toString());
    }
    dirty = true;
  }

  public void setWindowBounds(Rectangle bounds) {
    if (!bounds.equals(getWindowBounds())) {
      StringBuffer sb = new StringBuffer();
      sb.append(bounds.x).append(',').append(bounds.y).append(',');
      sb.append(bounds.width).append(',').append(bounds.height);
      String boundsString = sb.toString();
      properties.setProperty(windowBoundsKey, boundsString);
      dirty = true;
    }
  }

  public void setRecentFile(File recentFile) {
    if (!overrideSettings) {
      if (recentFile.equals(getRecentFile())) {
        return;
      }
      properties.setProperty(recentFileKey, recentFile.getAbsolutePath());
    }
    dirty = true;
  }

  public void setLastDirectory(File file) {
    boolean tempO = overrideSettings;
    if (!tempO) {
      if (file == null) {
        return;
      }
    }
    boolean sameDirectory = file.equals(getLastDirectory());
    if (!tempO) {
      if (sameDirectory) {
        return;
      }
    }
    File dir = null;
    if (!tempO) {
      if (file.exists()) {
        if (!tempO) {
          if (!file.isDirectory()) {
            dir = file.getParentFile();
          } else {
            dir = file;
          }
        }
      } else {
        dir = file.getParentFile();
      }
    } else if (sameDirectory) {
      dir = file;
    } else {
      dir = file.getParentFile();
    }
    if (!tempO) {
      if (dir == null) {
        return;
      }
    }
    if (!dir.exists()) {
      return;
    }
    if (!tempO) {
      if (!dir.isDirectory()) {
        return;
      }
    }
    properties.setProperty(lastDirectoryKey, dir.getAbsolutePath());
    dirty = true;
  }

  public void setTitle(String title) {
    if (!overrideSettings) {
      if (title.equals(properties.getProperty(titleKey, ""))) {
        return;
      }
      properties.setProperty(titleKey, title);
    }
    dirty = true;
  }

  public void setShowNavigation(boolean showNavigation) {
    if (!overrideSettings) {
      if (showNavigation == isShowNavigation()) {
        return;
      }
      properties.setProperty(showNavigationKey,
                             String.valueOf(showNavigation));
    }
    dirty = true;
  }

  public void setShowThumbnails(boolean showThumbnails) {
    if (!overrideSettings) {
      if (showThumbnails == isShowThumbnails()) {
        return;
      }
      properties.setProperty(showThumbnailsKey, String.valueOf(showThumbnails));
    }
    dirty = true;
  }

  /** The password of the viewer's keystore file. */
  public String getKeyStorePassword() {
    return new String(keyStorePassword);
  }

  public void saveKeyStore(KeyStore keyStore)
      throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
      java.io.IOException {
    File keyStoreFile = new File(IoUtil.getTempDir(), keyStoreFileName);
    boolean exists = keyStoreFile.isFile();
    if (!overrideSettings && exists) {
      keyStoreFile.delete();
    }
    FileOutputStream outputStream = new FileOutputStream(keyStoreFile);
    keyStore.store(outputStream, keyStorePassword);
    outputStream.close();
  }

  public void setLocale(Locale locale) {
    if (!overrideSettings) {
      if (locale.equals(getLocale())) {
        return;
      }
      properties.setProperty(localeKey, locale.getLanguage());
    }
    dirty = true;
  }

  public void setLookAndFeel(String className) {
    properties.setProperty(lookAndFeelKey, className);
    dirty = true;
  }

  public void setRecentPath(String recentPath) {
    boolean tempO = overrideSettings;
    if (!tempO) {
      if (recentPath.length() > 0) {
        if (!tempO) {
          if (!recentPath.startsWith(defaultValues[2])) {
            if (!tempO) {
              recentPath = new StringBuffer(defaultValues[2]).append(recentPath)
                  .toString();
            }
          }
        }
      }
    } else {
      if (recentPath.length() != 0) {
        return;
      }
    }
    if (!tempO) {
      if (recentPath.equals(properties.getProperty(recentPathKey, ""))) {
        return;
      }
    }
    properties.setProperty(recentPathKey, recentPath);
    dirty = true;
  }

  public void setFontSize(int fontSize) {
    if (!overrideSettings) {
      if (fontSize == getFontSize()) {
        return;
      }
    }
    String fontSizeStr = Integer.toString(fontSize);
    properties.setProperty(fontSizeKey, fontSizeStr);
    dirty = true;
  }

  public void setZoom(int zoom) {
    if (!overrideSettings) {
      if (getZoom() == zoom) {
        return;
      }
      properties.setProperty(zoomKey, String.valueOf(zoom));
    }
    dirty = true;
  }

  public void setSavedDirectory(File savedDirectory) {
    if (!overrideSettings) {
      if (savedDirectory.equals(getSavedDirectory())) {
        return;
      }
      properties.setProperty(savedDirectoryKey, savedDirectory.getAbsolutePath());
    }
    dirty = true;
  }

  public void setShowToolbar(boolean showToolbar) {
    if (!overrideSettings) {
      if (showToolbar == isShowToolbar()) {
        return;
      }
      properties.setProperty(showToolbarKey, new StringBuffer().append(showToolbar).toString());
    }
    dirty = true;
  }

  public void setShowStatus(boolean showStatus) {
    if (!overrideSettings) {
      if (showStatus == isShowStatus()) {
        return;
      }
      properties.setProperty(showStatusKey, new StringBuffer().append(showStatus).toString());
    }
    dirty = true;
  }

  public void setFullScreen(boolean fullScreen) {
    if (!overrideSettings) {
      if (isFullScreen() == fullScreen) {
        return;
      }
      properties.setProperty(fullScreenKey, new Boolean(fullScreen).toString());
    }
    dirty = true;
  }

  public void setCustomString(String customString) {
    if (!overrideSettings) {
      if (customString.equals(getCustomString())) {
        return;
      }
      properties.setProperty(customStringKey, customString);
    }
    dirty = true;
  }

  public void setPagePosition(int index) {
    if (!overrideSettings) {
      if (index == getPagePosition()) {
        return;
      }
      properties.setProperty(pagePositionKey, Integer.toString(index));
    }
    dirty = true;
  }

  public void setDarkMode(boolean value) {
    if (!overrideSettings) {
      if (isDarkMode() == value) {
        return;
      }
      properties.setProperty(darkModeKey, new Boolean(value).toString());
    }
    dirty = true;
  }

  public boolean isDarkMode() {
    String next;
    next = properties.getProperty(darkModeKey, defaultValues[0]);
    return next.equalsIgnoreCase(defaultValues[1]);
  }

  public void setColor(String color) {
    if (!overrideSettings) {
      if (color.equals(getColor())) {
        return;
      }
      properties.setProperty(colorKey, color);
    }
    dirty = true;
  }

  public void setFont(String font) {
    if (!overrideSettings) {
      if (font.equals(getFont())) {
        return;
      }
      properties.setProperty(fontKey, font);
    }
    dirty = true;
  }

  public String getColor() {
    return properties.getProperty(colorKey, "");
  }

  public String getProperty(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }

  public void setProperty(String key, String value) {
    if (!overrideSettings) {
      if (value.equals(properties.getProperty(key))) {
        return;
      }
      properties.setProperty(key, value);
    }
    dirty = true;
  }

  public String getFont() {
    return properties.getProperty(fontKey, "");
  }

  public void applySystemProperties() {
    boolean tempO = overrideSettings;
    if (!tempO) {
      if (!isFullScreen()) {
        return;
      }
    }
    String recentPath = getRecentPath();
    boolean startsWith = recentPath.startsWith(defaultValues[2]);
    if (!tempO) {
      if (startsWith) {
        recentPath = recentPath.substring(7);
      }
      System.setProperty(defaultValues[11], recentPath);
      System.setProperty(
          defaultValues[13], Integer.toString(getFontSize()));
      if (tempO) {
        SystemPropertyObserver.propertiesChanged();
        return;
      }
      startsWith = isDarkMode();
    }
    
    if (!startsWith) {
      return;
    }
    System.setProperty(defaultValues[12], getColor());
    System.setProperty(defaultValues[10], getFont());
    SystemPropertyObserver.propertiesChanged();
  }

  private static char[] toKeyChars(String value) {
    char[] result = value.toCharArray();
    if (result.length < 2) {
      result[0] ^= 88;
    }
    return result;
  }

  private static String unmask(char[] chars) {
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int modifier;
      switch (i % 5) {
        default:
          modifier = 88;
          break;
        case 0:
          modifier = 32;
          break;
        case 1:
          modifier = 68;
          break;
        case 2:
          modifier = 52;
          break;
        case 3:
          modifier = 28;
          break;
      }
      chars[i] ^= modifier;
    }
    return new String(chars).intern();
  }
}
