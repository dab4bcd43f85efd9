/*
 * Models a signature form field as a page subclass. It builds the appearance streams of a visible
 * signature, paints the configured image and text into them, and places copies of the field at
 * points registered for other pages. updateAppearance drives the build: it makes sure three shared
 * state forms exist in catalog-level resources, builds this field's own form chain, paints through
 * setPageAction, and then duplicates the field once per registered page. The signature dictionary
 * is kept indirect by getAttributes and setAttributes, and getOrCreateForm creates it on demand
 * before a digest is set or signing happens. A lock dictionary's name list is read by isPrinted
 * and edited by updateVisibility, and createReport runs four checks in a fixed order.
 */
package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.ViewerSettings;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.graphics.WrappedText;
import com.bravavex.jpdf.image2.ImageData;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.digest.DigestSignature;
import com.bravavex.jpdf.signature.check.CertificateChain;
import com.bravavex.jpdf.signature.check.CertificateValidity;
import com.bravavex.jpdf.signature.check.ChainStructure;
import com.bravavex.jpdf.signature.check.SignerStatus;
import com.bravavex.jpdf.page.PageTree;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.signature.ElementList;
import java.util.HashMap;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DigitFormatter;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A visual signature.
 */
public final class SignatureField extends PdfPage
{

    /**
     * Entries are read by fixed index: 0 to 11 in updateAppearance and 12 to 14 as exception
     * messages, so reordering the array changes both drawing and errors. Each entry is unmasked
     * once, at class initialization, by prepare followed by decode.
     */
    private static final String[] labels = {
            decode(prepare("\015y")), // "n0"
            decode(prepare("0 Y{7\017%Q_=\021")), // "SigRollover"
            decode(prepare("C\015Q\011\011")), // " Do Q"
            decode(prepare("\022i\017\011hCy\036\030xSi\016\011;\016i\021")), // "q 1 0 0 1 0 0 cm /"
            decode(prepare("0 Ym7\024'")), // "SigDown"
            decode(prepare("d")), // "_"
            decode(prepare("0 Yg7\021$_E")), // "SigNormal"
            decode(prepare("0 Y{7\017%Q_=\021")), // "SigRollover"
            decode(prepare("0 Ym7\024'")), // "SigDown"
            decode(prepare("L'\016\011\034\014i\021GjC\015Q")), // "/n0 Do /n2 Do"
            decode(prepare("\015{")), // "n2"
            decode(prepare("0 Yg7\021$_E")), // "SigNormal"
            decode(prepare("7![\011+\012.PH,\026;[\011>\012,RMx\012:\036G7\027iM@?\015,Z")), // "The signature field is not signed"
            decode(prepare("7![\011+\012.PH,\026;[\011>\012,RMx\013(M\0116\014iM@?\015(J\134*\006iHH4\026,")), // "The signature field has no signature value"
            decode(prepare("7![\011+\012.PH,\026;[\011<\012*J@7\015(LPx\016<M]x\001,\036H6C PM1\021,]]x\014+TL;\027"))}; // "The signature dictionary must be an indirect object"

    /** Stream content written by createNormalAppearance(). */
    private static final byte[] normalStream
            = DigitFormatter.toBytes(decode(prepare("Fizz\032\017(PBR"))); // "% DSBlank\n"

    /** Stream content written by createRolloverAppearance(). */
    private static final byte[] rolloverStream
            = DigitFormatter.toBytes(decode(prepare("Fizz\032\017(PBR"))); // "% DSBlank\n"

    /** Stream content written by createDownAppearance(). */
    private static final byte[] downStream
            = DigitFormatter.toBytes(decode(prepare("Fizz\032\017(PBR"))); // "% DSBlank\n"

    /** The viewer settings for the signature. */
    private ViewerSettings viewerSettings;

    /** Where to display the signature. */
    private HashMap positions;


