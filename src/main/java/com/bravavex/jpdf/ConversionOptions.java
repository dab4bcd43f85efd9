package com.bravavex.jpdf;

import com.bravavex.jpdf.security.PageLayout;
import com.bravavex.jpdf.render.StandardPageFormat;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.graphics2.RenderOptions;
import com.bravavex.util.DebugLog;

import java.awt.print.PageFormat;

/**
 * This class contains settings for the various BaseConverters. Note that not all settings are used by every conversion.
 */
public final class ConversionOptions implements Cloneable
{
  /**
   * Permission setting.
   */
  public static final int PERMISSION_PRINT = 65;

  /**
   * Permission setting.
   */
  public static final int PERMISSION_ALL = 66;

  /**
   * Permission setting. This is the default permission setting.
   */
  public static final int PERMISSION_NONE = 64;

  /**
   * Color mode setting.
   */
  public static final int COLOR_MODE_BLACK_AND_WHITE = 16;

  /**
   * Color mode setting.
   */
  public static final int COLOR_MODE_16_COLORS = 17;

  /**
   * Color mode setting.
   */
  public static final int COLOR_MODE_256_COLORS = 18;

  /**
   * Color mode setting.
   */
  public static final int COLOR_MODE_24_BIT = 19;

  /**
   * Color mode setting.
   */
  public static final int COLOR_MODE_GRAY_SCALE = 20;

  /**
   * Color mode setting. This is the default color mode.
   */
  public static final int COLOR_MODE_VISIBLE_COLORS = 21;

  /**
   * PDF version setting. This is the default setting.
   */
  public static final int VERSION_1_2 = 48;

  /**
   * PDF version setting.
   */
  public static final int VERSION_1_3 = 49;

  /**
   * Page mode setting.
   */
  public static final int TEXT_MODE_ONLY = 34;

  /**
   * Page mode setting. This is the default setting.
   */
  public static final int TEXT_MODE_AS_TEXT = 32;

  /**
   * Page mode setting.
   */
  public static final int TEXT_MODE_AS_GRAPHICS = 33;

  /**
   * Viewer preference setting. This is the default setting.
   */
  public static final int VIEWER_FIT_WINDOW = 81;

  /**
   * Viewer preference setting.
   */
  public static final int VIEWER_HIDE_CONTROLS = 80;

  /**
   * Viewer preference setting.
   */
  public static final int VIEWER_DISPLAY_TITLE = 82;

  private static final String[] STRINGS;

