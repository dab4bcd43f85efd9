package com.bravavex.buffer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 *	The <code>AppSegment</code> class is an implementation of a JPEG application segment holding text values and
 *	binary records.
*/
public class AppSegment extends JpegSegment {

	public static final int NO_VALUE = -1;
	/**	Binary records, each stored as a map. */
	protected Vector records;
	/**	Text values by name. */
	protected HashMap values;

	private static final String[] strings3;

	static {
		String[] strings = new String[14];
		char[] chars = "O\005".toCharArray(); // "id"
		for (int i=0, l=chars.length; i<l; i++) {
			chars[i] = (char)((int)chars[i] ^ "&awFC".charAt(i%5));}
		strings[0] = new String(chars).intern();
		char[] chars2 = "B\000\003'".toCharArray(); // "data"
		for (int i=0, l=chars2.length; i<l; i++) {
			chars2[i] = (char)((int)chars2[i] ^ "&awFC".charAt(i%5));}
		strings[1] = new String(chars2).intern();
		char[] chars3 = "H\000\032#".toCharArray(); // "name"
		for (int i=0, l=chars3.length; i<l; i++) {
			chars3[i] = (char)((int)chars3[i] ^ "&awFC".charAt(i%5));}
		strings[2] = new String(chars3).intern();
		char[] chars4 = "r\000\020f".toCharArray(); // "Tag "
		for (int i=0, l=chars4.length; i<l; i++) {
			chars4[i] = (char)((int)chars4[i] ^ "&awFC".charAt(i%5));}
		strings[3] = new String(chars4).intern();
		char[] chars5 = "\036#>\013".toCharArray(); // "8BIM"
		for (int i=0, l=chars5.length; i<l; i++) {
			chars5[i] = (char)((int)chars5[i] ^ "&awFC".charAt(i%5));}
		strings[4] = new String(chars5).intern();
		char[] chars6 = "v\011\0302,U\011\0306c\025OGF".toCharArray(); // "Photoshop 3.0\u0000"
		for (int i=0, l=chars6.length; i<l; i++) {
			chars6[i] = (char)((int)chars6[i] ^ "&awFC".charAt(i%5));}
		strings[5] = new String(chars6).intern();
		char[] chars7 = "o\017\001'/O\005W\026+I\025\0305+I\021W4&U\016\0024 CA\025*,E\012".toCharArray(); // "Invalid Photoshop resource block"
		for (int i=0, l=chars7.length; i<l; i++) {
			chars7[i] = (char)((int)chars7[i] ^ "&awFC".charAt(i%5));}
		strings[6] = new String(chars7).intern();
		char[] chars8 = "h\016\003f\"\0061\037)7I\022\037)3\006 '\026r\025A\004#$K\004\0312".toCharArray(); // "Not a Photoshop APP13 segment"
		for (int i=0, l=chars8.length; i<l; i++) {
			chars8[i] = (char)((int)chars8[i] ^ "&awFC".charAt(i%5));}
		strings[7] = new String(chars8).intern();
		char[] chars9 = "o1#\005\015g ".toCharArray(); // "IPTCNAA"
		for (int i=0, l=chars9.length; i<l; i++) {
			chars9[i] = (char)((int)chars9[i] ^ "&awFC".charAt(i%5));}
		strings[8] = new String(chars9).intern();
		char[] chars10 = "\016\022\0220&T\000\033f5G\015\002#0\017".toCharArray(); // "(several values)"
		for (int i=0, l=chars10.length; i<l; i++) {
			chars10[i] = (char)((int)chars10[i] ^ "&awFC".charAt(i%5));}
		strings[9] = new String(chars10).intern();
		char[] chars11 = "m\004\0161,T\005\004".toCharArray(); // "Keywords"
		for (int i=0, l=chars11.length; i<l; i++) {
			chars11[i] = (char)((int)chars11[i] ^ "&awFC".charAt(i%5));}
		strings[10] = new String(chars11).intern();
		char[] chars12 = "R\030\007#".toCharArray(); // "type"
		for (int i=0, l=chars12.length; i<l; i++) {
			chars12[i] = (char)((int)chars12[i] ^ "&awFC".charAt(i%5));}
		strings[11] = new String(chars12).intern();
		char[] chars13 = "u\024\0076/C\014\022(7G\015W\005\"R\004\020)1_".toCharArray(); // "Supplemental Category"
		for (int i=0, l=chars13.length; i<l; i++) {
			chars13[i] = (char)((int)chars13[i] ^ "&awFC".charAt(i%5));}
		strings[12] = new String(chars13).intern();
		char[] chars14 = "v\011\0302,U\011\0306cg1'wp".toCharArray(); // "Photoshop APP13"
		for (int i=0, l=chars14.length; i<l; i++) {
			chars14[i] = (char)((int)chars14[i] ^ "&awFC".charAt(i%5));}
		strings[13] = new String(chars14).intern();
		strings3 = strings;
	}

