package com.bravavex.util;

/**
 * A name with a value: a labelled item shown in lists and tables (by its name) that carries its value.
 */
public final class FontData {
	public final String name;
	public final Object value;

	public FontData(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String toString() {
		return name;
	}
}
