package com.bravavex.layout;

import java.util.EventObject;

/**
 * An event describing a change of an item's state.
 */

public class StateEvent extends EventObject {
	public static final int INITIAL = 0;
	public static final int CHANGED = 1;
	public static final int ITEM_ADDED = 2;
	public static final int ELEMENT_REMOVED = 3;
	public static final int ITEM_DEACTIVATED = 4;
	public static final int ITEM_REMOVED = 5;
	public static final int ELEMENT_ADDED = 6;
	private static final String[] labels;

	static {
		String[] values = new String[7];
		String encoded = "*\r\u007f'#<\u001e"; // "swapped"
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		int i;
		for (i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 83;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 87;
			}

			chars[i] = (char) (ch ^ key);
		}

		values[0] = ((new String(chars)).intern());
		encoded = "*\u0012q ="; // "shown"
		chars = encoded.toCharArray();
		length = chars.length;

		for (i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 83;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 87;
			}

			chars[i] = (char) (ch ^ key);
		}

		values[1] = ((new String(chars)).intern());
		encoded = "+\u001fs8%<\u001e"; // "removed"
		chars = encoded.toCharArray();
		length = chars.length;

		for (i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 83;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 87;
			}

			chars[i] = (char) (ch ^ key);
		}

		values[2] = ((new String(chars)).intern());
		encoded = "4\u001bf>>0\u0000{3"; // "maximized"
		chars = encoded.toCharArray();
		length = chars.length;

		for (i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 83;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 87;
			}

			chars[i] = (char) (ch ^ key);
		}

		values[3] = ((new String(chars)).intern());
		encoded = "1\u0013z367"; // "hidden"
		chars = encoded.toCharArray();
		length = chars.length;

		for (i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 83;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 87;
			}

			chars[i] = (char) (ch ^ key);
		}

		values[4] = ((new String(chars)).intern());
		encoded = "0\u0014w#:8\u0016"; // "initial"
		chars = encoded.toCharArray();
		length = chars.length;

		for (i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 83;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 87;
			}

			chars[i] = (char) (ch ^ key);
		}

		values[5] = ((new String(chars)).intern());
		encoded = "=\u001fj601\u001fz"; // "detached"
		chars = encoded.toCharArray();
		length = chars.length;

		for (i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 83;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 87;
			}

			chars[i] = (char) (ch ^ key);
		}

		values[6] = ((new String(chars)).intern());
		labels = values;
	}

	private int state;
	private String label;


	/**
	 * Creates a new item state.
	 */
	public StateEvent(Object source, int state, String label) {
		super(source);
		this.state = state;
		this.label = label;
	}


	/**
	 * Returns the source of this event.
	 */
	public FormPanel getOwner() {
		return (FormPanel) getSource();
	}


	/**
	 * Returns the label of this event.
	 */
	public String getLabel() {
		return label;
	}


	/**
	 * Returns the kind of changes.
	 */
	public int getState() {
		return state;
	}


	/**
	 * Returns an string representation of this item state.
	 */
	public String toString() {
		int level = FormPanel.checkLevel;
		String text = (new StringBuffer(String.valueOf(label))).append(" ").toString();
		if (level == 0) {
			switch (state) {
			case 0:
				return (new StringBuffer(text)).append(labels[5]).toString();
			case 1:
				return (new StringBuffer(text)).append(labels[3]).toString();
			case 2:
				return (new StringBuffer(text)).append(labels[0]).toString();
			case 3:
				return (new StringBuffer(text)).append(labels[2]).toString();
			case 4:
				return (new StringBuffer(text)).append(labels[4]).toString();
			case 5:
				return (new StringBuffer(text)).append(labels[1]).toString();
			case 6:
				return (new StringBuffer(text)).append(labels[6]).toString();
			default:
				return text;
			}
		}

		text = (new StringBuffer(text)).append(labels[3]).toString();
		text = (new StringBuffer(text)).append(labels[0]).toString();
		text = (new StringBuffer(text)).append(labels[2]).toString();
		text = (new StringBuffer(text)).append(labels[4]).toString();
		text = (new StringBuffer(text)).append(labels[1]).toString();
		text = (new StringBuffer(text)).append(labels[6]).toString();
		return text;
	}
}