	/**
	 *	Constructs an empty <code>AppSegment</code>.
	 */
	public AppSegment() {
		this(null);
	}

	/**
	 *	Constructs an empty <code>AppSegment</code> in the specified
	 *	<code>JpegSegmentContainer</code>.
	 *
	 *	@param container
	 */
	public AppSegment(JpegSegmentContainer container) {
		super(237, container);
		this.records = new Vector();
		this.values = new HashMap();
		decoded = false;
	}

	/**
	 *	Constructs an <code>AppSegment</code> from the specified data buffer.
	 *
	 *	@param segment
	 *	@param container
	 *	@throws JpegFormatException
	 */
	public AppSegment(byte[] segment, JpegSegmentContainer container) throws
			JpegFormatException {
		super(237, segment, container);
	}

	/**
	 *	Converts this <code>AppSegment</code> to a Map.
	 *
	 *	@return
	 */
	public HashMap toMap() {
		HashMap map=super.toMap();map.put(strings3[11],strings3[13]);for(Iterator i=values.keySet().iterator();i.hasNext();){Object key=i.next();map.put(key.toString(),values.get(key));} if(map.containsKey(strings3[10])) {map.put(strings3[10],strings3[9]);} if(map.containsKey(strings3[12])) {map.put(strings3[12],strings3[9]);} return map;
	}

	/**
	 *	Returns the map containing all text values in this <code>AppSegment</code>.
	 *
	 *	@return map of all text values currently added to this segment.
	 */
	public HashMap getValues() {
		return values;
	}

	/**
	 *	Returns the Object corresponding to the specified key. If the key does not exist, then <code>null</code>
	 *    is returned.
	 *
	 *	@param key
	 *	@return object
	 */
	public Object getObject(String key) {
		try {return values.get(key);} catch (Exception e) {return null;}
	}

	/**
	 *	Returns the String corresponding to the specified key. If the key does not exist, then <code>null</code>
	 *    is returned.
	 *
	 *	@param key
	 *	@return string
	 */
	public String getString(String key) {
		try {return values.get(key).toString();} catch (Exception e) {return null;}
	}

	/**
	 *	Returns the Vector corresponding to the specified key. A value that is not a <code>Vector</code> is
	 *	returned wrapped in a new <code>Vector</code>.
	 *
	 *	@param key
	 *	@return vector
	 */
	public Vector getVector(String key) {
		try {Object value = values.get(key); if (value instanceof Vector) return (Vector)value; Vector list = new Vector(); list.add(value); return list;} catch (Exception e) {return null;}
	}

	/**
	 *	Removes the value corresponding to the specified key.
	 *
	 *	@param key
	 */
	public void removeValue(String key) {
		if (values == null) values = new HashMap();
		values.remove(key);
		decoded = false;
	}

	/**
	 *	Sets the value corresponding to the specified key, replacing any existing value.
	 *
	 *	@param key
	 *	@param value
	 */
	public void putValue(String key, String value) {
		if (values == null) values = new HashMap();
		values.put(key, value);
		decoded = false;
	}

