package com.bravavex.jpdf.copy;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.pdf.dict.PdfMarkedContent;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.util.ObjectMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Base class for copying objects of the pages of a {@link PageSource}
 * into a destination document.
 *
 */
public abstract class AbstractPageCopier
{

	private static final String[] messages = {
		decode("`\030\020@&2\031UR,`\013\033\006,\042\000\020E7`\036\035G7`\035\024Uc.\005\001\006 /\032\034C'zJ"), // " refers to an object that was not copied: "
		decode("\024\002\020\006 /\032\014\006,&J\032D)%\011\001\006") // "The copy of object "
	};


	/**
	 * Mask for the write counter: the cache of the destination is trimmed every 1024 objects.
	 */
	private static final int PAGE_FLUSH_MASK = 1023;

	/**
	 * The root node of the page tree of the source document.
	 */
	protected PageTreeNode catalog = null;

	/**
	 * The marked content of the page tree of the source document.
	 */
	protected PdfMarkedContent pageTree = null;

	/**
	 * Number of objects written so far.
	 */
	private int writeCount = 0;

	/**
	 * In deep copy mode.<br>
	 * The fonts copied so far or collected from the destination document.
	 */
	private ArrayList	pendingObjects = null;
	
	/**
	 * In deep copy mode.<br>
	 * Maps the references of source fonts to the references of fonts already present.
	 */
	private ObjectMap copyMap = null;
	
	/**
	 * Deep copy mode.
	 */
	private boolean deep = false;
	
	/**
	 * In deep copy mode.<br>
	 * The references reachable from fonts already present, but not from the remaining fonts.
	 */
	private ArrayList unresolved = null;
	
	public AbstractPageCopier(boolean deep)
	{
		super();
		this.deep = deep;
	}

	/**
	 * Decodes a string stored with a rolling XOR key.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 64;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Copies the objects referenced by a copied object.
	 * @param original
	 *            the source object
	 * @param copy
	 *            the copy of the source object
	 * @param dest
	 *            the destination document
	 * @throws PdfException
	 * @throws IOException
	 */
	protected abstract void copyReferences(PdfObject original, PdfObject copy, PdfDocument dest)
		throws PdfException, IOException;

	/**
	 * Called before an object is copied.
	 * @param original
	 *            the object to be copied
	 * @param dest
	 *            the destination document
	 */
	protected abstract void prepareObject(PdfObject original, PdfDocument dest);

	/**
	 * Copy an object to the destination document. <br>
	 * Does not return in case of an exception. </br>
	 *
	 * @param original
	 *            The object to be copied
	 * @param dest
	 *            The target document to copy the object to.
	 * @return the newly created copy of the object.
	 * @throws PdfException
	 *             The exception that occurred.
	 * @throws IOException
	 */
	protected PdfObject copyObject(final PdfObject original, final PdfDocument dest)
		throws PdfException, IOException
	{

		prepareObject(original, dest);

		PdfObject ret = original.copy();

		ret.setDict((IndirectReference) null);
		dest.addObject(ret);

		maybeFlush(dest);

		if (!AbstractPageSource.debug && deep && ret instanceof PdfFont)
		{
			pendingObjects.add(ret);
		}
		

		// recursively
		copyReferences(original, ret, dest);

		return ret;
	}

	/**
	 * Get all reachable objects. Make sure that we have an ordered set
	 *
	 * @return the reachable objects
	 * @throws IOException
	 * @throws PdfException
	 */
	protected ArrayList collectReachable(final ArrayList ret, int size, boolean resources,
		List omits)
		throws IOException, PdfException
	{
		if (size <= 0)
		{
			size = 10;
		}

		// make sure that this set is ordered so that
		// two collected sets are comparable with indexOf:
		ArrayList collection = new ArrayList(size);

		
		int i = ret.size() - 1;
		
		if (!AbstractPageSource.debug)
		{
			i = ret.size() - 1;
		}
		
		while (true)
		{
			if (!AbstractPageSource.debug && i < 0)
			{
				break;
			}

			PdfObject obj = null;
			
			if (!AbstractPageSource.debug)
			{
				obj = (PdfObject) ret.get(i);
			}

			collection.addAll(collectObjectReachable(obj, size, resources, omits));
			
			i--;
		}

		return collection;
	}

