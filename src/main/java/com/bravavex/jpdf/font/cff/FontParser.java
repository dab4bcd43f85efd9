package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.encoding.CodeTable;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.EncodingFactory;
import com.bravavex.jpdf.font4.CharacterMap;
import com.bravavex.util.DebugLog;
import com.bravavex.util.DigitFormatter;
import com.bravavex.util.FloatStack;

import java.awt.FontFormatException;
import java.io.IOException;

public final class FontParser {

   private static FontParser instance;
   private static final String[] encodedStrings;

   static {
      String[] strings = new String[5];
      strings[0] = decode("_RY`L\u0014Z"); // ".notdef"
      strings[1] = decode("%TS4|\u001eL\u0016Pa2h\u0016]f5yn4E\u0004OB4@\u001ePR4G\u001fY\u0016Pa2h"); // "The Top DICT INDEX must hold one DICT"
      strings[2] = decode(">RZm\u0008\u0005TS4N\u0018NE`\u0008\u0017SX`\u0008\u001eZ\u0016`@\u0014\u001cP{F\u0005\u001cEq\\QUE4]\u0002YR"); // "Only the first font of the font set is used"
      strings[3] = decode("2zp"); // "CFF"
      strings[4] = decode("\"ITf["); // "Subrs"
      encodedStrings = strings;
      instance = new FontParser();
   }

   // XORs each char with a key that repeats every five positions
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 113;
            break;
         case 1:
            key = 60;
            break;
         case 2:
            key = 54;
            break;
         case 3:
            key = 20;
            break;
         default:
            key = 40;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public static FontParser getInstance() {
      return instance;
   }

   private FontParser() {
   }

   private FontDict buildTables(TrueTypeFontTable table, StringIndex strings) {
      FontDict fontDict = new FontDict();
      copyEntries(CffStrings.TOP_DICT_KEYS, table, fontDict);
      copyMappedEntries(CffStrings.TOP_DICT_KEYS, table, fontDict);
      CharStrings charStrings = new CharStrings();
      charStrings.setDefaults();
      copyEntries(CffStrings.CHAR_STRINGS_KEYS, table, charStrings);
      copyMappedEntries(CffStrings.CHAR_STRINGS_KEYS, table, charStrings);
      fontDict.setCharStrings(charStrings);
      return fontDict;
   }

   private Encoding readEncoding(CffFontReader reader, int offset, int[] charset, StringIndex strings) throws IOException {
      switch (offset) {
      case 0:
         return EncodingFactory.encodingFor(PdfNames.STANDARD_ENCODING);
      case 1:
         return EncodingFactory.encodingFor(PdfNames.EXPERT_ENCODING);
      default:
         reader.seek((long) offset);
         break;
      }

      int format = reader.read();
      boolean hasSupplements = (format & 0x80) != 0;
      String[] names = new String[256];
      if ((format & 0x7f) == 0) {
         int codeCount = reader.read();
         for (int glyph = 1; glyph <= codeCount; glyph++) {
            String name = charset == null ? strings.getString(glyph) : strings.getString(charset[glyph]);
            names[reader.read()] = name;
         }
      } else {
         int rangeCount = reader.read();
         int glyph = 1;
         for (int range = 0; range < rangeCount; range++) {
            int first = reader.read();
            int left = reader.read();
            for (int step = 0; step <= left; step++) {
               String name = charset == null ? strings.getString(glyph) : strings.getString(charset[glyph]);
               names[first + step] = name;
               glyph++;
            }
         }
      }

      if (hasSupplements) {
         int supplementCount = reader.read();
         for (int supplement = 0; supplement < supplementCount; supplement++) {
            int code = reader.read();
            names[code] = strings.getString(reader.readSized(2));
         }
      }

      // code 0 and every code left unmapped share the same placeholder name
      names[0] = encodedStrings[0];
      for (int code = 0; code < names.length; code++) {
         if (names[code] == null) {
            names[code] = encodedStrings[0];
         }
      }
      return new CodeTable(names);
   }

   private String[] readNames(CffFontReader reader, int offset) throws IOException, FontFormatException {
      reader.seek((long) offset);
      int[] offsets = reader.readIndexOffsets();
      int count = offsets.length - 1;
      byte[] data = new byte[offsets[count] - offsets[0]];
      reader.read(data);
      String[] names = new String[count];
      if (names.length > 1) {
         DebugLog.logError(encodedStrings[3], encodedStrings[2]);
      }

      int base = offsets[0];
      for (int index = 0; index < count; index++) {
         int start = offsets[index] - base;
         // entries starting with a zero byte stay null
         if (data[start] != 0) {
            names[index] = DigitFormatter.toAscii(data, start, offsets[index + 1] - offsets[index]);
         }
      }
      return names;
   }

   private byte[][] readOffsetData(CffFontReader reader) throws IOException, FontFormatException {
      int[] offsets = reader.readIndexOffsets();
      if (offsets.length == 0) {
         return null;
      }

      int count = offsets.length - 1;
      byte[][] data = new byte[count][];
      for (int index = 0; index < count; index++) {
         data[index] = new byte[offsets[index + 1] - offsets[index]];
         reader.read(data[index]);
      }
      return data;
   }

