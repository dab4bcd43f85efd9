package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.jpdf.parser.Constants;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A page: a leaf of the page tree.
 */
public class PageContent extends PdfDictionary implements Renderable
{
	public static final boolean isPageContent(PdfObject object)
	{
		return object.getType() == 268;
	}

	public PageContent()
	{
	}

	protected PageContent(PageContent other)
	{
		super(other);
	}

	public PdfObject copy()
	{
		return new PageContent(this);
	}

	public int getType()
	{
		return 268;
	}

	/**
	 * Returns the node of the page tree holding this page.
	 */
	public PageTree getParent() throws PdfException, IOException
	{
		PdfObject parent = get(PdfNames.PARENT, Constants.PAGES);
		return (parent instanceof PageTree) ? (PageTree)parent : null;
	}

	/**
	 * Returns the value of the key, inherited from the page tree when this
	 * page has none.
	 */
	public PdfObject getInherited(PdfName key) throws PdfException, IOException
	{
		PdfObject value = get(key);
		PageTree node = getParent();
		while (value == null && node != null)
		{
			value = node.get(key);
			node = node.getParent();
		}
		return value;
	}

	/**
	 * Returns the resource dictionary of the page (inherited).
	 */
	public BitmapPageBuilder getResources() throws PdfException, IOException
	{
		PdfObject value = get(PdfNames.RESOURCES, Constants.RESOURCES_TYPE);
		if (value == null)
		{
			PageTree parent = getParent();
			return (parent == null) ? null : parent.getResources();
		}
		return (BitmapPageBuilder)value;
	}

	/**
	 * Returns the content stream (a stream or an array of streams), or <code>null</code>.
	 */
	public PdfObject getContents() throws PdfException, IOException
	{
		return get(PdfNames.contentsKey);
	}