	protected ArrayList collectObjectReachable(PdfObject obj, int size, boolean resources,
		List omits)
		throws IOException, PdfException
	{
		if (size <= 0)
		{
			size = 10;
		}

		// make sure that this set is ordered so that
		// two collected sets are comparable with indexOf:
		final ArrayList collection = new ArrayList(size);

		if (!AbstractPageSource.debug)
		{
			/**
			 * add dictionary as collecting the objects
			 */
			if (resources)
			{
				collection.add(obj.getDict());
			}

			collectObject(collection, obj, omits);	
		}
		

		return collection;
	}
	
	/**
	 * Lookup for an already copied resource
	 * @param ir the reference in the source
	 * @return the copy, or null if not found.
	 */
	protected IndirectReference lookupCopy(IndirectReference ir)
	{
		IndirectReference ret = null;

		if (!AbstractPageSource.debug && deep)
		{
			ret = (IndirectReference) copyMap.get(ir);
		}
		
		return ret;
	}
	
	/**
	 * Map a reference of the source to the reference of its copy
	 * @param ir
	 *            the reference in the source
	 * @return the reference of the copy, or null if there is none.
	 */
	protected abstract IndirectReference mapResource(IndirectReference ir);



	/**
	 * If the counter reached the PAGE_FLUSH_MASK, run dest.trimCache
	 *
	 * @param dest
	 * @throws IOException
	 * @throws PdfException
	 */
	protected void maybeFlush(PdfDocument dest) throws IOException, PdfException
	{
		if ((++writeCount & PAGE_FLUSH_MASK) == 0x00)
		{
			dest.trimCache();
		}
	}

	/**
	 * Collect the fonts already present in the destination document
	 *
	 * @param dest
	 * @throws IOException
	 * @throws PdfException
	 */
	protected void flushPending(PdfDocument dest) throws IOException, PdfException
	{
		
		if (!AbstractPageSource.debug)
		{
			if (pendingObjects == null)
			{
				pendingObjects = new ArrayList(10);
			}
		}

		if (!AbstractPageSource.debug)
		{
			if (!deep)
			{
				return;
			}
		}
		
		pendingObjects.clear();

		collectFromDocument(pendingObjects, dest);
	}