   private TrueTypeFontTable readRange(CffFontReader reader) throws FontFormatException, IOException {
      int[] offsets = reader.readIndexOffsets();
      if (offsets.length != 2) {
         throw new FontFormatException(encodedStrings[1]);
      }
      return reader.readDict(offsets[0], offsets[1] - offsets[0]);
   }

   public ParsedFont parseFont(CffFontReader reader) throws IOException, FontFormatException {
      int guard = CffFontReader.guard;
      reader.skip(2L);
      String[] names = this.readNames(reader, reader.read());
      TrueTypeFontTable table = this.readRange(reader);
      StringIndex strings = new StringIndex(reader);
      FontDict fontDict = this.buildTables(table, strings);
      byte[][] offsetData = this.readOffsetData(reader);
      byte[][] glyphData = table.readGlyphData(reader);
      int glyphCount = glyphData.length;
      int[] charset = table.readLocaTable(reader, glyphCount);
      Encoding encoding = null;
      int[] fontSelect = null;
      FontDict[] fontDicts;
      int[] codes;
      if (!table.hasExtraTable()) {
         if (charset == null) {
            CharacterMap characterMap = CharacterMap.getInstance();
            // one code for each of the first 230 string ids
            codes = new int[230];
            for (int index = codes.length - 1; index >= 0; index--) {
               String name = strings.getString(index);
               int code = characterMap.charForName(name);
               if (code == '\uFFFD') {
                  if (name.equals(encodedStrings[0])) {
                     code = 0;
                  } else {
                     code = GlyphNames.codeFor(name);
                  }
               }
               codes[index] = code;
            }
         } else {
            CharacterMap characterMap = CharacterMap.getInstance();
            codes = new int[charset.length];
            for (int index = codes.length - 1; index >= 0; index--) {
               String name = strings.getString(charset[index]);
               int code = characterMap.charForName(name);
               if (code == '\uFFFD') {
                  if (name.equals(encodedStrings[0])) {
                     code = 0;
                  } else {
                     code = GlyphNames.codeFor(name);
                  }
               }
               codes[index] = code;
            }
         }
         fontDicts = new FontDict[1];
         fontDicts[0] = fontDict;
         encoding = this.readEncoding(reader, table.getGlyphCount(), charset, strings);
         fontDict.setGlyphData(this.readTable(reader, table));
      } else {
         fontDicts = table.readFontDicts(reader);
         int count = charset.length;
         codes = new int[count];
         for (int index = 1; index < count; index++) {
            codes[index] = (char) charset[index];
         }
         fontSelect = table.readFontSelect(reader, glyphCount, count);
      }

      fontDict.setFontName(names[0]);
      ParsedFont font = new ParsedFont(codes, encoding, offsetData, fontDict, glyphData, fontDicts, fontSelect);
      // advances the reader's shared flag while the model's counter is set
      if (AbstractPdfObject.counter != 0) {
         guard++;
         CffFontReader.guard = guard;
      }
      return font;
   }

   public GlyphData readTable(CffFontReader reader, TrueTypeFontTable table) throws IOException, FontFormatException {
      FloatStack header = table.getHeaderTable();
      int size = (int) header.valueAt(0);
      int offset = (int) header.valueAt(1);
      TrueTypeFontTable dict = reader.readDict(offset, size);
      GlyphData glyphData = new GlyphData();
      glyphData.applyDefaults();
      Object dataOffset = dict.get(encodedStrings[4]);
      if (dataOffset != null) {
         // the stored offset is relative to the start of this dictionary
         reader.seek((long) (((Number) dataOffset).intValue() + offset));
         int[] offsets = reader.readIndexOffsets();
         int count = offsets.length - 1;
         byte[][] data = new byte[count][];
         for (int index = 0; index < count; index++) {
            data[index] = new byte[offsets[index + 1] - offsets[index]];
            reader.read(data[index]);
         }
         glyphData.setIndexData(data);
      }
      this.copyEntries(CffStrings.GLYPH_DATA_KEYS, dict, glyphData);
      return glyphData;
   }

   private void copyEntries(String[] keys, TrueTypeFontTable source, DictionaryText target) {
      for (int index = keys.length - 1; index >= 0; index--) {
         String key = keys[index];
         Object value = source.get(key);
         if (value != null) {
            target.put(key, value);
         }
      }
   }

   private void copyMappedEntries(String[] keys, TrueTypeFontTable source, DictionaryText target) {
      for (int index = keys.length - 1; index >= 0; index--) {
         String key = keys[index];
         Object value = source.get(key);
         if (value != null) {
            // values of string-typed keys are stored as ids and converted first
            if (StringIndex.isStringKey(key)) {
               value = StringIndex.toStringId(((Number) value).intValue());
            }
            target.put(key, value);
         }
      }
   }
}
