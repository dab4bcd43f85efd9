package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class AcroForm extends PdfDictionary {

	public AcroForm() {
	}

	private AcroForm(AcroForm copy) {
		super(copy);
	}

	public PdfObject copy() {
		return new AcroForm(this);
	}

	public PdfArray getItems() throws PdfException, IOException {
		return (PdfArray) get(PdfNames.AS);
	}

	public void initDefaults() throws PdfException, IOException {
		setDefault(new PdfString(strings[0]));
		setLabel(new PdfString(strings[1]));
		setOn(true);
	}

	public void setItems(PdfArray children) throws PdfException, IOException {
		put(PdfNames.AS, children);
	}

	public void setOn(boolean updates) throws PdfException, IOException {
		if (updates)
			put(PdfNames.BASE_STATE, PdfNames.ON);
		else
			put(PdfNames.BASE_STATE, PdfNames.OFF);
	}

	public void setDefault(PdfString defaultStr) throws PdfException, IOException {
		put(PdfNames.CREATOR, defaultStr);
	}

	public void setLabel(PdfString str) throws PdfException, IOException {
		put(PdfNames.NAME, str);
	}

	public void setOptions(PdfArray children) throws PdfException, IOException {
		put(PdfNames.ORDER, children);
	}

	private void insertField(boolean place, FieldWidget toInsert, PdfName spot) throws PdfException, IOException {
		PdfArray items = getItems();
		if (items == null) {
			items = new PdfArray();
			setItems(items);
		}

		// search from the end for the entry of the spot
		PdfDictionary sibling = null;
		for (int index = items.size(); --index >= 0;) {
			PdfDictionary dict = (PdfDictionary) items.get(index);

			if (dict == null)
				continue;

			PdfName spot2 = (PdfName) dict.get(PdfNames.EVENT);

			if (spot.sameHash(spot2)) {
				sibling = dict;
				break;
			}
		}

		if (sibling == null) {
			sibling = new PdfDictionary();
			items.add(sibling);
			sibling.put(PdfNames.EVENT, spot);
		}

		PdfArray array = (PdfArray) sibling.get(PdfNames.OCGS);

		if (array == null) {
			array = new PdfArray();
			sibling.put(PdfNames.OCGS, array);
		}

		if (!(array.contains(toInsert)))
			array.add(toInsert);

		array = (PdfArray) sibling.get(PdfNames.CATEGORY);

		if (array == null) {
			array = new PdfArray();
			sibling.put(PdfNames.CATEGORY, array);
		}

		if (!(array.contains(spot)))
			array.add(spot);
	}

	public void insertBefore(boolean smart, FieldWidget field) throws PdfException, IOException {
		insertField(smart, field, PdfNames.VIEW);
	}

	public void insertAfter(boolean smart, FieldWidget field) throws PdfException, IOException {
		insertField(smart, field, PdfNames.PRINT);
	}

	public void insertInto(boolean smart, FieldWidget field) throws PdfException, IOException {
		insertField(smart, field, PdfNames.EXPORT);
	}

	static private final String[] strings;
	static {
		String[] str = new String[2];
		str[0] = decode("a\u001e\u0019rFU\u0009\u0000$Ms(>").intern(); // "Bravavex jPDF"
		str[1] = decode("g\u0009\u001eeRO\u0018").intern(); // "Default"
		strings = str;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 39;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}

}
