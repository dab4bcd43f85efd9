package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.DocumentPage;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * A form XObject: a content stream with its own bounding box, matrix and
 * resources, used as the appearance of annotations and form fields and
 * painted by the Do operator. Resources it lacks are looked up in the
 * context it is painted in.
 */
public class ButtonWidget extends FormWidget implements Renderable {

	/** The type code of form XObjects. */
	public static final int TYPE = 1282;

	private Renderable context;

	public ButtonWidget() {
		super();
	}

	protected ButtonWidget(ButtonWidget source) {
		super(source);
		context = source.context;
	}

	public PdfObject copy() {
		return new ButtonWidget(this);
	}

	/** Tells whether the object is a form XObject. */
	public static boolean isButton(PdfObject object) {
		return object != null && object.getType() == TYPE;
	}

	public int getType() {
		return TYPE;
	}

	/** Makes the dictionary an empty form XObject: /Type /XObject /Subtype /Form. */
	public void init() throws PdfException, IOException {
		setType(PdfNames.XOBJECT);
		setSubtype(PdfNames.FORM);
		resetContent();
	}

	/** Sets /FormType (1 is the only one defined). */
	public void setType(int formType) throws PdfException, IOException {
		put(PdfNames.FORM_TYPE_KEY, new PdfNumber(formType));
	}

	public PdfRectangle getBBox() throws PdfException, IOException {
		PdfObject box = get(PdfNames.BBOX);
		return box instanceof PdfRectangle ? (PdfRectangle) box
				: box instanceof PdfArray ? toRectangle(((PdfArray) box).toFloatArray()) : null;
	}

	private static PdfRectangle toRectangle(float[] c) {
		return c.length < 4 ? null : new PdfRectangle(c[0], c[1], c[2], c[3]);
	}

	public void setBBox(PdfRectangle box) throws PdfException, IOException {
		put(PdfNames.BBOX, box);
	}

	public PdfArray getMatrix() throws PdfException, IOException {
		return (PdfArray) get(PdfNames.MATRIX);
	}

	public void setMatrix(PdfArray matrix) throws PdfException, IOException {
		put(PdfNames.MATRIX, matrix);
	}

	/** Empties the content stream (and drops its filters). */
	public void resetContent() throws PdfException, IOException {
		remove(PdfNames.FILTER);
		remove(PdfNames.DECODE_PARMS);
		setData(new ByteBuilder());
	}

	/** The decoded content stream. */
	public InputStream getStream() throws PdfException, IOException {
		return openInputStream();
	}

	/** A graphics drawing the content of the form; dispose() finishes it. */
	public PdfGraphics2D getGraphics() throws PdfException, IOException {
		BitmapPageBuilder resources = getResources();
		if (resources == null) {
			resources = new BitmapPageBuilder();
			setResources(resources);
			resources = getResources();
		}
		return new PdfGraphics2D(new DocumentPage(this), resources, false);
	}

	/** The renderable (page, form or pattern) the form is painted in. */
	public void setContext(Renderable context) {
		this.context = context;
	}

	public Renderable getContext() {
		return context;
	}

	/**
	 * A named resource of a category (/Font, /XObject, ...): from the
	 * form's own resources, else from its context.
	 */
	public PdfObject getNestedValue(PdfName category, PdfName name) throws IOException, PdfException {
		BitmapPageBuilder resources = getResources();
		if (resources != null) {
			PdfObject entries = resources.get(category);
			if (entries instanceof PdfDictionary) {
				PdfObject value = ((PdfDictionary) entries).get(name);
				if (value != null)
					return value;
			}
		}
		return context == null ? null : context.getNestedValue(category, name);
	}
}