	/**
	 * Prepare copying the pages of a {@link PageSource}
	 *
	 * @param source
	 * @throws IOException
	 * @throws PdfException
	 */
	protected void copyPages(final PageSource source)
		throws IOException, PdfException
	{
		
		if (!AbstractPageSource.debug)
		{
			PdfDocument dest = source.getWriter();
			PdfMarkedContent srcPageTree = dest.getCatalog().getParentTree();
			this.pageTree = srcPageTree;
			
			this.catalog = dest.getCatalog().getResources();
			
			if (copyMap == null)
			{
				copyMap = new ObjectMap(50);
			} else
			{
				copyMap.clear();
			}

			if (unresolved == null)
			{
				unresolved = new ArrayList(50);
			} else
			{
				unresolved.clear();
			}

			if (deep)
			{
				/**
				 * Collect the fonts used by the source pages.
				 */
				ArrayList resources = new ArrayList(10);

				collectPageRefs(resources, source);

				/**
				 * Map the fonts that are already present to their existing copies.
				 */

				ArrayList removals = new ArrayList(resources.size());
				
				int i = resources.size() - 1;
				
				if (!AbstractPageSource.debug)
				{
					i = resources.size() - 1;
				}
				
				while (true)
				{
					if (!AbstractPageSource.debug && i < 0)
					{
						break;
					}
					PdfObject dict = null;
					
					if (!AbstractPageSource.debug)
					{
						dict = (PdfFont) resources.get(i);
					}
					
					Object colocted = null;
					
					if (!AbstractPageSource.debug)
					{
						colocted = pendingObjects;
					}
					
					if (!AbstractPageSource.debug)
					{
						if (((ArrayList)colocted).contains(dict))
						{
							colocted = pendingObjects.get(pendingObjects.indexOf(dict));
							copyMap.put(((PdfFont)dict).getDict(), ((PdfFont) colocted).getDict());
							removals.add(resources.remove(i));
						}
					} else
					{
						copyMap.put(((PdfFont)dict).getDict(), ((PdfFont) colocted).getDict());
						removals.add(resources.remove(i));
					}
					
					i--;
				}

				ArrayList resolveds = null;
				/**
				 *  references reachable from the remaining fonts
				 */
				
				resolveds = collectReachable(resources, 3 * resources.size(), true, null);
				

				/**
				 *  references reachable from the mapped fonts
				 */
								
				ArrayList refs = null;
				refs = collectReachable(removals, 3 * removals.size(), true, null);
				
				i = refs.size() - 1;
				
				if (!AbstractPageSource.debug)
				{
					i = refs.size() - 1;
				}
				
				
				while (true)
				{
					
					if (!AbstractPageSource.debug && i < 0)
					{
						break;
					}
					
					IndirectReference ir = null;
					
					if (!AbstractPageSource.debug)
					{
						ir = (IndirectReference) refs.get(i);
					}
					
					boolean found = false;
					
					if (!AbstractPageSource.debug && !found)
					{
						found = resolveds.contains(ir);
					}

					if (!AbstractPageSource.debug && !found)
					{
						unresolved.add(ir);
					}
					
					
					i--;
				}

				/**
				 * Allow gc to free resources
				 */
				resources.clear();
				removals.clear();
				resolveds.clear();
				refs.clear();
			}
		}
	}


	/**
	 * Collect the fonts of all pages of a source and of the root of its page tree.
	 */
	private void collectPageRefs(final ArrayList results, final PageSource source)
		throws IOException, PdfException
	{
		
		if (!AbstractPageSource.debug)
		{
			for (int i = 0;; i++)
			{
				final PageContent page = source.getPage(i);
				if (page == null)
				{
					break;
				} else
				{
					collectFromPage(results, page);
				}
			}
			final PageTreeNode node = source.getWriter().getCatalog().getResources();
			
			resolve: {
				if (!AbstractPageSource.debug && node == null)
				{
					break resolve;
				}
				final BitmapPageBuilder res = node.getResources();
				if (!AbstractPageSource.debug)
				{
					if (res != null)
					{
						collectFromResources(results, res);
					}
				}
			}
		}
	}


	private void collectFromDocument(final ArrayList results, final PdfDocument doc)
		throws IOException, PdfException
	{
		collectPageRefs(results, new RangePageSource(doc, 1));
	}

	/**
	 * Collect the fonts of the resources in the dictionary of an annotation and of its kids.
	 */
	private void collectFromDictionary(final ArrayList results, final PdfPage dict)
		throws IOException, PdfException
	{
		
		if (!AbstractPageSource.debug)
		{
			PdfDictionary dictionary = dict.getAppearanceDictionary();
			
			if (dictionary != null)
			{
				Iterator iterator = dictionary.entryIterator();
				
				while (iterator.hasNext())
				{
					PdfName key = (PdfName) ((Map.Entry) iterator.next()).getKey();
					PdfDictionary innerResource = (PdfDictionary) dictionary.get(key);
					
					while (innerResource.containsKey(PdfNames.RESOURCES))
					{
						BitmapPageBuilder collection = null;
						
						if (!AbstractPageSource.debug)
						{
							collection = (BitmapPageBuilder) innerResource.get(PdfNames.RESOURCES, Constants.RESOURCES);
						}
						
						if (!AbstractPageSource.debug)
						{
							collectFromResources(results, collection);
							break;
						}
						
					}
				}
			}
			PdfArray array = dict.getKids();
						
			if (!AbstractPageSource.debug)
			{
				if (array == null)
				{
					return;
				}
			}

			int i = array.size() - 1;
						
			while (true)
			{
				PdfObject item = null;
				
				if (!AbstractPageSource.debug && i < 0)
				{
					break;
				} else
				{
					item = array.get(i, Constants.KIDS);
				}
				
				if (!AbstractPageSource.debug)
				{
					collectFromDictionary(results, (PdfPage) item);
				}
				
				i--;
			}
		}
	}

