package com.bravavex.jpdf.image;

import com.bravavex.buffer.JpegFormatException;
import com.bravavex.buffer.JpegSegmentContainer;
import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.BitInputStream;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.image2.ImageAnalyzer;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.jpdf.colorspace.CalGraySpace;
import com.bravavex.jpdf.colorspace.CalRgbSpace;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.GrayColorSpace;
import com.bravavex.jpdf.colorspace.IccBasedColorSpace;
import com.bravavex.jpdf.colorspace.IndexedColorSpace;
import com.bravavex.jpdf.colorspace.LabColorSpace;
import com.bravavex.jpdf.colorspace.PatternSpace;
import com.bravavex.jpdf.colorspace.SeparationColorSpace;
import com.bravavex.jpdf.colorspace.SeparationColorSpace2;
import com.bravavex.jpdf.colorspace.SeparationSpace;
import com.bravavex.jpdf.render.RenderState;
import com.bravavex.util.ByteBufferInputStream;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.IoUtil;
import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Color;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Represents a PDF image.
 */
public final class PdfImage extends ImageStream {
	private static final String[] MESSAGES = {
			decode("r\u001b\u001c'\u001b"), // "Image"
			decode("N\u0018\u00188\u000e^\u0015\u0009%\u001a\u001b\u0018\u0008-\u001c^\u0004]/\u0018\u001b\u0015\u0012,\u0011N\u0004]#\u0011V\u0006\u0012.\u001bU\u0002\u000el^i1?`\u0017HV\u00083\u001b_"), // "unexpected number of colour components, RGB is used"
			decode("I\u0013\u001c$"), // "read"
			decode("Q\u0017\u000b!PR\u0019S\u0009\u0010K\u0003\u0009\u0013\nI\u0013\u001c-"), // "java.io.InputStream"
			decode("Q\u0017\u000b!\u0006\u0015\u001f\u0010!\u0019^\u001f\u0012n7V\u0017\u001a%7t"), // "javax.imageio.ImageIO"
			decode("ZV7\u0010;|VOpN\u000bV\u0014-\u001f\\\u0013]#\u0011N\u001a\u0019`\u0010T\u0002]\"\u001b\u001b\u0012\u0018#\u0011_\u0013\u0019"), // "a JPEG 2000 image could not be decoded"
			decode("U\u0019]\n.~1]rN\u000bF]$\u001bX\u0019\u0019%\u000c\u001b\u001f\u000e`\u0017U\u0005\u0009!\u0012W\u0013\u0019"), // "no JPEG 2000 decoder is installed"
			decode(""), // ""
			decode("X\u0017\u0013.\u0011OV\u001e/\u0010M\u0013\u000f4^b5>\u000b^R\u001b\u001c'\u001b\u0001V"), // "cannot convert YCCK image: "
			decode("ZV\u001e/\u0012T\u0003\u000f`\rK\u0017\u001e%^V\u0003\u000e4^Y\u0013]!^U\u0017\u0010%^T\u0004]!\u0010\u001b\u0017\u000f2\u001fB"), // "a colour space must be a name or an array"
			decode("ZV\u001e/\u0012T\u0003\u000f`\rK\u0017\u001e%^T\u0014\u0017%\u001dOV\u001e!\u0010U\u0019\u0009`\u001c^V\u000e4\u0011I\u0013\u0019l^T\u0018\u00119^R\u0002\u000e`\u0010Z\u001b\u0018`\u0011IV\u001c2\u000cZ\u000f"), // "a colour space object cannot be stored, only its name or array"
			decode("N\u0018\u0016.\u0011L\u0018])\u0013Z\u0011\u0018`\u001dT\u001b\r2\u001bH\u0005\u0014/\u0010") // "unknown image compression"
	};
	private static final int[] channelMasks;
	private static final int redMask, greenMask, blueMask;
	private static final ComponentColorModel colorModel;
	private static final ColorSpace grayColorSpace;
	private static final ColorSpace rgbColorSpace;
	static Class jpegClass;

	static {
		grayColorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);

		redMask = 0xFF0000;
		greenMask = 0xFF00;
		blueMask = 0xFF;
		channelMasks = new int[] { redMask, greenMask, blueMask };
		rgbColorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		ComponentColorModel cm = new ComponentColorModel(rgbColorSpace, new int[] { 8, 8, 8 }, false, false,
				Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		colorModel = cm;
	}