	/**
	 * Returns the decoded content of the page: its content streams one after the other.
	 */
	public InputStream getStream() throws PdfException, IOException
	{
		PdfObject contents = getContents();
		if (contents instanceof PdfStream)
			return ((PdfStream)contents).openInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (contents != null && PdfArray.isArray(contents))
		{
			PdfArray parts = (PdfArray)contents;
			for (int i = 0; i < parts.size(); i++)
			{
				PdfObject part = parts.get(i);
				if (part instanceof PdfStream)
				{
					out.write(((PdfStream)part).getDecodedBytes());
					out.write('\n');
				}
			}
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Returns the resource <code>name</code> of the category (/Font, /XObject, ...), or <code>null</code>.
	 */
	public PdfObject getNestedValue(PdfName category, PdfName name) throws IOException, PdfException
	{
		BitmapPageBuilder resources = getResources();
		if (resources == null)
			return null;
		PdfObject entries = resources.get(category);
		return (entries instanceof PdfDictionary) ? ((PdfDictionary)entries).get(name) : null;
	}

	/**
	 * Returns the annotations of the page, or <code>null</code>.
	 */
	public PdfArray getAnnotations() throws PdfException, IOException
	{
		PdfObject value = get(PdfNames.ANNOTS_KEY);
		return PdfArray.isArray(value == null ? new NullObject() : value) ? (PdfArray)value : null;
	}

	/**
	 * Returns the media box (inherited); a letter page when there is none.
	 */
	public Rectangle2D getMediaBox() throws PdfException, IOException
	{
		return toRectangle(getInherited(PdfNames.MEDIA_BOX), new Rectangle2D.Float(0, 0, 612, 792));
	}

	/**
	 * Returns the crop box (inherited), within the media box.
	 */
	public Rectangle2D getCropBox() throws PdfException, IOException
	{
		Rectangle2D media = getMediaBox();
		Rectangle2D crop = toRectangle(getInherited(PdfNames.CROP_BOX_KEY), media);
		return crop.createIntersection(media);
	}

	private static Rectangle2D toRectangle(PdfObject value, Rectangle2D fallback) throws PdfException, IOException
	{
		if (value == null || !PdfArray.isArray(value) || ((PdfArray)value).size() < 4)
			return fallback;
		float[] c = ((PdfArray)value).toFloatArray();
		Rectangle2D.Float rect = new Rectangle2D.Float();
		rect.setFrameFromDiagonal(c[0], c[1], c[2], c[3]);
		return rect;
	}

	/**
	 * Returns the rectangle of the key (inherited), or <code>null</code>.
	 */
	public PdfRectangle getRectangle(PdfName key) throws PdfException, IOException
	{
		PdfObject value = getInherited(key);
		if (value == null || !PdfArray.isArray(value) || ((PdfArray)value).size() < 4)
			return null;
		if (value instanceof PdfRectangle)
			return (PdfRectangle)value;
		float[] c = ((PdfArray)value).toFloatArray();
		return new PdfRectangle(c[0], c[1], c[2], c[3]);
	}

	/**
	 * Sets the media box of the page.
	 */
	public void setBox(PdfRectangle box) throws PdfException, IOException
	{
		put(PdfNames.MEDIA_BOX, box);
	}

	public void setMediaBox(Rectangle2D box) throws PdfException, IOException
	{
		setBox(new PdfRectangle(box));
	}

	/**
	 * Sets the node of the page tree holding this page.
	 */
	public void setParent(PageTree parent) throws PdfException, IOException
	{
		put(PdfNames.PARENT, parent);
	}

	/**
	 * Returns the rotation of the page (inherited): 0, 90, 180 or 270.
	 */
	public int getRotation() throws PdfException, IOException
	{
		PdfObject value = getInherited(PdfNames.PAGE_ROTATE);
		if (value == null || !PdfNumber.isNumeric(value))
			return 0;
		int rotation = ((PdfNumber)value).intValue() % 360;
		return (rotation < 0) ? rotation + 360 : rotation;
	}

	public void setRotation(int rotation) throws PdfException, IOException
	{
		put(PdfNames.PAGE_ROTATE, new PdfNumber(((rotation % 360) + 360) % 360));
	}

	/** The mode (0..3) of the evaluation note the page got when the document was saved (XrefTable.updatePageFlags), plus one; 0 for none. */
	private int flagMode;

	/**
	 * Marks the page of an unlicensed copy when the document is saved, as the viewer does on screen: the
	 * evaluation note at the top of the page, grey in the trial modes (0, 1), red over a cross otherwise (2, 3).
	 */
	public void setFlagMode(int mode) throws PdfException, IOException
	{
		if (flagMode == mode + 1)
			return; // marked already
		flagMode = mode + 1;
		BitmapPageBuilder resources = getResources();
		if (resources == null)
		{
			resources = new BitmapPageBuilder();
			put(PdfNames.RESOURCES, resources);
		}
		PdfObject fonts = resources.get(PdfNames.FONT);
		// a page read from a file that was saved marked: its resources hold the note's font and one of its parts writes with it
		PdfObject contents = getContents();
		if (fonts instanceof PdfDictionary && ((PdfDictionary)fonts).containsKey(PdfNames.EVALUATION_FONT) && contents != null && PdfArray.isArray(contents))
			for (int i = 0; i < ((PdfArray)contents).size(); i++)
			{
				PdfObject part = ((PdfArray)contents).get(i);
				if (part instanceof PdfStream && new String(((PdfStream)part).getDecodedBytes(), "ISO-8859-1").indexOf(PdfNames.EVALUATION_FONT.toString()) >= 0)
					return; // marked already
			}
		if (!PdfDictionary.isDictionary(fonts == null ? new NullObject() : fonts))
		{
			fonts = new PdfDictionary();
			resources.put(PdfNames.FONT, fonts);
		}
		PdfDictionary font = new com.bravavex.jpdf.font4.SymbolicFont(); // a Type1 font, as the parser types it
		font.put(PdfNames.TYPE, PdfNames.FONT);
		font.put(PdfNames.SUBTYPE, PdfNames.TYPE1);
		font.put(PdfNames.BASE_FONT, PdfNames.HELVETICA);
		((PdfDictionary)fonts).put(PdfNames.EVALUATION_FONT, font);

		// the page's own content runs in a saved graphics state, the note after it
		Rectangle2D box = getCropBox();
		com.bravavex.util.ByteBuilder note = new com.bravavex.util.ByteBuilder(256);
		note.appendString("\nQ q ");
		if (mode >= 2)
			note.appendString("1 0 0 RG ").append(box.getMinX()).append(' ').append(box.getMinY()).appendString(" m ")
				.append(box.getMaxX()).append(' ').append(box.getMaxY()).appendString(" l ")
				.append(box.getMinX()).append(' ').append(box.getMaxY()).appendString(" m ")
				.append(box.getMaxX()).append(' ').append(box.getMinY()).appendString(" l S 1 0 0 rg ");
		else
			note.appendString("0.5 g ");
		note.appendString("BT ");
		PdfNames.EVALUATION_FONT.write(note);
		note.appendString(" 10 Tf ").append(box.getMinX() + 10).append(' ').append(box.getMaxY() - 15)
			.appendString(mode >= 2 ? " Td (Unlicensed copy) Tj ET Q\n" : " Td (Evaluation version) Tj ET Q\n");

		PdfArray parts = new PdfArray();
		parts.add(newContentStream(new com.bravavex.util.ByteBuilder("q\n".getBytes())));
		if (contents != null && PdfArray.isArray(contents))
			parts.addAll((PdfArray)contents);
		else if (contents != null)
			parts.add(contents);
		parts.add(newContentStream(note));
		put(PdfNames.contentsKey, parts);
	}

	private PdfStream newContentStream(com.bravavex.util.ByteBuilder data) throws PdfException, IOException
	{
		PdfStream stream = new PdfStream();
		stream.setData(data);
		getDocument().addObject(stream);
		stream.finish();
		return stream;
	}

	public int getFlagMode()
	{
		return flagMode;
	}

	/**
	 * Returns the size of the page: its crop box, turned by its rotation.
	 */
	public PageFormat getPageFormat() throws PdfException, IOException
	{
		Rectangle2D box = getCropBox();
		Paper paper = new Paper();
		paper.setSize(box.getWidth(), box.getHeight());
		paper.setImageableArea(0, 0, box.getWidth(), box.getHeight());
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		int rotation = getRotation();
		if (rotation == 90)
			format.setOrientation(PageFormat.LANDSCAPE);
		else if (rotation == 270)
			format.setOrientation(PageFormat.REVERSE_LANDSCAPE);
		return format;
	}

	/**
	 * Returns the number of this page (1 for the first page).
	 */
	public int getPageNumber() throws PdfException, IOException
	{
		int number = 1;
		PdfDictionary child = this;
		PageTree node = getParent();
		while (node != null)
		{
			PdfArray kids = node.getKids();
			for (int i = 0; i < kids.size(); i++)
			{
				PdfObject item = kids.getItem(i);
				if (item.equals(child.getDict()))
					break;
				PdfObject kid = kids.get(i, Constants.PAGES);
				number += (kid instanceof PageTree) ? ((PageTree)kid).getCount() : 1;
			}
			child = node;
			node = node.getParent();
		}
		return number;
	}

	/**
	 * Returns the page after this one, or <code>null</code> for the last page.
	 */
	public PageContent getNext() throws PdfException, IOException
	{
		return sibling(1);
	}

	/**
	 * Returns the page before this one, or <code>null</code> for the first page.
	 */
	public PageContent getPrevious() throws PdfException, IOException
	{
		return sibling(-1);
	}

	private PageContent sibling(int step) throws PdfException, IOException
	{
		PdfDictionary child = this;
		PageTree node = getParent();
		while (node != null)
		{
			PdfArray kids = node.getKids();
			int index = -1;
			for (int i = 0; i < kids.size() && index < 0; i++)
				if (kids.getItem(i).equals(child.getDict()))
					index = i;
			for (int i = index + step; index >= 0 && i >= 0 && i < kids.size(); i += step)
			{
				PageContent leaf = leaf(kids.get(i, Constants.PAGES), step);
				if (leaf != null)
					return leaf;
			}
			child = node;
			node = node.getParent();
		}
		return null;
	}

	/**
	 * Returns the first (step 1) or last (step -1) page under the node.
	 */
	static PageContent leaf(PdfObject node, int step) throws PdfException, IOException
	{
		if (node instanceof PageContent)
			return (PageContent)node;
		if (!(node instanceof PageTree))
			return null;
		PdfArray kids = ((PageTree)node).getKids();
		int size = (kids == null) ? 0 : kids.size();
		for (int i = (step > 0) ? 0 : size - 1; i >= 0 && i < size; i += step)
		{
			PageContent leaf = leaf(kids.get(i, Constants.PAGES), step);
			if (leaf != null)
				return leaf;
		}
		return null;
	}
}
