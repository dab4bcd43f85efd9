package com.bravavex.jpdf.model;

import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.image.PdfImage;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.image2.ImageAnalyzer;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.PdfException;
import com.bravavex.util.EmptyIterator;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BitmapPageBuilder extends PdfDictionary {

	private static final String[] strings;

	static {
		String[] tmp = new String[7];

		char[] seed = "w\u0012".toCharArray(); // "Fm"
		char[] source = seed;

		for (int i = 0, len = source.length; i < len; i++)
		{
			source[i] = (char) (source[i] ^ (int) ("\u0031\u007f\u0072\u001e\u005b".charAt(i % 5)));
		}

		tmp[0] = new String(source).intern();

		seed = "c".toCharArray(); // "R"
		source = seed;

		for (int i = 0, len = source.length; i < len; i++)
		{
			source[i] = (char) (source[i] ^ (int) ("\u0031\u007f\u0072\u001e\u005b".charAt(i % 5)));
		}

		tmp[1] = new String(source).intern();

		seed = "b\u0017".toCharArray(); // "Sh"
		source = seed;

		for (int i = 0, len = source.length; i < len; i++)
		{
			source[i] = (char) (source[i] ^ (int) ("\u0031\u007f\u0072\u001e\u005b".charAt(i % 5)));
		}

		tmp[2] = new String(source).intern();

		seed = "w".toCharArray(); // "F"
		source = seed;

		for (int i = 0, len = source.length; i < len; i++)
		{
			source[i] = (char) (source[i] ^ (int) ("\u0031\u007f\u0072\u001e\u005b".charAt(i % 5)));
		}

		tmp[3] = new String(source).intern();

		seed = "x\u0012".toCharArray(); // "Im"
		source = seed;

		for (int i = 0, len = source.length; i < len; i++)
		{
			source[i] = (char) (source[i] ^ (int) ("\u0031\u007f\u0072\u001e\u005b".charAt(i % 5)));
		}

		tmp[4] = new String(source).intern();

		seed = "a".toCharArray(); // "P"
		source = seed;

		for (int i = 0, len = source.length; i < len; i++)
		{
			source[i] = (char) (source[i] ^ (int) ("\u0031\u007f\u0072\u001e\u005b".charAt(i % 5)));
		}

		tmp[5] = new String(source).intern();

		seed = "a\r\u001dn".toCharArray(); // "Prop"
		source = seed;

		for (int i = 0, len = source.length; i < len; i++)
		{
			source[i] = (char) (source[i] ^ (int) ("\u0031\u007f\u0072\u001e\u005b".charAt(i % 5)));
		}

		tmp[6] = new String(source).intern();

		strings = tmp;
	}

	/**
	 * Determines whether an object has the type code of this class (270).
	 *
	 * @param base  The object to test.
	 * @return <code>true</code> if the object has type code 270,<code>false</code> otherwise.
	 */
	public static final boolean isRotated(PdfObject base) {

		int rotate = base.getType();
		rotate = (rotate == 270) ? 1 : 0;

		return (rotate & 1) != 0;
	}

	public BitmapPageBuilder() {
	}

	private BitmapPageBuilder(BitmapPageBuilder d) {
		super(d);
	}

	/**
	 * Packs alpha bits from an image into a bitmap array.
	 *
	 * @param bits The destination bitmap.
	 * @param image The source image.
	 * @return <code>true</code> if alpha bits were packed,<code>false</code> otherwise.
	 */
	private boolean packAlphaBits(byte[][] bits, BufferedImage image) {

		// Is there an alpha channel

		if (!hasAlpha2(image)) {
			return false;
		}

		// Array of pixel data

		int[] pixels = new int[image.getWidth()];

		for (int row = 0; row < image.getHeight(); row++) {

			int bPackedAlpha = 0;

			int wbColIndex = 7;

			int wxColIndex = 0;

			image.getRGB(0, row, image.getWidth(), 1, pixels, 0, image.getWidth());

			for (int wxBypRowIndex = 0; wxBypRowIndex < image.getWidth(); wxBypRowIndex++) {

				// Take the alpha channel and test it.

				int value = pixels[wxBypRowIndex] & 0xff000000;
				value = (value != 0) ? 1 : 0;

				// Use a bitmask to OR the bits.

				bPackedAlpha = (byte) (bPackedAlpha | value << wbColIndex & 0xFF);

				wbColIndex--;

				if (wbColIndex < 0) {
					bits[row][wxColIndex] = (byte) bPackedAlpha;

					wbColIndex = 7;
					wxColIndex++;
					bPackedAlpha = 0;
				}
			}

			// Store a partially filled last byte.

			if (wbColIndex != 7) {
				bits[row][wxColIndex] = (byte) bPackedAlpha;
			}
		}

		return true;
	}

	/**
	 * Packs the non-black pixels of a mask image into a bitmap array.
	 *
	 * @param bits The destination bitmap.
	 * @param image The mask image.
	 * @param bNegative Whether the mask is negative.
	 * @return <code>true</code> if mask bits were packed,<code>false</code> if there is no mask image.
	 */
	private boolean packMaskBits(byte[][] bits, BufferedImage image, boolean bNegative) {

		if (image == null) {
			return false;
		}

		//  Array buffer containing the image data.

		int[] pixels = new int[image.getWidth()];

		for (int ay = 0; ay < image.getHeight(); ay++) {

			int byteIndex = 0;

			image.getRGB(0, ay, image.getWidth(), 1, pixels, 0, image.getWidth());

			int aPixel = bits[ay][0];

			for (int ax = 0; ax < image.getWidth(); ax += 8) {

				int aPix2 = 7;

				for (int bit = 0; bit < 8 && ax + bit < image.getWidth(); bit++) {

					int aVal = pixels[ax + bit] & 0xffffff;
					aVal = (aVal != 0) ? 1 : 0;

					//  Check for a negative mask.

					if (bNegative) {
						if (aVal == 0) {
							// Mask out the bit.

							aPixel = (byte) (aPixel & (~(aVal << aPix2) & 0xFF));
						} else {
							aPixel = (byte) (aPixel | aVal << aPix2 & 0xFF);
						}
					} else {
						aPixel = (byte) (aPixel | aVal << aPix2 & 0xFF);
					}

					aPix2--;
				}

				bits[ay][byteIndex] = (byte) aPixel;

				byteIndex++;

				if (byteIndex < bits[ay].length) {
					aPixel = bits[ay][byteIndex];
				}
			}
		}

		return true;
	}

	/**
	 * Builds an image object and adds it to the XObject resources.
	 *
	 * @param newImage  The image.
	 * @param mask  An optional mask image.
	 * @return The name of the new image.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName buildImageObject(BufferedImage newImage, BufferedImage mask) throws PdfException, IOException {

		ImageData data = ImageAnalyzer.getInstance().analyze(newImage);

		StencilImage imageMask = null;

		PdfImage image = new PdfImage();

		getDocument().register(image);

		image.prepareForWrite();

		PdfName imageIndex = addStream(image);

		image.setFilterName(imageIndex);

		// Attempt to determine a mask

		if ((imageMask = buildMaskImage(newImage, mask)) != null) {

			image.setMask(imageMask);

			// Write the image
			image.writeImage(data);

			return imageIndex;
		}

		// Don't have a mask,determine whether we can use color keying.

		int arrColorKey[] = null;

		if ((arrColorKey = computeColorKey(newImage)) != null) {

			image.setColorValues(arrColorKey);
		}

		image.writeImage(data);

		return imageIndex;
	}

	public PdfName buildFromImages(Image dataImage, Image maskImageToConvert) throws PdfException, IOException {

		// Make sure we have BufferedImage

		BufferedImage buf = toBufferedImage(dataImage);
		BufferedImage maskImage = toBufferedImage(maskImageToConvert);

		return (buildImageObject(buf, maskImage));
	}

	public PdfObject copy() {

		return new BitmapPageBuilder(this);
	}

	/**
	 * Merges the resources of another dictionary into this one.
	 *
	 * @param d The dictionary to merge.
	 * @return The renamed keys (row 0) and their new names (row 1),or <code>null</code> if nothing was renamed.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName[][] collectEntries(BitmapPageBuilder d) throws PdfException, IOException {

		ArrayList b1 = new ArrayList(10);
		ArrayList b2= new ArrayList(10);

		collectEntry(d, PdfNames.FORM, b1, b2);
		collectEntry(d, PdfNames.COLOR_SPACE, b1, b2);
		collectEntry(d, PdfNames.SHADING_KEY, b1, b2);
		collectEntry(d, PdfNames.PATTERN, b1, b2);
		collectEntry(d, PdfNames.XOBJECT, b1, b2);
		collectEntry(d, PdfNames.FONT, b1, b2);
		collectEntry(d, PdfNames.PROPERTIES, b1, b2);

		int nEnt = b1.size();

		if (nEnt == 0) {
			return null;
		}

		PdfName ret[][] = new PdfName[2][ b1.size() ];

		b1.toArray(ret[0]);
		b2.toArray(ret[1]);

		return ret;
	}

	/**
	 * Copies one category of another dictionary into this one,giving clashing entries a new name.
	 */
	private void collectEntry(BitmapPageBuilder d, PdfName name, List b1, List b2) throws PdfException, IOException {

		// Get the resource.

		PdfDictionary ref = (PdfDictionary) d.get(name);

		PdfDictionary my_ref = (PdfDictionary) get(name);

		if (ref == null) {
			return;
		}

		// Check for entry in this object.

		if (my_ref == null) {
			put(name, ref);

			return;
		}

		Iterator rit = ref.keyIterator();

		while (rit.hasNext()) {

			PdfName key = (PdfName) rit.next();

			PdfObject obj = ref.get(key);
			PdfObject wobj = my_ref.get(key);

			if (wobj == null) {

				// Add the object to this one.

				my_ref.put(key, obj);

				continue;
			}

			if (wobj.equals(obj)) {

				continue;
			}

			int cnt = 0;

			PdfName test = PdfName.forName(strings[1] + cnt + key.toString());

			while (my_ref.containsKey(test)) {

				cnt++;

				// Make a test name

				test = PdfName.forName(strings[1] + cnt + key.toString());
			}

			// Add the value and the other name.

			my_ref.put(test, obj);

			// Set the mapping we need to use.

			b1.add( key );
			b2.add( test );
		}

	}

	/**
	 * Allocates a bitmap with one bit per pixel.
	 *
	 * @param src  The image giving the size.
	 * @return The bitmap,one row per image row.
	 */
	private byte[][] allocateBitRows(BufferedImage src) {

		// Number of columns,need to account for reminder.

		byte[][] arrMask = new byte[src.getHeight()][(int) Math.ceil(src.getWidth()/8.0)];

		return arrMask;
	}

	/**
	 * Attempts to generate a mask for the image.
	 *
	 * @return A <code>StencilImage</code> or <code>null</code> if no mask was detected.
	 * @throws PdfException
	 * @throws IOException
	 */
	private StencilImage buildMaskImage(BufferedImage newImage, BufferedImage mask) throws PdfException, IOException {

		StencilImage aMask = null;

		if (!hasAlpha2(newImage) && mask == null) {
			return aMask;
		}

		byte[][] m = allocateBitRows(hasAlpha2(newImage) ? newImage : mask);

		// Store alpha bits

		boolean bAlpha = packAlphaBits(m, newImage);

		boolean mask2 = false;

		if (!bAlpha) {
			mask2 = packMaskBits(m, mask, !bAlpha);
		}

		if (!bAlpha && !mask2) {
			return aMask;
		}

		// There is definitely a mask of some type

		// Create the object

		aMask = new StencilImage();

		getDocument().register(aMask);

		PdfName ref = addStream(aMask);

		aMask.initDictionary();

		// Set the Decode array to [1 0]

		PdfArray decode = new PdfArray();
		aMask.setDecode(decode);

		decode.add(new PdfNumber(1.0f));
		decode.add(new PdfNumber(0.0f));

		aMask.setFilterName(ref);

		// Set Width/Height

		aMask.setWidth(new PdfNumber( newImage.getWidth()) );
		aMask.setHeight(new PdfNumber( newImage.getHeight()) );

		aMask.writeData(m);

		return aMask;
	}

	private PdfName uniqueKey( String prefix, PdfDictionary d) throws PdfException, IOException {

		PdfName ret =PdfName.forSlashedName(prefix, true);

		if (d.get(ret)==null) return ret;

		for (int i=1; ; i++) {

			ret = PdfName.forSlashedName(prefix + i, true);

			if (d.get(ret)==null) {
				return ret;
			}
		}
	}

	/**
	 * Computes a color key range from the fully transparent pixels of the image.
	 *
	 * @param img The original image.
	 * @return A color key array,or <code>null</code> if the color key could not be computed.
	 */
	private int[] computeColorKey(BufferedImage img) {

		if (!hasAlpha2(img)) {
			return null;
		}

		int[] key1 = new int[3];
		int[] arrMaxes = new int[3];

		int[] pixel = new int[img.getWidth()];

		boolean bSearching = true;

		// Seed the range with the first fully transparent pixel.

		for (int ay = 0; ay < img.getHeight() && bSearching; ay++) {

			// Get the line.

			img.getRGB(0, ay, img.getWidth(), 1, pixel, 0, img.getWidth());

			for (int ax = 0; ax < img.getWidth() && bSearching; ax++) {

				if ((pixel[ax] & 0xff000000) == 0) {
					// Populate the minimums and maximums array

					arrMaxes[0] = key1[0] = ((pixel[ax] >> 16) & 0xff);
					arrMaxes[1] = key1[1] = ((pixel[ax] >> 8) & 0xff);
					arrMaxes[2] = key1[2] = pixel[ax] & 0xff;

					bSearching = false;
				}
			}
		}

		// Widen the range over all transparent pixels; fail if an opaque pixel falls inside it.

		for (int ay = 0; ay < img.getHeight(); ay++) {

			img.getRGB(0, ay, img.getWidth(), 1, pixel, 0, img.getWidth());

			for (int ax = 0; ax < img.getWidth(); ax++) {

				int count = 0;

				for (int ac = 0; ac < 3; ac++) {

					int col = (pixel[ax] >> (16 - 8 * ac)) & 0xff;

					int mask = pixel[ax] & 0xff000000;

					if (mask == 0) {
						key1[ac] = key1[ac] > col ? col : key1[ac];
						arrMaxes[ac] = arrMaxes[ac] < col ? col : arrMaxes[ac];
					} else if (col >= key1[ac] && col <= arrMaxes[ac]) {
						count++;
					}
				}

				if (count == 3)
				{
					return null;
				}
			}
		}

		int[] key2 = new int[6];

		// Populate the key.

		key2[0] = key1[0];
		key2[1] = arrMaxes[0];

		key2[2] = key1[1];
		key2[3] = arrMaxes[1];

		key2[4] = key1[2];
		key2[5] = arrMaxes[2];

		return key2;
	}

	/**
	 * Gets the font stored under the given name.
	 *
	 * @param f The name of the font.
	 * @return The font,or <code>null</code> if it could not be found.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfFont getPage( PdfName f) throws PdfException, IOException {

		PdfDictionary fd = (PdfDictionary) get(PdfNames.FONT);

		if (fd == null)
		{
			return null;
		}

		PdfObject ob = fd.get(f);

		if (!(ob instanceof PdfFont))
		{
			return null;
		}

		return (PdfFont) ob;
	}

	/**
	 * Finds the font whose font dictionary matches the given name.
	 *
	 * @param ref The name to match.
	 * @return The font,or <code>null</code> if none matches.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfFont findPage(PdfName ref) throws PdfException, IOException {

		Iterator it = iteratePages();

		while (it.hasNext()) {

			PdfFont ret = getPage((PdfName) it.next());

			if (ret == null)
			{
				continue;
			}

			if (!PdfDictionary.isDictionary(ret))
			{
				continue;
			}

			if (ref.sameHash(ret.getFontDict()))
			{
				return ret;
			}
		}

		return null;
	}

	/**
	 * Iterates the font names.
	 *
	 * @return An <code>Iterator</code> which iterates the font names.
	 * @throws PdfException
	 * @throws IOException
	 */
	public Iterator iteratePages() throws PdfException, IOException {

		return iterateEntries(PdfNames.FONT);
	}

	private Iterator iterateEntries(PdfName k) throws PdfException, IOException {

		PdfDictionary ret = (PdfDictionary) get(k);

		if (ret == null)
			return EmptyIterator.EMPTY;
		else
			return ret.keyIterator();
	}

	/**
	 * Retrieves an entry of the font dictionary category.
	 *
	 * @param ap The name of the entry to retrieve.
	 * @return The entry,or <code>null</code> if the category does not exist.
	 * @throws PdfException
	 * @throws IOException
	 */
	public Pattern getDictFont(PdfName ap) throws PdfException, IOException {

		PdfDictionary ret = (PdfDictionary) get(PdfNames.SHADING_KEY);

		if (ret == null)
			return null;
		else
			return (Pattern) ret.get(ap);
	}

	/**
	 * Provides an <code>Iterator</code> which iterates the entry names of the font dictionary category.
	 *
	 * @return An <code>Iterator</code> of the entry names.
	 */
	public Iterator iterateDictFonts() throws PdfException, IOException {

		return iterateEntries(PdfNames.SHADING_KEY);
	}

	/**
	 * Retrieves the procedure set array of this object.
	 *
	 * @return The procedure set array.
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfArray getContents() throws IOException, PdfException {

		return (PdfArray) get(PdfNames.PROC_SET);
	}


	/**
	 * Gets a sub dictionary.
	 *
	 * @param key The name of the sub dictionary to get,
	 * @return The sub dictionary,or <code>null</code> if the category does not exist.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfDictionary getSubDictionary(PdfName key) throws PdfException, IOException {

		PdfDictionary res = (PdfDictionary) get(PdfNames.PROPERTIES);

		if (res == null)
			return null;
		else
			return (PdfDictionary) res.get(key);
	}

	/**
	 * Retrieves a pattern.
	 *
	 * @param imageIndex The name of the pattern to retrieve.
	 * @return The pattern,or <code>null</code> if the category does not exist.
	 * @throws PdfException
	 * @throws IOException
	 */
	public Pattern getImage(PdfName imageIndex) throws PdfException, IOException {

		PdfDictionary res = (PdfDictionary) get(PdfNames.PATTERN);

		if (res == null)
			return null;
		else
			return (Pattern) res.get(imageIndex);
	}

	/**
	 * Provides an <code>Iterator</code> which iterates the pattern names.
	 *
	 * @return An <code>Iterator</code> which iterates the pattern names.
	 */
	public Iterator iterateImages() throws PdfException, IOException {

		return iterateEntries(PdfNames.PATTERN);
	}

	/**
	 * Gets the type code of this object.
	 *
	 * @return The type code.
	 */
	public final int getType() {
		return 270;
	}

	/**
	 * Retrieves an XObject entry.
	 *
	 * @param cs Name of the entry.
	 * @return The entry,or <code>null</code> if the category does not exist.
	 * @throws PdfException
	 * @throws IOException
	 */
	public FormWidget getColorSpace(PdfName cs) throws PdfException, IOException {

		PdfDictionary ret = (PdfDictionary) get(PdfNames.XOBJECT);

		if (ret == null)
			return null;

		return (FormWidget) ret.get(cs, Constants.DEFAULT_TYPE);
	}

	/**
	 * Provides an <code>Iterator</code> which iterates the XObject names.
	 *
	 * @return An <code>Iterator</code> which iterates the XObject names.
	 */
	public Iterator iterateColorSpaces() throws PdfException, IOException {

		return iterateEntries(PdfNames.XOBJECT);
	}

	/**
	 * Checks whether the image has an alpha channel.
	 *
	 * @param img The image to examine.
	 * @return <code>true</code> if the image has an alpha channel,<code>false</code> otherwise.
	 */
	private boolean hasAlpha2(BufferedImage img) {

		return (img.getColorModel()).hasAlpha();
	}

	/**
	 * Converts a non-<code>BufferedImage</code>.
	 *
	 * @param i The image to convert.
	 * @return A <code>BufferedImage</code> version of the original image,or <code>null</code> if <i>i</i> is <code>null</code>.
	 */
	private BufferedImage toBufferedImage(Image i) throws PdfException {

		if (i == null)
			return null;

		// Make sure we have BufferedImage

		if (!(i instanceof BufferedImage)) {

			// Create BufferedImage as ARGB

			BufferedImage buf = new BufferedImage( i.getWidth(null), i.getHeight(null), BufferedImage.TYPE_INT_ARGB);

			// Draw the image to the buffer.

			Graphics g = buf.createGraphics();

			g.drawImage(i, 0, 0, null);

			g.dispose();

			return buf;
		}

		return (BufferedImage) i;
	}

	/**
	 * Sets the default procedure set array.
	 *
	 * @throws PdfException
	 * @throws IOException
	 */
	public void addDefaults() throws PdfException, IOException {

		PdfArray contents = new PdfArray();

		contents.add(PdfNames.PDF);
		contents.add(PdfNames.TEXT);
		contents.add(PdfNames.IMAGE_B);
		contents.add(PdfNames.IMAGE_C);
		contents.add(PdfNames.IMAGE_I);

		setContents(contents);
	}

	/**
	 * Adds an object to a category,reusing the name of an equal entry if there is one.
	 */
	private PdfName ensureEntry(PdfName key, String s, PdfObject ref) throws PdfException, IOException {

		PdfDictionary d = (PdfDictionary) get(key);

		if (d == null) {
			// Create this dictionary.

			d = new PdfDictionary();

			put(key, d);
		} else {
			Iterator jt = d.keyIterator();

			while (jt.hasNext()) {

				PdfName dKey = (PdfName) jt.next();

				PdfObject dVal = d.get(dKey);

				if (ref.equals(dVal)) {

					return dKey;
				}
			}
		}

		if (!ref.isIndirect()) {

			getDocument().register(ref);
		}

		// Uniquify.

		PdfName refKey = uniqueKey( s, d );

		d.put(refKey, ref );

		return refKey;
	}

	public PdfName addBox(Form jb) throws PdfException, IOException {

		return ensureEntry(PdfNames.FORM, strings[0], jb);
	}

	public PdfName addPage(PdfFont jf) throws PdfException, IOException {

		return ensureEntry(PdfNames.FONT, strings[3], jf);
	}

	/**
	 * Adds a font,reusing the existing name if an equal font is already present.
	 *
	 * @param jfName  The name to derive a new name from.
	 * @param jf The font object.
	 * @return The name used by the resource dictionary.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName addPageWithName( PdfFont jf, String jfName) throws PdfException, IOException {

		return (ensureEntry(PdfNames.FONT, jfName, jf));
	}

	/**
	 * Adds a font,reusing the existing name if an equal font is already present.
	 *
	 * @param jfName  The name to derive a new name from.
	 * @param jf The font object.
	 * @return The name used by the resource dictionary.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName addPageNamed( PdfFont jf, PdfName jfName) throws PdfException, IOException {

		return (ensureEntry(PdfNames.FONT, jfName.toString(), jf));
	}

	/**
	 * Adds an entry to the font dictionary category.
	 *
	 * @param pdfFd  The entry.
	 * @return The name of the entry.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName addFont(Pattern pdfFd) throws PdfException, IOException {

		return ensureEntry(PdfNames.SHADING_KEY, strings[2], pdfFd);
	}

	/**
	 * Adds a sub dictionary.
	 *
	 * @param subDict The sub dictionary.
	 * @return The sub dictionary name which was added,or equal to an entry in the resources.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName addSubDictionary(PdfDictionary subDict) throws PdfException, IOException {

		return (ensureEntry(PdfNames.PROPERTIES, strings[6], subDict));
	}

	/**
	 * Adds a pattern.
	 *
	 * @param img The pattern.
	 * @return The name of the pattern.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName addImage(Pattern img) throws PdfException, IOException {

		return (ensureEntry(PdfNames.PATTERN, strings[5], img));
	}

	/** Adds a pattern of any kind (tiling pattern stream or shading pattern dictionary). */
	public PdfName addPattern(PdfObject pattern) throws PdfException, IOException {

		return (ensureEntry(PdfNames.PATTERN, strings[5], pattern));
	}

	/** Adds a graphics state parameter dictionary. */
	public PdfName addExtGState(PdfDictionary extGState) throws PdfException, IOException {

		return (ensureEntry(PdfNames.EXT_G_STATE, "GS", extGState));
	}

	/**
	 * Adds a stream object to the XObject resources.
	 *
	 * @param img The <code>PatternObject</code> which will be added.
	 * @return The name of the reference to the added object.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName addStream(PatternObject img) throws PdfException, IOException {

		return (addStreamNamed(strings[4], img));
	}

	/**
	 * Adds a stream object with a name derived from the specified one.
	 *
	 * @param imageName The name of the object.
	 * @param img The object to add.
	 * @return The name of the reference to the added object.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PdfName addStreamNamed(String imageName, PatternObject img) throws PdfException, IOException {

		return (ensureEntry(PdfNames.XOBJECT, imageName, img));
	}

	/**
	 * Sets the procedure set array.
	 *
	 * @param resRef The array to store.
	 * @throws IOException
	 * @throws PdfException
	 */
	public void setContents(PdfArray resRef) throws IOException, PdfException {

		put(PdfNames.PROC_SET, resRef);
	}

}
