/*
 * A form-field dictionary with the fixed type code 280, whose label is stored under NAME and whose
 * appearance dictionary is stored under USAGE. Each of the three state setters fetches the
 * appearance dictionary, creating it if absent, then fetches or creates its own sub-dictionary
 * under VIEW, PRINT or EXPORT, and stores ON or OFF in it. Because they share one appearance
 * dictionary, calling several setters builds up sibling entries rather than replacing each
 * other's.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class FieldWidget extends PdfDictionary {

	/**
	 * Compares type codes rather than using instanceof, so any object whose getType returns 280
	 * counts; obj must not be null.
	 */
	public static boolean isWidgetType(PdfObject obj) {
		return obj.getType() == 280;
	}

	public FieldWidget() {
	}

	private FieldWidget(FieldWidget copy) {
		super(copy);
	}

	public PdfObject copy() {
		return new FieldWidget(this);
	}

	public PdfString getLabel() throws PdfException, IOException {
		return (PdfString) get(PdfNames.NAME);
	}

	public int getType() {
		return 280;
	}

	public PdfDictionary getAppearance() throws PdfException, IOException {
		return (PdfDictionary) get(PdfNames.USAGE);
	}

	/**
	 * Removes VALUE rather than storing an empty value; getOrCreateField calls this on every newly
	 * created widget.
	 */
	public void clearValue() throws PdfException, IOException {
		remove(PdfNames.VALUE);
	}

	public void setLabel(PdfString str) throws PdfException, IOException {
		put(PdfNames.NAME, str);
	}

	public void setAppearance(PdfDictionary appearance) throws PdfException, IOException {
		put(PdfNames.USAGE, appearance);
	}

	/**
	 * On a fresh widget, setHighlight(true) produces USAGE -> {VIEW -> {VIEW_STATE -> ON}};
	 * calling it again with false overwrites only VIEW_STATE.
	 */
	public void setHighlight(boolean state) throws PdfException, IOException {
		PdfDictionary appearance = getAppearance();

		if (appearance == null) {
			appearance = new PdfDictionary();
			setAppearance(appearance);
		}

		PdfDictionary highlightTypes = ((PdfDictionary) appearance.get(PdfNames.VIEW));
		if (highlightTypes == null) {
			highlightTypes = new PdfDictionary();
			appearance.put(PdfNames.VIEW, highlightTypes);
		}

		if (state)
			highlightTypes.put(PdfNames.VIEW_STATE, PdfNames.ON);
		else
			highlightTypes.put(PdfNames.VIEW_STATE, PdfNames.OFF);
	}

	/**
	 * Same pattern as setHighlight, but under the PRINT sub-dictionary and the FLAGS key.
	 */
	public void setFlags(boolean state) throws PdfException, IOException {
		PdfDictionary appearance = getAppearance();

		if (appearance == null) {
			appearance = new PdfDictionary();
			setAppearance(appearance);
		}

		PdfDictionary readOnlyTypes = ((PdfDictionary) appearance.get(PdfNames.PRINT));
		if (readOnlyTypes == null) {
			readOnlyTypes = new PdfDictionary();
			appearance.put(PdfNames.PRINT, readOnlyTypes);
		}

		if (state)
			readOnlyTypes.put(PdfNames.FLAGS, PdfNames.ON);
		else
			readOnlyTypes.put(PdfNames.FLAGS, PdfNames.OFF);
	}

	/**
	 * Same pattern again, using the EXPORT sub-dictionary and the EXPORT_STATE key.
	 */
	public void setBorder(boolean state) throws PdfException, IOException {
		PdfDictionary appearance = getAppearance();

		if (appearance == null) {
			appearance = new PdfDictionary();
			setAppearance(appearance);
		}

		PdfDictionary borderType = ((PdfDictionary) appearance.get(PdfNames.EXPORT));
		if (borderType == null) {
			borderType = new PdfDictionary();
			appearance.put(PdfNames.EXPORT, borderType);
		}

		if (state)
			borderType.put(PdfNames.EXPORT_STATE, PdfNames.ON);
		else
			borderType.put(PdfNames.EXPORT_STATE, PdfNames.OFF);
	}

}
