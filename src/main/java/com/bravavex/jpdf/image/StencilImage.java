/*
 * Represents a one-bit image mask. Its samples are unpacked into one byte per pixel, turned into a
 * two-entry indexed image whose palette puts the fill colour on the painted samples, and cached
 * together with that colour. createImage drives this path: it reuses the softly held cached
 * ImageData when the colour matches; otherwise unpackRows reads the stream, buildPalette applies
 * the decode array, and ImageAnalyzer wraps the result. writeData and initDictionary go the other
 * way, setting the mask entries in the dictionary and writing fresh stream data.
 */
package com.bravavex.jpdf.image;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.BitInputStream;
import com.bravavex.jpdf.filter.FilterException;
import com.bravavex.jpdf.image2.ImageAnalyzer;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.render.RenderState;
import com.bravavex.util.ByteBuilder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class StencilImage extends ImageStream {
    /**
     * The type code is compared with the same constant that getType returns, so only objects
     * reporting that code count as stencils.
     */
    public static final boolean isStencilType(PdfObject object) {
        int type = object.getType();
        return type == 34050;
    }

    // the fill colour of the cached image
    private Color cachedColor;

    public StencilImage() {
    }

    public StencilImage(PdfDictionary dictionary, ByteBuilder data) {
        super(dictionary, data);
    }

    private StencilImage(StencilImage clone) {
        super(clone);
    }

    public PdfObject copy() {
        return new StencilImage(this);
    }

    public boolean equals(Object object) {
        return ((object instanceof StencilImage) && (hashCode()) == object.hashCode()) ? true : false;
    }

    // Two-entry palette: the decode array decides which sample value is painted opaque in the given color.
    private IndexColorModel buildPalette(Color color) throws PdfException, IOException {
        PdfArray decode = getDecode();
        // With no decode array the defaults 0 and 1 are used, so index 0 is opaque and index 1
        // fully transparent; a decode of [1 0] gives f0 = 1 and f1 = 0, which swaps them.
        int f0 = (decode == null) ? 0 : ((PdfNumber) decode.get(0)).intValue();
        int f1 = (decode == null) ? 1 : ((PdfNumber) decode.get(1)).intValue();
        // Both entries share the colour's RGB bits; only the alpha byte differs, chosen by the f0
        // and f1 tests.
        int m2 = color.getRGB() & 0xFFFFFF | (f0 == 1 ? 0 : 0xFF000000);
        int m3 = color.getRGB() & 0xFFFFFF | (f1 == 0 ? 0xFF000000 : 0);

        Color first = new Color(m2, true);
        Color second = new Color(m3, true);
        byte r[] = new byte[2];
        byte g[] = new byte[2];
        byte b[] = new byte[2];
        byte a[] = new byte[2];
        r[0] = (byte) first.getRed();
        r[1] = (byte) second.getRed();
        g[0] = (byte) first.getGreen();
        g[1] = (byte) second.getGreen();
        b[0] = (byte) first.getBlue();
        b[1] = (byte) second.getBlue();
        a[0] = (byte) first.getAlpha();
        a[1] = (byte) second.getAlpha();

        return new IndexColorModel(4, 2, r, g, b, a);
    }

    public ImageData createImage(Color color) throws PdfException, IOException {
        ImageData cachedImage = getCachedImage();
        // The cached image is held through a soft reference and may already be gone; it is reused
        // only when it survives and was built for an equal colour.
        if (cachedImage != null && color.equals(cachedColor)) return cachedImage;

        int width = getWidth2();
        int height = getHeight2();
        // Each pixel becomes one byte holding 0 or 1, which the raster reads directly as a palette
        // index.
        byte pixels[] = unpackRows(width, height);
        DataBufferByte dataBuffer = new DataBufferByte(pixels, width * height, 0);
        int bands[] = new int[1];
        bands[0] = 15;
        WritableRaster blackAndWhite = Raster.createWritableRaster(new SinglePixelPackedSampleModel(0, width, height, bands), dataBuffer, null);

        BufferedImage image = new BufferedImage(buildPalette(color), blackAndWhite, false, null);

        cachedImage = ImageAnalyzer.getInstance().analyze(image);
        cacheImage(cachedImage);
        // The colour is recorded next to the cached image so the next call can compare against it.
        cachedColor = color;
        return cachedImage;
    }

    private byte[] unpackRows(int width, int height) throws PdfException, IOException {
        byte output[] = new byte[width * height];

        BitInputStream in = new BitInputStream(openInputStream());
        try {
            // each row of 1-bit samples is padded to a byte boundary
            int remainder = 8 - width % 8;
            remainder %= 8;

            for (int y = 0, o = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int b = (int) in.readBits(1);
                    output[o++] = (byte) b;
                }
                if (remainder != 0) {
                    in.readBits(remainder);
                }
            }
        } catch (FilterException e) {
            // A decoding failure is recorded as a document warning instead of being thrown; pixels
            // not yet read keep their initial zero.
            getDocument().addWarning(ErrorMessage.IMAGE_DATA_ERROR);
        } finally {
            in.close();
        }

        return output;
    }

    public final int getType() {
        return 34050;
    }

    public void initDictionary() throws PdfException, IOException {
        put(PdfNames.TYPE, PdfNames.XOBJECT);

        put(PdfNames.SUBTYPE, PdfNames.IMAGE_NAME);
        put(PdfNames.IMAGE_MASK, new PdfBoolean(true));
        put(PdfNames.ColorSpace, PdfNames.DEVICE_GRAY);
        setBitsPerComponent(1);
    }

    public void writeData(byte pixelData[][]) throws PdfException, IOException {
        // The mask entries are set first and the stream buffer is replaced, so earlier data is
        // dropped before the rows are written in array order.
        initDictionary();
        data = new ByteBuilder();
        OutputStream out = openOutputStream();
        for (int i = 0; i < pixelData.length; i++) {
            out.write(pixelData[i]);
        }
        out.flush();
        out.close();
    }

    /**
     * Returns false when filling is off or the colour has zero alpha, so a fully transparent
     * colour paints nothing.
     */
    public boolean applyPaint(Color color, RenderState renderState, List preImages) throws IOException, PdfException {
        // a stencil mask paints its colour wherever filling is enabled
        return renderState.isFillEnabled() && color.getAlpha() != 0;
    }
}
