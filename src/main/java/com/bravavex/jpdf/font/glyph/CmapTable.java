package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.encoding.CodeTable;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;
import com.bravavex.jpdf.model.encoding.StreamEncoding;
import com.bravavex.util.DebugLog;

import java.io.IOException;

/**
 * The CmapTable class manages character to glyph index mappings for TrueType fonts.
 * It provides functionality for translating between character codes and glyph indices
 * using different encoding schemes and mapping tables.
 * 
 * The class supports:
 * 1. Multiple encoding formats (0, 4, 6)
 * 2. Unicode and platform-specific mappings
 * 3. Bidirectional character-glyph lookups
 * 
 * Supported encoding formats:
 * - Format 0: Simple byte mapping
 * - Format 4: Segment mapping for BMP
 * - Format 6: Trimmed table mapping
 */
public final class CmapTable {
    // Subtable state
    private int format;                   // Current encoding format
    private int[] segments;               // Platform/encoding segment array
    private Encoding glyphMap;            // Character to glyph mapping
    private static final String[] strings;

    static {
        String[] messages = new String[3];
        {
            char[] chars = ":;l|??9\u007fa~-v".toCharArray(); // "cmap format "
            for(int i = 0, l = chars.length; i < l; i++) {
                chars[i] ^= ("\u0059\u0056\r\f\u001F".toCharArray())[i % 5];
            }
            messages[0] = new String(chars).intern();
        }
        {
            char[] chars = "y?~,q6\"-\u007fj)&b~k<2".toCharArray(); // " is not supported"
            for(int i = 0, l = chars.length; i < l; i++) {
                chars[i] ^= ("\u0059\u0056\r\f\u001F".toCharArray())[i % 5];
            }
            messages[1] = new String(chars).intern();
        }
        {
            char[] chars = "\r$xiK &h".toCharArray(); // "TrueType"
            for(int i = 0, l = chars.length; i < l; i++) {
                chars[i] ^= ("\u0059\u0056\r\f\u001F".toCharArray())[i % 5];
            }
            messages[2] = new String(chars).intern();
        }
        strings = messages;
    }

    /**
     * Constructs a new CmapTable by loading encoding mappings from the font file.
     * 
     * @param reader The TrueTypeFont reader containing the cmap data
     * @throws IOException If there is an error reading the cmap data
     */
    public CmapTable(TrueTypeFont reader) throws IOException {
        int temp = reader.glyphIndex(TableTag.CMAP);  // Locate cmap table
        if (temp < 4) {                               // Check for minimal cmap
            glyphMap = EncodingFactory.encodingFor(PdfNames.DEFAULT_ENCODING);
            return;
        }
        int base = reader.readOffset();               // Get base offset
        reader.readUnsignedShort();                   // Skip version number
        temp = reader.readUnsignedShort();            // Read subtable count
        int[] subtables = new int[temp * 3];
        for(int i = 0; i < subtables.length; i++) {
            int platform = reader.readUnsignedShort();  // Read platform ID
            int encoding = reader.readUnsignedShort();  // Read encoding ID
            temp = base + reader.readInt();            // Calculate absolute offset
            subtables[i++] = platform;
            subtables[i++] = encoding;
            subtables[i] = temp;
        }
        segments = subtables;
        // Try to read best available encoding in order of preference
        glyphMap = readSubtable(reader, 3, 0);  // Windows symbol
        if (glyphMap != null)
            return;
        glyphMap = readSubtable(reader, 3, 1);  // Windows Unicode
        if (glyphMap != null)
            return;
        glyphMap = readSubtable(reader, 1, 0);  // Mac Roman
    }

    /**
     * Checks if the given character can be encoded by this font.
     * 
     * @param ch The character to check
     * @return true if the character can be encoded, false otherwise
     */
    public boolean canEncode(int ch) {
        return glyphMap != null && glyphMap.canEncode((char)ch);
    }

    /**
     * Returns the encoding used by this font.
     * 
     * @return The Encoding object for this font
     */
    public Encoding getGlyphMap() {
        return glyphMap;
    }

    /**
     * Whether the chosen subtable is the Windows symbol one (codes 0xF000 + byte).
     */
    public boolean isSymbolic() {
        return segments != null && findSegment(3, 0) != -1;
    }

