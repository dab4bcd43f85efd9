/*
 * Holds header state for block-coded image data and renders it as a readable property map. Setters
 * record a mode code, an origin, a cell size, a rotation and a bounds box, plus per-page entries
 * keyed by page number, 8x8 integer blocks keyed by index, and paired count and value arrays kept
 * in two families selected by a flag. putBlock links a stored block to every entry whose
 * blockIndex matches at that moment, so entries should be registered before their block is stored.
 * setCellSize discards all entries, so it must come before setEntryBox and setEntryMetrics.
 * toProperties reads every map and builds a fresh String-keyed HashMap on each call.
 */
package com.bravavex.buffer;

import com.bravavex.jpdf.model.AbstractPdfObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The class is mutable and has no synchronisation, so callers that share an instance across
 * threads must order their calls themselves.
 */
public class BlockCache {
   /**
    * The constructor sets this to -1; toProperties labels -2, 0, 1 and 2 with STRINGS entries 16,
    * 14, 0 and 5, and labels any other value, -1 included, with STRINGS[2].
    */
   protected int mode;
   protected int originX;
   protected int originY;
   /**
    * Assigning this through setCellSize also empties entries, while maxRight, maxBottom and the
    * block maps are kept.
    */
   protected int cellSize;
   protected int rotation;
   /**
    * These are running maxima of the right and bottom values passed to setEntryBox. They start at
    * 0, so negative inputs never change them, and nothing in this class resets them.
    */
   protected int maxRight;
   protected int maxBottom;
   /**
    * Maps an Integer page number to its PageEntry, so each page number has at most one entry.
    */
   protected HashMap entries;
   /**
    * Maps an Integer index to an int array that toProperties and the flip methods read as an 8x8
    * grid in row-major order, so each array needs at least 64 elements.
    */
   protected HashMap blockData;
   /**
    * flippedBlocks and flippedMasks share keys through putMasks; toProperties reads the mask array
    * for every key in flippedBlocks, so each key needs an entry in both maps.
    */
   protected HashMap flippedBlocks;
   protected HashMap flippedMasks;
   /**
    * rawBlocks and rawMasks receive the arrays that putMasks is given with flag 0, paired under
    * the same key.
    */
   protected HashMap rawBlocks;
   protected HashMap rawMasks;
   /**
    * The box is set only through setBounds and is reported by toProperties as one combined string.
    */
   protected int left;
   protected int top;
   protected int right;
   protected int bottom;
   /**
    * These values match the switch cases in toProperties, STATE_CLOSED included.
    */
   public static final int MODE_A = 0;
   public static final int MODE_B = 1;
   public static final int MODE_C = 2;
   public static final int STATE_CLOSED = -2;
   public static final int INVALID = -1;
   /**
    * BLOCK_AREA equals BLOCK_SIZE squared; the loops in this class use the literal 8 rather than
    * these constants.
    */
   public static final int BLOCK_SIZE = 8;
   /**
    * Entry k holds the row-major position of the k-th coefficient along the zigzag scan of an 8x8
    * block.
    */
   public static final int[] ZIGZAG_ORDER;
   public static final int BLOCK_AREA = 64;
   public static final int FLAG_OFF = 0;
   public static final int FLAG_ON = 1;
   /**
    * putMasks only tests whether its flag is 0, so FLAG_ON, FLAG_ALT and any other nonzero value
    * all route to the flipped maps.
    */
   public static final int FLAG_ALT = 4;
   /**
    * The static block fills all 24 slots, indices 0 to 23. toProperties uses them as map keys, as
    * labels and as separators.
    */
   private static final String[] STRINGS = new String[24];