  static
  {
    // The strings are stored XOR-encoded.
    String[] encoded = {
        "GFO,Gv\\GeD`GEb\u0017uBKkD3C_\u007fC3LO,gV|gEd@geBh]adI\u001b3~o^zZ}yEx]qz^~]z\ncE3~o^zZ}yEx]qk@{", // "The permission flags must be PERMISSION_NONE, PERMISSION_PRINT or PERMISSION_ALL"
        "GFO,T|BE~\u0017~ANi\u0017~[Yx\u0017qK\nOx_axSz\\joSu_oiGhR`nS`[g~I\u001b3me@xAqgCsVq\u001b:hPafCe@\u0002\nOx_axSz\\joS\u0005&\u0018uOx_ax_\u001b3me@xAqgCsVq\u00188hQg~ \u0017PafCeLceHrLixMnL}iM{V\u000eE~\u0017PafCeLceHrLxc_~QboSt\\be^d", // "The color mode must be COLOR_MODE_BLACK_AND_WHITE, COLOR_MODE_16_COLORS, COLOR_MODE_256_COLORS, COLOR_MODE_24_BIT, COLOR_MODE_GRAY_SCALE or COLOR_MODE_VISIBLE_COLORS"
        "",
        "GFO,gWh\nzRa]CcY3C_\u007fC3LO,aV|yEx]q\u001bS\u00053AX,aV|yEx]q\u001bS\u0004", // "The PDF version must be VERSION_1_2 or VERSION_1_3"
        "3GY,V}\u000e_bB`[K`\u0017\u007fGDi\u0017`^Ko^}I\u0011,\u0006=\u001e\nxX3\u001f\u0004;\u0017z]\niOcKIxRw", // " is an unusual line spacing; 1.0 to 1.7 is expected"
        "PADzRa]CcY\\^^eX}]", // "ConversionOptions"
        "GFO,GrIO,Z|JO,Zf]^,Uv\u000e~IoGqgCsVqeB{J\u0002\nXrKzuAxWkuMdLzoTc3AX,cVv~Sz\\joSv@qm^vCfcOd", // "The page mode must be TEXT_MODE_ONLY, TEXT_MODE_AS_TEXT or TEXT_MODE_AS_GRAPHICS"
        "GFO,R}MXuGgGEb\u0017xKS,[v@Mx_3C_\u007fC3LO,\u0003#\u000eE~\u0017\"\u001c\u0012,UzZY", // "The encryption key length must be 40 or 128 bits"
        "GFO,CvV^,Z|JO,Zf]^,Uv\u000eiC{\\|uAxWku>\u0002%qiC{\\|y \u0017PafCeLceHrL\u001c\u001eSuZz\ncE3me@xAqgCsVqm^vJqyOv_k", // "The text mode must be COLOR_MODE_256_COLORS, COLOR_MODE_24_BIT or COLOR_MODE_GRAY_SCALE"
        "GFO,AzK]iE3^XiQv\\ObTv\u000eGyDg\u000eHi\u0017Ego[rAqlEcLycBs\\y\u0006,aZk}IeLfcHrLmeBcAaf_\u0017|\\\nZ~Vyo^hWgy\\{RwuX~Gbo" // "The viewer preference must be VIEWER_FIT_WINDOW, VIEWER_HIDE_CONTROLS or VIEWER_DISPLAY_TITLE"
    };
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] charArray = encoded[n].toCharArray();
      for (int i = 0, length = charArray.length; i < length; i++)
      {
        char c = charArray[i];
        int e = 0;
        switch (i % 5)
        {
          case 0:
            e = 19;
            break;
          case 1:
            e = 46;
            break;
          case 2:
            e = 42;
            break;
          case 3:
            e = 12;
            break;
          case 4:
            e = 55;
            break;
        }
        charArray[i] = (char) (c ^ e);
      }
      STRINGS[n] = new String(charArray).intern();
    }
  }

  /**
   * Holds the password a document is opened with (user or owner password), and the user password of
   * a document written encrypted.
   */
  public PageLayout layout = null;

  /**
   * Provides access to low-level graphics settings. See {@link RenderOptions}.
   */
  public RenderOptions renderer;

  private int colorMode = COLOR_MODE_VISIBLE_COLORS;

  private int textMode = COLOR_MODE_VISIBLE_COLORS;

  private boolean fitToPage = true;

  private ProgressListener progressListener = null;

  private int encryptionKeyLength = 40;

  private int permissionFlags = PERMISSION_NONE;

  private PageFormat pageFormat = StandardPageFormat.LETTER;

  private int version = VERSION_1_2;

  private float lineSpacing = 1.3f;

  private int pageMode = TEXT_MODE_AS_TEXT;

  private int viewerPreference = VIEWER_FIT_WINDOW;

  private boolean encrypted = false;

  private boolean optimized = false;

  private boolean embedFonts = true;

  private int compressionLevel = 60;

  private String ownerPassword = STRINGS[2];

  private boolean compressed = false;

  private boolean verbose = true;

  private int threadCount = 4;

  private boolean incremental = true;

  /**
   * Creates a new conversion options object.
   */
  public ConversionOptions()
  {
    if (PdfException.flowFlag)
    {
      AbstractPdfObject.counter++;
    }

  }

  /**
   * Creates a new options object. Only the verbose setting is carried over.
   *
   * @return The new object.
   */
  public Object clone()
  {
    final ConversionOptions c = new ConversionOptions();
    c.setVerbose(this.isVerbose());
    return c;
  }

  /**
   * Gets the color mode for rendering the resulting PDF file. See
   * {@link #setColorMode(int)}.
   *
   * @return The color mode.
   */
  public int getColorMode()
  {
    return this.colorMode;
  }

  /**
   * Gets the text mode. See {@link #setTextMode(int)}.
   *
   * @return The text mode.
   */
  public int getTextMode()
  {
    return this.textMode;
  }

  /**
   * Gets the listener that is used to show conversion progress. See
   * {@link #setProgressListener(ProgressListener)}.
   *
   * @return The listener that is used to show conversion progress.
   */
  public ProgressListener getProgressListener()
  {
    return this.progressListener;
  }

  /**
   * Gets the key length used for encryption.
   *
   * @return The key length used for encryption (40 or 128 bits).
   */
  public int getEncryptionKeyLength()
  {
    return this.encryptionKeyLength;
  }

  /**
   * Gets the current permission flags.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>PERMISSION_PRINT</li>
   * <li>PERMISSION_ALL</li>
   * <li>PERMISSION_NONE</li>
   * </ul>
   *
   * @return The current permission flags.
   */
  public int getPermissionFlags()
  {
    return this.permissionFlags;
  }

  /**
   * Gets the preferred page size. See
   * {@link #setPageFormat(PageFormat)}.
   *
   * @return The preferred page size.
   */
  public PageFormat getPageFormat()
  {
    return this.pageFormat;
  }

  /**
   * Gets the PDF file version.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>VERSION_1_2</li>
   * <li>VERSION_1_3</li>
   * </ul>
   *
   * @return The PDF file version.
   */
  public int getVersion()
  {
    return this.version;
  }

  /**
   * Gets the preferred amount of space between lines of text. See
   * {@link #setLineSpacing(float)}.
   *
   * @return The preferred amount of space between lines of text.
   */
  public float getLineSpacing()
  {
    return this.lineSpacing;
  }

  /**
   * Gets the page mode flags.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>TEXT_MODE_ONLY</li>
   * <li>TEXT_MODE_AS_TEXT</li>
   * <li>TEXT_MODE_AS_GRAPHICS</li>
   * </ul>
   *
   * @return The page mode flags.
   */
  public int getPageMode()
  {
    return this.pageMode;
  }

  /**
   * Gets the viewer preferences. See {@link #setViewerPreference(int)}.
   *
   * @return The viewer preferences.
   */
  public int getViewerPreference()
  {
    return this.viewerPreference;
  }

  /**
   * Gets the owner password. See
   * {@link #setOwnerPassword(String)}.
   *
   * @return The owner password.
   */
  public String getOwnerPassword()
  {
    return this.ownerPassword;
  }

  /**
   * Gets the amount of compression used.
   *
   * @return The amount of compression used.
   */
  public int getCompressionLevel()
  {
    return this.compressionLevel;
  }

  /**
   * Gets whether or not the output PDF file is compressed. See
   * {@link #setCompressed(boolean)}.
   *
   * @return Whether or not the output PDF file is compressed.
   */
  public boolean isCompressed()
  {
    return this.compressed;
  }

  /**
   * Gets the number of threads used. See
   * {@link #setThreadCount(int)}.
   *
   * @return The number of threads used.
   */
  public int getThreadCount()
  {
    return this.threadCount;
  }

  /**
   * Gets whether or not page fitting is enabled. See
   * {@link #setFitToPage(boolean)}.
   *
   * @return Whether or not page fitting is enabled.
   */
  public boolean isFitToPage()
  {
    return this.fitToPage;
  }

  /**
   * Gets whether or not encryption is enabled. See
   * {@link #setEncrypted(boolean)}.
   *
   * @return Whether or not encryption is enabled.
   */
  public boolean isEncrypted()
  {
    return this.encrypted;
  }

  /**
   * Gets whether or not fonts are embedded in the output file.
   *
   * @return Whether or not fonts are embedded in the output file.
   */
  public boolean isEmbedFonts()
  {
    return this.embedFonts;
  }

  /**
   * Gets whether or not the output file is optimized. See
   * {@link #setOptimized(boolean)}.
   *
   * @return Whether or not the output file is optimized.
   */
  public boolean isOptimized()
  {
    return this.optimized;
  }

  /**
   * Gets whether or not additional information is printed as the conversion occurs.
   *
   * @return Whether or not additional information is printed as the conversion occurs.
   */
  public boolean isVerbose()
  {
    return this.verbose;
  }

  /**
   * Sets the color mode for rendering the resulting PDF file. The default is COLOR_MODE_VISIBLE_COLORS.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>COLOR_MODE_BLACK_AND_WHITE</li>
   * <li>COLOR_MODE_16_COLORS</li>
   * <li>COLOR_MODE_256_COLORS</li>
   * <li>COLOR_MODE_24_BIT</li>
   * <li>COLOR_MODE_GRAY_SCALE</li>
   * <li>COLOR_MODE_VISIBLE_COLORS</li>
   * </ul>
   *
   * @param colorMode The color mode for rendering the resulting PDF file.
   * @throws PdfException If the <code>colorMode</code> argument is not a valid color mode setting.
   */
  public void setColorMode(int colorMode) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    switch (colorMode)
    {
      case COLOR_MODE_BLACK_AND_WHITE:
      case COLOR_MODE_16_COLORS:
      case COLOR_MODE_256_COLORS:
      case COLOR_MODE_24_BIT:
      case COLOR_MODE_GRAY_SCALE:
      case COLOR_MODE_VISIBLE_COLORS:
        if (!b)
        {
          this.colorMode = colorMode;
          break;
        }
      default:
        throw new PdfException(ConversionOptions.STRINGS[1]);
    }
  }


  /**
   * Sets the text mode. The default is COLOR_MODE_VISIBLE_COLORS.
   * The valid values are COLOR_MODE_256_COLORS, COLOR_MODE_24_BIT and COLOR_MODE_GRAY_SCALE.
   *
   * @param textMode The new text mode.
   * @throws PdfException If the <code>textMode</code> argument is not a valid value.
   */
  public void setTextMode(int textMode) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    switch (textMode)
    {
      case COLOR_MODE_256_COLORS:
      case COLOR_MODE_24_BIT:
      case COLOR_MODE_GRAY_SCALE:
        if (!b)
        {
          this.textMode = textMode;
          break;
        }
      default:
        throw new PdfException(ConversionOptions.STRINGS[8]);
    }
  }

  /**
   * Sets whether or not page fitting is enabled. The default is
   * <code>true</code>.
   *
   * @param fitToPage Whether or not page fitting is enabled.
   */
  public void setFitToPage(boolean fitToPage)
  {
    this.fitToPage = fitToPage;
  }

  /**
   * Sets the listener that is used to show conversion progress.
   *
   * @param progressListener The listener that is used to show conversion progress.
   */
  public void setProgressListener(ProgressListener progressListener)
  {
    this.progressListener = progressListener;
  }

  /**
   * Sets the key length used for encryption. The default is 40.
   * This can be either 40 or 128.
   *
   * @param keyLength Length of the key.
   * @throws PdfException If the <code>keyLength</code> argument is not a valid value.
   */
  public void setEncryptionKeyLength(int keyLength) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    switch (keyLength)
    {
      case 40:
      case 128:
        if (!b)
        {
          this.encryptionKeyLength = keyLength;
          break;
        }
      default:
        throw new PdfException(ConversionOptions.STRINGS[7]);
    }
  }

  /**
   * Sets the permission flags.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>PERMISSION_PRINT</li>
   * <li>PERMISSION_ALL</li>
   * <li>PERMISSION_NONE (the default)</li>
   * </ul>
   *
   * @param permissionFlags The new permission flags.
   * @throws PdfException If the <code>permissionFlags</code> argument is not a valid permission setting.
   */
  public void setPermissionFlags(int permissionFlags) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    switch (permissionFlags)
    {
      case PERMISSION_NONE:
      case PERMISSION_PRINT:
      case PERMISSION_ALL:
        if (!b)
        {
          this.permissionFlags = permissionFlags;
          break;
        }
      default:
        throw new PdfException(ConversionOptions.STRINGS[0]);
    }
  }

  /**
   * Sets the preferred size for PDF pages. See
   * {@link StandardPageFormat} for some common page formats. The default is StandardPageFormat.LETTER.
   *
   * @param pageFormat The new page format.
   */
  public void setPageFormat(PageFormat pageFormat)
  {
    this.pageFormat = pageFormat;
  }

  /**
   * Sets the PDF file version. The default is VERSION_1_2.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>VERSION_1_2</li>
   * <li>VERSION_1_3</li>
   * </ul>
   *
   * @param version The new PDF file version.
   * @throws PdfException If the <code>version</code> argument is not a valid PDF version number.
   */
  public void setVersion(int version) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    switch (version)
    {
      case VERSION_1_2:
      case VERSION_1_3:
        if (!b)
        {
          this.version = version;
          break;
        }
      default:
        throw new PdfException(ConversionOptions.STRINGS[3]);
    }
  }

  /**
   * Sets the preferred amount of space between lines of text. The default is 1.3f. Values below 1.0 or above 1.7
   * are still accepted, but are logged.
   *
   * @param lineSpacing The preferred amount of space between lines of text.
   */
  public void setLineSpacing(float lineSpacing)
  {
    boolean b = PdfException.flowFlag;
    if (!(lineSpacing < 1.0f))
    {
      if (b)
      {
        this.lineSpacing = lineSpacing;
        return;
      }
      if (!(1.7 < lineSpacing))
      {
        this.lineSpacing = lineSpacing;
        return;
      }
    }
    DebugLog.logError(ConversionOptions.STRINGS[5], new StringBuffer(String.valueOf(lineSpacing)).append(ConversionOptions.STRINGS[4]).toString());
    this.lineSpacing = lineSpacing;
  }

  /**
   * Sets the page mode flags. The default is TEXT_MODE_AS_TEXT.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>TEXT_MODE_ONLY</li>
   * <li>TEXT_MODE_AS_TEXT</li>
   * <li>TEXT_MODE_AS_GRAPHICS</li>
   * </ul>
   *
   * @param pageMode The new page mode flags.
   * @throws PdfException If the <code>pageMode</code> argument is not a valid page mode setting.
   */
  public void setPageMode(int pageMode) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    switch (pageMode)
    {
      case TEXT_MODE_ONLY:
      case TEXT_MODE_AS_TEXT:
      case TEXT_MODE_AS_GRAPHICS:
        this.pageMode = pageMode;
        if (!b)
        {
          break;
        }
      default:
        throw new PdfException(ConversionOptions.STRINGS[6]);
    }
  }

  /**
   * Sets the viewer preference flags. The default is VIEWER_FIT_WINDOW.
   * The valid settings are:
   * <p/>
   * <ul>
   * <li>VIEWER_FIT_WINDOW</li>
   * <li>VIEWER_HIDE_CONTROLS</li>
   * <li>VIEWER_DISPLAY_TITLE</li>
   * </ul>
   *
   * @param viewerPreference The new viewer preferences.
   * @throws PdfException If the <code>viewerPreference</code> argument is not a valid viewer preference setting.
   */
  public void setViewerPreference(int viewerPreference) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    switch (viewerPreference)
    {
      case VIEWER_FIT_WINDOW:
      case VIEWER_HIDE_CONTROLS:
      case VIEWER_DISPLAY_TITLE:
        if (!b)
        {
          this.viewerPreference = viewerPreference;
          break;
        }
      default:
        throw new PdfException(ConversionOptions.STRINGS[9]);
    }
  }

  /**
   * Sets whether or not the output file is encrypted. The default is
   * <code>false</code>. See
   * {@link #setEncryptionKeyLength(int)},{@link #setOwnerPassword(String)}, and
   * {@link #setPermissionFlags(int)}.
   *
   * @param encrypted Whether or not the output file should be encrypted.
   */
  public void setEncrypted(boolean encrypted)
  {
    this.encrypted = encrypted;
  }

  /**
   * Sets whether or not fonts should be embedded in the output file. The default is <code>true</code>.
   *
   * @param embedFonts Whether or not fonts should be embedded in the output file.
   */
  public void setEmbedFonts(boolean embedFonts)
  {
    this.embedFonts = embedFonts;
  }

  /**
   * Sets whether the resulting PDF file is optimized. The default is
   * <code>false</code>.
   *
   * @param optimized Whether the resulting PDF file is optimized.
   */
  public void setOptimized(boolean optimized)
  {
    this.optimized = optimized;
  }

  /**
   * Sets the owner password.
   *
   * @param ownerPassword The new owner password.
   */
  public void setOwnerPassword(String ownerPassword)
  {
    this.ownerPassword = ownerPassword;
  }

  /**
   * Sets the amount of compression used. The default is 60.
   *
   * @param compressionLevel Amount of compression to apply.
   */
  public void setCompressionLevel(int compressionLevel)
  {
    this.compressionLevel = compressionLevel;
  }

  /**
   * Sets whether or not the output PDF file is compressed. The default is
   * <code>false</code>.
   *
   * @param compressed Whether or not the output PDF file is compressed.
   */
  public void setCompressed(boolean compressed)
  {
    this.compressed = compressed;
  }

  /**
   * Sets the number of threads used. The default is 4. Values outside 1 to 30 are replaced by 4.
   *
   * @param count The new number of threads.
   */
  public void setThreadCount(int count)
  {
    boolean b = PdfException.flowFlag;
    if (!b)
    {
      if (count <= 0 || count > 30)
      {
        count = 4;
      }
    }
    this.threadCount = count;
  }

  /**
   * Sets whether or not additional information is printed as the conversion occurs. The default is
   * <code>true</code>.
   *
   * @param verbose Whether or not additional information is printed as the conversion occurs.
   */
  public void setVerbose(boolean verbose)
  {
    this.verbose = verbose;
  }

  /**
   * Gets whether a loaded document is saved as an incremental update (appended to its file) rather than
   * written whole.
   *
   * @return Whether saving appends an incremental update.
   */
  public boolean isIncremental()
  {
    return this.incremental;
  }

  /**
   * Sets whether a loaded document is saved as an incremental update. The default is <code>true</code>.
   *
   * @param incremental Whether saving appends an incremental update.
   */
  public void setIncremental(boolean incremental)
  {
    this.incremental = incremental;
  }
}