    /** Create a signature field. */
    public SignatureField()
    {
        // Both fields start null and are created lazily: viewerSettings in setPageAction and
        // positions in setPositionOnPage.
        viewerSettings = null;
        positions = null;
    }


    /**
     * Copy constructor.
     *
     * @param src the source object
     */
    private SignatureField(SignatureField src)
    {
        // Only superclass state is copied, so the copy's viewerSettings and positions stay null.
        // Duplicates made in updateAppearance therefore register no further page positions of
        // their own.
        super(src);
    }

    /** The form XObject of the name in the /XObject entries of the resources, or null. */
    private static PdfObject getXObject(BitmapPageBuilder resources, String name) throws PdfException, IOException
    {
        // A missing /XObject subdictionary yields null instead of failing, and updateAppearance
        // takes null to mean the form must be created.
        PdfDictionary xobjects = (PdfDictionary) resources.get(PdfNames.XOBJECT);
        return xobjects == null ? null : xobjects.get(PdfName.forName(name));
    }

    /**
     * Stores the form under the name, first creating the /XObject subdictionary when it is absent.
     * The dictionary is read back through get after the put, so the entry is added to whatever
     * object the resources now hold under that key.
     */
    private static void addXObject(BitmapPageBuilder resources, String name, PdfObject form) throws PdfException, IOException
    {
        PdfDictionary xobjects = (PdfDictionary) resources.get(PdfNames.XOBJECT);
        if (xobjects == null) {
            resources.put(PdfNames.XOBJECT, new PdfDictionary());
            xobjects = (PdfDictionary) resources.get(PdfNames.XOBJECT);
        }
        xobjects.put(PdfName.forName(name), form);
    }

    /**
     * True only for the type code 17159, which is the same code getType returns for signature
     * fields.
     */
    public static boolean isHidden(PdfObject p)
    {
        int flags = p.getType();
        return flags == 17159;
    }

    /**
     * The point is keyed by the page object looked up from the index, so a later call for the same
     * page replaces the earlier point. Points are read in updateAppearance as a top-left corner
     * measured down from the top of the page's media box.
     */
    public void setPositionOnPage(int position, Point point) throws IOException, PdfException
    {
        if (positions == null)
            positions = new HashMap(10);
        PageContent page = getDocument().getPage(position);
        positions.put(page, point);
    }

    /** Always true for signature fields. */
    public boolean isIntermediate()
    {
        return true;
    }

    /** Create a copy of this field. */
    public PdfObject copy()
    {
        return new SignatureField(this);
    }

    /** Create a form for drawing. */
    private ButtonWidget createAppearanceForm() throws PdfException, IOException
    {
        // The form is added to the document before init and gets fresh default resources and a
        // fixed 100 by 100 box. Its content stream is left for the caller to write.
        ButtonWidget form = new ButtonWidget();
        getDocument().addObject(form);
        form.init();
        form.setType(1);
        BitmapPageBuilder bmp = new BitmapPageBuilder();
        bmp.addDefaults();
        form.setResources(bmp);
        form.setSubtype(PdfNames.FORM);
        form.setBBox(new PdfRectangle(0, 0, 100, 100));
        return form;
    }

    /** Create the Normal Appearance AP. */
    private ButtonWidget createNormalAppearance()
            throws PdfException, IOException
    {
        // This and the two methods below differ only in the fixed bytes written. Closing the
        // stream ends the form's content.
        ButtonWidget form = createAppearanceForm();
        OutputStream out = form.openOutputStream();
        out.write(normalStream);
        out.close();
        return form;
    }

    /** Create the Rollover Appearance AP. */
    private ButtonWidget createRolloverAppearance()
            throws PdfException, IOException
    {
        ButtonWidget form = createAppearanceForm();
        OutputStream out = form.openOutputStream();
        out.write(rolloverStream);
        out.close();
        return form;
    }

    /** Create the Down Appearance AP. */
    private ButtonWidget createDownAppearance()
            throws PdfException, IOException
    {
        ButtonWidget form = createAppearanceForm();
        OutputStream out = form.openOutputStream();
        out.write(downStream);
        out.close();
        return form;
    }

