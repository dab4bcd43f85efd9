/*
 * Merges a source PdfDocument into a target: mergeDocuments checks the source, records page counts
 * and the target tree's last kid (prepareMerge), records the resources references of both catalogs
 * (prepareCatalog), and can collect every object reachable from the fonts in both documents'
 * resources (collectObjects). Target objects that the source also reaches are recorded in
 * copiedNames and nameMap, and shouldCopy later rejects them along with structural objects such as
 * cross-reference and object streams. mergeArray joins two field arrays and renumbers the added
 * fields whose qualified names collide. collectPages resets the per-merge fields between runs and
 * can reload remembered target-only references under a shifted object number.
 */
package com.bravavex.jpdf.copy;

import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfReferencedObject;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.PdfStringObject;
import com.bravavex.jpdf.model.PdfObjectStream;
import com.bravavex.jpdf.crypt.EncryptionDictionary;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.xref.XRefStream;
import com.bravavex.jpdf.xref.XRefStream2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.util.ObjectMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps all merge state in instance fields, so one instance should run one merge at a time, with
 * mergeDocuments called before shouldCopy.
 */
class PageMerger {

	// document flags

	protected boolean dirty = false; // firstRef taken from the target root

	/**
	 * Set by prepareCatalog only when the source catalog has a resources object but getDict
	 * returns no reference for it.
	 */
	protected boolean referencesChanged = false; // catalogRef taken from the source root

	/**
	 * Holds references of target objects that the source also reaches; shouldCopy rejects any
	 * object whose reference is listed here. It is null outside a merge.
	 */
	protected ArrayList copiedNames = null;

	// count pages

	protected int sourcePageCount = 0;

	/**
	 * prepareMerge rejects a target whose count is zero; the source count is only recorded.
	 */
	protected int targetPageCount = 0;

	// target catalog info

	protected IndirectReference firstRef = null;

	/**
	 * Stays null unless the target catalog reports hasStructure and getParentTree returns an
	 * object.
	 */
	protected IndirectReference lastRef = null; // last kid of the target tree

	/**
	 * Holds the reference of the source catalog's resources object, or the catalog's own reference
	 * when the resources object has none.
	 */
	protected IndirectReference catalogRef = null;

	/**
	 * Maps the reference of a shared target object to the reference of the equal entry in
	 * sourceObjects; only collectObjects fills it.
	 */
	protected ObjectMap nameMap = null;

	// -------------------------------------------------------------------------

	protected void collectPages(boolean clearNames, PdfDocument sourceDocument,
			int srcBaseRef) throws IOException, PdfException {

		// Resets every per-merge field before either branch, so a following merge starts from
		// empty counts and references.
		dirty = false;
		referencesChanged = false;
		firstRef = null;
		lastRef = null;
		catalogRef = null;
		sourcePageCount = 0;
		targetPageCount = 0;

		if (copiedNames != null) {
			copiedNames.clear();
			copiedNames = null;
		}

		if (nameMap != null) {
			nameMap.clear();
			nameMap = null;
		}

		// With clearNames false, the collected source objects are discarded; because sourceObjects
		// becomes null, the next collectObjects rebuilds them from scratch.
		if (!clearNames) {
			// drop all collected source state
			objectCounter = 0;

			sourceObjects.clear();
			sourceObjects = null;

			refList.clear();
			refList = null;
			return;
		}

		// reload the remembered references relative to the new base

		for (int k = 0; k < refList.size(); k++) {
			IndirectReference ref = (IndirectReference) refList.get(k);
			// Each remembered reference is shifted by srcBaseRef and loaded at generation 0. For
			// example, number 12 with base 100 loads object 112, which is then added to
			// sourceObjects as already known to the source.
			int refKey = ref.getNumber() + srcBaseRef;

			PdfObject pageObject = sourceDocument.getObject(IndirectReference
					.getInstance(refKey, 0));

			sourceObjects.add(pageObject);

		} // loop over references

		// Cleared so the same references are not shifted and loaded a second time.
		refList.clear();
	}

	/**
	 * Uses equals-based contains and returns on the first shared element. An empty bRef gives
	 * false.
	 */
	protected boolean containsAny(List aRef, List bRef) {
		for (int k = bRef.size() - 1; k >= 0; k--) {
			if (aRef.contains(bRef.get(k))) {
				return true;
			}
		}
		return false;
	}

	// object counter