   // Decodes the XOR-masked string table.
   static {
      String[] table = STRINGS;
      char[] s = "}\0234Ffh\022(Hbh".toCharArray(); // "progressive"

      // Each character is XORed with one of five keys chosen by its position modulo 5, so the key
      // cycle restarts every five characters; a one-character source only passes through case 0.
      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      // intern() makes each decoded entry the canonical String instance for its text.
      table[0] = new String(s).intern();
      table = STRINGS;
      s = "\"".toCharArray(); // "/"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[1] = new String(s).intern();
      table = STRINGS;
      s = "x\0170O{z\017".toCharArray(); // "unknown"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[2] = new String(s).intern();
      table = STRINGS;
      s = "~\0006Qxd\017<\001".toCharArray(); // "sampling "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[3] = new String(s).intern();
      table = STRINGS;
      s = "~\021>B`\177\0007\001gh\015>B`d\0165\001".toCharArray(); // "spectral selection "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[4] = new String(s).intern();
      table = STRINGS;
      s = "a\016(Rxh\022(".toCharArray(); // "lossless"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[5] = new String(s).intern();
      table = STRINGS;
      s = "z\010?U|".toCharArray(); // "width"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[6] = new String(s).intern();
      table = STRINGS;
      s = "\177\004(Uu\177\025{Hzy\004)Wua".toCharArray(); // "restart interval"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[7] = new String(s).intern();
      table = STRINGS;
      s = "}\023>B}~\0104O".toCharArray(); // "precision"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[8] = new String(s).intern();
      table = STRINGS;
      s = "I\"{iak\0076@z-\025:CxhA".toCharArray(); // "DC Huffman table "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[9] = new String(s).intern();
      table = STRINGS;
      s = " ".toCharArray(); // "-"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[10] = new String(s).intern();
      table = STRINGS;
      s = "n\0166Q{c\0045U4".toCharArray(); // "component "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[11] = new String(s).intern();
      table = STRINGS;
      s = "}\0234Bq~\022".toCharArray(); // "process"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[12] = new String(s).intern();
      table = STRINGS;
      s = "!A:Qd\177\016#Hyl\0252Nz-".toCharArray(); // ", approximation "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[13] = new String(s).intern();
      table = STRINGS;
      s = "o\000(Dxd\017>".toCharArray(); // "baseline"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[14] = new String(s).intern();
      table = STRINGS;
      s = "u".toCharArray(); // "x"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[15] = new String(s).intern();
      table = STRINGS;
      s = "n\0154Rqi".toCharArray(); // "closed"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[16] = new String(s).intern();
      table = STRINGS;
      s = "~\002:O".toCharArray(); // "scan"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[17] = new String(s).intern();
      table = STRINGS;
      s = "e\0042F|y".toCharArray(); // "height"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[18] = new String(s).intern();
      table = STRINGS;
      s = "n\016.O`~[".toCharArray(); // "counts:"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[19] = new String(s).intern();
      table = STRINGS;
      s = "L\"{iak\0076@z-\025:CxhA".toCharArray(); // "AC Huffman table "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[20] = new String(s).intern();
      table = STRINGS;
      s = "-\027:Mah\022a".toCharArray(); // " values:"

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[21] = new String(s).intern();
      table = STRINGS;
      s = "|\024:O`d\033:U}b\017{Uuo\015>\001".toCharArray(); // "quantization table "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      table[22] = new String(s).intern();
      table = STRINGS;
      s = "!A*Tuc\0252[uy\0104O4y\0009Mq-".toCharArray(); // ", quantization table "

      for (int i = 0; i < s.length; i++) {
         switch (i % 5) {
            case 0:
               s[i] = (char)(s[i] ^ '\r');
               break;
            case 1:
               s[i] = (char)(s[i] ^ 'a');
               break;
            case 2:
               s[i] = (char)(s[i] ^ '[');
               break;
            case 3:
               s[i] = (char)(s[i] ^ '!');
               break;
            default:
               s[i] = (char)(s[i] ^ 20);
         }
      }

      // This is the last of the 24 slots; each index from 0 to 23 is written exactly once before
      // ZIGZAG_ORDER is assigned.
      table[23] = new String(s).intern();
      // For example, entry 2 is 8 (row 1, column 0) and entry 3 is 16 (row 2, column 0). Entries
      // 64 to 79 all hold 63, so any index up to 79 still maps to a position inside a 64-element
      // block.
      int[] zigzag = new int[]{
         0, 1, 8, 16, 9, 2, 3, 10, 17, 24,
         32, 25, 18, 11, 4, 5, 12, 19, 26, 33,
         40, 48, 41, 34, 27, 20, 13, 6, 7, 14,
         21, 28, 35, 42, 49, 56, 57, 50, 43, 36,
         29, 22, 15, 23, 30, 37, 44, 51, 58, 59,
         52, 45, 38, 31, 39, 46, 53, 60, 61, 54,
         47, 55, 62, 63, 63, 63, 63, 63, 63, 63,
         63, 63, 63, 63, 63, 63, 63, 63, 63, 63
      };
      // The final static field is assigned only after the local array is fully built, so no reader
      // sees a partly filled table.
      ZIGZAG_ORDER = zigzag;
   }

