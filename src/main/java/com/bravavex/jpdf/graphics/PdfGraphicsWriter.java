package com.bravavex.jpdf.graphics;

import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DebugLog;
import com.bravavex.jpdf.filter.PageContent;
import com.bravavex.jpdf.font3.FontRegistry;
import com.bravavex.jpdf.image2.ImageAnalyzer;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.FieldDictionary;
import com.bravavex.jpdf.model.FieldWidget;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.function.ExponentialFunction;
import com.bravavex.jpdf.function.FunctionBase;
import com.bravavex.jpdf.function.PostScriptCalculator;
import com.bravavex.jpdf.image.PdfImage;
import com.bravavex.jpdf.operators.BeginMarkedContentProperties;
import com.bravavex.jpdf.operators.BeginText;
import com.bravavex.jpdf.operators.ClipEvenOdd;
import com.bravavex.jpdf.operators.ClipNonZero;
import com.bravavex.jpdf.operators.ClosePath;
import com.bravavex.jpdf.operators.ConcatMatrixOp;
import com.bravavex.jpdf.operators.CurveTo;
import com.bravavex.jpdf.operators.CurveToV2;
import com.bravavex.jpdf.operators.DashOp;
import com.bravavex.jpdf.operators.NoOperandOp;
import com.bravavex.jpdf.operators.EndPath;
import com.bravavex.jpdf.operators.EndTextOp;
import com.bravavex.jpdf.operators.ClosePathAndFillNonZero;
import com.bravavex.jpdf.operators.FillRgbOp;
import com.bravavex.jpdf.operators.GraphicsStateOp;
import com.bravavex.jpdf.operators.LineTo;
import com.bravavex.jpdf.operators.MoveToOp;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.jpdf.operators.PathStateOp;
import com.bravavex.jpdf.operators.ClosePathOp;
import com.bravavex.jpdf.operators.BeginPathOp;
import com.bravavex.jpdf.operators.FillPatternOp;
import com.bravavex.jpdf.operators.SetPatternColorOp;
import com.bravavex.jpdf.operators.SetFontOp2;
import com.bravavex.jpdf.operators.SetLineJoin;
import com.bravavex.jpdf.operators.SetCharacterSpacing;
import com.bravavex.jpdf.operators.SetFlatness;
import com.bravavex.jpdf.operators.SetMatrix;
import com.bravavex.jpdf.operators.SetLineWidth;
import com.bravavex.jpdf.operators.StrokePatternOp;
import com.bravavex.jpdf.operators.PatternFillOp;
import com.bravavex.jpdf.operators.GraphicsStateOp2;
import com.bravavex.jpdf.operators.FillAndEndPath;
import com.bravavex.jpdf.operators.SetFont;
import com.bravavex.jpdf.operators.XObjectOperator;
import com.bravavex.jpdf.PdfException;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Writes Java2D drawing operations to a PDF content stream.
 */
final class PdfGraphicsWriter {
    private float alpha;
    private Paint savedFillPaint;
    private Font currentFont;
    private PdfName currentFontRef;
    private BasicStroke currentStroke;
    private String currentUri;
    private Paint currentPaint;
    private Shape currentClip;
    private BitmapPageBuilder pdfContext;
    private PageContent contentStream;
    private static final DecimalFormat numberFormat;
    private static final EndTextOp endTextOp;
    private static final BeginText beginTextOp;
    private static final FillAndEndPath strokeOp;
    private static final ClosePathAndFillNonZero fillOp;
    private static final ClipEvenOdd evenOddClipOp;
    private static final EndPath endPathOp;
    private static final ClipNonZero nonZeroClipOp;
    private static final BeginPathOp saveStateOp;
    private static final ClosePathOp restoreStateOp;
    public static final BasicStroke defaultStroke;
    private static final String[] strings;

