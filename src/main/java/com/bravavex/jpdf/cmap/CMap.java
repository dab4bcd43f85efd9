package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.DebugLog;
import com.bravavex.util.IoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

public final class CMap implements CharEncoding {
    
    public static Utf16Encoder defaultEncoder;// Returned for names starting with strings[2] and when loading fails.
    public static Utf16Encoder singleByteEncoder;// Returned for names starting with strings[1].
    private static final String separators;// The characters that separate items in the CMap.
    private static LimitedMap cache;// Decoders that have already been loaded. 
    private ArrayList entries = new ArrayList();
    private int byteLengths[];// The possible byte lengths of the codes mapped by this CMap.
    private int wMode = 0;// The writing mode.
    private int notdefCode;// The byte length of the last code read.
    private CharEncoding parentCMap;// A CMap from which this one derives.
    private final static int MODE_NONE = 0;
    private final static int MODE_ONE = 1;
    private final static int MODE_TWO = 2;
    private final static int MODE_THREE = 3;
    private final static int MODE_FOUR = 4;
    public static boolean tampered = false;
    private static final java.lang.String strings[] = new java.lang.String[16];
    
    public static CMap extend(CMap cmap, long encodingFrom, int nBytes, char serialization[]) {
        if (cmap == null) {
            return new CMap(encodingFrom, nBytes, serialization);
        }
        cmap.addCodespace(encodingFrom, nBytes, serialization);
        return cmap;
    }
    
    public static CharEncoding loadStream(final java.io.InputStream inputStream)
            throws java.io.IOException {
        return new CMap(inputStream);
    }
    
    public static CharEncoding loadByName(java.lang.String cmapName) {
        if (cmapName.startsWith(strings[0x2])) {
            return defaultEncoder;
        }
        if (cmapName.startsWith(strings[0x1])) {
            return singleByteEncoder;
        }
        CharEncoding theDecoder = (CharEncoding) cache.get(cmapName);
        if (theDecoder == null) {
            synchronized (cache) {
                theDecoder = (CharEncoding) cache.get(cmapName);
                if (theDecoder == null) {
                    try {
                        theDecoder = new CMap(cmapName);
                    } catch (java.io.IOException e) {
                        DebugLog.logMessage(strings[0x0], e.getMessage());
                        theDecoder = defaultEncoder;
                    }
                    cache.put(cmapName, theDecoder);
                }
            }
        }
        return theDecoder;
    }
    
    private CMap(InputStream inputStream)
            throws java.io.IOException {
        parse(inputStream);
    }
    
    private CMap(long encodingFrom, int nbytes, char serialization[]) {
        addCodespace(encodingFrom, nbytes, serialization);
    }
    
    private CMap(java.lang.String cmapName)
            throws java.io.IOException {
        java.io.File cmapFile = resolveCMapFile(cmapName);
        InputStream fin = null;
        try {
            fin = new java.io.FileInputStream(cmapFile);
            parse(fin);
        } finally {
            IoUtil.closeQuietly(fin);
        }
    }
    
    private void addCodespace(long origin, int nBytes, char codeValues[]) {
        char first = codeValues[0];
        // The values are consecutive when each one is the first plus its index.
        boolean consecutive = true;
        for (int i = 0; consecutive && i < codeValues.length; ++i) {
            consecutive = first + i == codeValues[i];
        }
        if (consecutive) {
            entries.add(new IncrementingCharRun(
                    this, origin, origin + codeValues.length - 1, nBytes, first));
        } else {
            entries.add(new IndexedCharRun(
                    this, origin, nBytes, codeValues));
        }
        buildByteLengths();
    }
    
    public boolean accepts(char c) {
        boolean canEncode = (findRange(c) != null);
        return canEncode;
    }
    