   /**
    * Starts with mode -1, which toProperties reports under its default label, zeroed geometry and
    * bounds, and six empty maps.
    */
   public BlockCache() {
      this.mode = -1;
      this.originX = 0;
      this.originY = 0;
      this.cellSize = 0;
      this.rotation = 0;
      this.maxRight = 0;
      this.maxBottom = 0;
      this.left = this.top = this.right = this.bottom = 0;
      this.entries = new HashMap();
      this.blockData = new HashMap();
      this.flippedBlocks = new HashMap();
      this.flippedMasks = new HashMap();
      this.rawBlocks = new HashMap();
      this.rawMasks = new HashMap();
   }

   /**
    * Builds a new map on each call, so later changes to the cache do not reach maps that were
    * already returned. The mode entry is added only while JpegSegment.sentinel is 0.
    */
   public HashMap toProperties() {
      HashMap results = new HashMap();
      String modeName;
      if (JpegSegment.sentinel == 0) {
         switch (this.mode) {
            case -2:
               modeName = STRINGS[16];
               break;
            case 0:
               modeName = STRINGS[14];
               break;
            case 1:
               modeName = STRINGS[0];
               break;
            case 2:
               modeName = STRINGS[5];
               break;
            default:
               modeName = STRINGS[2];
         }

         results.put(STRINGS[12], modeName);
      }

      // Origin, cell size and rotation are stored as boxed Integers under four fixed keys.
      results.put(STRINGS[6], new Integer(this.originX));
      results.put(STRINGS[18], new Integer(this.originY));
      results.put(STRINGS[8], new Integer(this.cellSize));
      results.put(STRINGS[7], new Integer(this.rotation));
      // Each entry becomes one key, STRINGS[11] followed by the page number, with a value that
      // joins right, bottom and blockIndex using separators 3, 15 and 23. Because entries is keyed
      // by page number, no two entries produce the same key.
      Iterator itr0 = this.entries.values().iterator();

      while (itr0.hasNext()) {
         PageEntry pe = (PageEntry)itr0.next();
         results.put(
            new StringBuffer(STRINGS[11]).append(pe.pageNumber).toString(),
            new StringBuffer(STRINGS[3]).append(pe.right).append(STRINGS[15]).append(pe.bottom).append(STRINGS[23]).append(pe.blockIndex).toString()
         );
      }

      // Each block is written as eight lines of eight values after a leading newline. Values below
      // 100 get one space of padding and values below 10 get another, so 5 becomes "  5", 42
      // becomes " 42" and 123 becomes "123". Negative values such as -3 pass both tests and become
      // "  -3", four characters wide. An array shorter than 64 elements throws
      // ArrayIndexOutOfBoundsException.
      itr0 = this.blockData.keySet().iterator();

      while (itr0.hasNext()) {
         Object key = itr0.next();
         int[] allData = (int[])this.blockData.get(key);
         int number = (Integer)key;
         String text = "\n";

         // the block is stored row by row, as the DQT segment's zigzag order gives it
         for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
               int datum = allData[y * 8 + x];
               if (datum < 100) {
                  text = new StringBuffer(String.valueOf(text)).append(" ").toString();
               }

               if (datum < 10) {
                  text = new StringBuffer(String.valueOf(text)).append(" ").toString();
               }

               text = new StringBuffer(String.valueOf(text)).append(datum).toString();
            }

            text = new StringBuffer(String.valueOf(text)).append("\n").toString();
         }

