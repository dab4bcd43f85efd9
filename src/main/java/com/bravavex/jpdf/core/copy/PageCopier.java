package com.bravavex.jpdf.core.copy;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.copy.AbstractPageCopier;
import com.bravavex.jpdf.copy.IndexedPageSource;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.util.ObjectMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies pages of one document, with every object they use, into another
 * document and puts the copies into its page tree.
 */
public class PageCopier extends AbstractPageCopier
{
	/** The entries a page inherits from the page tree. */
	private static final PdfName[] INHERITED = { PdfNames.RESOURCES, PdfNames.MEDIA_BOX,
			PdfNames.CROP_BOX_KEY, PdfNames.ROTATE };

	/** References of the source mapped to the references of their copies. */
	private final ObjectMap references = new ObjectMap(100);

	/** The reference of the object being copied. */
	private IndirectReference current = null;

	public PageCopier()
	{
		super(false);
	}

	protected void prepareObject(PdfObject original, PdfDocument dest)
	{
		// Remembers the source reference so that copyReferences can map it to the reference of the
		// copy.
		current = original.getDict();
	}

	protected void copyReferences(PdfObject original, PdfObject copy, PdfDocument dest)
		throws PdfException, IOException
	{
		// Direct objects have no reference and are not mapped.
		if (current != null)
			references.put(current, copy.getDict());
	}

	protected IndirectReference mapResource(IndirectReference ir)
	{
		IndirectReference copy = (IndirectReference) references.get(ir);
		// Falls back to copies that the base class made.
		return copy != null ? copy : lookupCopy(ir);
	}

	/**
	 * Copies pages of a document into another one.
	 *
	 * @param dest the document receiving the pages
	 * @param source the document the pages come from
	 * @param pages the numbers of the pages (1 for the first page)
	 * @param position the number the first copied page gets in dest
	 * @param annotations whether the annotations of the pages are copied too
	 */
	public void extract(PdfDocument dest, PdfDocument source, int[] pages, int position,
		boolean annotations)
		throws IOException, PdfException
	{
		// Every page number is checked before anything is copied, so a bad number leaves dest
		// unchanged by this method.
		for (int i = 0; i < pages.length; i++)
		{
			if (pages[i] < 1 || pages[i] > source.getNumberOfPages())
				throw new PdfException("No page " + pages[i] + " in the document");
		}
		flushPending(dest);
		copyPages(new IndexedPageSource(source, pages));
		// From here on the map holds only the copies made by this call.
		references.clear();

		// /Parent and /P point back up the tree; following them would pull in far more of the
		// source than the pages. Without annotations, /Annots is not followed either.
		List omits = new ArrayList(3);
		omits.add(PdfNames.PARENT);
		omits.add(PdfNames.P);
		if (!annotations)
			omits.add(PdfNames.ANNOTS_KEY);

		// the pages and their inherited entries
		ArrayList originals = new ArrayList(pages.length);
		ArrayList inherited = new ArrayList(pages.length);
		ArrayList pending = new ArrayList();
		for (int i = 0; i < pages.length; i++)
		{
			PageContent page = source.getPage(pages[i]);
			originals.add(page);
			PdfDictionary values = new PdfDictionary();
			for (int k = 0; k < INHERITED.length; k++)
			{
				// An entry the page holds itself is copied with the page; only the values it takes
				// from an ancestor are recorded.
				if (page.containsKey(INHERITED[k]))
					continue;
				PdfObject value = page.getInherited(INHERITED[k]);
				if (value == null)
					continue;
				if (value.getDict() != null)
					pending.add(value.getDict());
				else
					pending.addAll(collectObjectReachable(value, 10, false, omits));
				values.getMap().put(INHERITED[k], value);
			}
			inherited.add(values);
			pending.addAll(collectObjectReachable(page, 20, false, omits));
		}

		// copy the pages, then every object reachable from them
		ArrayList copies = new ArrayList();
		for (int i = 0; i < originals.size(); i++)
		{
			PdfObject page = (PdfObject) originals.get(i);
			// A page listed twice is copied only once.
			if (references.get(page.getDict()) == null)
				copies.add(copyObject(page, dest));
		}
		while (!pending.isEmpty())
		{
			// Taking from the end makes this a depth-first walk; mapped references are skipped, so
			// shared objects and cycles are copied once.
			IndirectReference ref = (IndirectReference) pending.remove(pending.size() - 1);
			if (references.containsKey(ref))
				continue;
			PdfObject original = source.getObject(ref);
			// A reference to a missing object is left unmapped.
			if (original == null)
				continue;
			copies.add(copyObject(original, dest));
			pending.addAll(collectObjectReachable(original, 10, false, omits));
		}

		// point the copies at the copies
		for (int i = 0; i < copies.size(); i++)
		{
			PdfObject copy = (PdfObject) copies.get(i);
			// Only once every copy exists can each reference be pointed at its copy.
			replaceReferences(copy, omits);
			if (PdfDictionary.isDictionary(copy))
				remapOmitted((PdfDictionary) copy, omits);
		}

		// put the copied pages into the page tree of dest
		PageTree root = dest.getPageRoot();
		PdfArray kids = root.getKids();
		// position is 1-based and clamped to the kids: 0 inserts first, and 99 in a tree of 5 kids
		// appends at index 5.
		int index = Math.max(0, Math.min(position - 1, kids.size()));
		int start = index;
		for (int i = 0; i < originals.size(); i++)
		{
			PdfObject original = (PdfObject) originals.get(i);
			PageContent copy = (PageContent) dest.getObject(mapResource(original.getDict()));
			// A page listed twice in a row is inserted only once.
			if (i > 0 && original == originals.get(i - 1))
				continue;
			PdfDictionary values = (PdfDictionary) inherited.get(i);
			for (int k = 0; k < INHERITED.length; k++)
			{
				PdfObject value = (PdfObject) values.getMap().get(INHERITED[k]);
				if (value == null)
					continue;
				if (value.getDict() != null)
				{
					// Inherited entries are written onto the page itself, because its new parent
					// may not supply them.
					copy.put(INHERITED[k], mapResource(value.getDict()));
				} else
				{
					// A direct value is copied, so the object of the source stays unchanged, and
					// then pointed at the copies.
					PdfObject direct = value.copy();
					replaceReferences(direct, omits);
					copy.put(INHERITED[k], direct);
				}
			}
			copy.put(PdfNames.PARENT, root);
			kids.insert(index++, copy);
		}
		root.setKids(kids);
		// Counts only the inserted pages: 3 pages inserted from index 2 leave index at 5, a count
		// of 3.
		root.updateCount(index - start);
		dest.getPageList().setDirty(true);
	}

	/**
	 * Omitted entries that point to a copied object are pointed at the copy;
	 * the others are dropped (except /Parent of pages, set on insertion).
	 */
	private void remapOmitted(PdfDictionary copy, List omits) throws PdfException, IOException
	{
		for (int i = 0; i < omits.size(); i++)
		{
			PdfName key = (PdfName) omits.get(i);
			Object value = copy.getMap().get(key);
			if (value == null)
				continue;
			if (IndirectReference.isOfType((PdfObject) value) && mapResource((IndirectReference) value) != null)
				copy.getMap().put(key, mapResource((IndirectReference) value));
			else
				copy.remove(key);
		}
	}
}