    public void writeTo(IntArrayBuffer codes, StringBuffer glyphs, int startAt) {
        for (int value = 0; value < byteLengths.length; value++) {
            int nbytes = byteLengths[value];
            if (startAt + nbytes > glyphs.length()) {
                break;
            }
            long bytesRead = 0;
            for (int j = 0; j < nbytes; ++j) {
                bytesRead = bytesRead << 8 | glyphs.charAt(startAt + j) & 0xff;
            }
            CodeRange entry = findRange(bytesRead);
            if (entry != null) {
                notdefCode = nbytes;
                entry.writeTo(codes, bytesRead);
                return;
            }
        }
        if (parentCMap != null) {
            parentCMap.writeTo(codes, glyphs, startAt);
            return;
        }
        notdefCode = byteLengths[0];
        codes.append(0xfffd);
    }
    
    private java.io.File resolveCMapFile(java.lang.String cmapName)
            throws java.io.IOException {
        if (!isPlainName(cmapName)) {
            throw new java.io.IOException("Invalid CMap name: " + cmapName);
        }
        java.io.File destination = new java.io.File(IoUtil.getSubDir(strings[0x6]), cmapName);
        if (destination.isFile()) {
            long fileLength = destination.length();
            if (fileLength > 0) {
                return destination;
            }
            destination.delete();
        } else {
            destination.delete();
        }
        java.net.URL url = new java.net.URL(new java.lang.StringBuffer(strings[0x5]).append(cmapName).toString());
        java.io.File downloadTarget = downloadToFile(url);
        if (downloadTarget == null) {
            throw new java.io.IOException(new java.lang.StringBuffer(strings[0x4]).append(cmapName).append(strings[0x3])
                    .toString());
        }
        IoUtil.copyFile(downloadTarget, destination);
        downloadTarget.delete();
        return destination;
    }
    