    /** Get or create the signature dictionary. */
    private PdfFontEntry getOrCreateForm()
            throws IOException, PdfException
    {
        // The cast assumes any existing attributes are a PdfFontEntry. A new dictionary is added
        // to the document before setAttributes is called, because setAttributes throws for an
        // object that is not indirect.
        PdfFontEntry sigDict = (PdfFontEntry) getAttributes();
        if ((sigDict == null)) {
            sigDict = new PdfFontEntry();
            getDocument().addObject(sigDict);
            sigDict.initialize();
            setAttributes(sigDict);
        }
        return sigDict;
    }

    /** The type code of a signature field. */
    public int getType()
    {
        // isHidden compares objects against this same code.
        return 17159;
    }


    public PdfObject getAttributes() throws IOException, PdfException
    {
        // A direct attributes object is promoted on read: it is added to the document and stored
        // back, so callers always get null or an indirect object.
        PdfObject ref = super.getAttributes();
        if (!(ref == null || ref.isIndirect())) {
            getDocument().addObject(ref);
            setAttributes(ref);
        }
        return ref;
    }

    /** Initialize the page for use. */
    public void initialize(boolean create)
            throws PdfException, IOException
    {
        // The field type entry is written on every call. When create is false the method stops
        // there, leaving the rotation kind and the appearance untouched.
        super.initialize(create);
        put(PdfNames.fieldTypeKey, PdfNames.signatureFieldType);
        if (!create)
            return;
        setRotationKind(1);
        updateAppearance();
    }

    /** Check if no signature dictionary is attached. */
    public boolean isEmpty() throws IOException, PdfException
    {
        // Because this goes through getAttributes, it can promote a direct dictionary to an
        // indirect one as a side effect.
        PdfObject at = getAttributes();
        if (at == null)
            return true;
        return false;
    }

    /** Check if this page represents an invisible signature. */
    public boolean isInvisible() throws IOException, PdfException
    {
        // A missing box, or one with zero or negative width or height, counts as invisible, and
        // updateAppearance then builds nothing beyond the superclass appearance.
        PdfRectangle box = getName();
        if (((((box == null
                || box.getWidth() <= 0))
                || box.getHeight() <= 0))) {
            return true;
        }
        return false;
    }

    /** Check whether the lock dictionary covers this field. */
    public boolean isPrinted() throws PdfException, IOException
    {
        // Without a lock dictionary the result is false. With ALL it is true. With INCLUDE it is
        // true only if this field's node name is listed, and any other sub-name gives true only
        // when the name is absent. For example, INCLUDE [a, b] and a field named c gives false.
        AppearanceDict value0
                = (AppearanceDict) get(PdfNames.LOCK, Constants.DICTIONARY);
        if ((value0 == null))
            return false;
        PdfName dict0 = value0.getSubDict();
        if (dict0.sameHash(PdfNames.ALL))
            return true;
        PdfArray array0 = value0.getArray();
        if (dict0.sameHash(PdfNames.INCLUDE)) {
            return array0.contains(getNodeName());
        }
        return !array0.contains(getNodeName());
    }

    /** Check if the signature dictionary is valid. */
    public boolean isSigned() throws IOException, PdfException
    {
        // A missing signature dictionary means unsigned; otherwise the dictionary's own validity
        // check decides.
        PdfFontEntry sigDict = (PdfFontEntry) getAttributes();
        if ((sigDict == null))
            return false;
        return sigDict.isValid();
    }