	private int objectCounter = 0;

	// flush the source document every 1024 counted objects
	private static final int PAGE_FLUSH_MASK = 1023;

	/**
	 * The mask keeps the low ten bits, so the cache is trimmed on the 1024th, 2048th and later
	 * calls. The counter is reset only in collectPages.
	 */
	protected void countObject(PdfDocument sourceDocument) throws IOException,
			PdfException {

		objectCounter++;
		if ((objectCounter & PAGE_FLUSH_MASK) == 0) {
			sourceDocument.trimCache();
		}

	}

	/**
	 * The order matters: validity check, page counts, catalog references, then fresh nameMap and
	 * copiedNames, which shouldCopy reads. Without forceFull, copiedNames stays empty, so
	 * shouldCopy filters by object type only.
	 */
	protected void mergeDocuments(PdfDocument sourceDocument,
			PdfDocument targetDocument, boolean clearNames, boolean forceFull)
			throws IOException, PdfException {

		if (!sourceDocument.getContext().isValid()) {
			// Fails before any merge field is touched.
			throw new PdfException(STRINGS[2]);
		}

		prepareMerge(sourceDocument, targetDocument);
		prepareCatalog(sourceDocument, targetDocument);

		// Replaces any maps left over from an earlier merge.
		nameMap = new ObjectMap(100);

		copiedNames = new ArrayList(50);

		// collect objects

		if (forceFull) {
			collectObjects(sourceDocument, targetDocument, clearNames);
		}

		// raise the source version to the target version

		float first = sourceDocument.getCatalog()
				.getFontSize();
		// Only raises the source value and never lowers it. For example, source 3 and target 5
		// sets the source to 5, while source 5 and target 3 leaves both unchanged.
		float last = targetDocument.getCatalog()
				.getFontSize();

		if (first < last) {
			sourceDocument.getCatalog()
					.setFontSize(last);

		}

	} // merge source to target

	private void prepareMerge(PdfDocument sourceDocument,
			PdfDocument targetDocument) throws IOException, PdfException {

		sourcePageCount = sourceDocument.getNumberOfPages();
		targetPageCount = targetDocument.getNumberOfPages();

		// A target without pages stops the merge here, after the counts are stored but before
		// lastRef and the catalog references are set.
		if (targetPageCount == 0) {
			throw new PdfException(STRINGS[1]);
		}

		lastRef = null;
		Page tree = targetDocument.getCatalog();

		// lastRef is reset above so that a target without this structure leaves it null.
		boolean flatTree = tree.hasStructure();

		if (flatTree) {
			PdfObject lastKid = tree.getParentTree();

			lastRef = (lastKid == null ? null : lastKid.getDict());
		}

	}

	// ---------------------------------------------------------------------------------------

	private ArrayList sourceObjects = null;

	private ArrayList refList = null;