    private static java.io.File downloadToFile(java.net.URL url) {
        try {
            return IoUtil.writeToTempFile(url.openStream());
        } catch (java.io.IOException e) {
            return null;
        }
    }
    /**
     * The bytes of a string of hex digits.
     */
    private static byte[] hexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
    /**
     * UTF-16BE bytes as chars; a single byte stands for itself.
     */
    private static char[] utf16Chars(byte[] bytes) {
        if (bytes.length == 1)
            return new char[] { (char) (bytes[0] & 0xff) };
        char[] chars = new char[bytes.length / 2];
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) ((bytes[2 * i] & 0xff) << 8 | bytes[2 * i + 1] & 0xff);
        return chars;
    }
    private static boolean isPlainName(java.lang.String name) {
        return name.length() > 0
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf(java.io.File.separatorChar) < 0
                && name.indexOf('\0') < 0
                && !name.equals(".")
                && !name.equals("..");
    }
    
    private CodeRange findRange(long codeValue) {
        for (int index = 0; index < entries.size(); ++index) {
            CodeRange entry = (CodeRange) entries.get(index);
            if (entry.contains(codeValue)) {
                return entry;
            }
        }
        return null;
    }
    
    public int getWidth() {
        return notdefCode;
    }
    
    public int getPrefixLength() {
        return wMode;
    }
    
    private void buildByteLengths() {
        IntList lengths = new IntList();
        for (int i = 0; i < entries.size(); ++i) {
            int nCodes = ((CodeRange) entries.get(i)).getCount();
            if (!lengths.contains(nCodes)) {
                lengths.add(nCodes);
            }
        }
        lengths.sort();
        byteLengths = lengths.toArray();
    }
    
    private void parse(InputStream inputStream)
            throws java.io.IOException {
        java.io.BufferedReader data = new java.io.BufferedReader(new java.io.InputStreamReader(
                inputStream));
        int mode = MODE_NONE;
        java.lang.String currentLine = data.readLine();
        while (currentLine != null) {
            if (currentLine.indexOf(strings[0xf]) >= 0) {
                mode = MODE_THREE;
            } else if (currentLine.indexOf(strings[0x8]) >= 0) {
                mode = MODE_FOUR;
            } else if (currentLine.indexOf(strings[0xe]) >= 0) {
                mode = MODE_ONE;
            } else if (currentLine.indexOf(strings[0xa]) >= 0) {
                mode = MODE_TWO;
            } else if (currentLine.indexOf(strings[0xc]) >= 0
                    || currentLine.indexOf(strings[0xd]) >= 0
                    || currentLine.indexOf(strings[0x7]) >= 0) {
                mode = MODE_NONE;
            } else if (currentLine.indexOf(strings[0xb]) >= 0) {
                StringTokenizer lineData = new StringTokenizer(
                        currentLine, " ");
                java.lang.String cmapName = lineData.nextToken().trim();
                if (cmapName.charAt(0) == '/') {
                    parentCMap = loadByName(cmapName.substring(1));
                }
                mode = MODE_NONE;
            } else if (currentLine.indexOf(strings[0x9]) > 0) {
                StringTokenizer lineData = new StringTokenizer(
                        currentLine, " ");
                lineData.nextToken();
                wMode = Integer.parseInt(lineData
                        .nextToken().trim());
            } else if (mode == MODE_FOUR) {
                StringTokenizer lineData = new StringTokenizer(
                        currentLine, separators);
                java.lang.String sourceCode = lineData.nextToken();
                long codeValue = Long.parseLong(sourceCode, 0x10);
                char referenceCode = (char) Integer.parseInt(lineData
                        .nextToken());
                entries.add(new SingleCharRun(this, codeValue, sourceCode.length() >> 1, referenceCode));
            } else if (mode == MODE_TWO) {
                StringTokenizer lineData = new StringTokenizer(
                        currentLine, separators);
                java.lang.String sourceCode = lineData.nextToken();
                long codeValue = Long.parseLong(sourceCode, 0x10);
                char referenceCodes[] = utf16Chars(hexBytes(lineData.nextToken()));
                int referenceLen = referenceCodes.length;
                if (referenceLen == 1) {
                    entries.add(
                            new SingleCharRun(this, codeValue, sourceCode.length() >> 1, referenceCodes[0]));
                } else {
                    entries.add(new CharArrayRun(
                            this, codeValue, sourceCode.length() >> 1, referenceCodes));
                }
            } else if (mode == MODE_THREE) {
                StringTokenizer lineData = new StringTokenizer(
                        currentLine, separators);
                java.lang.String sourceCode = lineData.nextToken();
                long onceCodeValue = Long.parseLong(sourceCode, 0x10);
                long afterCodeValue = Long.parseLong(lineData
                        .nextToken(), 0x10);
                char referenceCode = (char) Integer.parseInt(lineData
                        .nextToken());
                if (onceCodeValue == afterCodeValue) {
                    entries.add(
                            new SingleCharRun(this, onceCodeValue, sourceCode.length() >> 1, referenceCode));
                } else {
                    entries.add(
                            new IncrementingCharRun(this, onceCodeValue, afterCodeValue, sourceCode.length() >> 1,
                                    referenceCode));
                }
            } else if (mode == MODE_ONE) {
                StringTokenizer lineData = new StringTokenizer(
                        currentLine, separators);
                java.lang.String sourceCode = lineData.nextToken();
                int sourceLen = sourceCode.length() >> 1;
                long onceCodeValue = Long.parseLong(sourceCode, 0x10);
                long afterCodeValue = Long.parseLong(lineData
                        .nextToken(), 0x10);
                java.lang.String referenceCodeText = lineData.nextToken();
                if (referenceCodeText.equals("[")) {
                    // An empty token is followed by one destination per code of the range.
                    while (onceCodeValue <= afterCodeValue) {
                        char cCache[] = utf16Chars(hexBytes(lineData.nextToken()));
                        if (cCache.length == 1) {
                            entries.add(new SingleCharRun(this, onceCodeValue, sourceLen, cCache[0]));
                        } else {
                            entries.add(new CharArrayRun(this, onceCodeValue, sourceLen, cCache));
                        }
                        ++onceCodeValue;
                    }
                } else {
                    byte referenceCodeBinary[] = hexBytes(referenceCodeText);
                    if (onceCodeValue == afterCodeValue) {
                        char c[] = utf16Chars(referenceCodeBinary);
                        if (c.length == 1) {
                            entries.add(new SingleCharRun(this, onceCodeValue, sourceLen, c[0]));
                        } else {
                            entries.add(new CharArrayRun(this, onceCodeValue, sourceLen, c));
                        }
                    } else if (referenceCodeBinary.length <= 2) {
                        char c[] = utf16Chars(referenceCodeBinary);
                        entries.add(new IncrementingCharRun(this, onceCodeValue, afterCodeValue, sourceLen, c[0]));
                    } else {
                        entries.add(new ByteArrayRun(this, onceCodeValue, afterCodeValue, sourceLen, referenceCodeBinary));
                    }
                }
            }
            currentLine = data.readLine();
        }
        data.close();
        buildByteLengths();
    }
    
    public int mapCode(int c) {
        CodeRange entry = findRange(c);
        if (entry != null) {
            return entry.lookup(c);
        }
        notdefCode = byteLengths[0x0];
        return 0x0;
    }
    
    static {
        {
            char strChars[] = "\nq-\u0012".toCharArray(); // " <>\t"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            separators = new String(strChars).intern();
        }
        {
            char strChars[] = "i\u0000rk".toCharArray(); // "CMap"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[0] = new String(strChars).intern();
        }
        {
            char strChars[] = "c)vu`C9j6B".toCharArray(); // "Identity-V"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[1] = new String(strChars).intern();
        }
        {
            char strChars[] = "c)vu`C9j6\\".toCharArray(); // "Identity-H"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[2] = new String(strChars).intern();
        }
        {
            char strChars[] = "\n.|nxNm}t`\n/v;xE,w~p".toCharArray(); // " could not be loaded"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[3] = new String(strChars).intern();
        }
        {
            char strChars[] = "i\u0000rk4".toCharArray(); // "CMap "
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[4] = new String(strChars).intern();
        }
        {
            char strChars[] = "".toCharArray();
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[5] = new String(strChars).intern();
        }
        {
            char strChars[] = "I rkg".toCharArray(); // "cmaps"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[6] = new String(strChars).intern();
        }
        {
            char strChars[] = "O#wu{^)v}".toCharArray(); // "endnotdef"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[7] = new String(strChars).intern();
        }
        {
            char strChars[] = "H(trzI$wx|K?".toCharArray(); // "begincidchar"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[8] = new String(strChars).intern();
        }
        {
            char strChars[] = "}\u0000|\u007fq".toCharArray(); // "WMode"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[9] = new String(strChars).intern();
        }
        {
            char strChars[] = "H(trzH+psuX".toCharArray(); // "beginbfchar"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[10] = new String(strChars).intern();
        }
        {
            char strChars[] = "_>vxyK=".toCharArray(); // "usecmap"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[11] = new String(strChars).intern();
        }
        {
            char strChars[] = "O#wx}N".toCharArray(); // "endcid"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[12] = new String(strChars).intern();
        }
        {
            char strChars[] = "O#wyr".toCharArray(); // "endbf"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[13] = new String(strChars).intern();
        }
        {
            char strChars[] = "H(trzH+azzM(".toCharArray(); // "beginbfrange"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[14] = new String(strChars).intern();
        }
        {
            char strChars[] = "H(trzI$wiuD*v".toCharArray(); // "begincidrange"
            for (int i = 0; i < strChars.length; i++) {
                strChars[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 77 : i % 5 == 2 ? 19 : i % 5 == 3 ? 27 : 20);
            }
            strings[15] = new String(strChars).intern();
        }
        
        defaultEncoder = new Utf16Encoder();
        singleByteEncoder = new SingleByteEncoder();
        cache = new LimitedMap();
    }
    
}