         results.put(new StringBuffer(STRINGS[22]).append(number).toString(), text);
      }

      Iterator itr1 = this.flippedBlocks.keySet().iterator();

      // Each pair is written as STRINGS[19], the counts separated by spaces, their sum in
      // parentheses, then STRINGS[21] and index=value pairs. For example, counts {0,1,2} give "0 1
      // 2 (3)".
      while (itr1.hasNext()) {
         Object key = itr1.next();
         int[] allData = (int[])this.flippedBlocks.get(key);
         int total = 0;
         String text = STRINGS[19];

         for (int k = 0; k < allData.length; k++) {
            text = new StringBuffer(String.valueOf(text)).append(allData[k]).append(" ").toString();
            total += allData[k];
         }

         text = new StringBuffer(String.valueOf(text)).append("(").append(total).append(")").toString();
         allData = (int[])this.flippedMasks.get(key);
         text = new StringBuffer(String.valueOf(text)).append(STRINGS[21]).toString();

         for (int k = 0; k < allData.length; k++) {
            text = new StringBuffer(String.valueOf(text)).append(k).append("=").append(allData[k]).append(" ").toString();
         }

         // The key is STRINGS[9] followed by the map key, so flipped and raw pairs with the same
         // key do not collide.
         results.put(new StringBuffer(STRINGS[9]).append(key).toString(), text);
      }

      // Raw pairs use the same format as flipped pairs, but their key starts with STRINGS[20].
      itr1 = this.rawBlocks.keySet().iterator();

      while (itr1.hasNext()) {
         Object key = itr1.next();
         int[] allData = (int[])this.rawBlocks.get(key);
         int total = 0;
         String text = STRINGS[19];

         for (int k = 0; k < allData.length; k++) {
            text = new StringBuffer(String.valueOf(text)).append(allData[k]).append(" ").toString();
            total += allData[k];
         }

         text = new StringBuffer(String.valueOf(text)).append("(").append(total).append(")").toString();
         allData = (int[])this.rawMasks.get(key);
         text = new StringBuffer(String.valueOf(text)).append(STRINGS[21]).toString();

         for (int k = 0; k < allData.length; k++) {
            text = new StringBuffer(String.valueOf(text)).append(k).append("=").append(allData[k]).append(" ").toString();
         }

         results.put(new StringBuffer(STRINGS[20]).append(key).toString(), text);
      }

      // The four bounds values are joined into one string under STRINGS[17], using separators 4,
      // 10, 13 and 1 in that order.
      results.put(STRINGS[17], new StringBuffer(STRINGS[4]).append(this.left).append(STRINGS[10]).append(this.top).append(STRINGS[13]).append(this.right).append(STRINGS[1]).append(this.bottom).toString());
      if (AbstractPdfObject.counter != 0) {
         JpegSegment.sentinel++;
      }

      return results;
   }

   /**
    * The value is not validated; anything outside -2 to 2 is reported by toProperties under the
    * default label.
    */
   public void setMode(int mode) {
      this.mode = mode;
   }

   public int getMode() {
      return this.mode;
   }

   public void setOrigin(int originX, int originY) {
      this.originX = originX;
      this.originY = originY;
   }

   /**
    * Clearing entries drops every page link, so setEntryBox and setEntryMetrics calls made earlier
    * must be repeated after a size change.
    */
   public void setCellSize(int cellSize) {
      this.cellSize = cellSize;
      this.entries.clear();
   }

   public void setRotation(int rotation) {
      this.rotation = rotation;
   }

   /**
    * Finds or creates the entry for the page; while JpegSegment.sentinel is 0, a missing entry is
    * created and its right and bottom are written. This method only records blockIndex and does
    * not look up blockData, so the entry gets its block array when putBlock is next called with
    * that index.
    */
   public void setEntryBox(int pageNumber, int right, int bottom, int dataIndex) {
      PageEntry page = (PageEntry)this.entries.get(new Integer(pageNumber));
      if (JpegSegment.sentinel == 0) {
         if (page == null) {
            page = new PageEntry(pageNumber, this);
            this.entries.put(new Integer(pageNumber), page);
         }

         page.right = right;
         page.bottom = bottom;
      }

      page.blockIndex = dataIndex;
      // Only larger values replace the maxima. For example, boxes with right values 40 and then 30
      // leave maxRight at 40.
      if (right > this.maxRight) {
         this.maxRight = right;
      }

      if (bottom > this.maxBottom) {
         this.maxBottom = bottom;
      }
   }

   /**
    * Works like setEntryBox but records width and metricIndex instead; it leaves maxRight and
    * maxBottom unchanged.
    */
   public void setEntryMetrics(int pageNumber, int width, int dataIndex) {
      PageEntry page = (PageEntry)this.entries.get(new Integer(pageNumber));
      if (JpegSegment.sentinel == 0) {
         if (page == null) {
            page = new PageEntry(pageNumber, this);
            this.entries.put(new Integer(pageNumber), page);
         }

         page.width = width;
      }

      page.metricIndex = dataIndex;
   }

   /**
    * Replaces any block already stored at this index, then points every entry whose blockIndex
    * equals the index at the new array. Several entries may share one block, and entries created
    * afterwards are not linked by this call.
    */
   public void putBlock(int index, int[] data) {
      this.blockData.put(new Integer(index), data);
      Iterator itr = this.entries.values().iterator();

      while (itr.hasNext()) {
         PageEntry page = (PageEntry)itr.next();
         if (page.blockIndex == index) {
            page.block = data;
         }
      }
   }

   /**
    * Returns null when no block is stored at the index; the flip methods rely on this to do
    * nothing.
    */
   public int[] getBlock(int index) {
      return (int[])this.blockData.get(new Integer(index));
   }

   /**
    * Returns the field itself, so changes made through the returned map change this cache without
    * updating the PageEntry links.
    */
   public HashMap getBlocks() {
      return this.blockData;
   }

   /**
    * With flag 0 and JpegSegment.sentinel at 0, the pair goes to the raw maps and the method
    * returns; any other flag stores the pair in the flipped maps. A later call with the same key
    * and family replaces both arrays.
    */
   public void putMasks(int flag, int key, int[] data, int[] masks) {
      if (JpegSegment.sentinel == 0) {
         if (flag == 0) {
            this.rawBlocks.put(new Integer(key), data);
            this.rawMasks.put(new Integer(key), masks);
            if (JpegSegment.sentinel == 0) {
               return;
            }
         }

         this.flippedBlocks.put(new Integer(key), data);
      }

      this.flippedMasks.put(new Integer(key), masks);
   }

   /**
    * The values are stored exactly as given; nothing checks that left is at most right or that top
    * is at most bottom.
    */
   public void setBounds(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * Swaps rows and columns into a new array of the same length, so the element at row 0, column 3
    * (index 3) moves to index 24. The result is stored through putBlock so that linked entries see
    * it; an absent index leaves everything unchanged.
    */
   public void transposeBlock(int index) {
      int[] data = this.getBlock(index);
      if (JpegSegment.sentinel == 0) {
         if (data == null) {
            return;
         }

         int[] temp = new int[data.length];

         for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
               // Only the first 64 elements are moved; any extra elements in a longer array stay 0
               // in the copy.
               temp[x * 8 + y] = data[y * 8 + x];
            }
         }

         this.putBlock(index, temp);
      }
   }

   /**
    * Reverses each row, moving column x to column 7 - x; for example, index 9 (row 1, column 1)
    * moves to index 14. As with transposeBlock, the result is stored through putBlock and an
    * absent index does nothing.
    */
   public void mirrorBlockHorizontal(int index) {
      int[] data = this.getBlock(index);
      if (JpegSegment.sentinel == 0) {
         if (data == null) {
            return;
         }

         int[] temp = new int[data.length];

         for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
               temp[y * 8 + (8 - x - 1)] = data[y * 8 + x];
            }
         }

         this.putBlock(index, temp);
      }
   }

   /**
    * Reverses the row order, moving row y to row 7 - y; for example, index 3 (row 0, column 3)
    * moves to index 59. The new array is stored through putBlock.
    */
   public void mirrorBlockVertical(int index) {
      int[] data = this.getBlock(index);
      if (JpegSegment.sentinel == 0) {
         if (data == null) {
            return;
         }

         int[] temp = new int[data.length];

         for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
               temp[(8 - y - 1) * 8 + x] = data[y * 8 + x];
            }
         }

         this.putBlock(index, temp);
      }
   }

   /**
    * Integer division truncates toward zero, so one is added when the remainder is positive. For
    * example, 17 and 8 give 2 remainder 1, so the result is 3; 16 and 8 give 2; -17 and 8 give -2
    * with remainder -1, which stays -2. A zero divisor throws ArithmeticException, and while
    * JpegSegment.sentinel is nonzero the truncated quotient is returned unchanged.
    */
   public static int ceilDiv(int a, int b) {
      int r = a / b;
      if (JpegSegment.sentinel == 0) {
         int m = a % b;
         if (m > 0) {
            r++;
         }
      }

      return r;
   }
}