	// decodes the obfuscated message strings
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 59;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 125;
				break;
			case 3:
				mask = 64;
				break;
			default:
				mask = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	// clamps a value to the range 0..255
	private static int clampToByte(double number) {
		if (number < 0) {
			number = 0;
		}
		if (number > 255) {
			number = 255;
		}
		return (int) number;
	}

	/**
	 * Tests if the object has the type of a <code>PdfImage</code>.
	 * 
	 * @param obj the <code>PdfObject</code> to test
	 * @return <code>true</code> if <code>obj</code> has the image type,
	 *         <code>false</code> otherwise
	 */
	public static final boolean isStencilType(PdfObject obj) {
		return obj.getType() == 34049;
	}

	/**
	 * Creates a new <code>PdfImage</code> instance.
	 */
	public PdfImage() {
		super();
	}

	/**
	 * Creates a new instance of <code>PdfImage</code> from a dictionary and a
	 * buffer.
	 * 
	 * @param dict   the image dictionary
	 * @param stream the buffer containing the stream data
	 */
	public PdfImage(PdfDictionary dict, ByteBuilder stream) {
		super(dict, stream);
	}

	private PdfImage(PdfImage src) {
		super(src);
	}

	/**
	 * Appends a decode parameters dictionary that refers to the given soft mask.
	 * 
	 * @param softMask        the soft mask image
	 * @param invertCalibrate the color transform flag of the new entry; if
	 *                        <code>true</code> the flag of all existing entries
	 *                        is cleared first
	 * @throws PdfException        if a problem exists with the PDF
	 * @throws java.io.IOException if a reading problem happens
	 */
	public void convertYccToRgb(PdfImage softMask, boolean invertCalibrate) throws PdfException, IOException {
		PdfArray decodeParms;
		if (!containsKey(PdfNames.DecodeParms)) {
			decodeParms = new PdfArray();
			put(PdfNames.DecodeParms, decodeParms);
		}
		decodeParms = (PdfArray) get(PdfNames.DecodeParms);
		if (invertCalibrate) {
			for (int i = 0; i < decodeParms.size(); ++i) {
				((PdfDictionary) decodeParms.get(i)).put(PdfNames.ColorTransform, new PdfBoolean(false));
			}
		}
		PdfDictionary dict = new PdfDictionary();
		decodeParms.add(dict);
		dict.put(PdfNames.SoftMaskRef, softMask);
		dict.put(PdfNames.ColorTransform, new PdfBoolean(invertCalibrate));
	}

	private BufferedImage buildYccImage(DataBuffer data, int width, int height) {
		byte[] baos = new byte[width * height * 3];
		int wh = width * height * 4;
		int r = 0;
		int g = 0;
		int b = 0;
		double y;
		double yOld = -1;
		double cb;
		double cbOld = -1.12;
		double cr;
		double crOld = -1.12;
		double k;
		double kOld = -1.21;
		int pos = 0;
		for (int i = 0; i < wh; i += 4) {
			y = data.getElemDouble(i);
			cb = data.getElemDouble(i + 1);
			cr = data.getElemDouble(i + 2);
			k = data.getElemDouble(i + 3);
			// if the YCCK values are the same as before, keep the last colour
			// and spare us the colour conversion
			if (!((yOld == y) && (cbOld == cb) && (crOld == cr) && (kOld == k))) {
				r = clampToByte(y - k + 1.402 * (cr - 128));

				g = clampToByte(y - k - 0.34414 * (cb - 128) - 0.71414 * (cr - 128));
				b = clampToByte(y - k + 1.772 * (cb - 128));
				if ((y == 255) && (cr == cb)) {
					r = 255;
					g = 255;
					b = 255;
				}
				yOld = y;
				cbOld = cb;
				crOld = cr;
				kOld = k;
			}
			baos[pos++] = ((byte) r);
			baos[pos++] = ((byte) g);
			baos[pos++] = ((byte) b);
		}
		BufferedImage image = null;
		try {
			int[] intArray = { 0, 1, 2 };
			DataBuffer db = new DataBufferByte(baos, baos.length);
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			WritableRaster raster = Raster.createInterleavedRaster(db, width, height, width * 3, 3, intArray, null);
			image.setData(raster);
			return image;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(MESSAGES[8] + e + MESSAGES[7]);
			return image;
		}
	}