	/**
	 * Builds or reuses the list of source objects, then sorts every object reachable from the
	 * target fonts into two groups: shared with the source or target-only. A non-fresh call with
	 * an existing list keeps earlier entries, including those reloaded by collectPages.
	 */
	private void collectObjects(PdfDocument sourceDocument,
			PdfDocument targetDocument, boolean freshCollect)
	throws IOException, PdfException {

		// collect entries for document source

		if (freshCollect || sourceObjects == null) {

			if (sourceObjects == null) {
				sourceObjects = new ArrayList(100);
				refList = new ArrayList(50);
			} else {
				sourceObjects.clear();
				refList.clear();
			}

			collectRoot(sourceObjects, sourceDocument);

			// The loop runs downward from the original last index, so objects that collectRef
			// appends are not revisited here; collectRef recurses into them itself.
			for (int k = sourceObjects.size() - 1; k >= 0; k--) {
				collectRef(sourceObjects, (PdfObject) sourceObjects.get(k),
						sourceDocument);
			}

		}

		ArrayList dstEntry = new ArrayList(10);

		collectRoot(dstEntry, targetDocument);

		PdfFont keyName = null;

		// objects also known to the source document
		ArrayList conflictMap = new ArrayList(100);

		// objects only known to the target document
		ArrayList consolidated = new ArrayList(100);

		// A target font found in sourceObjects by equals goes, with everything it reaches, into
		// conflictMap; any other font goes into consolidated. An object reachable from both kinds
		// of font ends up in both lists.
		for (int j = dstEntry.size() - 1; j >= 0; j--) {
			keyName = (PdfFont) dstEntry.get(j);

			if (keyName == null) {
				continue;
			}

			if (sourceObjects.contains(keyName)) {
				conflictMap.add(keyName);
				collectRef(conflictMap, keyName, targetDocument);

				PdfFont sourceFont = (PdfFont) sourceObjects.get(sourceObjects
						.indexOf(keyName));
			} else {
				consolidated.add(keyName);
				collectRef(consolidated, keyName, targetDocument);
			}
		}

		// remember the shared objects and map them to the source references

		for (int j = conflictMap.size() - 1; j >= 0; j--) {
			PdfObject sharedObject = (PdfObject) conflictMap.get(j);

			// Objects that a target-only font also reaches are skipped, so copiedNames receives
			// only objects reached purely through shared fonts.
			if (consolidated.contains(sharedObject)) {
				continue;
			}

			copiedNames.add(sharedObject.getDict());

			if (sourceObjects.contains(sharedObject)) {
				PdfObject srcEntry_pdfobj = (PdfObject) sourceObjects
						.get(sourceObjects.indexOf(sharedObject));
				nameMap.put(sharedObject.getDict(), srcEntry_pdfobj
						.getDict());
			}
		}

		// remember references of target-only objects

		for (int j = consolidated.size() - 1; j >= 0; j--) {
			PdfObject targetObject = (PdfObject) consolidated.get(j);

			// Duplicates are skipped by reference; collectPages later reloads these numbers with
			// the source offset added.
			if (!sourceObjects.contains(targetObject)
					&& !refList.contains(targetObject.getDict())) {
				refList.add(targetObject.getDict());
			}
		}

		// Only the local lists are cleared; sourceObjects and refList persist for the next merge.
		conflictMap.clear();
		consolidated.clear();
		dstEntry.clear();
	}

	/**
	 * The source and target sides are handled the same way: the catalog's resources reference, or
	 * the catalog's own reference when the resources object is direct, with a flag for that
	 * fallback. Both references stay null when getResources returns null.
	 */
	private void prepareCatalog(PdfDocument sourceDocument,
			PdfDocument targetDocument) throws IOException, PdfException {

		PdfReferencedObject subKid = sourceDocument.getCatalog().getResources();
		IndirectReference kidRef = null;
		if (subKid == null) {
			kidRef = null;
		} else {
			kidRef = subKid.getDict();
		}
		catalogRef = kidRef;

		referencesChanged = false;
		if (catalogRef == null && subKid != null) {
			catalogRef = sourceDocument.getCatalog().getDict();
			referencesChanged = true;
		}

		PdfReferencedObject parentField = targetDocument.getCatalog().getResources();

		firstRef = (parentField == null ? null : parentField.getDict());

		dirty = false;

		if (firstRef == null && parentField != null) {
			firstRef = targetDocument.getCatalog().getDict();
			dirty = true;
		}

	}

	// merge two field arrays, renaming the added fields where their names
	// collide with the existing ones

