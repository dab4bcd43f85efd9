package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfWrapper;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.annotation2.PageFactory;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.page.WidgetAnnotation;
import com.bravavex.jpdf.font.FontDescriptor;
import com.bravavex.jpdf.font.FontEncoding;
import com.bravavex.jpdf.font.FontGlyphs;
import com.bravavex.jpdf.font.FontMetrics2;
import com.bravavex.jpdf.font.FontResource;
import com.bravavex.jpdf.font.FormField;
import com.bravavex.jpdf.font.SignatureField;
import com.bravavex.jpdf.operators.BeginPathOp;
import com.bravavex.jpdf.operators.ClosePathOp;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.jpdf.render.PdfGraphics;
import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.filter.PageContent;
import com.bravavex.jpdf.font3.FontRegistry;
import com.bravavex.jpdf.font3.PdfFontMetrics;
import com.bravavex.util.DebugLog;
import com.bravavex.util.DigitFormatter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public final class PdfGraphics2D extends PdfGraphics {

    private static final Font defaultFont;
    private static final HashSet fontAttributeKeys;
    public static final HashMap defaultHints;
    private static final String logTag;
    private static final String[] messages;
    public static boolean disabled;
    // spaces a tab stands for in drawn strings
    private static final int TAB_SPACES = 4;
    Font font;
    private Color background;
    AlphaComposite composite;
    String encoding;
    AffineTransform transform;
    DocumentPage page;
    Area clipArea;
    Paint paint;
    Stroke stroke;
    HashMap fontResources;
    private RenderingHints renderingHints;
    private boolean initialized;
    private BitmapPageBuilder pdfDocument;
    private PdfGraphicsWriter renderer;
    private FontRenderContext fontRenderContext;
    private boolean forPrinting;
    private PdfFontMetrics fontMetrics;
    static {
        logTag = decode("\u0013\u000fTIH\"\u001bZgY0Yv"); // "PdfGraphics2D"

        String[] result = new String[8];
        result[0] = decode("7\u0003W.^,\u0008Gc_-\u001f\u0012m[-\u0005]z\u001a!\u000e\u0012yH*\u001fFkTc\u001f]"); // "the document cannot be written to"
        result[1] = decode(",\u0005^w\u001a\u0002\u0007Bf[\u0000\u0004_~U0\u0002Fk\u001a*\u0018\u0012}O3\u001b]|N&\u000f"); // "only AlphaComposite is supported"
        result[2] = decode(" \n\\`U7KUkNc\u001fZk\u001a.\u000eF|S \u0018\u0012a\\c\u001fZk\u001a%\u0004\\z"); // "cannot get the metrics of the font"
        result[3] = decode("c\u0002A.T,\u001f\u0012}O3\u001b]|N&\u000f"); // " is not supported"
        result[4] = decode("\u001b$`.W,\u000fW.M*\u001fZ."); // "XOR mode with "
        result[5] = decode(" \u0004Bw{1\u000eS.S0K\\aNc\u0018G~J,\u0019Fk^"); // "copyArea is not supported"
        result[6] = decode("3\n[`Nc\u0006]j_c\u0002A.[/\u001cSwIc\u001eAk^"); // "paint mode is always used"
        result[7] = decode("\u0010\n\\}i&\u0019[h"); // "SansSerif"
        messages = result;
        defaultFont = new Font(messages[7], Font.PLAIN, 10);
        fontAttributeKeys = new HashSet<>();
        fontAttributeKeys.add(TextAttribute.FONT);
        fontAttributeKeys.add(TextAttribute.SIZE);
        fontAttributeKeys.add(TextAttribute.WEIGHT);
        fontAttributeKeys.add(TextAttribute.POSTURE);
        fontAttributeKeys.add(TextAttribute.FAMILY);
        defaultHints = new HashMap<>();
        defaultHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        defaultHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        defaultHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        defaultHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        defaultHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        defaultHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        defaultHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        defaultHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
    }

    {
        font = defaultFont;
        fontResources = null;
        background = Color.white;
        paint = Color.black;
        stroke = PdfGraphicsWriter.defaultStroke;
    }

    // reverses the XOR scrambling of the stored strings
    private static String decode(String encoded) {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 58;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }

    private PdfGraphics2D() {
        // not publicly available
    }

    private PdfGraphics2D(PdfGraphics2D r) {
        initialized = false;
        background = r.background;
        composite = r.composite;
        clipArea = r.clipArea;
        paint = r.paint;
        font = r.font;
        stroke = r.stroke;
        fontRenderContext = r.fontRenderContext;
        renderingHints = r.renderingHints;
        transform = new AffineTransform(r.transform);

        page = r.page;
        pdfDocument = r.pdfDocument;
        renderer = r.renderer;
        encoding = r.encoding;
        forPrinting = r.forPrinting;
        cachedTransform = null;
    }

    public PdfGraphics2D(DocumentPage page, BitmapPageBuilder pdfDocument, boolean forPrinting) throws PdfException, IOException {
        initialized = true;
        this.pdfDocument = pdfDocument;
        transform = new AffineTransform();
        renderingHints = new RenderingHints(defaultHints);
        composite = AlphaComposite.SrcOver;
        fontRenderContext = PdfNames.defaultRenderContext;
        this.forPrinting = forPrinting;
        if (!disabled) {
            if (!forPrinting) {
                getPdfContext().ensureReady();
            }
            initialize(page);
        }
    }

    private PdfDocument getPdfContext() {
        return pdfDocument.getDocument();
    }

    public void addRenderingHints(Map hints) {
        renderingHints.putAll(hints);
    }

    public PdfName renderText(PdfFont baseFont) throws PdfException, IOException {
        // the font goes into the page's /Font resources (once); its resource name is returned
        return pdfDocument.addPage(baseFont);
    }

    // counts the markers left open by the existing content
    private int countMarkers(ContentStreamReader reader) throws IOException, PdfException {
        int markers = 0;
        for (Operator op = reader.nextObject(); op != null; op = reader.nextObject()) {
            if (op instanceof BeginPathOp) {
                markers++;
            } else if (op instanceof ClosePathOp) {
                markers--;
            }
        }
        return markers;
    }

    /**
     * Clears the rectangle with the background color.
     *
     * @param x
     *     coordinate of the top left corner
     * @param y
     *     coordinate of the top left corner
     * @param width
     *     of the rectangle
     * @param height
     *     of the rectangle
     */
    public void clearRect(int x, int y, int width, int height) {
        appendRect(x, y, width, height);
    }

    public void appendRect(float x, float y, float width, float height) {
        Color c = getColor();
        setColor(getBackground());
        fill(new Rectangle2D.Float(x, y, width, height));
        setColor(c);
    }

    public void copyArea(int sx, int sy, int width, int height, int dx, int dy) {
        DebugLog.logError(logTag, messages[5]);
    }

    public Graphics create() {
        return new PdfGraphics2D(this);
    }

    public void dispose() {
        background = null;
        composite = null;
        if (initialized) {
            // only the original instance releases the writer and the page
            if (renderer != null) {
                renderer.close();
            }
            if (page != null) {
                page.release();
            }
        }
        clipArea = null;
        font = null;
        stroke = null;
        fontRenderContext = null;
        page = null;
        transform = null;
        paint = null;
        renderingHints = null;
        pdfDocument = null;
        renderer = null;
        cachedTransform = null;
    }

    public void draw(Shape shape) {
        try {
            if (stroke instanceof BasicStroke) {
                renderer.drawShape(this, false, shape);
            } else {
                // other strokes are filled as outline shapes
                shape = stroke.createStrokedShape(shape);
                renderer.drawShape(this, true, shape);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        appendCurve(x, y, width, height, startAngle, arcAngle);
    }

    public void appendCurve(float x, float y, float width, float height, float startAngle, float arcAngle) {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    public void drawGlyphVector(GlyphVector s, float x, float y) {
        // interpret as shape
        Shape sd = s.getOutline(x, y);
        fill(sd);
    }

    public void drawImage(BufferedImage image, BufferedImageOp op, int x, int y) {
        drawBufferedImage(image, op, x, y);
    }

    public void drawBufferedImage(BufferedImage image, BufferedImageOp op, float x, float y) {
        image = op.filter(image, null);
        AffineTransform at = new AffineTransform(1, 0, 0, 1, x, y);
        drawImage(image, at, null);
    }

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        AffineTransform backup = transform;
        AffineTransform at = new AffineTransform(transform);
        at.concatenate(xform);
        transform = at;
        boolean b = drawImage(img, 0, 0, obs);
        transform = backup;
        return b;

    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return drawImageAt(img, x, y, bgcolor, observer);
    }

    public boolean drawImageAt(Image img, float x, float y, Color bgcolor, ImageObserver observer) {
        return drawImageScaled(img, x, y, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return drawImageAt(img, x, y, observer);
    }

    public boolean drawImageAt(Image img, float x, float y, ImageObserver observer) {
        return drawImageAt(img, x, y, null, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return drawImageScaled(img, x, y, width, height, bgcolor, observer);
    }

    public boolean drawImageScaled(Image img, float x, float y, float width, float height, Color bgcolor, ImageObserver observer) {
        // calculate transform to scale the image according to width and height
        float sx = width / img.getWidth(observer);
        float sy = height / img.getHeight(observer);
        AffineTransform at = new AffineTransform(sx, 0, 0, sy, x, y);
        renderer.drawImage(this, img, null, at, bgcolor, observer);
        return true;
    }

    /**
     * @param width  in user space
     * @param height in user space
     */

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return drawImageScaled(img, x, y, width, height, null, observer);
    }

    /**
     * @param width  in user space
     * @param height in user space
     */

    public boolean drawImageScaled(Image img, float x, float y, float width, float height, ImageObserver observer) {
        return drawImageScaled(img, x, y, width, height, null, observer);
    }


    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        return drawImageRegion(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }


    public boolean drawImageRegion(Image img, float dx1, float dy1, float dx2, float dy2, float sx1, float sy1, float sx2, float sy2, Color bgcolor, ImageObserver observer) {
        // check for zero size
        float w = dx2 - dx1;
        float h = dy2 - dy1;
        float sw = sx2 - sx1;
        float sh = sy2 - sy1;
        if (w == 0) {
            return true;
        } else if (h == 0) {
            return true;
        } else if (sw == 0) {
            return true;
        } else if (sh == 0) {
            return true;
        } else {

            double sx = (dx2 - dx1) / (sx2 - sx1); // scaling factor
            double sy = (dy2 - dy1) / (sy2 - sy1); // scaling factor
            // create transform
            AffineTransform at = new AffineTransform(sx, 0f, 0f, sy, dx1 - sx1 * sx, dy1 - sy1 * sy);

            // mask marking the source region
            BufferedImage target = new BufferedImage(img.getWidth(observer), img.getHeight(observer), BufferedImage.TYPE_BYTE_BINARY);
            Graphics g = target.getGraphics();
            g.fillRect((int) sx1, (int) sy1, (int) (sw), (int) (sh));

            renderer.drawImage(this, img, target, at, null, observer);
        }
        return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return drawImageRegion(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    public boolean drawImageRegion(Image img, float dx1, float dy1, float dx2, float dy2, float sx1, float sy1, float sx2, float sy2, ImageObserver observer) {
        return drawImageRegion(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    /**
     * @param x1 start point
     * @param y1 start point
     * @param x2 end point
     * @param y2 end point
     */

    public void drawLine(int x1, int y1, int x2, int y2) {
        drawLineF(x1, y1, x2, y2);
    }

    public void drawLineF(float x1, float y1, float x2, float y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    /**
     * Adds a widget annotation without border, covering the given rectangle in device space, to the current page.
     *
     * @param r
     *     the rectangle in user space
     * @param w
     *     the source of the appearance characteristics
     */
    public void beginClippedArea(Rectangle2D r, PdfWrapper w) throws PdfException, IOException {
        PdfDocument pdf = getPdfContext();
        pdf.ensureReady();
        if (!pdf.getSettings().isEditable()) {
            throw new PdfException(messages[0]);
        }
        WidgetAnnotation wa = new WidgetAnnotation();
        pdf.addObject(wa);
        wa.clearOptions(true);
        wa.setAppearanceCharacteristics((PageNode) PageFactory.getInstance().toObject(w));
        Rectangle2D r2 = getDeviceTransform().createTransformedShape(r).getBounds2D();
        wa.setDestination(new PdfRectangle(r2));
        Border2 d = wa.getAction();
        if (d == null) {
            d = new Border2();
            d.reset();
            wa.setAction(d);
        }
        d.setLineWidth(0);
        d.setBorderStyle(0);
        getPage().registerListener(wa);
    }

    public void drawOval(int x, int y, int width, int height) {
        drawOvalF(x, y, width, height);
    }

    /**
     * Draws the outline of an oval bounded by the specified rectangle.
     *
     * @param x      the x coordinate of the upper-left corner of the oval to be drawn.
     * @param y      the y coordinate of the upper-left corner of the oval to be drawn.
     * @param width  the width of the oval to be drawn.
     * @param height the height of the oval to be drawn.
     */

    public void drawOvalF(float x, float y, float width, float height) {
        draw(new Arc2D.Float(x, y, width, height, 0f, 360f, Arc2D.OPEN));
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    public void drawPolygonF(float[] xPoints, float[] yPoints, int nPoints) {
        draw(new PolygonShape(xPoints, yPoints, nPoints));
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        for (int i = 0; i < nPoints - 1; i++) {
            drawLine(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1]);
        }
    }

    public void drawPolylineF(float[] xPoints, float[] yPoints, int nPoints) {
        for (int i = 0; i < nPoints - 1; i++) {
            drawLineF(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1]);
        }
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        drawRenderedImage(img.createDefaultRendering(), xform);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        BufferedImage b;
        if (img instanceof BufferedImage) {
            b = (BufferedImage) img;
        } else {
            ColorModel cm = img.getColorModel();
            WritableRaster raster = cm.createCompatibleWritableRaster(img.getWidth(), img.getHeight());
            boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
            Hashtable properties = new Hashtable<>();
            String[] names = img.getPropertyNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    properties.put(names[i], img.getProperty(names[i]));
                }
            }
            b = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
            img.copyData(raster);
        }
        drawImage(b, xform, null);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        drawRoundRectF(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawRoundRectF(float x, float y, float width, float height, float arcWidth, float arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    /**
     * Draws the text with the given attributes using the current font and paint attributes in the graphics context. The
     * baseline of the first character is at position (x, y). The attributed character iterator must contain at least one
     * character.
     */
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        StringBuffer buffer = new StringBuffer();
        for (char c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next()) {
            buffer.append(c);
        }
        String msg = buffer.toString();
        iterator.first();
        while (true) {
            Font f;
            int start = iterator.getRunStart(fontAttributeKeys);
            int end = iterator.getRunLimit(fontAttributeKeys);
            if (iterator.getAttribute(TextAttribute.FONT) != null) {
                f = (Font) iterator.getAttribute(TextAttribute.FONT);
            } else {
                f = defaultFont;
                // obtain the font from the other attributes if no font is directly specified
                if (iterator.getAttribute(TextAttribute.FAMILY) != null) {
                    String family = (String) iterator.getAttribute(TextAttribute.FAMILY);
                    f = new Font(family, f.getStyle(), f.getSize());
                }
                if (iterator.getAttribute(TextAttribute.SIZE) != null) {
                    int size = ((Float) iterator.getAttribute(TextAttribute.SIZE)).intValue();
                    f = new Font(f.getFamily(), f.getStyle(), size);
                }
                if (iterator.getAttribute(TextAttribute.WEIGHT) != null) {
                    Float weight = (Float) iterator.getAttribute(TextAttribute.WEIGHT);
                    if (TextAttribute.WEIGHT_BOLD.equals(weight)) {
                        f = f.deriveFont(Font.BOLD);
                    } else if (TextAttribute.WEIGHT_DEMIBOLD.equals(weight)) {
                        f = f.deriveFont(Font.BOLD);
                    } else if (TextAttribute.WEIGHT_EXTRABOLD.equals(weight)) {
                        f = f.deriveFont(Font.BOLD);
                    } else if (TextAttribute.WEIGHT_HEAVY.equals(weight)) {
                        f = f.deriveFont(Font.BOLD);
                    } else if (TextAttribute.WEIGHT_ULTRABOLD.equals(weight)) {
                        f = f.deriveFont(Font.BOLD);
                    }
                }
                if (iterator.getAttribute(TextAttribute.POSTURE) != null) {
                    if (TextAttribute.POSTURE_OBLIQUE.equals(iterator.getAttribute(TextAttribute.POSTURE))) {
                        f = f.deriveFont(Font.ITALIC);
                    }
                }
            }
            iterator.setIndex(end);
            GlyphVector glyphVector = f.createGlyphVector(fontRenderContext, msg.substring(start - iterator.getBeginIndex(), end - iterator.getBeginIndex()));
            drawGlyphVector(glyphVector, x, y);
            x += glyphVector.getLogicalBounds().getWidth();
            if (iterator.getIndex() >= iterator.getEndIndex()) {
                break;
            }
        }
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    /**
     * Draws a string; tabs are expanded to spaces before drawing.
     */
    public void drawString(String str, float x, float y) {
        PdfDocument pdf = getPdfContext();
        int len = TAB_SPACES;
        StringBuffer filler = new StringBuffer();
        while (filler.length() < len) {
            filler.append(' ');
        }
        str = DigitFormatter.expandTabs(str, "\t", filler.toString());
        if (pdf.getOptions().getPageMode() == ConversionOptions.TEXT_MODE_AS_GRAPHICS) {
            drawGlyphVector(font.createGlyphVector(fontRenderContext, str), x, y);
            return;
        }
        try {
            renderer.drawString(this, x, y, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    public void fill(Shape shape) {
        try {
            renderer.drawShape(this, true, shape);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fillArcF(x, y, width, height, startAngle, arcAngle);
    }

    /**
     * Fills a circular or elliptical arc covering the specified rectangle.
     * <p>
     * The resulting arc begins at <code>startAngle</code> and extends for <code>arcAngle</code> degrees. Angles are
     * interpreted such that 0 degrees is at the 3 o'clock position. A positive value indicates a counter-clockwise
     * rotation while a negative value indicates a clockwise rotation.
     * <p>
     * The center of the arc is the center of the rectangle whose origin is (<i>x</i>, <i>y</i>) and whose size is
     * specified by the <code>width</code> and <code>height</code> arguments.
     * <p>
     * The arc is filled using the current color.
     *
     * @param x      the x coordinate of the upper-left corner of the arc to be filled.
     * @param y      the y coordinate of the upper-left corner of the arc to be filled.
     * @param width  the width of the arc to be filled.
     * @param height the height of the arc to be filled.
     */

    public void fillArcF(float x, float y, float width, float height, float startAngle, float arcAngle) {
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    public void fillOval(int x, int y, int width, int height) {
        appendRoundRect(x, y, width, height);
    }

    /**
     * Fills an oval bounded by the specified rectangle with the current color.
     *
     * @param x      the x coordinate of the upper left corner of the oval to be filled.
     * @param y      the y coordinate of the upper left corner of the oval to be filled.
     * @param width  the width of the oval to be filled.
     * @param height the height of the oval to be filled.
     */

    public void appendRoundRect(float x, float y, float width, float height) {
        fill(new Arc2D.Float(x, y, width, height, 0f, 360f, Arc2D.OPEN));
    }

    /**
     * Fills a polygonal area.
     *
     * @param xPoints
     *     the x coordinates of the vertices of the polygon
     * @param yPoints
     *     the y coordinates of the vertices of the polygon
     * @param nPoints
     *     the total number of vertices of the polygon
     */

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }

    public void fillPolygonF(float[] xPoints, float[] yPoints, int nPoints) {
        fill(new PolygonShape(xPoints, yPoints, nPoints));
    }

    public void fillRect(int x, int y, int width, int height) {
        fillRectF(x, y, width, height);
    }

    public void fillRectF(float x, float y, float width, float height) {
        fill(new Rectangle2D.Float(x, y, width, height));
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fillRoundRectF(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRectF(float x, float y, float width, float height, float a1, float a2) {
        fill(new RoundRectangle2D.Float(x, y, width, height, a1, a2));
    }

    public Color getBackground() {
        return background;
    }

    /**
     * Tests if the specified <code>java.awt.Shape</code> intersects the interior of a specified <code>java.awt.Rectangle</code>.
     *
     * @param rect
     *     the specified <code>java.awt.Rectangle</code> in device space
     * @param s
     *     the <code>java.awt.Shape</code> to be tested
     * @param onStroke
     *     flag to choose between testing the stroked or the filled shape. If the flag is true, the stroked shape is
     *     tested. If the flag is false, the filled shape is tested.
     * @return true if the specified <code>java.awt.Shape</code> intersects the interior of the specified <code>java.awt.Rectangle</code>; false otherwise.
     * @see #getStroke()
     */

    public boolean hit(java.awt.Rectangle rect, java.awt.Shape s, boolean onStroke) {
        if (onStroke) {
            s = stroke.createStrokedShape(s);
        }
        s = getDeviceTransform().createTransformedShape(s);
        Area areaShape = new Area(s);
        if (clipArea != null) {
            areaShape.intersect(clipArea);
        }
        return areaShape.intersects(rect.x, rect.y, rect.width, rect.height);
    }

    public void setClip(int x, int y, int width, int height) {
        appendArc(x, y, width, height);
    }

    public void appendArc(float x, float y, float width, float height) {
        setClip(new Rectangle2D.Float(x, y, width, height));
    }

    /**
     * Sets the current clipping area to an arbitrary clip shape.
     *
     * @param clip
     *     the Shape to use to set the clip, or <code>null</code> to clear it.
     */

    public void setClip(Shape clip) {
        if (clip == null) {
            clipArea = null; // drawing unclipped is allowed
            return;
        }
        clip = getDeviceTransform().createTransformedShape(clip);
        clipArea = new Area(clip);
    }

    public void clip(Shape s) {
        if (s == null) {
            setClip(null);
            return;
        }
        s = getDeviceTransform().createTransformedShape(s);
        Area area = new Area(s);
        if (clipArea == null) {
            clipArea = area;
            return;
        }
        area.intersect(clipArea); // a new area: the one set may be shared with the graphics this one was created from
        clipArea = area;
    }

    public void clipRect(int x, int y, int width, int height) {
        appendLine(x, y, width, height);
    }

    public void appendLine(float x, float y, float width, float height) {
        clip(new Rectangle2D.Float(x, y, width, height));
    }

    /**
     * Returns the current clipping area.
     *
     * @return a <code>java.awt.Shape</code> object representing the current clipping area, or <code>null</code> if no
     * clip is set.
     */

    public Shape getClip() {
        if (clipArea == null) {
            return null; // unlimited space allowed
        }
        try {
            AffineTransform inverse = getDeviceTransform().createInverse();
            return inverse.createTransformedShape(clipArea);
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    /**
     * Returns the bounding rectangle of the current clip.
     *
     * @return a <code>java.awt.Rectangle</code> object representing the bounding rectangle of the current clipping area.
     */

    public Rectangle getClipBounds() {
        Shape s = getClip();
        if (s == null) {
            return null; // unlimited space allowed
        }
        return s.getBounds();
    }

    public Color getColor() {
        return (Color) paint;
    }

    public Composite getComposite() {
        return composite;
    }

    public PdfDocument getWriter() {
        // the document the drawing is written into
        PdfDocument doc = getPdfContext();
        return doc;
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }

    public Font getFont() {
        return font;
    }

    public FontMetrics getFontMetrics(Font f) {
        Graphics g;
        try {
            if (getPdfContext().getOptions().getPageMode() != ConversionOptions.TEXT_MODE_AS_GRAPHICS) {
                PdfFontMetrics m = fontMetrics;
                if (m == null || fontMetrics.getFont() != f) {
                    PdfFont metrics = FontRegistry.getInstance().lookup(f);
                    fontMetrics = new PdfFontMetrics(f, metrics);
                    return fontMetrics;
                }
                return m;
            }
        } catch (Exception e) {
            DebugLog.logError(logTag, messages[2]);
        }
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        g = image.getGraphics();
        return g.getFontMetrics(f);
    }

    public FontRenderContext getFontRenderContext() {
        return fontRenderContext;
    }

    public Paint getPaint() {
        return paint;
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return renderingHints.get(hintKey);
    }

    public RenderingHints getRenderingHints() {
        return renderingHints;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    public void setBackground(Color color) {
        background = color;
    }

    public void setColor(Color c) {
        setPaint(c);
    }

    public void setComposite(Composite comp) {
        if (comp instanceof AlphaComposite) {
            composite = (AlphaComposite) comp;
        } else {
            DebugLog.logError(logTag, messages[1]);
        }
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setFontMapping(Font font, PdfName ref) {
        setFont(font);
        HashMap c = fontResources;
        if (c == null) {
            fontResources = new HashMap<>(10);
        }
        fontResources.put(font.deriveFont(1.0f), ref); // the mapping holds for every size of the font
    }

    public void setFontName(String name) throws PdfException {
        PdfDocument pdf = getPdfContext();
        pdf.ensureReady();
        encoding = name;
    }

    public void setPaint(Paint color) {
        paint = color;
    }

    public void setPaintMode() {
        DebugLog.logError(logTag, messages[6]);
    }

    private void initialize(DocumentPage page) throws PdfException, IOException {
        if (renderer == null) {
            int numberOfMarkers = 0;
            if (!page.isModified()) {
                ContentStreamReader reader = page.getDocument();
                numberOfMarkers = countMarkers(reader);
                reader.close();
            }
            PageContent content = page.getPageContent();
            renderer = new PdfGraphicsWriter(content, pdfDocument, numberOfMarkers);
        }
        this.page = page;
        setTransform(new AffineTransform());
        PageFormat pageFormat = this.page.getPageFormat();
        appendArc(0, 0, (float) pageFormat.getWidth(), (float) pageFormat.getHeight());
        setStroke(PdfGraphicsWriter.defaultStroke);
    }

    private AffineTransform cachedTransform;
    public AffineTransform getDeviceTransform() {
        if (cachedTransform != null) {
            return new AffineTransform(this.cachedTransform);
        }
        // obtain default transform for page
        AffineTransform at = this.page.getTransform();
        at.concatenate(transform);
        this.cachedTransform = at;
        return new AffineTransform(at);
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        renderingHints.put(hintKey, hintValue);
    }

    public void setRenderingHints(Map hints) {
        renderingHints.clear();
        renderingHints.putAll(hints);
    }

    public void setStroke(Stroke s) {
        if (s == null) {
            stroke = PdfGraphicsWriter.defaultStroke;
            return;
        }
        if (s.equals(PdfGraphicsWriter.defaultStroke)) {
            stroke = PdfGraphicsWriter.defaultStroke;
        } else {
            stroke = s;
        }
    }

    public void setXORMode(Color c1) {
        DebugLog.logError(logTag, new StringBuffer(messages[4]).append(c1).append(messages[3]).toString());
    }

    public void setTransform(AffineTransform t) {
        transform = new AffineTransform(t);
        cachedTransform = null;
    }

    public void rotate(double theta) {
        transform.rotate(theta);
        cachedTransform = null;
    }

    public void rotate(double theta, double x, double y) {
        transform.rotate(theta, x, y);
        cachedTransform = null;
    }

    public void scale(double sx, double sy) {
        transform.scale(sx, sy);
        cachedTransform = null;
    }

    public void shear(double shx, double shy) {
        transform.shear(shx, shy);
        cachedTransform = null;
    }

    public void transform(AffineTransform Tx) {
        transform.concatenate(Tx);
        cachedTransform = null;
    }

    public void translate(double tx, double ty) {
        transform.translate(tx, ty);
        cachedTransform = null;
    }

    public void translate(int x, int y) {
        translate((double) x, (double) y);
    }

    public void showText(String text) throws IOException {
        renderer.writeRaw(text);
    }

    /**
     * Returns the current page targeted by the graphics.
     *
     * @return the page used as output area.
     */
    public DocumentPage getPage() {
        return page;
    }

    public FormField createImageResource(String pattern, Rectangle2D r) throws PdfException, IOException {
        Rectangle2D area = transformRect(r);
        return FormField.createFrom(getPdfContext(), pattern, getPage(), area);
    }

    private Rectangle2D transformRect(Rectangle2D area) {
        Rectangle2D r;
        AffineTransform transform2 = getTransform();
        if (transform2.isIdentity()) {
            r = area;
        } else {
            Shape newArea = transform2.createTransformedShape(area);
            r = newArea.getBounds2D();
        }
        return r;
    }

    public FontDescriptor createFontResource(String colorSpace, Rectangle2D r) throws PdfException, IOException {
        Rectangle2D area = transformRect(r);
        return FontDescriptor.createFrom(getPdfContext(), colorSpace, getPage(), area);
    }

    public FontEncoding createShadingResource(String font, Rectangle2D r) throws PdfException, IOException {
        Rectangle2D area = transformRect(r);
        return FontEncoding.createFrom(getPdfContext(), font, getPage(), area);
    }

    public FontMetrics2 createPatternResource(String p, Rectangle2D r) throws PdfException, IOException {
        Rectangle2D area = transformRect(r);
        return FontMetrics2.createFrom(getPdfContext(), p, getPage(), area);
    }

    public SignatureField createFormResource(String name, Rectangle2D r) throws PdfException, IOException {
        Rectangle2D area = transformRect(r);
        return SignatureField.createFrom(getPdfContext(), name, getPage(), area);
    }

    public FontResource createAnnotationResource(String name, Rectangle2D area) throws PdfException, IOException {
        Rectangle2D r = transformRect(area);
        return FontResource.createFrom(getPdfContext(), name, getPage(), r);
    }

    public FontGlyphs createLinkResource(String destination, Rectangle2D area) throws PdfException, IOException {
        Rectangle2D r = transformRect(area);
        return FontGlyphs.createFrom(getPdfContext(), destination, getPage(), r);
    }

    /**
     * Draws the outline of the specified rectangle. A zero width or height draws a single line.
     *
     * @param x
     *     the upper left x coordinate of the rectangle
     * @param y
     *     the upper left y coordinate of the rectangle
     * @param width
     *     the width of the rectangle
     * @param height
     *     the height of the rectangle
     */

    public void drawRect(int x, int y, int width, int height) {
        appendEllipse(x, y, width, height);
    }

    public void appendEllipse(float x, float y, float width, float height) {
        if (width < 0) {
            return;
        }
        if (height < 0) {
            return;
        }
        if (height == 0 || width == 0) {
            // a zero extent degenerates to a line
            drawLineF(x, y, x + width, y + height);
            return;
        }
        drawLineF(x, y, x + width - 1, y);
        drawLineF(x + width, y, x + width, y + height - 1);
        drawLineF(x + width, y + height, x + 1, y + height);
        drawLineF(x, y + height, x, y + 1);
    }
}
