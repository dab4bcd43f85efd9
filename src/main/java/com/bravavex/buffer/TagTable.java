/*
 * Holds a fixed table of IPTC application record dataset numbers with their names. size and
 * entryAt let callers walk it by position, and entryByTag finds an entry by dataset number. The
 * entries are shared instances with final fields.
 */
package com.bravavex.buffer;

/**
 * The names of the IPTC application record datasets an {@link AppSegment} reads and writes.
 */
public class TagTable {

	/**
	 * 31 entries in ascending tag order with no duplicate tags.
	 */
	private static final TagEntry[] ENTRIES = {
		new TagEntry(5, "Object Name"), new TagEntry(7, "Edit Status"), new TagEntry(10, "Urgency"),
		new TagEntry(15, "Category"), new TagEntry(20, "Supplemental Category"), new TagEntry(22, "Fixture Identifier"),
		new TagEntry(25, "Keywords"), new TagEntry(26, "Content Location Code"), new TagEntry(27, "Content Location Name"),
		new TagEntry(30, "Release Date"), new TagEntry(35, "Release Time"), new TagEntry(40, "Special Instructions"),
		new TagEntry(55, "Date Created"), new TagEntry(60, "Time Created"), new TagEntry(65, "Originating Program"),
		new TagEntry(70, "Program Version"), new TagEntry(80, "By-line"), new TagEntry(85, "By-line Title"),
		new TagEntry(90, "City"), new TagEntry(92, "Sub-location"), new TagEntry(95, "Province/State"),
		new TagEntry(100, "Country Code"), new TagEntry(101, "Country Name"), new TagEntry(103, "Original Transmission Reference"),
		new TagEntry(105, "Headline"), new TagEntry(110, "Credit"), new TagEntry(115, "Source"),
		new TagEntry(116, "Copyright Notice"), new TagEntry(118, "Contact"), new TagEntry(120, "Caption/Abstract"),
		new TagEntry(122, "Writer/Editor")
	};

	public int size() {
		return ENTRIES.length;
	}

	public TagEntry entryAt(int index) {
		// The index must be from 0 to size() - 1, otherwise the array access throws
		// ArrayIndexOutOfBoundsException.
		return ENTRIES[index];
	}

	/**
	 * The entry of the dataset number, or null for one without a name here.
	 */
	public TagEntry entryByTag(int tag) {
		// Linear scan; tags are unique, so the first match is the only one: 25 returns "Keywords",
		// and 0 falls through to null.
		for (int i = 0; i < ENTRIES.length; i++) {
			if (ENTRIES[i].tag == tag) {
				return ENTRIES[i];
			}
		}
		return null;
	}
}