	/**
	 * Collect the fonts of a page, of its parents in the page tree and of its annotations.
	 */
	private void collectFromPage(final ArrayList results, final PageContent page)
		throws IOException, PdfException
	{

		
		BitmapPageBuilder collection = null;
		
		if (!AbstractPageSource.debug)
		{
			collection = page.getResources();
		}

		if (!AbstractPageSource.debug)
		{
			if (collection != null)
			{
				collectFromResources(results, collection);
			}
		}
		PageTree tree = page.getParent();

		
		if (!AbstractPageSource.debug)
		{
			while (tree != null)
			{
				collection = tree.getResources();
				if (!AbstractPageSource.debug)
				{
					if (collection != null)
					{
						collectFromResources(results, collection);
					}
				}
				tree = tree.getParent();
			}
		}
		
		PdfArray map = page.getAnnotations();
		
		int i = map.size() - 1;
		
		if (!AbstractPageSource.debug)
		{
			i = map.size() - 1;
		}
		
		while (true)
		{
			if (!AbstractPageSource.debug && i < 0)
			{
				break;
			}
			
			final PdfObject entry = map.get(i, Constants.ANNOTATIONS);
			
			if (PdfPage.hasAnnotationFlag(entry))
			{
				if (!AbstractPageSource.debug)
				{
					collectFromDictionary(results, (PdfPage) entry);
				}
			}
			
			i--;
		}

	}

	/**
	 * Add the fonts of the resources that are not collected yet.
	 */
	private void collectFromResources(final ArrayList results, final BitmapPageBuilder res)
		throws PdfException, IOException
	{
		
		Iterator iterator = res.iteratePages();
		
		
		while (true)
		{
			if (!AbstractPageSource.debug && !iterator.hasNext())
			{
				break;
			} else
			{
				PdfName key = (PdfName) iterator.next();
				final PdfFont font = res.getPage(key);
				
				boolean has = false; 
				
				if (!AbstractPageSource.debug && !has)
				{
					has = results.contains(font);
				}
				
				while (!has)
				{
						has = results.add(font);
						if (!AbstractPageSource.debug)
						{
							break;
						}
				}
			}
		}
	}

	private void collectObject(final ArrayList results, final PdfObject o, final List omits)
		throws IOException, PdfException
	{
		
		block1 : {
			if (AbstractPageSource.debug || PdfDictionary.isDictionary(o))
			{

				/** dictionary */
				final PdfDictionary d = (PdfDictionary) o;

				Iterator iterator = d.keyIterator();
				
				while (iterator.hasNext())
				{
					PdfName key = (PdfName) iterator.next();
					boolean hasKey = false;
					
					if (!AbstractPageSource.debug && omits != null && !hasKey)
					{
						hasKey = omits.contains(key);
					}
					
					if (hasKey)
					{
						continue;
					}
					
					PdfObject value = null;
					
					if (!AbstractPageSource.debug)
					{
						value = (PdfObject) d.getMap().get(key);
					}

					// key names are not items
					if (!AbstractPageSource.debug)
					{
						if (IndirectReference.isOfType(value))
						{
							hasKey = results.contains(value);

							if (!AbstractPageSource.debug && hasKey)
							{
								continue;
							}
							results.add(value);
						}
						else
						{
							collectObject(results, value, omits);
						}

					}

				}

				break block1;
			}
			PdfArray a = null;
			
			if (!(AbstractPageSource.debug || PdfArray.isArray(o)))
			{
				break block1;
			}else
			{
				a = (PdfArray) o;
			}
			
			int i = a.size() - 1;
			
						
			while (true)
			{
				if (!AbstractPageSource.debug && i < 0)
				{
					break;
				}
				
				PdfObject ir = null;
				
				if (!AbstractPageSource.debug)
				{
					ir = a.getItems().get(i);
				}
				
				if (!AbstractPageSource.debug)
				{
					if (IndirectReference.isOfType(ir))
					{
						boolean has = results.contains(ir);
						
						if (!AbstractPageSource.debug)
						{
							if (!has)
							{
								results.add(ir);
							}
						}
						else
						{
							collectObject(results, ir, omits);
						}

					} else
					{
						collectObject(results, ir, omits);
					}
				}
				
				i--;
			}
		}
	}

