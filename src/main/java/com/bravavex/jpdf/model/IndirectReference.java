/*
 * Represents a PDF indirect reference, an object number plus a generation number. getInstance
 * keeps instances in a shared AreaCache keyed by both numbers, so repeated requests for the same
 * pair normally return one object. parse reads text of the form number, generation and marker
 * token, then calls getInstance. write emits the number, a space, the generation and the first
 * decoded literal into a ByteBuilder.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.AreaCache;
import com.bravavex.util.ByteBuilder;

import java.util.StringTokenizer;

public final class IndirectReference extends AbstractPdfObject {
    /**
     * Shared between all threads, created in the static block with argument 100. getInstance
     * synchronizes on it whenever it inserts.
     */
    private static AreaCache cache;
    private int generation;
    private int number;
    /**
     * write appends index 0 after the generation, and parse throws index 1 as the message when the
     * third token is not R.
     */
    private static final String[] literals;

    static {
        String[] values = new String[2];

        char[] chars = "z\u0018".toCharArray(); // " R"
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        values[0] = new String(chars).intern();

        char[] chars2 = "\u0014%N\r_4jSCZ38_NJz8_K[(/TN[".toCharArray(); // "Not an indirect reference"
        for (int index = 0; index < chars2.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars2[index] = (char) (chars2[index] ^ key);
        }
        values[1] = new String(chars2).intern();
        literals = values;

        cache = new AreaCache(100);
    }

    public static final boolean isOfType(PdfObject object) {
        int type = object.getType();
        if (!PdfReferencedObject.enabled) {
            if (type == 5) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Puts generation in the bits from 24 up and ORs in number. For example, number 12 and
     * generation 1 give 16777216 + 12 = 16777228. Keys stay distinct only for numbers below 2^24
     * and generations below 2^8, because larger values share or shift out of those bits.
     */
    private static int makeKey(int number, int generation) {
        return generation << 24 | number;
    }

    public static IndirectReference getInstance(int number, int generation) {
        boolean enabled = PdfReferencedObject.enabled;
        int key = makeKey(number, generation);
        // The first lookup takes no lock, so a cache hit costs no synchronization; only a miss
        // enters the locked block.
        IndirectReference reference = (IndirectReference) cache.get(key);

        if (!enabled && reference == null) {
            synchronized (cache) {
                // Looked up again under the lock so that two threads which both missed do not each
                // create and store an instance for the same key.
                reference = (IndirectReference) cache.get(key);
                if (!enabled && reference == null) {
                    reference = new IndirectReference(number, generation);
                    cache.put(key, reference);
                }
            }
        }
        return reference;
    }

    public static IndirectReference parse(String text)
            throws PdfException {
        // Splits on spaces. Tokens after the third are ignored. Fewer than three tokens make
        // nextToken throw NoSuchElementException, and a non-numeric first or second token makes
        // parseInt throw NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(text, " ");

        int number = Integer.parseInt(tokenizer.nextToken());
        int generation = Integer.parseInt(tokenizer.nextToken());
        boolean hasMarker = tokenizer.nextToken().equals("R");
        if (PdfReferencedObject.enabled) {
            return getInstance(hasMarker ? 1 : 0, generation);
        }
        if (!hasMarker) {
            throw new PdfException(literals[1]);
        }
        return getInstance(number, generation);
    }

    private IndirectReference(int number, int generation) {
        this.number = number;
        this.generation = generation;
    }

    /**
     * No method here changes number or generation, so the instance itself is returned rather than
     * a duplicate.
     */
    public PdfObject copy() {
        return this;
    }

    /**
     * Equality on number and generation matches hashCode, which packs the same two fields through
     * makeKey.
     */
    public boolean equals(Object object) {
        if (PdfReferencedObject.enabled) {
            return object instanceof IndirectReference;
        }
        if (object == this) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (object instanceof IndirectReference) {
            IndirectReference other = (IndirectReference) object;
            return other.number == this.number && other.generation == this.generation;
        }
        return false;
    }

    public void write(ByteBuilder builder) {
        builder.appendInt(this.number);
        builder.append(' ');
        builder.appendInt(this.generation);
        builder.appendString(literals[0]);
    }

    /**
     * Unlike write, leaves off the trailing literal; object 12 with generation 0 gives "12 0".
     */
    public String toReferenceString() {
        return this.number + " " + this.generation;
    }

    public int getGeneration() {
        return this.generation;
    }

    public int getNumber() {
        return this.number;
    }

    public final int getType() {
        return 5;
    }

    public int hashCode() {
        return makeKey(this.number, this.generation);
    }

}