	protected void mergeArray(PdfArray aRef, PdfArray bRef,
			PdfDocument sourceDocument) throws PdfException, IOException {

		// Three outcomes are possible: no name collision appends bRef unchanged; prefixed names
		// renumber each named field; otherwise all added fields move under one new numbered
		// parent.
		ArrayList aKeys = new FieldList(aRef).fieldNames();
		ArrayList bKeys = new FieldList(bRef).fieldNames();

		if (!containsAny(aKeys, bKeys)) {
			aRef.addAll(bRef);
			return;
		}

		if (hasPrefixedName(bKeys)) {

			// Flattens unnamed intermediate fields so that each entry handled below is a named
			// field.
			PdfArray copiedKids = copyArray(bRef, sourceDocument);

			bKeys.clear();

			for (int k = 0; k < copiedKids.size(); k++) {

				PdfPage pageRef = (PdfPage) copiedKids.get(k,
						Constants.FORM_FIELD);

				String dictName = pageRef.getNodeName().toString();

				// A field without the prefix gets a new parent with the starting prefixed name.
				// The parent takes the field's slot in its old parent's kids, so the numbering
				// below applies to every field in the same way.
				if (!dictName.startsWith(STRINGS[0])) {

					// wrap the field into a new parent carrying the prefix

					PdfPage ownerKid = new PdfPage();
					sourceDocument.addObject(ownerKid);

					ownerKid.setNodeName(new PdfString(STRINGS[3]));

					PdfArray pageKids = new PdfArray();
					ownerKid.setKids(pageKids);
					pageKids.add(pageRef);

					PdfPage sourceRoot = pageRef.getParent();

					if (sourceRoot != null) {
						int fieldIndex = sourceRoot.getKids().indexOf(
								pageRef.getDict());
						sourceRoot.getKids().set(fieldIndex, ownerKid);
					}

					pageRef.setParent(ownerKid);

					pageRef = ownerKid;
				}

				// Parses everything after the first nine characters of the node name as an int,
				// which serves as the starting counter. A non-numeric tail throws
				// NumberFormatException.
				int nextName = Integer.parseInt(pageRef.getNodeName().toString()
						.substring(9));

				ArrayList aliasList = pageRef.listLeafNames();

				// count up until no qualified name collides
				while (containsAny(aKeys, aliasList)
						|| containsAny(bKeys, aliasList)) {
					// Each pass bumps the counter and rewrites every leaf name, keeping the part
					// from its first dot onward. For example, counter 4 and leaf "x.a" become the
					// prefix followed by "5.a". The loop ends when the names collide neither with
					// the existing names nor with names already assigned in this array.
					nextName++;

					for (int j = aliasList.size() - 1; j >= 0; j--) {
						String entry = (String) aliasList.get(j);
						aliasList.set(j, new StringBuffer().append(STRINGS[0])
								.append(nextName).append(
										entry.substring(entry.indexOf('.')))
								.toString());
					}
				}

				// Only the node name changes; leaf names are derived from it, and aliasList
				// mirrors them for the collision checks.
				pageRef.setNodeName(new PdfString(new StringBuffer().append(
						STRINGS[0]).append(nextName).toString()));

				// Later fields in the same array must avoid the names assigned here.
				bKeys.addAll(aliasList);
			}

			aRef.addAll(bRef);
			return;
		}

		// put all added fields below one new parent

		PdfPage ownerKid = new PdfPage();
		// The new parent is registered in the source document and takes bRef itself as its kids.
		sourceDocument.addObject(ownerKid);

		ownerKid.setNodeName(new PdfString(STRINGS[3]));
		ownerKid.setKids(bRef);

		boolean changed = false;
		// Every added field is re-parented, and a change on any one of them marks the new parent
		// as changed.
		for (int k = bRef.size() - 1; k >= 0; k--) {
			PdfPage aKid = (PdfPage) bRef.get(k, Constants.FORM_FIELD);
			changed |= aKid.isChanged();
			aKid.setParent(ownerKid);
		}

		if (changed) {
			ownerKid.setChanged(true);
		}

		// Only aKeys is checked because all added names sit under this single parent.
		int nextName = Integer.parseInt(ownerKid.getNodeName().toString()
				.substring(9));

		ArrayList aliasList = ownerKid.listLeafNames();

		while (containsAny(aKeys, aliasList)) {
			nextName++;

			for (int j = aliasList.size() - 1; j >= 0; j--) {
				String entry = (String) aliasList.get(j);
				aliasList.set(j, new StringBuffer().append(STRINGS[0]).append(
						nextName).append(entry.substring(entry.indexOf('.')))
						.toString());
			}
		}

		ownerKid.setNodeName(new PdfString(new StringBuffer().append(STRINGS[0])
				.append(nextName).toString()));

		// Only the new parent joins aRef, not the individual fields.
		aRef.add(ownerKid);
	}

	// ---------------------------------------------------------------------------------------

	// collect the fonts used by the document's fields

	private void collectRoot(ArrayList readMap, PdfDocument sourceDocument)
	throws IOException, PdfException {

		// Leaves readMap untouched when the catalog has no resources object. Otherwise it gathers
		// the resource dictionary's entries and then walks each kid through collectDict.
		PageTreeNode pageTree = sourceDocument.getCatalog()
				.getResources();
		if (pageTree == null) {
			return;
		}

		BitmapPageBuilder treeDict = pageTree.getResources();

		if (treeDict != null) {
			collectNames(readMap, treeDict);
		}

		PdfArray subKids = pageTree.getKids();
		for (int k = 0; k < subKids.size(); k++) {
			PdfPage subKid = (PdfPage) subKids.get(k,
					Constants.FORM_FIELD);
			collectDict(readMap, subKid);
		}

	}