	private void applyMasks(BufferedImage image, Color background) throws PdfException, IOException {
		PdfObject softMask = getSoftMask();

		// is this a stencil mask?
		if (StencilImage.isStencilType(softMask)) {
			BufferedImage maskImage = (BufferedImage) ((StencilImage) softMask).createImage(Color.black).getImage();

			if (image.getWidth() != maskImage.getWidth() || image.getHeight() != maskImage.getHeight()) {
				BufferedImage scaled = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
				java.awt.Graphics2D g = scaled.createGraphics();
				g.drawImage(maskImage, 0, 0, image.getWidth(), image.getHeight(), null);
				g.dispose();
				maskImage = scaled;
			}

			int[] image_pixels = new int[image.getWidth()];
			int[] mask_pixels = new int[image.getWidth()];
			for (int y = 0; y < image.getHeight(); ++y) {
				image.getRGB(0, y, image.getWidth(), 1, image_pixels, 0, image.getWidth());
				maskImage.getRGB(0, y, image.getWidth(), 1, mask_pixels, 0, image.getWidth());
				for (int x = image_pixels.length - 1; x >= 0; --x) {
					image_pixels[x] &= (0x00FFFFFF | mask_pixels[x]);
				}
				image.setRGB(0, y, image.getWidth(), 1, image_pixels, 0, image.getWidth());
			}

			maskImage.flush();
			image.flush();
			// skip the rest
			return;
		}

		// color keys
		if (PdfArray.isArray(softMask)) {
			ColorSpace2 cs = getColorSpaceObject();
			float[] colorKey = new float[cs.getNumComponents()];
			int bpc = getBitsPerComponent();
			Color[] bounds = new Color[] { null, null };
			float range = (1 << (bpc)) - 1;
			for (int index = 0; index < 2; ++index) {
				for (int i = 0; i < colorKey.length; ++i) {
					colorKey[i] = ((PdfNumber) ((PdfArray) softMask).get((i * 2) + index)).toFloat();
					colorKey[i] = colorKey[i] / range;
				}
				bounds[index] = cs.toRgb(colorKey);
			}

			int r1 = bounds[0].getRed();
			int r2 = bounds[1].getRed();
			int g1 = bounds[0].getGreen();
			int g2 = bounds[1].getGreen();
			int b1 = bounds[0].getBlue();
			int b2 = bounds[1].getBlue();
			int[] colors = new int[] { r1, g1, b1, r2, g2, b2 };
			int[] scan = new int[image.getWidth()];
			for (int y = 0; y < image.getHeight(); ++y) {
				image.getRGB(0, y, image.getWidth(), 1, scan, 0, image.getWidth());
				for (int x = 0; x < image.getWidth(); ++x) {
					int color = scan[x];
					int inRange = 0;
					for (int rgb = 0; rgb < 3; ++rgb) {
						int s = 0xff & (color >> (16 - (rgb * 8)));
						if ((s >= colors[rgb]) && (s <= colors[rgb + 3])) {
							++inRange;
						}
					}
					// pixels inside the key range become transparent
					if (inRange == 3) {
						scan[x] = (0xFFFFFF & scan[x]);
					}
				}
				image.setRGB(0, y, image.getWidth(), 1, scan, 0, image.getWidth());
			}

			image.flush();
			return;
		}

		// full image soft mask: its samples become the alpha channel
		if (isStencilType(softMask)) {
			PdfImage alias = (PdfImage) softMask;
			int mh = alias.getHeight2();
			int mw = alias.getWidth2();
			int bpc = alias.getBitsPerComponent();
			int numColorComponents = alias.getColorSpaceObject().getNumComponents();

			InputStream byteStream = alias.openInputStream();
			BitInputStream bitStream = new BitInputStream(byteStream);
			int padding = 8 - mw * bpc * numColorComponents % 8;
			if (padding == 8) {
				padding = 0;
			}

			// the samples, scaled to 0..255 and turned by a Decode array [1 0]
			int max = (1 << bpc) - 1;
			PdfArray maskDecode = alias.getDecode();
			boolean inverted = maskDecode != null && maskDecode.size() > 1
					&& ((PdfNumber) maskDecode.get(0)).toFloat() > ((PdfNumber) maskDecode.get(1)).toFloat();
			int[] alphas = new int[mw * mh];
			for (int y = 0; y < mh; ++y) {
				for (int x = 0; x < mw; ++x) {
					int data = (int) bitStream.readBits(bpc) * 255 / max;
					alphas[y * mw + x] = inverted ? 255 - data : data;
				}
				bitStream.readBits(padding);
			}
			byteStream.close();
			// a mask of another size is stretched over the image
			int w = image.getWidth();
			int h = image.getHeight();
			int[] pixRow = new int[w];
			for (int y = 0; y < h; ++y) {
				image.getRGB(0, y, w, 1, pixRow, 0, w);
				int row = (int) ((long) y * mh / h) * mw;
				for (int x = 0; x < w; ++x) {
					int data = alphas[row + (int) ((long) x * mw / w)];
					pixRow[x] = (pixRow[x] & 0x00FFFFFF) | ((data << 24) & 0xFF000000);
				}
				image.setRGB(0, y, w, 1, pixRow, 0, w);
			}
		}
		image.flush();
	}

