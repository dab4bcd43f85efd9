package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

/**
 * A dictionary holding up to ten {@link PageNode} entries.
 */
public class ItemDictionary extends PdfDictionary {
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 258;
		}
		return (type & 1) != 0;
	}
	/**
	 * Basic constructor
	 */
	public ItemDictionary() {
	}
	/**
	 * Copy constructor that will create a new ItemDictionary from the supplied
	 * <code>resources</code>.
	 * @param resources from which to copy
	 */
	protected ItemDictionary(ItemDictionary resources) {
		super(resources);
	}
	public PdfObject copy() {
		return new ItemDictionary(this);
	}
	public PageNode getPrimary() throws PdfException, IOException {
		return (PageNode)get(PdfNames.E,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getSecondary() throws PdfException, IOException {
		return (PageNode)get(PdfNames.X,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getTertiary() throws PdfException, IOException {
		return (PageNode)get(PdfNames.D,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getQuaternary() throws PdfException, IOException {
		return (PageNode)get(PdfNames.U,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getHead() throws PdfException, IOException {
		return (PageNode)get(PdfNames.FO,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getFifth() throws PdfException, IOException {
		return (PageNode)get(PdfNames.BL,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getSixth() throws PdfException, IOException {
		return (PageNode)get(PdfNames.PO,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getSeventh() throws PdfException, IOException {
		return (PageNode)get(PdfNames.PC,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getEighth() throws PdfException, IOException {
		return (PageNode)get(PdfNames.PV,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getNinth() throws PdfException, IOException {
		return (PageNode)get(PdfNames.PI,Constants.PAGE_NODE_TYPE);
	}
	public int getType() {
		return 258;
	}
	/**
	 * Sets the head entry of this dictionary
	 * to be the supplied <code>font</code>.
	 * @param font to use
	 * @throws com.bravavex.jpdf.PdfException Thrown by inherited methods
	 * when illegal values are presented
	 * @throws IOException 
	 */
	public void setHead(PageNode font) throws PdfException, IOException {
		put(PdfNames.FO,font);
	}
}
