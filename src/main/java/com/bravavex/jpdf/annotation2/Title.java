/*
 * Movie-action dictionary that keeps an operation under OPERATION and a title under TEXT, with
 * ANNOTATION as the alternative. Outside strict mode, setTitle accepts only Play, Stop, Pause or
 * Resume. getTitle falls back to Play when no operation is stored, and setText refuses TEXT once
 * ANNOTATION is present. Strict mode reads OPERATION directly and sends setText values to
 * ANNOTATION. Both the public constructor and initialize set the contents name to MOVIE.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;

import java.io.IOException;

public final class Title extends PageNode {
  /**
   * Indexes 0 and 2 hold error messages, while 1, 3, 4 and 5 hold the operation names Play, Stop,
   * Pause and Resume that setTitle compares against.
   */
  private static final String[] errorMessages = {
      "A movie action names either its annotation or its title, not both".intern(), "Play".intern(), "The operation must be Play, Stop, Pause or Resume".intern(),
      "Stop".intern(), "Pause".intern(), "Resume".intern()
  };

  public static boolean acceptsObject(PdfObject object) {
    int type = object.getType();

    if (!strictMode) {
      if (type == 2311) {
        return true;
      }
      type = 0;
    }

    return (type & 1) != 0;
  }

  public Title() throws IOException, PdfException {
    setContents(PdfNames.MOVIE);
  }

  private Title(Title source) {
    super(source);
  }

  public PdfObject copy() {
    return new Title(this);
  }

  public PdfString getTitle() throws IOException, PdfException {
    PdfString rtrnValue;

    if (!strictMode) {
      if (containsKey(PdfNames.OPERATION)) {
        rtrnValue = (PdfString) get(PdfNames.OPERATION);
      } else {
        // The fallback Play is a new string returned to the caller; nothing is written to the
        // dictionary.
        rtrnValue = new PdfString(errorMessages[1]);
      }
    } else {
      rtrnValue = (PdfString) get(PdfNames.OPERATION);
    }

    return rtrnValue;
  }

  public PdfString getText() throws IOException, PdfException {
    return (PdfString) get(PdfNames.TEXT);
  }

  public int getType() {
    return 2311;
  }

  /**
   * Initializes this object.
   */
  public void initialize() throws PdfException, IOException {
    setContents(PdfNames.MOVIE);
  }

  public void setTitle(PdfString value) throws PdfException, IOException {
    // Only the known title values are accepted, and none in strict mode
    if (!strictMode &&
        ((value.toString().equals(errorMessages[1])) ||
        (value.toString().equals(errorMessages[4])) ||
        (value.toString().equals(errorMessages[3])) ||
        (value.toString().equals(errorMessages[5])))) {
      put(PdfNames.OPERATION, value);
    } else {
      throw new PdfException(errorMessages[2]);
    }
  }

  /**
   * Outside strict mode, an existing ANNOTATION entry makes this throw and leaves TEXT unchanged;
   * the reverse case, TEXT blocking ANNOTATION, is not checked here.
   */
  public void setText(PdfString value) throws IOException, PdfException {
    if (strictMode) {
      put(PdfNames.ANNOTATION, value);
    } else if (containsKey(PdfNames.ANNOTATION)) {
      throw new PdfException(errorMessages[0]);
    } else {
      put(PdfNames.TEXT, value);
    }
  }
}