	/**
	 *	Convenience method for adding text values to the map of values. This method will add an object to the map of
	 *	values in the following nested order:
	 *	<ul>
	 *	<li> if the key does not exist, then the object passed to this method will be added directly</li>
	 *	<li> if the key exists, but the corresponding value is not a <code>Vector</code>, then this method will
	 *	create
	 *	a <code>Vector</code> before adding the object to the map</li>
	 *	<li> if the key exists and the corresponding value is a <code>Vector</code>, then this method will add the
	 *	object to that <code>Vector</code></li>
	 *	</ul>
	 *
	 *	@param key
	 *	@param value
	 */
	 public void addValue(String key, String value) {
		Object keyObject = values;
		if (values == null) values = new HashMap();
		if ((keyObject = values.get(key)) == null) {
			values.put(key, value);
			decoded = false;
		} else {
			if ((keyObject instanceof Vector)) ((Vector)keyObject).add(value);
			else {Vector list = new Vector(); list.add(keyObject); list.add(value); values.put(key, list);}
			decoded = false;
		}
	}

	/**
	 *	Returns the Vector containing all Hashmaps of this <code>AppSegment</code>.
	 *
	 *	@return records
	 */
	public Vector getRecords() {
		return records;
	}

	/**
	 *	Returns the record with the specified name, or <code>null</code> if there is none.
	 *
	 *	@param name
	 *	@return map of record token
	 */
	public HashMap findRecordByName(String name) {
		try {for (int i=0; i<records.size(); i++) {HashMap token = (HashMap)records.elementAt(i); if (((String)token.get(strings3[2])).equals(name)) {return token;}}} catch (Exception e) {}
		return null;
	}

	/**
	 *	Returns the record with the specified id, or <code>null</code> if there is none.
	 *
	 *	@param id
	 *	@return map
	 */
	public HashMap findRecordById(int id) {
		try {for (int i=0; i<records.size(); i++) {HashMap token = (HashMap)records.elementAt(i); if (((Integer)token.get(strings3[0])).intValue() == id) {return token;}}} catch (Exception e) {}
		return null;
	}

	/**
	 *	Adds the record if it has an id, a name and data.
	 *
	 *	@param map
	 */
	public void addRecord(HashMap map) {
		if (map.get(strings3[0]) == null) {return;}
		if (map.get(strings3[2]) == null) {return;}
		if (map.get(strings3[1]) == null) {return;}
		records.add(map);
	}

	/**
	 *	Adds a record built from the specified id, name and data.
	 *
	 *	@param id
	 *	@param name
	 *	@param data
	 */
	public void addBinaryRecord(int id, String name, byte[] data) {
		HashMap map = new HashMap();map.put(strings3[0],new Integer(id));map.put(strings3[2],name);map.put(strings3[1],data); addRecord(map);
	}

	/**
	 *	Removes the specified record.
	 *
	 *	@param map
	 */
	public void removeRecord(HashMap map) {
		records.remove(map);
	}

	/**
	 *	Reads the records and text values from the raw data buffer.
	 *
	 *	@throws JpegFormatException
	 */
	public void decode() throws JpegFormatException {
		if (!readString(0, 14).equals(strings3[5])) throw new JpegFormatException(strings3[7]);
		if (records == null) records = new Vector();
		else records.clear();
		int pos = 14;
		while (true) {
			if (pos >= data.length) break;
			if (!readString(pos, 4).equals(strings3[4])) throw new JpegFormatException(strings3[6]);
			pos += 4;
			int fieldType = readShort(pos);
			pos += 2;
			int nameSize = readUnsignedByte(pos);
			pos++;
			String name = readString(pos, nameSize);
			pos += nameSize + 1 - (nameSize % 2);
			int size = readInt(pos);
			pos += 4;
			if (size < 0 || size > data.length - pos) throw new JpegFormatException(strings3[6]);
			int nextPos = pos + size;
			switch (fieldType) {
			case 1028:
				pos = parseValues(pos, size);
				break;
			default:
				HashMap map = new HashMap();map.put(strings3[0],new Integer(fieldType));map.put(strings3[2],name);map.put(strings3[1],readBytes(pos, size)); records.add(map);
				break;
			}
			pos = nextPos + size%2;
		}
	}

