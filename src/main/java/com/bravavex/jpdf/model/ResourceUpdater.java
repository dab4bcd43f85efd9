package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.tree2.KeyBranch;
import com.bravavex.jpdf.tree2.KeyLeaf;
import com.bravavex.jpdf.tree2.KeyNode;
import com.bravavex.jpdf.tree2.KeyTree;
import com.bravavex.jpdf.tree2.RootNode;
import com.bravavex.jpdf.tree2.TreeBase;
import com.bravavex.jpdf.tree2.TreeElement;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ResourceUpdater extends PdfDictionary {

	public ResourceUpdater() {
	}

	public ResourceUpdater(ResourceUpdater copy) {
		super(copy);
	}

	public List updateValues(List keys, List values, List defaultObjs) throws PdfException, IOException {

		boolean changed = false;

		List newValues = new ArrayList(values);

		for (int index = 0, count = newValues.size(); index < count; ++index) {

			PdfObject newValue = updateValue((PdfName) keys.get(index), (PdfObject) newValues.get(index), (PdfObject) defaultObjs.get(index));

			changed |= newValue != null;

			newValues.set(index, newValue);

		}
		return (changed) ? newValues : null;
	}

	public PdfObject updateValue(PdfName subtype, PdfObject value, PdfObject defaultObj) throws PdfException, IOException {
		PdfObject filterValue;

		if (!PdfString.isStringObject(value))
			throw new PdfException(strings[0]);
		filterValue = (TreeElement) get(subtype, Constants.TREE_TYPE);

		if (filterValue == null) {
			applyOperations(subtype, value, defaultObj);
			return null;
		}

		// append a growing counter to the key until it is no longer in use
		PdfObject checkValue = value;
		for (int index = -1; lookupValue(subtype, checkValue) != null; ++index, checkValue = new PdfString(value.toString() + strings[1] + index)) {
		}

		KeyTree keyHandler = getHandler(subtype, checkValue);
		keyHandler.put(checkValue, defaultObj);

		return checkValue.equals(value) ? null : checkValue;
	}

	public PdfObject copy() {
		return new ResourceUpdater(this);
	}

	public TreeElement getResources() throws PdfException, IOException {
		return (TreeElement) get(PdfNames.DESTS_KEY, Constants.TREE_TYPE);
	}

	public List mapValues(List keys, List values) throws PdfException, IOException {

		List filterObjs = new ArrayList(values.size());

		for (int index = 0; index < values.size(); ++index)
			filterObjs.add(resolveValue((PdfName) keys.get(index), (PdfObject) values.get(index)));

		return filterObjs;
	}

	public PdfObject resolveValue(PdfName subtype, PdfObject value) throws PdfException, IOException {
		PdfObject resolved = null;

		if (subtype.sameHash(PdfNames.DESTS_KEY) || subtype.sameHash(PdfNames.D_KEY))
			resolved = value;
		else
			throw new PdfException(strings[4] + subtype.toString() + strings[2]);

		if (!PdfString.isStringObject(resolved))
			throw new PdfException(strings[3]);

		return lookupValue(PdfNames.DESTS_KEY, value);
	}

	private KeyTree getHandler(PdfName subtype, PdfObject value2) throws PdfException, IOException {
		TreeElement handler = (TreeElement) get(subtype, Constants.TREE_TYPE);

		if (KeyNode.isNodeFlagged(handler))
			return (KeyTree) handler;

		// otherwise descend to the subtree responsible for the value
		return ((TreeBase) handler).findChild(value2);
	}

	public final int getType() {
		return 272;
	}

	private PdfObject lookupValue(PdfName subtype, PdfObject filter) throws PdfException, IOException {
		if (!containsKey(subtype))
			return null;
		PdfObject keyHandler;
		return ((keyHandler = getHandler(subtype, filter)) == null) ? null
				: ((keyHandler = ((KeyTree) keyHandler).get(filter)) == null) ? null : keyHandler;
	}

	private void applyOperations(PdfName subtype, PdfObject value, PdfObject defaultObj) throws PdfException, IOException {
		KeyTree branchNode = new KeyBranch();
		getDocument().register(branchNode);
		branchNode.put(value, defaultObj);

		TreeBase leafNode = new KeyLeaf();
		getDocument().register(leafNode);
		leafNode.reset();
		((PdfArray) leafNode.get(PdfNames.KIDS)).add(branchNode);
		leafNode.setLimits(value, value);

		TreeBase treeRoot = new RootNode();
		getDocument().register(treeRoot);
		treeRoot.reset();
		((PdfArray) treeRoot.get(PdfNames.KIDS)).add(leafNode);
		put(subtype, treeRoot);
	}

	public void removeValue(PdfName subtype, PdfObject value) throws PdfException, IOException {

		PdfObject filterValue;

		if (!PdfString.isStringObject(value))
			throw new PdfException(strings[0]);
		filterValue = (TreeElement) get(subtype, Constants.TREE_TYPE);

		if (filterValue == null)
			return;

		KeyTree keyTree = getHandler(subtype, value);
		keyTree.remove(value);
	}

	public static final boolean isCompositeType(PdfObject obj) {
		return obj.getType() == 272;
	}

	static private final String[] strings;
	static {
		String[] str = new String[5];
		str[0] = decode("NaYR\u0005{dYR\u0006ozHR\u0009\u007f)]R\u0018n{U\u001c\u000c").intern(); // "The name must be a string"
		str[1] = decode("E").intern(); // "_"
		str[2] = decode(":`OR\u0005u}\u001c\u0001\u001ejyS\u0000\u001f\u007fm").intern(); // " is not supported"
		str[3] = decode("NaYR\u0005{dYR\u001fu)P\u001d\u0004q)I\u0002Kw|O\u0006Kxl\u001c\u0013Ki}N\u001b\u0005}").intern(); // "The name to look up must be a string"
		str[4] = decode("NaYR\u0005{dYR\u001fhlYR").intern(); // "The name tree "
		strings = str;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 107;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}

}