	public PdfObject copy() {
		return new PdfImage(this);
	}

	private Image buildPalette(Color overScore) throws PdfException, IOException {
		Image image = null;
		int bits = getBitsPerComponent();
		ColorSpace2 cs = getColorSpaceObject();
		int numComponents = cs.getNumComponents();
		float[] colorValues = new float[numComponents];
		float[][] decodeArray = getDecodeArray();
		float genes = (1 << (bits)) - 1;
		int w2 = getWidth2();
		int h2 = getHeight2();
		int[] pixels = new int[w2 * h2];
		int padding = (8 - ((w2) * (bits * numComponents) % 8)) % 8;
		InputStream byteStream = openInputStream();
		try {
			/* byte aligned samples are read directly */
			if ((bits == 8) && (padding == 0)) {
				for (int index = 0, i = 0; index < h2; ++index) {
					for (int j = 0; j < w2; ++j) {
						for (int c = 0; c < numComponents; ++c) {
							float value = (float) byteStream.read();
							if (value < 0) {
								colorValues[c] = decodeArray[0][c];
							} else if (value > genes) {
								colorValues[c] = decodeArray[1][c];
							} else {
								colorValues[c] = decodeArray[0][c] + (((value) * (decodeArray[1][c] - decodeArray[0][c]))
										/ genes);
							}
						}
						pixels[i++] = cs.toRgb(colorValues).getRGB();
					}
				}
				image = createImage(w2, h2, pixels);
			} else {
				BitInputStream stream = new BitInputStream(byteStream);
				for (int i = 0; i < pixels.length; ++i) {
					/* unpack data and assign color components */
					for (int c = 0; c < numComponents; ++c) {
						float value = (float) stream.readBits(bits);
						if (value < 0) {
							colorValues[c] = decodeArray[0][c];
						} else if (value > genes) {
							colorValues[c] = decodeArray[1][c];
						} else {
							colorValues[c] = decodeArray[0][c] + (((value) * (decodeArray[1][c] - decodeArray[0][c]))
									/ genes);
						}
					}
					pixels[i] = cs.toRgb(colorValues).getRGB();
					// skip the padding bits at the end of each row
					if (padding > 0 && ((i + 1) % w2) == 0) {
						stream.readBits(padding);
					}
				}
				image = createImage(w2, h2, pixels);
			}
		} finally {
			byteStream.close();
		}
		return image;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PdfImage)) {
			return false;
		}

		return (hashCode() == o.hashCode());
	}

	public PdfArray getFilters() throws PdfException, IOException {
		ConversionOptions co = getDocument().getOptions();
		PdfArray array = new PdfArray();
		int mode = co.getTextMode();
		switch (mode) {
		case 18:
			array.add(PdfNames.DCTDecode);
			break;
		case 19:
			array.add(PdfNames.FlateDecode);
			break;
		case 21:
			break;
		default:
			throw new PdfException(MESSAGES[11]);
		}
		return array;
	}

	private ColorSpace getColorSpace() throws PdfException, IOException {
		ColorSpace2 co2 = getColorSpaceObject();
		ColorSpace c = null;
		int cspaceType = co2.getType();
		int numComponents;
		if (cspaceType == 131338) {
			return ((IccBasedColorSpace) co2).getIccColorSpace();
		}

		numComponents = co2.getNumComponents();
		switch (numComponents) {
		case 1:
			c = grayColorSpace;
			break;
		case 3:
			c = SeparationSpace.getRgbSpace();
			break;
		case 4:
			c = PatternSpace.getCmykSpace();
			break;
		default:
			getDocument().addWarning(new ErrorMessage(MESSAGES[0], MESSAGES[1]));
			c = SeparationSpace.getRgbSpace();
			break;
		}
		return c;
	}

	private float[][] getDecodeArray() throws PdfException, IOException {
		float[][] defaultDecode = null;
		PdfArray decode = getDecode();
		/* do the decode array adjustment if applicable */
		if (decode != null) {
			defaultDecode = new float[2][decode.size() >> 1];
			for (int index = 0; index < decode.size(); index += 2) {
				defaultDecode[0][index >> 1] = ((PdfNumber) decode.get(index)).toFloat();
				defaultDecode[1][index >> 1] = ((PdfNumber) decode.get(index + 1)).toFloat();
			}
			return defaultDecode;
		}

		ColorSpace2 cs = getColorSpaceObject();
		if (GrayColorSpace.accepts(cs) || SeparationSpace.accepts(cs) || PatternSpace.accepts(cs)
				|| CalGraySpace.isCalGray(cs) || CalRgbSpace.isCalRgb(cs) || SeparationColorSpace2.isValidFor(cs)
				|| SeparationColorSpace.accepts(cs)) {
			defaultDecode = new float[2][cs.getNumComponents()];
			for (int i = cs.getNumComponents() - 1; i >= 0; --i) {
				defaultDecode[0][i] = 0;
				defaultDecode[1][i] = 1;
			}
		} else if (IndexedColorSpace.accepts(cs)) {
			defaultDecode = new float[2][1];
			defaultDecode[0][0] = 0;
			defaultDecode[1][0] = (1 << getBitsPerComponent()) - 1.0F;
		} else if (LabColorSpace.accepts(cs)) {
			float[] labRange = ((LabColorSpace) cs).getRange();
			defaultDecode = new float[2][3];
			defaultDecode[0][0] = 0;
			defaultDecode[1][0] = 100;
			defaultDecode[0][1] = labRange[0];
			defaultDecode[1][1] = labRange[1];
			defaultDecode[0][2] = labRange[2];
			defaultDecode[1][2] = labRange[3];
		} else if (IccBasedColorSpace.accepts(cs)) {
			float[] values = ((IccBasedColorSpace) cs).getDefaultDecode().toFloatArray();
			defaultDecode = new float[2][values.length >> 1];
			for (int index = 0; index < values.length; index += 2) {
				defaultDecode[0][index >> 1] = values[index];
				defaultDecode[1][index >> 1] = values[index + 1];
			}
		}

		if (isDecodeInverted()) {
			float[] temp = defaultDecode[0];
			defaultDecode[0] = defaultDecode[1];
			defaultDecode[1] = temp;
		}
		return defaultDecode;
	}

	/**
	 * Asks the containing object for the color space of this image, in object form.
	 * 
	 * @return <code>ColorSpace2</code> for this image, DeviceGray if none is set
	 */
	public ColorSpace2 getColorSpaceObject() throws PdfException, IOException {
		PdfObject cspace = get(PdfNames.ColorSpace);
		if (cspace == null) {
			return ((ColorSpaceFactory.getInstance()).resolveByName(getDocument(), PdfNames.DeviceGray));
		} else {
			return ((ColorSpaceFactory.getInstance()).resolve(getDocument(), cspace));
		}
	}

	private BufferedImage decodeJpeg(InputStream dataStream, ColorSpace cspace)
			throws ImageFormatException, IOException {
		int marker;
		try {
			marker = JpegSegmentContainer.readMarkerByte(dataStream);
		} catch (JpegFormatException e) {
			throw new ImageFormatException(e.getMessage());
		}

		JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(dataStream);
		switch (marker) {
		case 1:
		case 10:
			return decoder.decodeAsBufferedImage();
		case 2:
			DataBuffer data = decoder.decodeAsRaster().getDataBuffer();
			return buildYccImage(data, decoder.getJPEGDecodeParam().getWidth(),
					decoder.getJPEGDecodeParam().getHeight());
		default:
			break;
		}

		// no Adobe marker: gray and RGB data are decoded as they are
		if (cspace.getNumComponents() <= 3) {
			return decoder.decodeAsBufferedImage();
		}
		// convert data with more than three components to sRGB
		if (cspace.getNumComponents() > 3) {
			Raster raster = decoder.decodeAsRaster();
			int w = decoder.getJPEGDecodeParam().getWidth();
			int h = decoder.getJPEGDecodeParam().getHeight();
			WritableRaster wRaster = colorModel.createCompatibleWritableRaster(w, h);
			ColorSpace target = PdfImage.rgbColorSpace;
			RenderingHints hints = new RenderingHints(PdfGraphics2D.defaultHints);
			ColorConvertOp op = new ColorConvertOp(cspace, target, hints);
			op.filter(raster, wRaster);
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			image.setData(wRaster);
			return image;
		}
		return null;
	}

	public ImageData createImage(Color backgroundColor) throws java.io.IOException, PdfException {
		ImageData ci = getCachedImage();
		if (ci == null) {
			if (hasFilter(PdfNames.JPXDecode) == true) {
				// JPX images are decoded by a decoder class loaded at runtime
				BufferedImage image = null;
				InputStream fis = openInputStream();
				try {
					Class clazz = Class.forName(MESSAGES[4]);
					Class[] classArg = new Class[1];
					if (jpegClass == null) {
						jpegClass = PdfImage.loadClass(MESSAGES[3]);
					}
					classArg[0] = jpegClass;
					Method method = clazz.getMethod(MESSAGES[2], classArg);
					Object[] data = new Object[1];
					data[0] = fis;
					image = (BufferedImage) method.invoke(null, data);

					if (image == null) {
						getDocument().addWarning(new ErrorMessage(MESSAGES[0], MESSAGES[5]));
					}
				} catch (ClassNotFoundException e) {
					this.getDocument().addWarning(new ErrorMessage(MESSAGES[0], MESSAGES[6]));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IoUtil.closeQuietly(fis);
				}
				if (image != null) {
					ci = ImageAnalyzer.getInstance().analyze(image);
				}

			} else if (hasFilter(PdfNames.DCTDecode)) {
				ByteBuilder inBuffer = getData();
				InputStream dataStream = new ByteBufferInputStream(inBuffer);
				BufferedImage image;
				try {
					image = decodeJpeg(dataStream, getColorSpace());
				} finally {
					IoUtil.closeQuietly(dataStream);
				}
				if (image != null) {
					ci = ImageAnalyzer.getInstance().analyze(image);
				}
			}
			if (ci == null) {
				ci = ImageAnalyzer.getInstance().analyze(buildPalette(backgroundColor));
			}
			if (getSoftMask() != null) {
				ci.toArgb();
				applyMasks((BufferedImage) ci.getImage(), backgroundColor);
			}
			cacheImage(ci);
		}
		return (ci);
	}

	/**
	 * Asks the containing object for the soft mask for this image.
	 * 
	 * @return <code>PdfObject</code> for the soft mask
	 */
	public PdfObject getSoftMask() throws PdfException, IOException {
		PdfObject aliasn = get(PdfNames.Mask);
		if (aliasn == null)
			aliasn = get(PdfNames.SMask);
		// a mask stream becomes a typed image (stencil or soft mask) after its subtype
		return (aliasn == null ? null : TypeConverter.getInstance().convert(aliasn, Constants.FORM_WIDGET));
	}

	public final int getType() {
		return (34049);
	}

	public void prepareForWrite() throws PdfException, IOException {
		super.finish();

		put(PdfNames.TYPE, PdfNames.XOBJECT);
		put(PdfNames.SUBTYPE, PdfNames.IMAGE_NAME);
	}

	/**
	 * Asks the containing image if the image is to be inverted.
	 * 
	 * @return value of property decodeInverted
	 */
	public boolean isDecodeInverted() throws PdfException, IOException {
		PdfBoolean bool = (PdfBoolean) get(PdfNames.ImageMask);
		if (bool == null) {
			return (false);
		} else {
			return (bool.booleanValue());
		}
	}

	private boolean hasFilter(PdfName aliased) throws PdfException, IOException {
		boolean result = false;
		PdfObject filter = getFilter();
		if (filter == null) {
			result = false;
		} else if (PdfName.isName(filter)) {
			result = filter.equals(aliased);
		} else {
			PdfArray filters = (PdfArray) filter;
			result = filters.size() > 0 && filters.get(0).equals(aliased);
		}
		return (result);
	}

	/**
	 * Sets the color key mask values.
	 * 
	 * @param colorValues the color values
	 */
	public void setColorValues(int[] colorValues) throws PdfException, IOException {
		PdfArray a = new PdfArray();
		for (int i = 0; i < colorValues.length; i++) {
			a.add(new PdfNumber(colorValues[i]));
		}
		put(PdfNames.Mask, a);
	}

	/**
	 * Sets the color space of this image; only names and arrays are accepted.
	 * 
	 * @param colorSpace the color space
	 */
	public void setColorSpace(PdfObject colorSpace) throws PdfException, IOException {
		if (PdfName.isName(colorSpace) || PdfArray.isArray(colorSpace)) {
			put(PdfNames.ColorSpace, colorSpace);
		} else if (colorSpace instanceof ColorSpace2) {
			throw new PdfException(MESSAGES[10]);
		} else {
			throw new PdfException(MESSAGES[9]);
		}
	}

	/**
	 * Writes the given image data into the stream of this image.
	 * 
	 * @param ci the graphic
	 */
	public void writeImage(ImageData ci) throws java.io.IOException, PdfException {
		// strip any decode array and use the normal values
		setDecode(null);
		setBitsPerComponent(8);
		remove(PdfNames.FILTER);
		setDecodeParms((PdfDictionary) null);

		// get the conversion options
		ConversionOptions opts = getDocument().getOptions();

		// keep existing dimensions only when encrypted
		if (!(containsKey(PdfNames.Width) && opts.isEncrypted())) {
			setWidth(new PdfNumber(ci.getWidth()));
		}

		if (!(containsKey(PdfNames.Height) && opts.isEncrypted())) {
			setHeight(new PdfNumber(ci.getHeight()));
		}

		// with a soft mask the raw RGB data is always compressed with
		// FlateDecode regardless of other compression settings
		PdfArray filters = getFilters();
		OutputStream bos = null;
		ImageData rawImage = null;
		setData(new ByteBuilder());

		if (getSoftMask() != null || filters.contains(PdfNames.FlateDecode)) {
			put(PdfNames.ColorSpace, PdfNames.DeviceRGB);
			put(PdfNames.FILTER, PdfNames.FlateDecode);
			bos = openOutputStream();

			rawImage = ci.convertTo(1);

			rawImage.writeTo(bos);

			bos.flush();
			bos.close();

			cacheImage(rawImage);

		} else if (filters.contains(PdfNames.DCTDecode)) {
			put(PdfNames.ColorSpace, PdfNames.DeviceRGB);
			bos = openOutputStream();
			put(PdfNames.FILTER, PdfNames.DCTDecode);
			rawImage = ci.convertTo(0);

			rawImage.writeTo(bos);

			bos.flush();
			bos.close();

			cacheImage(rawImage);
		} else {
			put(PdfNames.ColorSpace, PdfNames.DeviceRGB);

			// keep the image's own encoding
			if (ci.getKind() == 0) {
				bos = openOutputStream();
				put(PdfNames.FILTER, PdfNames.DCTDecode);
			} else {
				put(PdfNames.FILTER, PdfNames.FlateDecode);
				bos = openOutputStream();
			}

			rawImage = ci;
			rawImage.writeTo(bos);

			bos.flush();
			bos.close();

			cacheImage(rawImage);
		}

	}

	/**
	 * Sets the stencil mask of this image.
	 * 
	 * @param img the stencil mask image
	 */
	public void setMask(StencilImage img) throws PdfException, IOException {
		put(PdfNames.Mask, img);
	}

	private Image createImage(int w, int h, int[] pixels) {
		DirectColorModel colorModel = new DirectColorModel(32, redMask, greenMask, blueMask);

		DataBuffer dataBuffer = new DataBufferInt(pixels, pixels.length);
		WritableRaster raster = Raster.createPackedRaster(dataBuffer, w, h, w, channelMasks, null);

		BufferedImage image = new BufferedImage(colorModel, raster, false, null);

		return image;
	}

	public boolean applyPaint(Color overScore, RenderState renderState, List clips) throws IOException, PdfException {
		boolean result = false;
		ColorSpace2 cs = getColorSpaceObject();
		if (GrayColorSpace.accepts(cs) != true) {
			BufferedImage image = (BufferedImage) createImage(overScore).getImage();
			int[] row = new int[image.getWidth()];
			outer: for (int y = image.getHeight() - 1; y >= 0; --y) {
				image.getRGB(0, y, image.getWidth(), 1, row, 0, image.getWidth());
				for (int x = image.getWidth() - 1; x >= 0; --x) {
					if (renderState.isFillEnabled() && (row[x] >>> 24) != 0) {
						result = true;
						break outer;
					}
				}
			}
			image.flush();
		}
		return result;
	}

	static Class loadClass(String className) {
		try {
			return (Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
