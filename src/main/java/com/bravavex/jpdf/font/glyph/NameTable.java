package com.bravavex.jpdf.font.glyph;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * The NameTable class manages font name information from the TrueType name table.
 * It handles various font naming fields such as family name, style, version,
 * and other descriptive information. The class supports multiple platforms
 * and encodings.
 */
public final class NameTable {
    // Platform ID constants
    private static final int UNICODE_PLATFORM;
    private static final int MACINTOSH_PLATFORM;
    private static final int WINDOWS_PLATFORM;

    static {
        UNICODE_PLATFORM = 0;
        MACINTOSH_PLATFORM = 1;
        WINDOWS_PLATFORM = 3;
    }

    // Storage for font name strings
    private String[] names;

    // Flag indicating if the font has name information
    private boolean flagged;

    /**
     * Constructs a new NameTable by reading font name information from the font file.
     * 
     * @param reader The TrueTypeFont reader to read name data from
     * @throws IOException If there is an error reading the name table
     */
    public NameTable(TrueTypeFont reader) throws IOException, FontFormatException {
        this.names = new String[20];
        int locaLength = reader.glyphIndex(TableTag.NAME);
        int hasName = locaLength >= 6?1:0;
        flagged = (hasName & 1) != 0;
        int segCount = flagged?1:0;
        if (segCount == 0)
            return;
        segCount = reader.readOffset();
        int baseOffset = segCount;
        reader.readUnsignedShort();
        int nameRecords = reader.readUnsignedShort();
        segCount = baseOffset + reader.readUnsignedShort();
        nameRecords = Math.min(nameRecords, (locaLength-6)/12);
        // Priority of the record that supplied each stored name
        byte[] nameIDs = new byte[20];
        for(int i = 0; i < nameRecords; i++) {
            int platformID = reader.readUnsignedShort();
            reader.readUnsignedShort(); // skip specific
            int encodingID = reader.readUnsignedShort();
            int nameID  = reader.readUnsignedShort();
            int strLen  = reader.readUnsignedShort();
            int strOfs  = reader.readUnsignedShort()+segCount;
            if(nameID < nameIDs.length) {
                int encoding = selectEncoding(platformID,encodingID);
                if(encoding > nameIDs[nameID]) {
                    String strval = reader.readAsciiString(strOfs, strLen);
                    int encoded = isEncodedName(strval)?1:0;
                    if(encoded != 0)
                        strval = extractLowBytes(strval);
                    strval = strval.trim();
                    locaLength = strval.length();
                    if(locaLength > 0) {
                        names[nameID] = strval;
                        nameIDs[nameID] = (byte)encoding;
                    }
                }
            }
        }
    }

    /**
     * Selects the most appropriate encoding for a given platform and encoding ID.
     * 
     * @param platformID The platform identifier
     * @param encodingID The encoding identifier
     * @return A priority value for the encoding
     */
    private int selectEncoding(int platformID, int encodingID) {
        if(platformID == UNICODE_PLATFORM)
            return 127;
        if(encodingID == 0)
            return 126;
        return 1;
    }

    /**
     * Determines if a string appears to be two-byte encoded, that is,
     * every character at an even index is zero.
     * 
     * @param what The string to check
     * @return true if the string appears to be two-byte encoded, false otherwise
     */
    private boolean isEncodedName(String what) {
        for(int i = 0; i < what.length(); i += 2) {
            if(what.charAt(i) != '\0')
                return false;
        }
        return true;
    }

    /**
     * Extracts the low bytes from a Unicode string.
     * 
     * @param what The string to process
     * @return The processed string with high bytes removed
     */
    private String extractLowBytes(String what) {
        StringBuffer retVal = new StringBuffer();
        for(int i = 1; i < what.length(); i += 2) {
            retVal.append(what.charAt(i));
        }
        return retVal.toString();
    }

    /**
     * Retrieves a specific name field from the font.
     * 
     * @param which The index of the name field to retrieve
     * @return The requested name string, or null if not available
     */
    public String getName(int which) {
        return names[which];
    }
}