	private void collectDict(ArrayList readMap, PdfPage pageRef)
	throws IOException, PdfException {

		// Entries of the appearance dictionary that are not dictionaries, or that lack Resources,
		// are skipped. Kids are then handled recursively, one call per tree level.
		PdfDictionary treeDict = pageRef.getAppearanceDictionary();

		if (treeDict != null) {

			for (Iterator i = treeDict.entryIterator(); i.hasNext();) {

				PdfName dictName = (PdfName) ((Map.Entry) i.next()).getKey();

				PdfObject info = treeDict.get(dictName);
				if (!PdfDictionary.isDictionary(info)) {
					continue;
				}
				PdfDictionary infoDict = (PdfDictionary) info;

				if (infoDict.containsKey(PdfNames.RESOURCES)) {

					BitmapPageBuilder pageDict = (BitmapPageBuilder) infoDict
					.get(PdfNames.RESOURCES,
							Constants.RESOURCE_DICTIONARY);

					collectNames(readMap, pageDict);
				}

			}

		}

		// collect recursive kids

		PdfArray subKids = pageRef.getKids();

		if (subKids != null) {
			for (int k = 0; k < subKids.size(); k++) {
				PdfPage subKid = (PdfPage) subKids.get(k,
						Constants.FORM_FIELD);
				collectDict(readMap, subKid);
			}
		}
	}

	/**
	 * Recurses into page-tree nodes and skips leaf pages that have no Resources entry.
	 */
	private void collectTree(ArrayList readMap, PageTree pageRef)
	throws IOException, PdfException {

		BitmapPageBuilder treeDict = pageRef.getResources();

		if (treeDict != null) {
			collectNames(readMap, treeDict);
		}

		PdfArray subKids = pageRef.getKids();

		for (int k = 0; k < subKids.size(); k++) {

			PdfObject subKid = subKids.get(k);

			if (PageTree.isPages(subKid)) {
				collectTree(readMap, (PageTree) subKid);
				continue;
			} else if (!((PageContent) subKid).containsKey(PdfNames.RESOURCES)) {

				continue;
			}

			treeDict = ((PageContent) subKid).getResources();

			collectNames(readMap, treeDict);

		}

	}

	/**
	 * Adds each value once by equals, so a font reached from several dictionaries appears only
	 * once.
	 */
	private void collectNames(ArrayList readMap, BitmapPageBuilder treeDict)
	throws PdfException, IOException {

		for (Iterator i = treeDict.keyIterator(); i
		.hasNext();) {
			PdfName dictName = (PdfName) i.next();

			PdfFont fontRef = treeDict
			.getPage(dictName);

			if (!readMap.contains(fontRef)) {
				readMap.add(fontRef);
			}

		}

	}

	// collect all indirect objects reachable from the given object

	private void collectRef(ArrayList readMap, PdfObject objectNode,
			PdfDocument sourceDocument) throws IOException, PdfException {

		// Walks depth-first. Direct values are searched in place; each indirect value is resolved,
		// skipped if already in readMap, which also stops cycles, and otherwise added and walked.
		// Values other than dictionaries and arrays add nothing.
		if (objectNode == null) {
			return;
		}

		if (PdfDictionary.isDictionary(objectNode)) {
			PdfDictionary objectDict = (PdfDictionary) objectNode;

			for (Iterator i = objectDict.keyIterator(); i.hasNext();) {

				PdfName objectEntry = (PdfName) i.next();

				PdfObject objectEntryValue = (PdfObject) objectDict
				.getMap().get(objectEntry);

				if (!IndirectReference.isOfType(objectEntryValue)) {
					collectRef(readMap, objectEntryValue, sourceDocument);
					continue;
				}

				if (readMap.contains(sourceDocument
						.getObject((IndirectReference) objectEntryValue))) {
					continue;
				}

				readMap.add(objectNode.getDocument().getObject(
						(IndirectReference) objectEntryValue));

				collectRef(readMap, sourceDocument
						.getObject((IndirectReference) objectEntryValue),
						sourceDocument);

			}

			return;
		} // is object

		if (PdfArray.isArray(objectNode)) {
			PdfArray objectArray = (PdfArray) objectNode;

			for (int j = 0; j < objectArray.size(); j++) {
				PdfObject objectRef = objectArray
				.getItem(j);

				if (!IndirectReference.isOfType(objectRef)) {
					collectRef(readMap, objectRef, sourceDocument);
					continue;
				}

				if (readMap.contains(sourceDocument
						.getObject((IndirectReference) objectRef))) {
					continue;
				}

				readMap.add(sourceDocument
						.getObject((IndirectReference) objectRef));

				collectRef(readMap, sourceDocument
						.getObject((IndirectReference) objectRef),
						sourceDocument);
			}
		}
	}

