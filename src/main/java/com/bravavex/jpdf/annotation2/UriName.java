/*
 * Named-action dictionary whose N entry holds a name, written by setUri and read back by
 * getFileSpec. Outside strict mode, the string forms of NEXT_PAGE, PREV_PAGE, FIRST_PAGE and
 * LAST_PAGE are stored with PdfName.forName. Any other string is stored with
 * PdfName.forSlashedName and logged as unknown under the UriName tag. Strict mode takes the second
 * path for every string, including the four known names.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.util.DebugLog;

import java.io.IOException;

public final class UriName extends PageNode {
  /**
   * setUri compares its argument against these four strings with equals, so a match must be exact,
   * case included.
   */
  public static final String keyFileSpec = PdfNames.NEXT_PAGE.toString();
  public static final String keyBase = PdfNames.PREV_PAGE.toString();
  public static final String keyUri = PdfNames.FIRST_PAGE.toString();
  public static final String keyUriAlt = PdfNames.LAST_PAGE.toString();

  private static final String[] errorMessages = {"Unknown named action: ".intern(), "UriName".intern()};

  public static boolean acceptsObject(PdfObject object) {
    int type = object.getType();

    if (!strictMode) {
      if (type == 2313) {
        return true;
      }
      type = 0;
    }

    return (type & 1) != 0;
  }

  public UriName() {
  }

  private UriName(UriName source) {
    super(source);
  }

  public PdfObject copy() {
    return new UriName(this);
  }

  /**
   * Casts whatever get returns for N to PdfName.
   */
  public PdfName getFileSpec() throws PdfException, IOException {
    return (PdfName)get(PdfNames.N);
  }

  public int getType() {
    return 2313;
  }

  public void initialize() throws PdfException, IOException {
    super.initialize();

    setContents(PdfNames.NAMED);
  }

  private void storeFileSpec(PdfName fileSpec) throws PdfException, IOException {
    put(PdfNames.N, fileSpec);
  }

  public void setUri(String uri) throws PdfException, IOException {
    if (strictMode) {
      storeFileSpec(PdfName.forSlashedName(uri, true));

      DebugLog.logError(errorMessages[1], errorMessages[0] + uri);
    } else if (uri.equals(keyUri) ||
        uri.equals(keyUriAlt) || uri.equals(keyFileSpec) ||
        uri.equals(keyBase)) {
      storeFileSpec(PdfName.forName(uri));
    } else {
      // Unknown names are stored escaped and reported
      storeFileSpec(PdfName.forSlashedName(uri, true));

      DebugLog.logError(errorMessages[1], errorMessages[0] + uri);
    }
  }
}
