package com.bravavex.buffer;

/**
 * An IPTC dataset of the application record (2:tag) and its name.
 */
public class TagEntry {
	public final int tag;
	public final String name;

	public TagEntry(int tag, String name) {
		this.tag = tag;
		this.name = name;
	}
}
