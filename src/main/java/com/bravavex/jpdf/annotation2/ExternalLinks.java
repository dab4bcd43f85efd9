package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.UriAction;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;
import java.net.URL;

/**
 * A dictionary holding a list of items, a URL
 * and a set of flags.
 */
public final class ExternalLinks extends PageNode {
	private static final String[] errorMessages;
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_FIVE = 5;
	public static final int TYPE_SIX = 6;
	public static final int TYPE_SEVEN = 7;
	public static final int TYPE_EIGHT = 8;
	public static final int TYPE_NINE = 9;
	public static final int TYPE_TEN = 10;
	public static final int TYPE_ELEVEN = 11;
	public static final int TYPE_THIRTEEN = 13;
	/**
	 * Returns a boolean depending upon if the
	 * supplied <code>object</code> is of the
	 * same type as this dictionary.
	 * @param object to test type on
	 * @return boolean value depending upon if the
	 * supplied <code>object</code> is of the same
	 * type as this dictionary
	 */
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 2314;
		}
		return (type & 1) != 0;
	}
	/**
	 * Basic constructor
	 */
	public ExternalLinks() {
	}
	/**
	 * Copy constructor that will create a new ExternalLinks from the supplied
	 * <code>actions</code>.
	 * @param actions from which to copy
	 */
	private ExternalLinks(ExternalLinks actions) {
		super(actions);
	}
	private void checkIndex(int index) throws PdfException {
		// index 12 has no flag
		if (PageNode.strictMode ? index > 12 : (index < TYPE_ZERO || index == 12 || index > TYPE_THIRTEEN)) {
			throw new PdfException(errorMessages[2]);
		}
	}
	/**
	 * Returns a shallow copy of this dictionary.
	 * @return shallow copy of this dictionary
	 */
	public PdfObject copy() {
		return new ExternalLinks(this);
	}
	/**
	 * Returns the qualified names of the items
	 * of this dictionary.
	 * @return array of names, or null when there are no items
	 * @throws PdfException Thrown when an item
	 * cannot be resolved
	 * @throws IOException
	 */
	public String[] getNames() throws PdfException, IOException {
		final PdfPage[] items = getItems();
		String[] names = null;
		if (!PageNode.strictMode) {
			if (items == null || items.length <= TYPE_ZERO) {
				return names;
			}
			names = new String[items.length];
		}
		for (int a = PageNode.strictMode ? items.length : 0; PageNode.strictMode || a < items.length; a++) {
			names[a] = items[a].getQualifiedName();
		}
		return names;
	}
	/**
	 * Returns the items of this dictionary. Indirect
	 * references are taken as pages, strings are
	 * resolved by name.
	 * @return array of items, or null when there are no items
	 * @throws PdfException Thrown when an item is neither
	 * an indirect reference nor a string, or a named
	 * item cannot be resolved
	 * @throws IOException 
	 */
	public PdfPage[] getItems() throws PdfException, IOException {
		if (!PageNode.strictMode && !containsKey(PdfNames.FIELDS)) {
			return null;
		}
		final PdfArray array = (PdfArray) get(PdfNames.FIELDS);
		if (!PageNode.strictMode && array.size() == TYPE_ZERO) {
			return null;
		}
		final PdfPage[] items = new PdfPage[array.size()];
		for (int a = array.size() - 1; strictMode || a >= 0; a--) {
			if (!PageNode.strictMode) {
				if (IndirectReference.isOfType(array.getItems().get(a))) {
					items[a] = (PdfPage) array.get(a, Constants.PAGE_TYPE);
					continue;
				}
				if (!PdfString.isStringObject(array.getItems().get(a))) {
					throw new PdfException(errorMessages[0]);
				}
			} else if (!IndirectReference.isOfType(array.getItems().get(a))) {
				throw new PdfException(errorMessages[0]);
			}
			items[a] = new FieldList(getDocument()).findField(((PdfString) array.get(a)).toString());
			if (items[a] == null) {
				throw new PdfException(new StringBuffer(errorMessages[1]).append(((PdfString) array.get(a)).toString()).toString());
			}
		}
		return items;
	}
	/**
	 * Returns the type of this object.
	 * @return type of this object
	 */
	public int getType() {
		return 2314;
	}
	/**
	 * Returns the URL of this dictionary.
	 * @return URL of this dictionary, or null when
	 * no URL entry is present
	 * @throws PdfException
	 * @throws IOException
	 */
	public URL getUrl() throws PdfException, IOException {
		if (!PageNode.strictMode && !containsKey(PdfNames.F)) {
			return null;
		}
		return ((UriAction) get(PdfNames.F, Constants.URI_ACTION_TYPE)).getUrl();
	}
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setContents(PdfNames.SUBMIT_FORM);
	}
	/**
	 * Returns a boolean depending upon whether this
	 * dictionary's flag is set at the index supplied.
	 * If the flags entry does not exist, this method
	 * returns false.
	 * @param index of the flag
	 * @return boolean indicating state of the flag
	 * @throws IOException
	 * @throws PdfException Thrown when the supplied
	 * <code>index</code> is out of bounds
	 */
	public boolean hasFlag(int index) throws IOException, PdfException {
		checkIndex(index);
		return containsKey(PdfNames.FLAGS) && (PageNode.strictMode || (((PdfNumber) get(PdfNames.FLAGS)).longValue() & 1L << index) != 0);
	}
	/**
	 * Sets the state of this dictionary's flag at the index supplied.
	 * If <code>flag</code> is true, then the flag will be set,
	 * otherwise it will be cleared. If the flags entry of this
	 * dictionary is not present, a new entry is created with 
	 * the resulting flag value.
	 * @param index of the flag
	 * @param flag to set or not
	 * @throws IOException
	 * @throws PdfException Thrown when the supplied
	 * <code>index</code> is out of bounds
	 */
	public void setFlag(int index, boolean flag) throws IOException, PdfException {
		checkIndex(index);
		long flags = strictMode || containsKey(PdfNames.FLAGS) ? ((PdfNumber) get(PdfNames.FLAGS)).longValue() : 0L;
		if (flag) {
			flags |= 1L << index;
		} else {
			flags &= ~(1L << index);
		}
		put(PdfNames.FLAGS, new PdfNumber(flags));
		if (strictMode) {
			AbstractPdfObject.counter++;
		}
	}
	/**
	 * Sets the items of this object to the items specified in <code>items</code>.
	 * @param items values to use
	 * @throws FieldNotFoundException
	 * @throws PdfException Thrown when the <code>items</code>
	 * object is invalid or cannot be resolved
	 * @throws IOException
	 */
	public void setItems(PdfArray items) throws FieldNotFoundException, PdfException, IOException {
		for (int a = 0; (strictMode && a == 0) || (items != null && a < items.size()); a++) {
			final PdfObject item = items.getItems().get(a);
			boolean valid = PdfString.isStringObject(item);
			if (!PageNode.strictMode) {
				if (valid) {
					final PdfPage dest = new FieldList(getDocument()).findField(item.toString());
					if (dest == null) {
						throw new PdfException(new StringBuffer(errorMessages[1]).append(item.toString()).toString());
					}
				}
				valid = valid || IndirectReference.isOfType(item);
			}
			if (!valid) {
				throw new PdfException(errorMessages[3]);
			}
		}
		put(PdfNames.FIELDS, items);
	}
	/**
	 * Sets the items of this object to the items specified in <code>pages</code>.
	 * @param pages values to use
	 * @throws PdfException Thrown when an item of <code>pages</code>
	 * is invalid or cannot be resolved
	 * @throws IOException
	 */
	public void setItemArray(IndirectReference[] pages) throws PdfException, IOException {
		PdfArray array = null;
		if (pages != null) {
			array = new PdfArray(pages.length);
			for (int a = 0; (strictMode && a == 0) || a < pages.length; a++) {
				array.add(pages[a]);
			}
		}
		setItems(array);
	}
	/**
	 * Sets the items of this object to names referenced
	 * in <code>items</code>. The order of the items is
	 * preserved.
	 * @param items names to use
	 * @throws PdfException Thrown when an item of <code>items</code>
	 * is invalid or cannot be resolved
	 * @throws IOException
	 */
	public void setNameArray(String[] items) throws PdfException, IOException {
		PdfArray array = null;
		if (items != null) {
			array = new PdfArray(items.length);
			for (int a = 0; (strictMode && a == 0) || a < items.length; a++) {
				array.add(new PdfString(items[a]));
			}
		}
		setItems(array);
	}
	/**
	 * Sets the URL of this object to be <code>url</code>.
	 * The URI action entry of this dictionary is created
	 * when it is missing.
	 * @param url to set
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setUrl(URL url) throws PdfException, IOException {
		if (!PageNode.strictMode && !containsKey(PdfNames.F)) {
			put(PdfNames.F, new UriAction());
		}
		((UriAction) get(PdfNames.F, Constants.URI_ACTION_TYPE)).setUrl(url);
	}

	static {
		String[] local = new String[4];
		{
		final char[] chars = "Vcl*d{'*,g77b&!v ~*nycg6rcch&!vcx&gr1o-brce1!vcl*d{'*-`z&".toCharArray(); // "A field of the action must be a reference or a field name"
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0: key = 23; break;
				case 1: key = 67; break;
				case 2: key = 10; break;
				case 3: key = 67; break;
				default:
					key = 1;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		local[0] = new String(chars).intern();
		}
		{
		final char[] chars = "C+o1d7*ycoxcl*d{'*-`z&nc".toCharArray(); // "There is no field named "
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0: key = 23; break;
				case 1: key = 67; break;
				case 2: key = 10; break;
				case 3: key = 67; break;
				default:
					key = 1;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		local[1] = new String(chars).intern();
		}
		{
		final char[] chars = "C+ocg{\"mchy'o;!z6y7!u&*s!c,*r07,xc0$".toCharArray(); // "The flag index must be 0 to 11 or 13"
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0: key = 23; break;
				case 1: key = 67; break;
				case 2: key = 10; break;
				case 3: key = 67; break;
				default:
					key = 1;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		local[2] = new String(chars).intern();
		}
		{
		final char[] chars = "Vcl*d{'*.td7*!d7$c5dyck0!vcx&gr1o-brce1!vcl*d{'*-`z&".toCharArray(); // "A field must be given as a reference or a field name"
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0: key = 23; break;
				case 1: key = 67; break;
				case 2: key = 10; break;
				case 3: key = 67; break;
				default:
					key = 1;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		local[3] = new String(chars).intern();
		}
		errorMessages = local;
	}
}