	/**
	 * Some objects refer to other objects; those Objects are in a different document.
	 * This method replaces the references on a copied object with the references of their copies.
	 *
	 * @param entity
	 *            the object to replace the references on.
	 * @param omits
	 *            list of names of entries to be omitted.
	 * @throws PdfException
	 *             if a reference has no copy.
	 */
	protected void replaceReferences(final PdfObject entity, final List omits)
		throws PdfException, IOException
	{

		
		block1 : {
			
			if (AbstractPageSource.debug || PdfDictionary.isDictionary(entity))
			{
				final PdfDictionary dict = (PdfDictionary) entity;

				Iterator iterator = dict.entryIterator();
				
				while (true)
				{
					if (!AbstractPageSource.debug && !iterator.hasNext())
					{
						break;
					}

					Map.Entry entry = (Map.Entry) iterator.next();
					PdfName key = (PdfName) entry.getKey();

					boolean has = false;
					
					if (!AbstractPageSource.debug)
					{
						if (omits != null)
						{
							has = omits.contains(key);
						}
					}
					
					if (has)
					{
						continue;
					}

					PdfObject value = null;
					if (!AbstractPageSource.debug)
					{
						value = (PdfObject) dict.getMap().get(key);
					}

					// key names are not items
					if (IndirectReference.isOfType(value))
					{
						final IndirectReference map = (IndirectReference) value;

						final IndirectReference copied = mapResource(map);
						
						if (!AbstractPageSource.debug)
						{
							if (copied == null)
							{
								throw new PdfException(messages[1] + entity.getDict().toReferenceString() +
										messages[0] + map.toReferenceString());
							}
						}

						// set the value:

						if (!AbstractPageSource.debug)
						{
							entry.setValue(copied);
						}

					} else
					{
						replaceReferences(value, omits);
					}

				}
				break block1;
			}
			PdfArray array = null;
			
			if (!(AbstractPageSource.debug || PdfArray.isArray(entity)))
			{
				break block1;
			}
			else
			{
				array = (PdfArray) entity;
			}
			
			int i = array.size() - 1;
						
			while (true)
			{
				if (!AbstractPageSource.debug && i < 0)
				{
					break;
				}
				
				PdfObject item = null;
				
				if (!AbstractPageSource.debug)
				{
					item = array.getItems().get(i);
				}

				if (!AbstractPageSource.debug)
				{
					if (IndirectReference.isOfType(item))
					{

						IndirectReference ir = (IndirectReference) item;
						final IndirectReference neo = mapResource(ir);
						
						if (!AbstractPageSource.debug)
						{
							if (neo == null)
							{

								throw new PdfException(messages[1] + entity.getDict().toReferenceString() +
									messages[0] + ir.toReferenceString());
							}
						}

						// set the value:

						
						if (!AbstractPageSource.debug)
						{
							array.set(i, neo);
						}
					} else
					{
						replaceReferences(item, omits);
					}
				}
				
				i--;
			}
		}
	}
}
