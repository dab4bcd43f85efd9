/*
 * Wraps a page-node dictionary that keeps a URI action under F and a FileSpec under WIN. It
 * exposes four string fields of that FileSpec by slot index 0 to 3. getEntry and setEntry both
 * reach the FileSpec through getDictionary. The static strictMode flag that this class inherits
 * switches acceptsObject, getFlag and setEntry between two behaviours.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.FileSpec;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.UriAction;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;
import java.net.URL;

public final class ImageObject2 extends PageNode {

  /**
   * Slot indexes accepted by getEntry and setEntry: 0 is the description, 1 the target, 2 the URI
   * and 3 the subtype of the WIN FileSpec.
   */
  public static final int SLOT_FIRST = 0;
  public static final int SLOT_SECOND = 1;
  public static final int SLOT_THIRD = 2;
  public static final int SLOT_FOURTH = 3;

  private static final String errorMessage = "The entry index must be 0, 1, 2 or 3".intern();
  public static final String typeName = "".intern();
  public static final String subtypeName = "".intern();

  /**
   * Outside strict mode, only an object whose getType equals this class's code (2307) is accepted;
   * any other type is zeroed and rejected. In strict mode only the low bit counts, so 2307, being
   * odd, passes, as does any other odd type.
   */
  public static boolean acceptsObject(PdfObject object) {
    int type = object.getType();

    if (!strictMode) {
      if (type == 2307) {
        return true;
      }
      type = 0;
    }

    return (type & 1) != 0;
  }

  /**
   * Constructs a new ImageObject2 object.
   */
  public ImageObject2() {
  }

  /**
   * Used only by copy; what gets carried over is decided by the PageNode copy constructor.
   */
  private ImageObject2(ImageObject2 source) {
    super(source);
  }

  /**
   * Returns a copy of this ImageObject2.
   *
   * @return A separate instance of this object's class containing a
   * duplicate of this object.
   */
  public PdfObject copy() {
    return new ImageObject2(this);
  }

  /**
   * Reads F with Constants.URI_ACTION passed to get as the expected kind, then casts the result to
   * UriAction.
   */
  public UriAction getStream() throws PdfException, IOException {
    return (UriAction) get(PdfNames.F, Constants.URI_ACTION);
  }

  public FileSpec getDictionary() throws PdfException,
      IOException {
    return (FileSpec) get(PdfNames.WIN, Constants.FILE_SPEC);
  }

  /**
   * With no WIN dictionary this returns null without checking location, so an index such as 7
   * throws only once a dictionary exists.
   */
  public PdfString getEntry(int location) throws PdfException,
      IOException {
    PdfString rtrn = null;
    FileSpec dictionary = getDictionary();

    if (dictionary != null) {
      switch (location) {
        case SLOT_SECOND:
          rtrn = dictionary.getTarget();

          break;

        case SLOT_FIRST:
          rtrn = dictionary.getDescription();

          break;

        case SLOT_THIRD:
          rtrn = dictionary.getUri();

          break;

        case SLOT_FOURTH:
          rtrn = dictionary.getSubtype();

          break;

        default:
          throw new PdfException(errorMessage);
      }
    }

    return rtrn;
  }

  public int getType() {
    return 2307;
  }

  /**
   * Checks only that the WIN key is present, not what type its value has.
   */
  public boolean hasDictionary() {
    return containsKey(PdfNames.WIN);
  }

  /**
   * Initializes this object.
   */
  public void initialize() throws PdfException, IOException {
    super.initialize();

    setContents(PdfNames.IMAGE_OBJECT);
  }

  /**
   * Strict mode reports only whether the key is present, so a stored false still yields true;
   * otherwise the value must be a PdfBoolean holding true.
   */
  public boolean getFlag() throws PdfException, IOException {
    if (strictMode) {
      return containsKey(PdfNames.NEW_WINDOW);
    }

    return containsKey(PdfNames.NEW_WINDOW) &&
        PdfBoolean.isBoolean(get(PdfNames.NEW_WINDOW)) && ((PdfBoolean) get(
            PdfNames.NEW_WINDOW)).booleanValue();
  }

  public void setNewWindow(boolean value) throws PdfException, IOException {
    put(PdfNames.NEW_WINDOW, new PdfBoolean(value));
  }

  public void setStream(UriAction value) throws PdfException, IOException {
    put(PdfNames.F, value);
  }

  /**
   * new URL throws MalformedURLException, which is an IOException, for a string it can't parse,
   * and in that case nothing is stored under F.
   */
  public void setUrl(String url) throws PdfException, IOException {
    UriAction rtrnValue = new UriAction();
    rtrnValue.setUrl(new URL(url));
    setStream(rtrnValue);
  }

  public void setEntry(int location,
                       String value) throws PdfException, IOException {
    FileSpec dictionary = getDictionary();

    if (strictMode) {
      // Strict mode stores the dictionary as found and lets the slots fall through
      setDictionary(dictionary);

      switch (location) {
        case SLOT_FIRST:
          dictionary.setDescription(new PdfString(value));

        case SLOT_SECOND:
          dictionary.setTarget(new PdfString(value));

        case SLOT_THIRD:
          dictionary.setUri(new PdfString(value));

        case SLOT_FOURTH:
          dictionary.setSubtype(new PdfString(value));

        default:
          throw new PdfException(errorMessage);
      }
    }

    // Outside strict mode, a missing FileSpec is created and stored under WIN before any slot is
    // written. An index outside 0 to 3 throws only after that, so the empty FileSpec remains in
    // the dictionary.
    if (dictionary == null) {
      dictionary = new FileSpec();
      setDictionary(dictionary);
    }

    switch (location) {
      case SLOT_SECOND:
        dictionary.setTarget(new PdfString(value));

        break;

      case SLOT_FIRST:
        dictionary.setDescription(new PdfString(value));

        break;

      case SLOT_THIRD:
        dictionary.setUri(new PdfString(value));

        break;

      case SLOT_FOURTH:
        dictionary.setSubtype(new PdfString(value));

        break;

      default:
        throw new PdfException(errorMessage);
    }
  }

  public void setDictionary(FileSpec dictionary) throws PdfException,
      IOException {
    put(PdfNames.WIN, dictionary);
  }
}