    /** Paint the signature image and text. */
    public void setPageAction(PdfGraphics2D g)
            throws IOException, PdfException
    {
        // The drawing area is the page bounds, inset by the border when one exists. Default
        // settings are created once and kept on the field for later calls.
        super.setPageAction(g);
        Rectangle2D bounds = getPageBounds();
        Border2 frame = getAction();
        RectangularShape border = frame == null ? bounds : frame.inset(bounds);
        ViewerSettings ds = viewerSettings;
        if ((ds == null))
            ds = viewerSettings = new ViewerSettings();
        ImageData img = ds.getOwner();
        if (img != null) {
            // In normal mode the smaller ratio is used for both axes, which keeps the aspect
            // ratio. For example, a 200 by 100 area and a 400 by 100 image give 0.5 for both axes,
            // so the image is drawn at 200 by 50. Any other mode draws the image at its natural
            // size.
            float sx = (float)
                    (border.getWidth() / img.getWidth());
            float sy = (float)
                    (border.getHeight() / img.getHeight());
            if ((ds.getMode() != ViewerSettings.MODE_NORMAL)) {
                sx = 1.0f;
                sy = 1.0f;
            } else {
                sx = Math.min(sx, sy);
                sy = Math.min(sx, sy);
            }
            AffineTransform at = AffineTransform.getScaleInstance(sx, sy);
            at.translate(border.getX(), border.getY());
            g.drawImage(img.getImage(), at, null);
        }
        ds = viewerSettings;
        // When there is no text, painting ends after the image.
        if (!ds.hasText()) {
            return;
        }
        String txt = ds.getText();
        PdfFontEntry sigDict = (PdfFontEntry) getAttributes(); // the details of a signature, once there is one
        // Each placeholder is replaced only when the dictionary holds the matching value: the name
        // fills ViewerSettings.producer, the comments fill subject, the location fills version and
        // the contact info fills creator. The signing time always fills title once a dictionary
        // exists.
        if ((sigDict != null)) {
            PdfString tp = sigDict.getName();
            if ((tp != null)) {
                txt = DigitFormatter.replaceField(txt, ViewerSettings.producer,
                        tp.toString());
            }
            tp = sigDict.getComments();
            if ((tp != null)) {
                txt = DigitFormatter.replaceField(txt, ViewerSettings.subject,
                        tp.toString());
            }
            tp = sigDict.getLocation();
            if ((tp != null)) {
                txt = DigitFormatter.replaceField(txt, ViewerSettings.version,
                        tp.toString());
            }
            tp = sigDict.getContactInfo();
            if ((tp != null)) {
                txt = DigitFormatter.replaceField(txt, ViewerSettings.creator,
                        tp.toString());
            }
            txt = DigitFormatter.replaceField(txt, ViewerSettings.title,
                    sigDict.getSigningTime().getTime().toString());
        }
        g.setColor(Color.black);
        WrappedText text = new WrappedText(txt, g.getFont(),
                2, 1, true, true);
        float hw = (float) border.getWidth();
        ds = viewerSettings;
        Rectangle pos = ds.getBounds();
        // Without explicit bounds, the text takes the right four fifths of the area when there is
        // no image, or the right half beside an image. For example, x 10 and width 200 with no
        // image give width 160 and x = floor(10 + 40) - 2 = 48; with an image they give width 100
        // and x = 108.
        if (pos == null) {
            if (ds.getOwner() == null) {
                text.setSize(4 * hw / 5, (float) border.getHeight());
                double x = border.getX()
                        + (double) (hw / 5);
                x = Math.floor(x);
                x -= 2;
                // The translation is undone after painting, so later drawing on g keeps its
                // original origin.
                g.translate(x, border.getY());
                text.paint(g);
                g.translate(-x, -border.getY());
                return;
            }
            text.setSize(hw / 2, (float) border.getHeight());
            double x = border.getX()
                    + (double) (hw / 2);
            x = Math.floor(x);
            x -= 2;
            g.translate(x, border.getY());
            text.paint(g);
            g.translate(-x, -border.getY());
            return;
        }
        // keep the text box inside the drawing area
        if ((pos.getX() < border.getX())) {
            pos.setLocation((int) border.getX(), (int) pos.getY());
        } else if (pos.getX() > border.getMaxX()) {
            pos.setLocation((int) border.getX(), (int) pos.getY());
        }
        if ((pos.getY() < border.getY())) {
            pos.setLocation((int) pos.getX(), (int) border.getY());
            if (pos.getWidth() > border.getWidth()) {
                pos.setSize((int) border.getWidth(),
                        (int) pos.getHeight());
            }
        } else if (pos.getY() > border.getMaxY()) {
            pos.setLocation((int) pos.getX(), (int) border.getY());
            if (pos.getWidth() > border.getWidth()) {
                pos.setSize((int) border.getWidth(),
                        (int) pos.getHeight());
            }
        } else if (pos.getWidth() > border.getWidth()) {
            pos.setSize((int) border.getWidth(), (int) pos.getHeight());
        }
        if (pos.getHeight() > border.getHeight()) {
            pos.setSize((int) pos.getWidth(), (int) border.getHeight());
        }
        text.setSize((float) pos.getWidth(), (float) pos.getHeight());
        double x = pos.getX();
        g.translate(x, pos.getY());
        text.paint(g);
        g.translate(-x, -pos.getY());
    }