    /**
     * Reads a specific cmap subtable based on platform and encoding IDs.
     * 
     * @param reader The TrueTypeFont reader
     * @param platform The platform ID
     * @param encoding The encoding ID
     * @return Encoding object for the subtable, or null if not found
     * @throws IOException If there is an error reading the subtable
     */
    public Encoding readSubtable(TrueTypeFont reader, int platform, int encoding) throws IOException {
        int seek = findSegment(platform, encoding);  // Find offset for platform/encoding
        if(seek == -1)
            return null;
        reader.seek(seek);
        format = reader.readUnsignedShort();         // Get format type
        int startpos = reader.readUnsignedShort();   // Get subtable length
        reader.readUnsignedShort();                  // Skip language code
        int blockSize = 2;
        switch(format) {
            // Format 0: Simple byte mapping
            case 0:
                // Format 0: Single-byte encoding directly maps to glyph indices
                startpos = startpos - 6;                // Account for header size
                int[] data = new int[startpos];
                for(int i = 0; i < data.length; i++)
                    data[i] = reader.readLength();
                return new CodeTable(data);

            // Format 4: Segment mapping for BMP
            case 4:
                // Format 4: Segment mapping for Basic Multilingual Plane
                int segcount = reader.readUnsignedShort() >> 1;  // Get segment count
                reader.skipBytes(6);              // Skip unused values

                // Read end codes for each segment
                int[] endcode = new int[segcount];
                for(int i = 0; i < segcount; i++) {
                    endcode[i] = reader.readUnsignedShort();
                }
                reader.skipBytes(2);             // Skip padding

                // Read start codes for mapping ranges
                int[] startcode = new int[segcount];
                for(int i = 0; i < startcode.length; i++)
                    startcode[i] = reader.readUnsignedShort();

                // Read delta values for character mapping
                int[] delta = new int[segcount];  // Character mapping deltas
                for(int i = 0; i < delta.length; i++)
                    delta[i] = reader.readShort();

                CMap glyphMap = null; // CID mapping structure

                // Process each segment
                for (int i = 0; i < segcount; i++) {
                    startpos = reader.readOffset(); // Store current position
                    int rangeoff = reader.readUnsignedShort();  // Get range offset

                    int start = startcode[i];
                    if(start == 0xFFFF)
                        continue;

                    // Get segment boundaries
                    int first = start;          // First character in segment
                    int last = endcode[i];      // Last character in segment
                    int diff = delta[i];        // Mapping delta for segment

                    int array = last - first + 1;  // Calculate segment size
                    char[] array_ = new char[array];
                    int idx = 0;

                    // Process each character in segment
                    for (int c = first; c <= last; c++) {
                        int gi;
                        if (rangeoff == 0)
                            // Direct mapping using delta
                            gi = (c+diff) & 0xffff;
                        else {
                            // Indirect mapping through glyph ID array
                            int glyphOffset = startpos + rangeoff + ((c-first) << 1);
                            int tmpPos = reader.readOffset();
                            reader.seek(glyphOffset);
                            gi = reader.readUnsignedShort();       // Read mapped glyph ID
                            reader.seek(tmpPos);
                            // Handle mapping adjustments
                            if (gi != 0)
                                gi += delta[i];    // Apply segment delta
                        }
                        // Store mapping
                        array_[idx++] = (char)gi;
                    }
                    glyphMap = CMap.extend(glyphMap, first, blockSize, array_);
                }
                return StreamEncoding.create(glyphMap);
            case 6:
                // Format 6: Trimmed table mapping
                int firstCode = reader.readUnsignedShort();
                startpos = reader.readUnsignedShort();
                char[] chars = new char[startpos];

                for (int i = 0; i < chars.length; i++)
                    chars[i] = (char)reader.readUnsignedShort();  // Read character->glyph mappings
                return StreamEncoding.create(CMap.extend(null, firstCode, blockSize, chars));
            default:
                // Unsupported format handling
                DebugLog.logMessage(strings[2], strings[0]+format+strings[1]);
                return null;
        }
    }

    /**
     * Converts a character code to a glyph index.
     * 
     * @param what The character code
     * @return The corresponding glyph index
     */
    public int lookupGlyph(int what) {
        return glyphMap == null ? 0 : glyphMap.mapCode(what);
    }

    /**
     * Converts a glyph index to a character code.
     * 
     * @param what The glyph index
     * @return The corresponding character code
     */
    public int lookupChar(int what) {
        return glyphMap == null ? 0 : glyphMap.unmapCode(what);
    }

    /**
     * Finds the offset for a specific platform and encoding ID combination.
     * 
     * @param platform The platform ID to find
     * @param encoding The encoding ID to find
     * @return The offset of the matching subtable, or -1 if not found
     */
    private int findSegment(int platform, int encoding) {
        // Search through segments for matching platform/encoding
        for(int i = 0; i < segments.length; i += 3) {
            // Match platform ID
            if (segments[i] == platform) {
                // Match encoding ID
                if (segments[i+1] == encoding)
                    // Return subtable offset
                    return segments[i+2];
            }
        }
        return -1;  // Platform/encoding not found
    }

    /**
     * Gets the format type of the current cmap subtable.
     * 
     * @return The cmap format number
     */
    public int getFormat() {
        return format;
    }
}