	/**
	 * Encodes the text values and records of this <code>AppSegment</code> into the raw data buffer
	 * <code>data</code>.
	 * @throws JpegFormatException if writing the data fails.
	 */
	public void getSegments() throws JpegFormatException {
		resetDirectory();
		int pos = 0;
		writeString(pos, strings3[5]);
		pos += 14;

		if (values != null && values.size() > 0) {
			writeString(pos, strings3[4]);
			pos += 4;
			writeShort(pos, 0x0404);
			pos += 2;
			writeByte(pos, 7);
			pos++;
			writeString(pos, strings3[8]);
			pos += 7;
			int posSize = pos;
			pos += 4;
			pos = writeValues(pos);
			writeInt(posSize, pos - posSize - 4);
			if ((pos - posSize)%2 == 1) pos++;
		}

		if (records != null) {
			for (int i=0; i<records.size(); i++) {
				HashMap map = (HashMap)records.elementAt(i);
				writeString(pos, strings3[4]);
				pos += 4;
				writeShort(pos, ((Integer)map.get(strings3[0])).intValue());
				pos += 2;
				String name = (String)map.get(strings3[2]);
				writeByte(pos, name.length());
				pos++;
				writeString(pos, name);
				pos += name.length();
				if (name.length()%2 == 0) pos++;
				byte[] rawData = (byte[])map.get(strings3[1]);
				writeInt(pos, rawData.length);
				pos += 4;
				writeBytes(pos, rawData);
				pos += rawData.length;
				if (rawData.length%2 == 1) pos++;
			}
		}

		trim();
		decoded = true;
	}

	/**
	 * Parses values from raw data in this <code>AppSegment</code>.
	 * @param start the position in the data array of the first byte of the fist entry.
	 * @param size the size of the field in bytes.
	 * @throws JpegFormatException if a problem is found in the raw data.
	 * @return the index <code>pos</code> after the entry is parsed.
	 */
	public int parseValues(int start, int size) throws JpegFormatException {
		values = new HashMap();
		TagTable tagTable = new TagTable();
		int pos = start;
		int tag = 0;
		while (true) {
			if (pos < start + size - 5) tag = readShort(pos);
			else return pos;
			// parsing stops at the first entry without the 0x1C02 marker
			if (tag != 0x1C02) return pos;
			pos += 2;
			tag = readUnsignedByte(pos);
			pos++;
			int length = readShort(pos);
			pos += 2;
			String name = "";
			TagEntry entry = tagTable.entryByTag(tag);
			if (entry == null) name = ((new StringBuffer(strings3[3]).append(Formats.format(tag)))).toString();
			else name = entry.name;
			String value = readString(pos, length);
			pos += length;
			if (values.containsKey(name)) {
				Object temp = values.get(name);
				if ((temp instanceof Vector)) {
					((Vector)temp).add(value);
				} else {
					Vector list = new Vector();
					list.add(temp);
					list.add(value);
					values.remove(name);
					values.put(name, list);
				}
			} else values.put(name, value);
		}
	}

	/**
	 * Writes text values to the raw data buffer.
	 * @param pos the position in the data array to write the text values.
	 * @return the index <code>pos</code> after the values are written.
	 */
	protected int writeValues(int pos) throws JpegFormatException {
		TagTable tagTable = new TagTable();
		for (int i=0; i<tagTable.size(); i++) {
			TagEntry entry = tagTable.entryAt(i);
			Object value = values.get(entry.name);
			if (value == null) continue;
			if ((value instanceof String)) {String text = (String)value;
				writeShort(pos, 0x1C02);
				pos += 2;
				writeByte(pos, entry.tag);
				pos++;
				writeShort(pos, text.length());
				pos += 2;
				writeString(pos, text);
				pos += text.length();
			} else if ((value instanceof Vector)) {Vector list = (Vector)value;
				for (int j=0; j<list.size(); j++) {String text = (String)list.elementAt(j);
					writeShort(pos, 0x1C02);
					pos += 2;
					writeByte(pos, entry.tag);
					pos++;
					writeShort(pos, text.length());
					pos += 2;
					writeString(pos, text);
					pos += text.length();
				}
			}
		}
		return pos;
	}

}