    static {
        String[] array = new String[17];
        int index = 0;
        
        char[] charArray;
        int length;
        char key;
        int i;
        char ch;

        charArray = "UPYj\u0012dDWD\u0003v\u0006{".toCharArray(); // "PdfGraphics2D"
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "bF^I\u0009`ZK\r\u0003jXPX\u0012v\u0014HD\u0014m\u0014K_\u0001kGOL\u0012`Z\\T@dFZ\r\u0004wUHC@jD^\\\u0015`".toCharArray(); // "gradient colours with transparency are drawn opaque"
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%QGN\u0008%GJO\u001d%]Y\r".toCharArray(); // " exch sub} if "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "~QGN\u0008%".toCharArray(); // "{exch "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "aAO\r".toCharArray(); // "dup "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%WP^@hAS\r\u0005}WW\r".toCharArray(); // " cos mul exch "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%GJO@".toCharArray(); // " sub "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%U[I@`L\\E@aAO\r".toCharArray(); // " add exch dup "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%SK\r\u001b".toCharArray(); // " gt {"
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%GVC@hAS\r\u0001aP\u001f".toCharArray(); // " sin mul add "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%YJA@vA]\r".toCharArray(); // " mul sub "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%U[I@`L\\E@".toCharArray(); // " add exch "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%PV[@".toCharArray(); // " div "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%YJA@".toCharArray(); // " mul "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%PV[@cXPB\u0012%".toCharArray(); // " div floor "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "%U[I@".toCharArray(); // " add "
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        charArray = "5\u001a\u001c\u000eC&\u0017\u001c".toCharArray(); // "0.######"
        length = charArray.length;
        i = 0;
        while (true) {
            length = length;
            if (length <= i) {
                break;
            }
            ch = charArray[i];
            switch (i % 5) {
                case 0: {
                    key = '\u0005';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = '?';
                    break;
                }
                case 3: {
                    key = '-';
                    break;
                }
                default: {
                    key = '`';
                    break;
                }
            }
            charArray[i] = (char)(ch ^ key);
            ++i;
        }
        
        array[index++] = new String(charArray).intern();
        strings = array;
        endTextOp = new EndTextOp();
        beginTextOp = new BeginText();
        strokeOp = new FillAndEndPath();
        fillOp = new ClosePathAndFillNonZero();
        evenOddClipOp = new ClipEvenOdd();
        endPathOp = new EndPath();
        nonZeroClipOp = new ClipNonZero();
        saveStateOp = new BeginPathOp();
        restoreStateOp = new ClosePathOp();
        numberFormat = new DecimalFormat(PdfGraphicsWriter.strings[16], new DecimalFormatSymbols(Locale.US));
        defaultStroke = new BasicStroke(1.0f, 0, 0, 10.0f, null, 0.0f);
    }
    
    PdfGraphicsWriter(final PageContent contentStream, final BitmapPageBuilder pdfContext, final int n) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        this.currentClip = new Area();
        this.resetState();
        this.contentStream = contentStream;
        int n2;
        if (disabled) {
            n2 = 0;
        }
        else {
            n2 = 1;
        }
        // writes n restore operators, then saves a fresh state
        int i = 0;
        while (true) {
            if (n2 != 0) {
                if (i < n) {
                    n2 = 0;
                    continue;
                }
                contentStream.write(PdfGraphicsWriter.saveStateOp);
                this.pdfContext = pdfContext;
                if (!disabled) {
                    return;
                }
            }
            else {
                contentStream.write(PdfGraphicsWriter.restoreStateOp);
            }
            ++i;
            n2 = 1;
        }
    }
    
    public void close() {
        PageContent contentStream = this.contentStream;
        boolean disabled = PdfGraphics2D.disabled;
        closing: {
            if (!disabled) {
                if (contentStream == null) {
                    return;
                }
                try {
                    this.setUri(null);
                    this.currentUri = null;
                    this.contentStream.write(PdfGraphicsWriter.restoreStateOp);
                    contentStream = this.contentStream;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    break closing;
                }
            }
            try {
                contentStream.close();
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
        this.contentStream = null;
    }
    
    private double[] toRgbComponents(final Color color) {
        final double[] array = new double[3];
        array[0] = color.getRed() / 255.0;
        array[1] = color.getGreen() / 255.0;
        array[2] = color.getBlue() / 255.0;
        return array;
    }
    
    private int writePath(final PathIterator pathIterator) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        int pendingMove = 0;
        final float[] array = new float[6];
        final float[] array2 = new float[2];
        int count = 0;
        int i;
        if (disabled) {
            i = 0;
        }
        else {
            i = 1;
        }
        while (true) {
            int currentSegment;
            if (i != 0) {
                if (!pathIterator.isDone()) {
                    i = 0;
                    continue;
                }
                currentSegment = count;
                if (!disabled) {
                    return currentSegment;
                }
            }
            else {
                ++count;
                currentSegment = pathIterator.currentSegment(array);
            }
            final int segmentType = currentSegment;
            int type = pendingMove;
            if (!disabled) {
                if (type != 0) {
                    type = segmentType;
                    if (!disabled) {
                        // a segment after a close reopens the subpath at its last start point
                        if (type != 0) {
                            this.contentStream.write(new MoveToOp(array2[0], array2[1]));
                        }
                        pendingMove = 0;
                        type = segmentType;
                    }
                }
                else {
                    pendingMove = 0;
                    type = segmentType;
                }
            }
            segment: {
                quadTo: {
                    cubicTo: {
                        lineTo: {
                            moveTo: {
                                if (!disabled) {
                                    switch (type) {
                                        case 0: {
                                            break moveTo;
                                        }
                                        case 1: {
                                            break lineTo;
                                        }
                                        case 2: {
                                            break quadTo;
                                        }
                                        case 3: {
                                            break cubicTo;
                                        }
                                        case 4: {
                                            this.contentStream.write(new ClosePath());
                                            type = 1;
                                            break;
                                        }
                                        default: {
                                            break segment;
                                        }
                                    }
                                }
                                pendingMove = type;
                                if (!disabled) {
                                    break segment;
                                }
                            }
                            this.contentStream.write(new MoveToOp(array[0], array[1]));
                            array2[0] = array[0];
                            array2[1] = array[1];
                            if (!disabled) {
                                break segment;
                            }
                        }
                        this.contentStream.write(new LineTo(array[0], array[1]));
                        if (!disabled) {
                            break segment;
                        }
                    }
                    this.contentStream.write(new CurveTo(array[0], array[1], array[2], array[3], array[4], array[5]));
                    if (!disabled) {
                        break segment;
                    }
                }
                this.contentStream.write(new CurveToV2(array[0], array[1], array[2], array[3]));
            }
            pathIterator.next();
            i = 1;
        }
    }
    
    public void drawImage(final PdfGraphics2D pdfGraphics2D, final Image bitmap, final Image mask, final AffineTransform affineTransform, final Color color, final ImageObserver imageObserver) {
        if (affineTransform == null) {
            return;
        }
        final int height = bitmap.getHeight(imageObserver);
        final int width = bitmap.getWidth(imageObserver);
        affineTransform.translate(0.0, height);
        affineTransform.scale(width, height);
        final AffineTransform deviceTransform = pdfGraphics2D.getDeviceTransform();
        deviceTransform.concatenate(affineTransform);
        deviceTransform.scale(1.0, -1.0);
        try {
            final PdfName buildFromImages = this.pdfContext.buildFromImages(bitmap, mask);
            this.setUri(pdfGraphics2D.encoding);
            this.applyClip(pdfGraphics2D);
            this.setAlpha(pdfGraphics2D.composite.getAlpha());
            this.contentStream.write(PdfGraphicsWriter.saveStateOp);
            this.contentStream.write(new SetMatrix(deviceTransform));
            this.contentStream.write(new XObjectOperator(buildFromImages));
            this.contentStream.write(PdfGraphicsWriter.restoreStateOp);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalArgumentException(ex.toString());
        }
    }
    
    public void drawShape(final PdfGraphics2D pdfGraphics2D, final boolean b, final Shape shape) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        this.setUri(pdfGraphics2D.encoding);
        this.applyClip(pdfGraphics2D);
        this.applyPaint(b, pdfGraphics2D);
        this.applyStroke(b, pdfGraphics2D);
        int segments = this.writePath(shape.getPathIterator(pdfGraphics2D.getDeviceTransform()));
        if (!disabled) {
            if (segments <= 0) {
                return;
            }
            segments = b ? 1 : 0;
        }
        PathStateOp paintOp;
        if (segments != 0) {
            paintOp = PdfGraphicsWriter.fillOp;
            if (disabled) {
                paintOp = PdfGraphicsWriter.strokeOp;
            }
        }
        else {
            paintOp = PdfGraphicsWriter.strokeOp;
        }
        this.contentStream.write(paintOp);
    }
    
    public void drawString(final PdfGraphics2D pdfGraphics2D, final float x, final float y, final String s) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        this.setUri(pdfGraphics2D.encoding);
        this.applyClip(pdfGraphics2D);
        this.applyPaint(true, pdfGraphics2D);
        PdfName currentFontRef = null;
        fontLookup: {
            if (!disabled) {
                if (this.currentFont == pdfGraphics2D.font) {
                    currentFontRef = this.currentFontRef;
                    break fontLookup;
                }
            }
            this.currentFont = pdfGraphics2D.font;
            Object cached = pdfGraphics2D.fontResources;
            if (!disabled) {
                if (cached != null) {
                    cached = pdfGraphics2D.fontResources.get(this.currentFont.deriveFont(1.0f));
                    currentFontRef = (PdfName) cached;
                }
            }
            else {
                currentFontRef = (PdfName) cached;
            }
            if (currentFontRef == null) {
                currentFontRef = pdfGraphics2D.renderText(FontRegistry.getInstance().lookup(this.currentFont));
            }
            this.currentFontRef = currentFontRef;
        }
        this.contentStream.write(PdfGraphicsWriter.beginTextOp);
        this.contentStream.write(new SetFontOp2(currentFontRef, this.currentFont.getSize2D()));
        final AffineTransform deviceTransform = pdfGraphics2D.getDeviceTransform();
        deviceTransform.concatenate(this.currentFont.getTransform());
        deviceTransform.scale(1.0, -1.0);
        deviceTransform.translate(x, -y);
        this.contentStream.write(new ConcatMatrixOp(deviceTransform));
        this.contentStream.write(new GraphicsStateOp2(new PdfString(s)));
        this.contentStream.write(PdfGraphicsWriter.endTextOp);
    }
    
    private void applyClip(final PdfGraphics2D pdfGraphics2D) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        final Area clip = pdfGraphics2D.clipArea;
        Area area = clip;
        reset: {
            if (!disabled) {
                if (area != null) {
                    area = clip;
                    if (disabled) {
                        break reset;
                    }
                    if (area == this.currentClip) {
                        area = clip;
                        if (disabled) {
                            break reset;
                        }
                        if (area.equals(this.currentClip)) {
                            return;
                        }
                    }
                }
                this.contentStream.write(PdfGraphicsWriter.restoreStateOp);
                this.contentStream.write(PdfGraphicsWriter.saveStateOp);
                if (disabled) {
                    this.currentClip = clip;
                    return;
                }
                this.resetState();
                area = clip;
            }
        }
        if (area != null) {
            Area clipArea = clip;
            if (!disabled) {
                if (clipArea.isEmpty()) {
                    this.currentClip = clip;
                    return;
                }
                clipArea = clip;
            }
            final PathIterator pathIterator = clipArea.getPathIterator(PdfNames.IDENTITY_TRANSFORM);
            if (!disabled) {
                this.writePath(pathIterator);
                if (pathIterator.getWindingRule() == 0) {
                    this.contentStream.write(PdfGraphicsWriter.evenOddClipOp);
                    if (disabled) {
                        this.contentStream.write(PdfGraphicsWriter.nonZeroClipOp);
                    }
                }
                else {
                    this.contentStream.write(PdfGraphicsWriter.nonZeroClipOp);
                }
            }
            else {
                this.contentStream.write(PdfGraphicsWriter.nonZeroClipOp);
            }
            this.contentStream.write(PdfGraphicsWriter.endPathOp);
        }
        this.currentClip = clip;
    }
    
    private void applyGradientPaint(final boolean b, final PdfGraphics2D pdfGraphics2D, final GradientPaint gradientPaint) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        final Pattern pattern = new Pattern(2);
        final AffineTransform deviceTransform = pdfGraphics2D.getDeviceTransform();
        final Point2D point1 = gradientPaint.getPoint1();
        final Point2D point2 = gradientPaint.getPoint2();
        deviceTransform.transform(point1, point1);
        deviceTransform.transform(point2, point2);
        final Shading shading = new Shading();
        shading.setColorSpace(PdfNames.DEVICE_RGB);
        final PageFormat pageFormat = pdfGraphics2D.page.getPageFormat();
        FunctionBase axialShading;
        built: {
            if (!disabled) {
                if (gradientPaint.isCyclic()) {
                    shading.setShadingType(1);
                    final PdfArray array = new PdfArray(4);
                    array.add(new PdfNumber(0));
                    array.add(new PdfNumber(pageFormat.getWidth()));
                    array.add(new PdfNumber(0));
                    array.add(new PdfNumber(pageFormat.getHeight()));
                    shading.setDomain(array);
                    final PdfArray array2 = new PdfArray(4);
                    array2.add(new PdfNumber(0));
                    array2.add(new PdfNumber(pageFormat.getWidth()));
                    array2.add(new PdfNumber(0));
                    array2.add(new PdfNumber(pageFormat.getHeight()));
                    axialShading = this.createSampledShading(gradientPaint, array2, this.pdfContext.getDocument().getSettings().isCompressed());
                    if (!disabled) {
                        break built;
                    }
                }
                shading.setShadingType(2);
            }
            final PdfArray array3 = new PdfArray(2);
            array3.add(new PdfBoolean(true));
            array3.add(new PdfBoolean(true));
            shading.setExtend(array3);
            final PdfArray array4 = new PdfArray(4);
            array4.add(new PdfNumber(point1.getX()));
            array4.add(new PdfNumber(pageFormat.getHeight() - point1.getY()));
            array4.add(new PdfNumber(point2.getX()));
            array4.add(new PdfNumber(pageFormat.getHeight() - point2.getY()));
            shading.setCoords(array4);
            axialShading = this.createAxialShading(gradientPaint);
        }
        final PdfDocument document = this.pdfContext.getDocument();
        document.addObject(axialShading);
        document.addObject(shading);
        document.addObject(pattern);
        shading.setFunction(axialShading);
        pattern.setShading(shading);
        this.applyPattern(b, this.pdfContext.addPattern(pattern));
    }
    
    private void setUri(final String s) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        String uri = this.currentUri;
        if (!disabled) {
            if (uri == null) {
                if (s == null) {
                    return;
                }
                this.contentStream.write(new BeginMarkedContentProperties(PdfNames.MARKED_CONTENT_TAG, this.resolveFieldResource(s)));
                this.currentUri = s;
                if (!disabled) {
                    return;
                }
            }
            uri = s;
        }
        compare: {
            if (!disabled) {
                if (uri == null) {
                    break compare;
                }
                uri = s;
            }
            if (uri.equals(this.currentUri)) {
                return;
            }
        }
        this.contentStream.write(new NoOperandOp());
        this.currentUri = null;
        this.setUri(s);
    }
    
    private void applyPaint(final boolean b, final PdfGraphics2D pdfGraphics2D) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        final Paint paint = pdfGraphics2D.paint;
        final AlphaComposite composite = pdfGraphics2D.composite;
        Paint currentPaint = this.currentPaint;
        if (b) {
            currentPaint = this.savedFillPaint;
        }
        Paint previous = currentPaint;
        boolean fill;
        compare: {
            if (!disabled) {
                if (previous == null) {
                    fill = b;
                    break compare;
                }
                previous = currentPaint;
            }
            fill = previous.equals(paint);
            if (!disabled) {
                if (fill) {
                    this.applyComposite(paint, composite);
                    return;
                }
                fill = b;
            }
        }
        if (fill) {
            this.savedFillPaint = paint;
            if (disabled) {
                this.currentPaint = paint;
            }
        }
        else {
            this.currentPaint = paint;
        }
        boolean matches = paint instanceof Color;
        if (!disabled) {
            if (matches) {
                this.applyComposite(paint, composite);
                if (!disabled) {
                    if (b) {
                        this.contentStream.write(new FillRgbOp((Color)paint));
                        if (!disabled) {
                            return;
                        }
                    }
                    this.contentStream.write(new SetFont((Color)paint));
                }
                if (!disabled) {
                    return;
                }
            }
            matches = paint instanceof GradientPaint;
        }
        rasterize: {
            Paint texture;
            textured: {
                if (!disabled) {
                    if (matches) {
                        final GradientPaint gradientPaint = (GradientPaint)paint;
                        float alpha = (gradientPaint.getColor1().getAlpha() + gradientPaint.getColor2().getAlpha()) / 255.0f / 2.0f;
                        if (alpha != 1.0f) {
                            DebugLog.logError(PdfGraphicsWriter.strings[0], PdfGraphicsWriter.strings[1]);
                        }
                        if (composite != null) {
                            alpha *= composite.getAlpha();
                        }
                        this.setAlpha(alpha);
                        this.applyGradientPaint(b, pdfGraphics2D, gradientPaint);
                        if (!disabled) {
                            return;
                        }
                    }
                    texture = paint;
                    if (disabled) {
                        break textured;
                    }
                    matches = texture instanceof TexturePaint;
                }
                if (!matches) {
                    break rasterize;
                }
                texture = paint;
            }
            final TexturePaint texturePaint = (TexturePaint)texture;
            float textureAlpha = 1.0f;
            if (!disabled) {
                if (composite != null) {
                    textureAlpha *= composite.getAlpha();
                }
                this.setAlpha(textureAlpha);
                this.writeTexturePattern(b, texturePaint, pdfGraphics2D);
            }
            if (!disabled) {
                return;
            }
        }
        // any other paint is rendered into a page-sized image and drawn as a texture
        int imageType = 6;
        int transparency = paint.getTransparency();
        if (!disabled) {
            if (transparency == 1) {
                transparency = 5;
                imageType = transparency;
            }
        }
        else {
            imageType = transparency;
        }
        final BufferedImage bufferedImage = new BufferedImage((int)pdfGraphics2D.page.getPageFormat().getWidth(), (int)pdfGraphics2D.page.getPageFormat().getHeight(), imageType);
        final Graphics2D graphics2D = (Graphics2D)bufferedImage.getGraphics();
        graphics2D.transform(pdfGraphics2D.transform);
        Shape shape = new Rectangle2D.Double(0.0, 0.0, bufferedImage.getWidth(), bufferedImage.getHeight());
        try {
            shape = pdfGraphics2D.transform.createInverse().createTransformedShape(shape);
        }
        catch (NoninvertibleTransformException ex) {
            ex.printStackTrace();
        }
        graphics2D.setPaint(paint);
        graphics2D.fill(shape);
        this.writeTexturePattern(b, new TexturePaint(bufferedImage, new Rectangle2D.Double(0.0, 0.0, bufferedImage.getWidth(), bufferedImage.getHeight())), pdfGraphics2D);
        this.applyComposite(paint, composite);
    }
    
    private void applyPattern(final boolean b, final PdfName pattern) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        if (!disabled) {
            if (b) {
                this.contentStream.write(new FillPatternOp(PdfNames.PATTERN));
                this.contentStream.write(new SetPatternColorOp(pattern));
                if (!disabled) {
                    return;
                }
            }
            this.contentStream.write(new StrokePatternOp(PdfNames.PATTERN));
        }
        this.contentStream.write(new PatternFillOp(pattern));
    }
    
    private void applyStroke(final boolean b, final PdfGraphics2D pdfGraphics2D) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        Stroke stroke = pdfGraphics2D.stroke;
        BasicStroke basicStroke;
        if (!disabled) {
            if (!(stroke instanceof BasicStroke)) {
                basicStroke = PdfGraphicsWriter.defaultStroke;
                if (disabled) {
                    stroke = pdfGraphics2D.stroke;
                    basicStroke = (BasicStroke)stroke;
                }
            }
            else {
                stroke = pdfGraphics2D.stroke;
                basicStroke = (BasicStroke)stroke;
            }
        }
        else {
            basicStroke = (BasicStroke)stroke;
        }
        int n = 0;
        final float lineWidth = basicStroke.getLineWidth();
        final float currentLineWidth = this.currentStroke.getLineWidth();
        int value = lineWidth > currentLineWidth ? 1 : lineWidth == currentLineWidth ? 0 : -1;
        if (!disabled) {
            if (value != 0) {
                this.contentStream.write(new SetFlatness(lineWidth));
                n = 1;
            }
            value = basicStroke.getEndCap();
        }
        final int endCap = value;
        int capValue = endCap;
        if (!disabled) {
            capDone: {
                if (capValue != this.currentStroke.getEndCap()) {
                    n = 1;
                    squareCap: {
                        roundCap: {
                            if (!disabled) {
                                switch (endCap) {
                                    case 1: {
                                        break roundCap;
                                    }
                                    case 2: {
                                        break squareCap;
                                    }
                                    default: {
                                        this.contentStream.write(new SetLineJoin(0));
                                        break;
                                    }
                                }
                            }
                            if (!disabled) {
                                break capDone;
                            }
                        }
                        this.contentStream.write(new SetLineJoin(1));
                        if (!disabled) {
                            break capDone;
                        }
                    }
                    this.contentStream.write(new SetLineJoin(2));
                }
            }
            capValue = basicStroke.getLineJoin();
        }
        final int lineJoin = capValue;
        int joinValue = lineJoin;
        joinDone: {
            bevelJoin: {
                roundJoin: {
                    joinSwitchDone: {
                        if (!disabled) {
                            if (joinValue == this.currentStroke.getLineJoin()) {
                                break joinDone;
                            }
                            n = 1;
                            if (disabled) {
                                break joinSwitchDone;
                            }
                            joinValue = lineJoin;
                        }
                        switch (joinValue) {
                            case 1: {
                                break roundJoin;
                            }
                            case 2: {
                                break bevelJoin;
                            }
                            default: {
                                this.contentStream.write(new SetCharacterSpacing(0));
                                break;
                            }
                        }
                    }
                    if (!disabled) {
                        break joinDone;
                    }
                }
                this.contentStream.write(new SetCharacterSpacing(1));
                if (!disabled) {
                    break joinDone;
                }
            }
            this.contentStream.write(new SetCharacterSpacing(2));
        }
        final float miterLimit = basicStroke.getMiterLimit();
        final float currentMiterLimit = this.currentStroke.getMiterLimit();
        int miterValue = miterLimit > currentMiterLimit ? 1 : miterLimit == currentMiterLimit ? 0 : -1;
        miterDone: {
            explicitMiter: {
                defaultMiter: {
                    if (!disabled) {
                        if (miterValue == 0) {
                            break miterDone;
                        }
                        n = 1;
                        if (disabled) {
                            break defaultMiter;
                        }
                        miterValue = miterLimit > 0.0f ? 1 : miterLimit == 0.0f ? 0 : -1;
                    }
                    if (miterValue != 0) {
                        break explicitMiter;
                    }
                    this.contentStream.write(new SetLineWidth(1));
                }
                if (!disabled) {
                    break miterDone;
                }
            }
            this.contentStream.write(new SetLineWidth((int)miterLimit));
        }
        final float[] dashArray = basicStroke.getDashArray();
        final float dashPhase = basicStroke.getDashPhase();
        final float currentDashPhase = this.currentStroke.getDashPhase();
        int dashValue = dashPhase > currentDashPhase ? 1 : dashPhase == currentDashPhase ? 0 : -1;
        if (!disabled) {
            dashValue = dashValue != 0 ? 1 : 0;
        }
        int dashChanged = dashValue;
        int pending = dashChanged;
        if (!disabled) {
            if (pending == 0) {
                final float[] currentDashArray = this.currentStroke.getDashArray();
                final int previous = dashChanged;
                int arraysDiffer = Arrays.equals(dashArray, currentDashArray) ? 1 : 0;
                if (!disabled) {
                    arraysDiffer = arraysDiffer != 0 ? 0 : 1;
                }
                dashChanged = previous | arraysDiffer;
            }
            pending = dashChanged;
        }
        if (!disabled) {
            if (pending != 0) {
                n = 1;
                this.contentStream.write(new DashOp(dashArray, (int)dashPhase));
            }
            pending = n;
        }
        if (pending != 0) {
            this.currentStroke = new BasicStroke(lineWidth, endCap, lineJoin, miterLimit, dashArray, dashPhase);
        }
    }
    
    private ExponentialFunction createAxialShading(final GradientPaint gradientPaint) throws PdfException, IOException {
        final ExponentialFunction exponentialFunction = new ExponentialFunction();
        exponentialFunction.updateFilters();
        exponentialFunction.setExponent(1.0f);
        final PdfArray array = new PdfArray(2);
        array.add(new PdfNumber(0));
        array.add(new PdfNumber(1));
        exponentialFunction.setDomain(array);
        exponentialFunction.setC0(PdfArray.fromColor(gradientPaint.getColor1()));
        exponentialFunction.setC1(PdfArray.fromColor(gradientPaint.getColor2()));
        return exponentialFunction;
    }
    
    private PostScriptCalculator createSampledShading(final GradientPaint gradientPaint, final PdfArray array, final boolean b) throws PdfException, IOException {
        final PostScriptCalculator postScriptCalculator = new PostScriptCalculator();
        postScriptCalculator.updateFilters();
        postScriptCalculator.setDomain(array);
        final PdfArray array2 = new PdfArray(6);
        array2.add(new PdfNumber(0));
        array2.add(new PdfNumber(1));
        array2.add(new PdfNumber(0));
        array2.add(new PdfNumber(1));
        array2.add(new PdfNumber(0));
        array2.add(new PdfNumber(1));
        PostScriptCalculator postScriptCalculator2 = postScriptCalculator;
        if (!PdfGraphics2D.disabled) {
            postScriptCalculator2.setRange(array2);
            if (b) {
                postScriptCalculator2 = postScriptCalculator;
                postScriptCalculator2.put(PdfNames.FILTER, PdfNames.FLATE_DECODE);
            }
        }
        else {
            postScriptCalculator2.put(PdfNames.FILTER, PdfNames.FLATE_DECODE);
        }
        final double[] rgbComponents = this.toRgbComponents(gradientPaint.getColor1());
        final double[] rgbComponents2 = this.toRgbComponents(gradientPaint.getColor2());
        final Point2D point1 = gradientPaint.getPoint1();
        final Point2D point2 = gradientPaint.getPoint2();
        final double distance = point1.distance(point2);
        final double atan2 = Math.atan2(point2.getY() - point1.getY(), point2.getX() - point1.getX());
        final double n2 = point1.getX() * Math.cos(atan2) + point1.getY() * Math.sin(atan2);
        final double degrees = Math.toDegrees(atan2);
        final ByteBuilder byteBuilder = new ByteBuilder();
        byteBuilder.appendString(PdfGraphicsWriter.strings[3]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(degrees)).appendString(PdfGraphicsWriter.strings[5]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(degrees)).appendString(PdfGraphicsWriter.strings[9]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(n2)).appendString(PdfGraphicsWriter.strings[6]);
        byteBuilder.appendString(PdfGraphicsWriter.strings[4]).appendString(PdfGraphicsWriter.numberFormat.format(2.0 * distance)).appendString(PdfGraphicsWriter.strings[14]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(2.0 * distance)).appendString(PdfGraphicsWriter.strings[10]);
        byteBuilder.appendString(PdfGraphicsWriter.strings[4]).appendString(PdfGraphicsWriter.numberFormat.format(distance)).appendString(PdfGraphicsWriter.strings[8]).appendString(PdfGraphicsWriter.numberFormat.format(2.0 * distance));
        byteBuilder.appendString(PdfGraphicsWriter.strings[2]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(distance)).appendString(PdfGraphicsWriter.strings[12]);
        byteBuilder.appendString(PdfGraphicsWriter.strings[4]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(rgbComponents2[0] - rgbComponents[0])).appendString(PdfGraphicsWriter.strings[13]).appendString(PdfGraphicsWriter.numberFormat.format(rgbComponents[0])).appendString(PdfGraphicsWriter.strings[7]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(rgbComponents2[1] - rgbComponents[1])).appendString(PdfGraphicsWriter.strings[13]).appendString(PdfGraphicsWriter.numberFormat.format(rgbComponents[1])).appendString(PdfGraphicsWriter.strings[11]);
        byteBuilder.appendString(PdfGraphicsWriter.numberFormat.format(rgbComponents2[2] - rgbComponents[2])).appendString(PdfGraphicsWriter.strings[13]).appendString(PdfGraphicsWriter.numberFormat.format(rgbComponents[2])).appendString(PdfGraphicsWriter.strings[15]);
        byteBuilder.append('}');
        final OutputStream openOutputStream = postScriptCalculator.openOutputStream();
        openOutputStream.write(byteBuilder.toByteArray());
        openOutputStream.close();
        return postScriptCalculator;
    }
    
    private void writeTexturePattern(final boolean b, final TexturePaint texturePaint, final PdfGraphics2D pdfGraphics2D) throws PdfException, IOException {
        final BufferedImage image = texturePaint.getImage();
        final Pattern pattern = new Pattern(1);
        this.pdfContext.getDocument().addObject(pattern);
        pattern.setPaintType(1);
        pattern.setTilingType(Pattern.CONSTANT_SPACING);
        pattern.updateFilters();
        final int width = image.getWidth();
        final int height = image.getHeight();
        pattern.setXStep((float)width);
        pattern.setYStep((float)height);
        pattern.setBBox(new PdfRectangle(0, 0, width, height));
        final BitmapPageBuilder resources = new BitmapPageBuilder();
        pattern.setResources(resources);
        final AffineTransform deviceTransform = pdfGraphics2D.getDeviceTransform();
        final RectangularShape anchorRect = texturePaint.getAnchorRect();
        deviceTransform.scale(anchorRect.getWidth() / width, -anchorRect.getHeight() / height);
        pattern.setMatrix(deviceTransform);
        final ImageData imageData = ImageAnalyzer.getInstance().analyze(image);
        final PdfImage pdfImage = new PdfImage();
        this.pdfContext.getDocument().addObject(pdfImage);
        pdfImage.prepareForWrite();
        pdfImage.writeImage(imageData);
        final PdfName imageRef = resources.addStream(pdfImage);
        final PageContent patternContent = pattern.getContent();
        patternContent.write(PdfGraphicsWriter.saveStateOp);
        patternContent.write(new SetMatrix(width, 0.0f, 0.0f, height, 0.0f, 0.0f));
        patternContent.write(new XObjectOperator(imageRef));
        patternContent.write(PdfGraphicsWriter.restoreStateOp);
        patternContent.close();
        this.applyPattern(b, this.pdfContext.addPattern(pattern));
    }
    
    private void setAlpha(final float alpha) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        if (!disabled) {
            if (alpha == this.alpha) {
                return;
            }
            this.pdfContext.getDocument().getCatalog().ensureFontSize(1.4f);
        }
        final ExtGState extGState = new ExtGState();
        extGState.init();
        extGState.setAlpha(alpha);
        extGState.setName(PdfNames.EXT_G_STATE);
        final PdfName reference = this.pdfContext.addExtGState(extGState);
        this.contentStream.write(new GraphicsStateOp(reference));
        this.alpha = alpha;
    }
    
    private void applyComposite(final Paint paint, final AlphaComposite alphaComposite) throws PdfException, IOException {
        final boolean disabled = PdfGraphics2D.disabled;
        float n = 1.0f;
        Paint colorPaint = paint;
        colorAlpha: {
            if (!disabled) {
                if (colorPaint == null) {
                    break colorAlpha;
                }
                colorPaint = paint;
            }
            int value = colorPaint instanceof Color ? 1 : 0;
            if (!disabled) {
                if (value != 0) {
                    value = ((Color)paint).getAlpha();
                    n = value / 255.0f;
                }
            }
            else {
                n = value / 255.0f;
            }
        }
        if (alphaComposite != null) {
            n *= alphaComposite.getAlpha();
        }
        this.setAlpha(n);
    }
    
    private FieldWidget lookupField(final String s) throws PdfException, IOException {
        final Page catalog = this.pdfContext.getDocument().getCatalog();
        FieldDictionary fieldDictionary = catalog.getTransition();
        FieldDictionary dictionary = fieldDictionary;
        if (!PdfGraphics2D.disabled) {
            if (dictionary == null) {
                fieldDictionary = new FieldDictionary();
                catalog.setTransition(fieldDictionary);
            }
            dictionary = fieldDictionary;
        }
        return dictionary.getOrCreateField(s);
    }
    
    private PdfName resolveFieldResource(final String s) throws PdfException, IOException {
        return this.pdfContext.addSubDictionary(this.lookupField(s));
    }
    
    private void resetState() {
        this.alpha = 1.0f;
        this.savedFillPaint = null;
        this.currentPaint = null;
        this.currentStroke = PdfGraphicsWriter.defaultStroke;
    }
    
    public void emit(final Operator operator) throws PdfException, IOException {
        this.contentStream.write(operator);
    }
    
    public void writeRaw(final String s) throws IOException {
        this.contentStream.writeRaw(s);
    }
}