	// collect the references of all named fields, descending into unnamed ones

	private void copyKids(PdfArray selfKids, PdfArray subKids,
			PdfDocument sourceDocument) throws PdfException, IOException {

		// Named fields contribute their reference; unnamed fields with Kids are searched
		// recursively; unnamed fields without Kids are dropped. Every item in selfKids is cast to
		// IndirectReference.
		PdfPage pageRef = null;

		for (int j = 0; j < selfKids.size(); j++) {

			PdfObject pageKid = selfKids.getItem(j);

			pageRef = (PdfPage) sourceDocument.getObject(
					(IndirectReference) pageKid, Constants.FORM_FIELD);

			if (pageRef.getNodeName() != null) {
				subKids.add((IndirectReference) pageKid);
				continue;
			}

			if (pageRef.containsKey(PdfNames.KIDS)) {
				PdfArray pageKids = pageRef.getKids();
				copyKids(pageKids, subKids, sourceDocument);
			}
		}
	}

	private PdfArray copyArray(PdfArray pageKids, PdfDocument sourceDocument)
	throws PdfException, IOException {

		// The result holds only references gathered by copyKids and belongs to the source
		// document.
		PdfArray subKids = new PdfArray(20);

		copyKids(pageKids, subKids, sourceDocument);

		subKids.setDocument(sourceDocument);

		return subKids;
	}

	/**
	 * Index 0 is the field-name prefix tested by hasPrefixedName and mergeArray, index 3 is the
	 * first name given to new parents, and indexes 1 and 2 are exception messages. All four are
	 * decoded once when the class loads.
	 */
	private static final String[] STRINGS = new String[]{

			decode(";S\021wY:R\006]"), // "document_"

			decode("\013T\027\042P0_\007oQ1HRv[\177Q\027pS:\034\032cG\177R\035\042D>[\027q"), // "The document to merge has no pages"

			decode("\013T\027\042P0_\007oQ1HRaU1R\035v\024=YRoQ-[\027f"), // "The document cannot be merged"

			decode(";S\021wY:R\006]\004") // "document_0"
			};

	/**
	 * XORs each character with one of five keys chosen by position modulo 5. Applying the same
	 * step twice restores the input, and the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 52;
				break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Rejects null, string objects, encryption candidates, cross-reference streams and types, and
	 * object streams, then any object whose reference is in copiedNames. copiedNames is read only
	 * for objects that pass the type checks, and it must be set by mergeDocuments first.
	 */
	protected boolean shouldCopy(PdfObject pageRef) {

		if (pageRef == null) {
			return false;
		}

		if (PdfStringObject.isStringType(pageRef)) {
			return false;
		}

		if (EncryptionDictionary.isEncryptionCandidate(pageRef)) {
			return false; // do not touch
		}

		if (XRefStream2.isXRefStream(pageRef)) {
			return false; // do not touch
		}

		if (PdfObjectStream.isObjectStreamType(pageRef)) {
			return false;
		}

		if (XRefStream.isXRefType(pageRef)) {
			return false;
		}

		// already shared with the target

		if ((copiedNames.contains(pageRef.getDict()))) {
			return false;
		}

		return true;
	}

	/**
	 * Checks the context entry first, so a free object number is rejected without loading any
	 * object.
	 */
	protected boolean shouldCopyAt(PdfDocument sourceDocument, int catalogKey)
	throws IOException, PdfException {

		if (sourceDocument.getContext().getObjectAt(catalogKey) == null) {
			// a free entry
			return false;
		}

		PdfObject objectNode = sourceDocument.getObjectByNumber(catalogKey
				);

		return shouldCopy(objectNode);
	}

	/**
	 * Returns true on the first name that starts with the prefix; an empty list gives false.
	 */
	protected boolean hasPrefixedName(List fieldKeys) {

		for (int k = fieldKeys.size() - 1; k >= 0; k--) {
			if (((String) fieldKeys.get(k)).startsWith(STRINGS[0])) {
				return true;

			}
		}

		return false;
	}

}
