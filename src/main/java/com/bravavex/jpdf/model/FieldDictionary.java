/*
 * Keeps field widgets in an array under the OCGS key and a form dictionary under D.
 * getOrCreateField returns the widget whose label matches the name, or else creates one, registers
 * it with the document and appends it. The form dictionary is created only when a new field is
 * added and no form exists yet; it then gets its defaults and the same array as its options, so
 * later additions to the array show through the form as well.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class FieldDictionary extends PdfDictionary {

	public FieldDictionary() {
	}

	private FieldDictionary(FieldDictionary copy) {
		super(copy);
	}

	public FieldWidget getOrCreateField(String name) throws PdfException, IOException {

		PdfArray annots = getFields();

		if (annots == null) {
			annots = new PdfArray();
		}

		// Runs on every call, even when the array already exists, so the array is always
		// registered and stored before any lookup.
		getDocument().register(annots);
		setFields(annots);

		FieldWidget field = findField(name);

		if (field == null) {
			field = new FieldWidget();
			field.setType(PdfNames.OCG);

			field.clearValue();
			field.setLabel(new PdfString(name));
			getDocument().register(field);

			annots.add(field);
			AcroForm fieldTypes = getForm();

			// only a newly created form gets the field list attached
			if (fieldTypes == null) {
				fieldTypes = new AcroForm();
				setForm(fieldTypes);
				fieldTypes.initDefaults();
				fieldTypes.setOptions(annots);
			}
		}

		return field;
	}

	public PdfObject copy() {
		return new FieldDictionary(this);
	}

	public AcroForm getForm() throws PdfException, IOException {
		return (AcroForm) get(PdfNames.D, Constants.FORM_TYPE);
	}

	public FieldWidget findField(String name) throws PdfException, IOException {
		PdfArray fields = getFields();

		if (fields == null)
			return null;

		// Scans from last to first, so with duplicate labels the most recently appended match
		// wins; entries that are not FieldWidget are skipped.
		for (int index = fields.size(); --index >= 0;) {
			PdfObject fieldObj = fields.get(index);
			if ((fieldObj instanceof FieldWidget) && ((FieldWidget) fieldObj).getLabel().toString().equals(name))
				return (FieldWidget) fieldObj;
		}

		return null;
	}

	public PdfArray getFields() throws PdfException, IOException {
		return (PdfArray) get(PdfNames.OCGS);
	}

	public void setForm(AcroForm form) throws PdfException, IOException {
		put(PdfNames.D, form);
	}

	public void setFields(PdfArray arr) throws PdfException, IOException {
		put(PdfNames.OCGS, arr);
	}

}