    /**
     * Build the appearance streams of a visible signature and place
     * copies of it on the registered pages.
     */
    public void updateAppearance() throws IOException, PdfException
    {
        super.updateAppearance();
        // For invisible fields only the superclass appearance is updated.
        if (isInvisible())
            return;
        // The catalog-level node and resources are created when missing, so later signature fields
        // find the shared state forms and reuse them.
        com.bravavex.jpdf.model.Page page = getDocument().getCatalog();
        PageTreeNode values = page.getResources();
        if ((values == null)) {
            values = new PageTreeNode();
            page.setResources(values);
            values.addPage();
        }
        BitmapPageBuilder bmp = values.getResources();
        if ((bmp == null)) {
            bmp = new BitmapPageBuilder();
            bmp.addDefaults();
            values.setResources(bmp);
        }
        // Each shared form is looked up under one labels entry and, when absent, created and
        // stored under another entry. Only the down form is kept, because the state form below
        // refers to it.
        PdfObject state = getXObject(bmp, labels[4]);
        if ((state == null)) {
            state = createDownAppearance();
            addXObject(bmp, labels[8], state);
        }
        PdfObject rollover = getXObject(bmp, labels[7]);
        if ((rollover == null)) {
            addXObject(bmp, labels[1], createRolloverAppearance());
        }
        PdfObject normal = getXObject(bmp, labels[6]);
        if ((normal == null)) {
            addXObject(bmp, labels[11], createNormalAppearance());
        }
        // The appearance dictionary and its top form, looked up with a null state name, are
        // created and registered only when absent.
        PageTree pageTree = getAppearanceDictionary();
        if ((pageTree == null)) {
            pageTree = new PageTree();
            setAppearanceDictionary(pageTree);
        }
        ButtonWidget resources
                = pageTree.getInheritedValue(PageTree.RESOURCES_KEY,
                (PdfName) null);
        if ((resources == null)) {
            resources = new ButtonWidget();
            getDocument().addObject(resources);
            resources.init();
            pageTree.putValue(PageTree.RESOURCES_KEY, null, resources);
        }
        // The box is not null here because isInvisible returned false. Each form made below uses a
        // zero origin and the field's own size.
        PdfRectangle box = getName();
        resources.setBBox(new PdfRectangle(0.0, 0.0, box.getWidth(),
                box.getHeight()));
        resources.setSubtype(PdfNames.FORM);
        resources.setType(1);
        // Fresh resources replace the previous ones on every call, and resetContent discards the
        // old content, so repeated updates do not pile up names or drawing operators.
        BitmapPageBuilder bmpResources = new BitmapPageBuilder();
        bmpResources.addDefaults();
        resources.setResources(bmpResources);
        ButtonWidget stateStream = new ButtonWidget();
        getDocument().addObject(stateStream);
        stateStream.init();
        stateStream.setType(1);
        PdfName stateName = bmpResources.addStream(stateStream);
        resources.resetContent(); // written anew when the appearance is updated again
        OutputStream out = resources.openOutputStream();
        ByteBuilder bld = new ByteBuilder();
        // The top form's content is the labels[3] text, then the name addStream gave the state
        // form, then the labels[2] text, so it draws that state form.
        bld.appendString(labels[3]).appendString(stateName.toString()).appendString(labels[2]);
        out.write(bld.toByteArray());
        out.close();
        stateStream.setBBox(new PdfRectangle(0.0, 0.0, box.getWidth(), box.getHeight()));
        stateStream.setSubtype(PdfNames.FORM);
        BitmapPageBuilder stateBmp = new BitmapPageBuilder();
        stateBmp.addDefaults();
        stateStream.setResources(stateBmp);
        out = stateStream.openOutputStream();
        // The state form's content is the fixed labels[9] text, and its XObjects are the shared
        // down form under labels[0] and a new per-call form under labels[10].
        out.write(DigitFormatter.toBytes(labels[9]));
        out.close();
        addXObject(stateBmp, labels[0], state);
        ButtonWidget down = new ButtonWidget();
        getDocument().addObject(down);
        down.init();
        addXObject(stateBmp, labels[10], down);
        down.setBBox(new PdfRectangle(0.0, 0.0, box.getWidth(), box.getHeight()));
        down.setSubtype(PdfNames.FORM);
        BitmapPageBuilder downBmp = new BitmapPageBuilder();
        down.setResources(downBmp);
        downBmp.addDefaults();
        // The resources of the per-call form are set before the graphics are created, and the
        // image and text are painted into that form. Disposing g finishes the drawing.
        PdfGraphics2D g = applyPageTransform(down, this);
        setPageAction(g);
        g.dispose();
        // One duplicate is made per registered page. The numeric suffix starts at 1 and follows
        // HashMap iteration order, so which page gets which number is not fixed.
        if ((positions != null)) {
            SignatureField dupe;
            int ref = 1;
            Iterator it = positions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                PageContent content = (PageContent)
                        entry.getKey();
                Point pos = (Point) entry.getValue();
                // Each duplicate loses its dictionary and its VALUE entry and is registered as a
                // new object. Its positions are null, so it makes no copies of its own.
                dupe = (SignatureField) copy();
                dupe.setDict(null);
                getDocument().addObject(dupe);
                dupe.put(PdfNames.VALUE, (PdfObject) null);
                double x1 = pos.getX();
                double y1 = pos.getY();
                double x2 = x1 + box.getWidth();
                // The stored y is measured from the page top. For example, media height 792, point
                // (100, 50) and a 200 by 60 box give the rectangle (100, 682, 300, 742).
                y1 = content.getMediaBox().getHeight() - y1;
                y1 += -box.getHeight();
                double y2 = y1 + box.getHeight();
                dupe.setDestination(new PdfRectangle(x1, y1, x2, y2));
                // The name is the qualified name followed by labels[5] and the counter, so the
                // first copy ends in 1 and the next in 2.
                StringBuffer buf = new StringBuffer(getQualifiedName().toString());
                buf.append(labels[5]).append(ref);
                dupe.setNodeName(new PdfString(buf.toString()));
                values.resolveNames(dupe);
                new com.bravavex.jpdf.graphics.DocumentPage(content).registerListener(dupe);
                dupe.setPageContent(content);
                ref++;
            }
        }
    }

    /**
     * Add this field to, or remove it from, the field list of the lock
     * dictionary.
     *
     * @param thisPage true to add this field
     */
    public void updateVisibility(boolean thisPage) throws PdfException, IOException
    {
        // A missing lock dictionary or name list is created and attached, and a missing sub-name
        // defaults to INCLUDE.
        AppearanceDict value0
                = (AppearanceDict) get(PdfNames.LOCK, Constants.DICTIONARY);
        if ((value0 == null)) {
            value0 = new AppearanceDict();
            getDocument().addObject(value0);
            value0.removeEntry();
            put(PdfNames.LOCK, value0);
        }
        PdfArray array0 = value0.getArray();
        if ((array0 == null)) {
            array0 = new PdfArray();
            value0.setArray(array0);
        }
        PdfName dict0 = value0.getSubDict();
        if ((dict0 == null)) {
            value0.setDict(PdfNames.INCLUDE);
            dict0 = PdfNames.INCLUDE;
        } else if (dict0.sameHash(PdfNames.ALL)) {
            // Under ALL, adding changes nothing. Removing turns ALL into an INCLUDE list of every
            // page's node name, casting each entry to SignatureField, and the remove step below
            // then drops this field.
            if (thisPage) {
                return;
            }
            array0.reset();
            ArrayList pages = getDocument().getPageList().getList();
            for (int i = pages.size(); --i >= 0; ) {
                SignatureField sig = (SignatureField)
                        pages.get(i);
                PdfString name = sig.getNodeName();
                array0.add(name);
            }
            value0.setDict(PdfNames.INCLUDE);
        }
        // EXCLUDE reverses the request. For example, with EXCLUDE [a], a call with true on field a
        // removes a from the list. A name that is already present is never added twice.
        if (dict0.sameHash(PdfNames.EXCLUDE)) {
            thisPage = !thisPage;
        }
        if (thisPage) {
            PdfString name = getNodeName();
            if (array0.contains(name)) {
                return;
            }
            array0.add(name);
            return;
        }
        array0.remove(getNodeName());
    }

    /** Specify viewer details. */
    public void setDetails(ViewerSettings details)
    {
        // Null is allowed; setPageAction then creates default settings.
        viewerSettings = details;
    }

    /** Set or clear the attribute dictionary. */
    public void setAttributes(PdfObject sigDict)
            throws IOException, PdfException
    {
        // Null clears the attributes. A direct object is rejected with the labels[14] message.
        if (sigDict != null && !sigDict.isIndirect()) {
            throw new PdfException(labels[14]);
        }
        super.setAttributes(sigDict);
    }

    /** Set the digest of the signature dictionary. */
    public void setResources(DigestSignature bmp)
            throws PdfException, IOException
    {
        // The signature dictionary is created on demand before the digest is stored.
        PdfFontEntry sigDict = getOrCreateForm();
        sigDict.setDigestSignature(bmp);
    }

    /** Sign this field. */
    public void sign(PrivateKey privateKey,
                     X509Certificate[] chain)
            throws PdfException, IOException
    {
        // The dictionary is created on demand, and signing with the key and chain is delegated to
        // it.
        PdfFontEntry sigDict = getOrCreateForm();
        sigDict.sign(privateKey, chain);
    }

    /**
     * Create a report of the current digest.
     *
     * @return a report of the signature's underlying digest
     */
    public ElementList createReport()
            throws IOException, PdfException
    {
        // The empty check comes first so that each failure gets its own message. The four checks
        // then append to one list in a fixed order: structure, chain, signer status, validity.
        if (isEmpty()) {
            throw new PdfException(labels[13]);
        }
        if (!isSigned()) {
            throw new PdfException(labels[12]);
        }
        ElementList elements = new ElementList();
        ChainStructure.checkStructure(this, elements);
        CertificateChain.checkChain(this, elements);
        SignerStatus.checkSignerStatus(this, elements);
        CertificateValidity.checkValidity(this, elements);
        return elements;
    }

    /** First step of unmasking a stored string. */
    private static char[] prepare(String s)
    {
        // Only a one-character input has its first character XORed with 0x58. Longer inputs pass
        // through unchanged to decode.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    /** Second step of unmasking a stored string: a repeating five-value XOR key. */
    private static String decode(char[] chars)
    {
        // The array from prepare is changed in place, using a key chosen by index modulo 5. For
        // example, index 7 gives 7 % 5 = 2, so it uses key 62. Interning makes equal labels share
        // one instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
	
}
