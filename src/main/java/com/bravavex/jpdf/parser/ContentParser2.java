/*
 * Turns PDF object syntax into model objects using a token stack. readTokens pulls tokens from a
 * PdfLexer and pushes names, numbers, strings and markers onto a MarkedStack. When a closing token
 * arrives, parseArray or parseDictionary pops back to the matching marker and pushes the finished
 * container. createObject turns each dictionary into a typed subclass, chosen from /Type,
 * /Subtype, /FunctionType and /ShadingType, or else from the expected type passed down by the
 * caller. Stream bodies and inline image data are read straight from the lexer, and /Length is
 * checked against the bytes actually found. markLevel is passed into and returned from every
 * parsing method; it counts the open containers, so readTokens knows when one top-level object is
 * complete.
 */
package com.bravavex.jpdf.parser;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.AcroForm;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.FieldDictionary;
import com.bravavex.jpdf.model.FileSpec;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.Form;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.Pattern;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfStreamObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.UriAction;
import com.bravavex.jpdf.annotation.factory.AppearanceDict;
import com.bravavex.jpdf.annotation.factory.RadioButton;
import com.bravavex.jpdf.crypt.EncryptionDictionary;
import com.bravavex.jpdf.pdf.dict.ColorSpaceDict;
import com.bravavex.jpdf.pdf.dict.PatternDict;
import com.bravavex.jpdf.pdf.dict.PdfMarkedContent;
import com.bravavex.jpdf.pdf.dict.ShadingDict;
import com.bravavex.jpdf.font4.CIDFont;
import com.bravavex.jpdf.font4.CompositeFont;
import com.bravavex.jpdf.font4.FontDescriptor;
import com.bravavex.jpdf.font4.StandardFont;
import com.bravavex.jpdf.font4.SymbolicFont;
import com.bravavex.jpdf.annotation2.ItemDictionary;
import com.bravavex.jpdf.model.ResourceUpdater;
import com.bravavex.jpdf.font4.TrueTypeFont;
import com.bravavex.jpdf.font4.Type1Font;
import com.bravavex.jpdf.font4.Type3Font;
import com.bravavex.jpdf.font4.Type3Font2;
import com.bravavex.jpdf.function.ExponentialFunction;
import com.bravavex.jpdf.function.PostScriptCalculator;
import com.bravavex.jpdf.function.SampledFunction;
import com.bravavex.jpdf.function.StitchingFunction;
import com.bravavex.jpdf.image.ImageStream;
import com.bravavex.jpdf.image.PdfImage;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.annotation2.GroupedItems;
import com.bravavex.jpdf.annotation2.IndexedItems;
import com.bravavex.jpdf.annotation2.NamedItems;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.xref.XRefStream2;
import com.bravavex.jpdf.page.PageTree;
import com.bravavex.jpdf.util.ObjectMap;
import com.bravavex.util.ByteBufferInputStream;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ByteSource;
import com.bravavex.util.DebugLog;
import com.bravavex.util.DigitFormatter;
import com.bravavex.util.IoUtil;
import com.bravavex.util.ObjectList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EmptyStackException;

public final class ContentParser2 {
    /**
     * Tag passed to DebugLog when an unknown font subtype or function type is met.
     */
    private static final String LOG_TAG = decodeString(splitChars("S\026>\013s~\015\000\036dc\034\"M")); // "ContentParser2"
    
    /**
     * Decoded once during class initialisation by decodeString, and referenced everywhere by fixed
     * index. Inserting, removing or reordering entries would change the warning text and class
     * names picked up by the constructor, readStream and parseToken.
     */
    private static final String[] STRING_TABLE = {
        decodeString(splitChars("Q\027p\012xs\025?\014stY1\015dq\000p\020d0\0359\034by\026>\036diY'\036e0\032<\020eu\035")),                // 0 "An unclosed array or dictionary was closed"
        decodeString(splitChars("@\030\"\014sb")),                // 1 "Parser"
        decodeString(splitChars("E\0275\007fu\032$\032r0\0241\015}u\013p\020x0\0158\0326`\030\"\014sbY#\013ws\022")),                // 2 "Unexpected marker on the parser stack"
        decodeString(splitChars("QY#\013du\030=_cc\0344_wcY1_ry\032$\026y~\030\"\0066f\030<\012s0\025?\014b0\020$\0146t\030$\036")),                // 3 "A stream used as a dictionary value lost its data"
        decodeString(splitChars("QY\"\032pu\0135\021uuY'\026bxY1\0216y\027&\036zy\035p\020tz\0343\0136~\014=\035sbY'\036e0\035\"\020f`\0344")),                // 4 "A reference with an invalid object number was dropped"
        decodeString(splitChars("QY&\036ze\034p\013~q\015p\026e0\027?_FT?p\020tz\0343\0136g\030#_rb\026 \017stY6\015y}Y1_ry\032$\026y~\030\"\006")),                // 5 "A value that is no PDF object was dropped from a dictionary"
        decodeString(splitChars("D\0215_ed\030\"\0136\177\037p\0366t\0203\013\177\177\0271\015o0\020#_{y\012#\026xw")),                // 6 "The start of a dictionary is missing"
        decodeString(splitChars("QY4\026ud\020?\021wb\000p\024siY9\0146~\026$_w0\0271\022s")),                // 7 "A dictionary key is not a name"
        decodeString(splitChars("D\0215_yr\0235\034b0\027%\022tu\013p\035sv\026\"\0326\177\033:_\177cY=\026ec\020>\030")),                // 8 "The object number before obj is missing"
        decodeString(splitChars("D\0215_fq\013#\032d0\012$\036u{Y\"\036x0\034=\017biY1\0136d\026;\032x0")),                // 9 "The parser stack ran empty at token "
        decodeString(splitChars("U0")),                // 10 "EI"
        decodeString(splitChars("\177\033:")),                // 11 "obj"
        decodeString(splitChars("D\0215_qu\0275\015wd\020?\0216~\014=\035sbY2\032p\177\0135_yr\023p\026e0\0249\014ey\0277")),                // 12 "The generation number before obj is missing"
        decodeString(splitChars("u\0274\020tzY'\026bx\026%\0136\177\033:")),                // 13 "endobj without obj"
        decodeString(splitChars("S\030>\021ydY3\015sq\0155_w~Y9\021ed\030>\034s0\0266_")),                // 14 "Cannot create an instance of "
        decodeString(splitChars("S\026>\013s~\015\000\036dc\034\"M")),                // 15 "ContentParser2"
        decodeString(splitChars("E\0278\036xt\0255\0336u\001 \032ud\0344_bi\0115E6")),                // 16 "Unhandled expected type: "
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\024\026ud\020?\021wb\000")),                // 17 "com.bravavex.jpdf.model.PdfDictionary"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\003\013dy\02770tz\0343\013")),                // 18 "com.bravavex.jpdf.model.PdfStringObject"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\036x~\026$\036by\026>M8_\014$\023\177~\034#")),                // 19 "com.bravavex.jpdf.annotation2.Outlines"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QP\177\013=")),                // 20 "com.bravavex.jpdf.model.Form"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\024\026ud\020?\021wb\000")),                // 21 "com.bravavex.jpdf.model.PdfDictionary"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\024\026ud\020?\021wb\000")),                // 22 "com.bravavex.jpdf.model.PdfDictionary"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFq\0365+du\034")),                // 23 "com.bravavex.jpdf.model.PageTree"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\024\026ud\020?\021wb\000")),                // 24 "com.bravavex.jpdf.model.PdfDictionary"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\024\026ud\020?\021wb\000")),                // 25 "com.bravavex.jpdf.model.PdfDictionary"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\037\035|u\032$,bb\0341\022")),                // 26 "com.bravavex.jpdf.model.PdfObjectStream"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QDu\012?\012ds\034\005\017rq\0155\015")),                // 27 "com.bravavex.jpdf.model.ResourceUpdater"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFq\0365<y~\0155\021b")),                // 28 "com.bravavex.jpdf.model.PageContent"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\033\177w\034#\0138@\03569y~\015\025\021bb\000")),                // 29 "com.bravavex.jpdf.digest.PdfFontEntry"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QPy\034<\033Ay\0357\032b")),                // 30 "com.bravavex.jpdf.model.FieldWidget"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\024\026ud\020?\021wb\000")),                // 31 "com.bravavex.jpdf.model.PdfDictionary"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFq\0365")),                // 32 "com.bravavex.jpdf.model.Page"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QFt\037\024\026ud\020?\021wb\000")),                // 33 "com.bravavex.jpdf.model.PdfDictionary"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\007du\037~'Du\037\003\013du\030=")),                // 34 "com.bravavex.jpdf.xref.XRefStream"
        decodeString(splitChars("s\026=Qtb\030&\036`u\001~\025ft\037~\022yt\034<QPy\0255,fu\032")),                // 35 "com.bravavex.jpdf.model.FileSpec"
        decodeString(splitChars("E\027;\021yg\027p\031c~\032$\026y~Y$\006fuY")),                // 36 "Unknown function type "
        decodeString(splitChars("E\027;\021yg\027p\031y~\015p\014cr\015)\017s0")),                // 37 "Unknown font subtype "
        decodeString(splitChars("<Y1_qu\0275\015\177sY6\020xdY9\0146e\0125\033")),                // 38 ", a generic font is used"
        decodeString(splitChars("QY#\013du\030=_~q\012p\021y0V\034\032xw\0158_s~\015\"\006")),                // 39 "A stream has no /Length entry"
        decodeString(splitChars("0\033)\013scUp\035cdY9\013e0V\034\032xw\0158_\177cY")),                // 40 " bytes, but its /Length is "
        decodeString(splitChars("D\0215_ed\0135\036{0\0351\013w0\020#_z\177\0277\032d0\0158\036x0\020$\0146?55\021qd\021j_\177dY8\036e0")),                // 41 "The stream data is longer than its /Length: it has "
        decodeString(splitChars("(")),                // 42 "."
        decodeString(splitChars("D\0215_ed\0135\036{0\0351\013w0\020#_ex\026\"\013sbY$\027w~Y9\013e0V\034\032xw\0158E6y\015p\027wcY")),                // 43 "The stream data is shorter than its /Length: it has "
    };
    
    /**
     * All keywords joined into one string. parseToken looks tokens up with indexOf, and the
     * starting offset becomes the switch label: 0 for the opening double bracket, 2 for the
     * closing one, 4 obj, 7 endobj, 13 stream, 19 null, 23 true, 27 false, 32 BI, 34 ID, 36 xref,
     * 40 EI. Editing this string shifts those offsets, so the case labels must be changed with it.
     */
    private static final String OPERATOR_CHARS = decodeString(splitChars(",EnAyr\0235\021r\177\033:\014bb\0341\022xe\025<\013de\0346\036zc\034\0226_T\001\"\032pU0")); // "<<>>objendobjstreamnulltruefalseBIIDxrefEI"
    
    /**
     * Byte sequence that parseToken searches for while copying inline image data. It is appended
     * back whenever a match turns out not to end the data.
     */
    private static final byte[] LINE_TERMINATORS = DigitFormatter.toBytes(STRING_TABLE[10]);
    /**
     * Delimiter that parseAt reads up to, so that only one indirect object's bytes reach the
     * lexer.
     */
    private static final byte[] TRAILER_BYTES = DigitFormatter.toBytes(decodeString(splitChars("u\0274\020tz"))); // "endobj"
    
    /**
     * Created after STRING_TABLE is initialised, so the constructor can read the class names from
     * the table. The static Class fields further down have no initialisers, so they are still null
     * when this runs, and nothing resets them afterwards.
     */
    private static final ContentParser2 INSTANCE = new ContentParser2();
    
    public static ContentParser2 getInstance() {
        return INSTANCE;
    }
    
    /**
     * Maps a /Type name to the Class whose instance createObject creates by reflection. It is
     * filled once, in the constructor, and only read after that.
     */
    private ObjectMap classByKey = new ObjectMap(18);
    
    // Dictionary types that map directly to a class.
    private ContentParser2() {
        // Each line caches the loaded Class in its static field and reuses it if the field is
        // already set, then registers it under a /Type name. A missing class makes loadClass throw
        // NoClassDefFoundError, which makes creating the singleton fail.
        classByKey.put(PdfNames.CATALOG,
            catalogClass == null ? (catalogClass = loadClass(STRING_TABLE[32])) : catalogClass);
        classByKey.put(PdfNames.PAGES,
            pagesClass == null ? (pagesClass = loadClass(STRING_TABLE[23])) : pagesClass);
        classByKey.put(PdfNames.PAGE,
            pageClass == null ? (pageClass = loadClass(STRING_TABLE[28])) : pageClass);
        classByKey.put(PdfNames.OUTLINES,
            outlinesClass == null ? (outlinesClass = loadClass(STRING_TABLE[19])) : outlinesClass);
        classByKey.put(PdfNames.ENCODING,
            encodingClass == null ? (encodingClass = loadClass(STRING_TABLE[17])) : encodingClass);
        classByKey.put(PdfNames.EXT_G_STATE,
            extGStateClass == null ? (extGStateClass = loadClass(STRING_TABLE[22])) : extGStateClass);
        classByKey.put(PdfNames.NAMES,
            groupClass == null ? (groupClass = loadClass(STRING_TABLE[27])) : groupClass);
        classByKey.put(PdfNames.METADATA,
            metadataClass == null ? (metadataClass = loadClass(STRING_TABLE[18])) : metadataClass);
        classByKey.put(PdfNames.FILESPEC,
            filespecClass == null ? (filespecClass = loadClass(STRING_TABLE[35])) : filespecClass);
        classByKey.put(PdfNames.EMBEDDED_FILE,
            embeddedFileClass == null ? (embeddedFileClass = loadClass(STRING_TABLE[21])) : embeddedFileClass);
        classByKey.put(PdfNames.MASK,
            maskClass == null ? (maskClass = loadClass(STRING_TABLE[33])) : maskClass);
        classByKey.put(PdfNames.OCG,
            ocgClass == null ? (ocgClass = loadClass(STRING_TABLE[30])) : ocgClass);
        classByKey.put(PdfNames.OCMD,
            ocmdClass == null ? (ocmdClass = loadClass(STRING_TABLE[31])) : ocmdClass);
        classByKey.put(PdfNames.SIG,
            sigClass == null ? (sigClass = loadClass(STRING_TABLE[29])) : sigClass);
        classByKey.put(PdfNames.TEMPLATE,
            templateClass == null ? (templateClass = loadClass(STRING_TABLE[20])) : templateClass);
        classByKey.put(PdfNames.XREF,
            xrefClass == null ? (xrefClass = loadClass(STRING_TABLE[34])) : xrefClass);
        classByKey.put(PdfNames.OBJ_STM,
            objStmClass == null ? (objStmClass = loadClass(STRING_TABLE[26])) : objStmClass);
        classByKey.put(PdfNames.COLLECTION,
            collectionClass == null ? (collectionClass = loadClass(STRING_TABLE[24])) : collectionClass);
        classByKey.put(PdfNames.SOUND,
            soundClass == null ? (soundClass = loadClass(STRING_TABLE[25])) : soundClass);
    }
    
    /**
     * Closes an array. It pops everything above the start marker, pushes either a PdfRectangle or
     * a PdfArray, and returns the lowered markLevel. It can also be called from parseDictionary
     * and parseOperand when brackets are mismatched.
     */
    private int parseArray(PdfDocument document, MarkedStack stack, int markLevel) throws PdfException, IOException {
        // One container is closed here. readTokens compares this count with zero to decide whether
        // the current object is complete.
        markLevel--;
        ArrayList values = new ArrayList(4);
        // Stays true only while every collected item is a PdfNumber. Four numbers then become a
        // rectangle instead of an array.
        boolean isRectangleCandidate = true;
        
        // Close any dictionaries still open above the array's mark.
        int markStart;
        // An end marker above the start marker means a dictionary was left open inside the array.
        // parseDictionary closes it first, and the loop repeats until the topmost marker is a
        // start marker or there is no marker at all.
        while (true) {
            markStart = stack.getMaxMark();
            if (markStart == -1 || stack.get(markStart) == MarkedStack.startMarker) {
                break;
            }
            markLevel = parseDictionary(document, stack, Constants.NONE, markLevel);
        }
        
        // With no marker at all, the whole stack becomes the array content. This branch adds every
        // item without the PdfObject check used below.
        if ( markStart == -1 ) {
            // Marker missing, so take everything that is left on the stack.
            while ( ! stack.isEmpty() ) {
                Object e = stack.pop();
                if ( ! ( e instanceof PdfNumber ) ) {
                    isRectangleCandidate = false;
                }
                
                values.add(e);
            }
            
            // A stack holding just one finished PdfArray is left as it was instead of being
            // wrapped in another array.
            if ( values.size() == 1 ) {
                Object e = values.get(0);
                if (e instanceof PdfArray) {
                    // A single array is pushed back as it is.
                    stack.push(e);
                    return markLevel;
                }
            }
        } else {
            // Parse all items on the stack until we find our mark.
            Object obj = stack.pop();
            
            // Non-PdfObject entries, such as the obj keyword string pushed by parseToken, are
            // popped and discarded here.
            while ( obj != MarkedStack.startMarker ) {
                if ( obj instanceof PdfObject ) {
                    if ( ! ( obj instanceof PdfNumber ) ) {
                        isRectangleCandidate = false;
                    }
                    
                    values.add(obj);
                }
                
                obj = stack.pop();
            }
        }
        
        // Items were popped from the top, so they are in reverse order. For [0 0 612 792] the
        // values list is 792, 612, 0, 0, and index 3 down to 0 restores the rectangle arguments 0,
        // 0, 612, 792.
        if ( isRectangleCandidate && ( values.size() == 4 ) ) {
            PdfRectangle rect = new PdfRectangle((PdfNumber) values.get(3), (PdfNumber) values.get(2),
                (PdfNumber) values.get(1), (PdfNumber) values.get(0));
            rect.setDocument(document);
            stack.push(rect);
            
        } else {
            PdfArray array = new PdfArray();
            // Walking from the last index back to zero restores the source order, since values
            // holds the topmost item first.
            for ( int i = values.size(); -- i >= 0; ) {
                PdfObject obj = (PdfObject) values.get(i);
                array.add(obj);
            }
            array.setDocument(document);
            stack.push(array);
        }
        
        return markLevel;
    }

    
    /**
     * Closes a dictionary. It pops the tokens above the end marker, pairs them as keys and values,
     * builds the typed dictionary through createObject, pushes it and returns the lowered
     * markLevel.
     */
    private int parseDictionary(PdfDocument document, MarkedStack stack, Constants expectedType, int markLevel) throws PdfException, IOException {
        markLevel--;
        ArrayList tokens;
        Object obj = null;
        
        // Close any arrays still open above the dictionary's mark.
        int markStart;
        // A start marker above the end marker means an array is still open inside this dictionary.
        // parseArray closes it first, and the loop stops at the first end marker or when no marker
        // is left.
        while (true) {
            markStart = stack.getMaxMark();
            if (markStart == -1) {
                break;
            }
            obj = stack.get(markStart);
            if (obj == MarkedStack.endMarker) {
                break;
            }
            markLevel = parseArray(document, stack, markLevel);
        }
        
        // No end marker means the dictionary had no start. A warning is recorded, and every
        // PdfObject on the stack is taken as dictionary content.
        if (markStart == -1) {
            document.addWarning(new ErrorMessage(STRING_TABLE[1], STRING_TABLE[6]));
            
            // Size the array list to the number of tokens we are about to stick in it.
            tokens = new ArrayList(stack.size());
            
            while (!stack.isEmpty()) {
                obj = stack.pop();
                if (obj instanceof PdfObject) {
                    tokens.add(obj);
                }
            }
            
            // If the stack held only one dictionary, that dictionary is restored unchanged instead
            // of being nested inside a new one.
            if (tokens.size() == 1 && obj instanceof PdfDictionary) {
                stack.push(obj); // Push back the dictionary.
                return markLevel;
            }
            
        } else {
            // Size the array list to the number of tokens we are about to stick in it.
            tokens = new ArrayList(stack.size() - markStart - 1);
            
            // Anything popped before the end marker that is not a PdfObject gets a warning and is
            // dropped.
            obj = stack.pop();
            while (obj != MarkedStack.endMarker) {
                if (obj instanceof PdfObject) {
                    tokens.add(obj);
                } else {
                    document.addWarning(new ErrorMessage(STRING_TABLE[1], STRING_TABLE[5]));
                }
                obj = stack.pop();
            }
        }
        
        // The expected number of entries is half the tokens, since each entry uses a key and a
        // value.
        ObjectMap objects = new ObjectMap(tokens.size() / 2);
        PdfName key = null;
        
        // Tokens were collected from the top of the stack, so walk them backwards as key/value pairs.
        for (int i = tokens.size(); --i >= 0; ) {
            // Example: the input /Type /Page /Count 3 is popped as 3, /Count, /Page, /Type. The
            // walk from the last index gives /Type, then /Page, then /Count, then 3, which makes
            // two key and value pairs.
            obj = tokens.get(i);
            // A token in a key position that is not a name gets a warning and is skipped. key
            // stays null, so the next token is tried as a key, which shifts the pairing of
            // everything after it.
            if (key == null) {
                if (obj instanceof PdfName) {
                    key = (PdfName) obj;
                } else {
                    document.addWarning(new ErrorMessage(STRING_TABLE[1], STRING_TABLE[7]));
                }
                continue;
            }
            
            // A stream found as a value is stored as a dictionary carrying the stream's entries.
            // When the stream had data, a new PdfDictionary takes those entries instead, so the
            // data is not kept in the value.
            if (obj instanceof PdfStream) {
                PdfStream stream = (PdfStream) obj;
                // Only the stream's dictionary is kept as the value.
                PdfDictionary dict = stream;
                if (stream.getData().getCount() > 0) {
                    document.addWarning(new ErrorMessage(STRING_TABLE[1], STRING_TABLE[3]));
                    dict = new PdfDictionary();
                }
                
                dict.setEntries(stream.getMap());
                obj = dict;
                
            } else if (obj instanceof IndirectReference) {
                // A reference whose object number is zero or negative is replaced by null, and the
                // null check below then leaves the key out of the dictionary.
                if (((IndirectReference) obj).getNumber() <= 0) {
                    document.addWarning(new ErrorMessage(STRING_TABLE[1], STRING_TABLE[4]));
                    obj = null;
                }
            }
            
            if (obj != null) {
                objects.put(key, obj);
            }
            key = null;
        }
        
        // createObject only chooses the class. The entries and the document are set on the result
        // afterwards, for every kind of dictionary.
        PdfDictionary dict = createObject(document, objects, expectedType);
        
        dict.setEntries(objects);
        dict.setDocument(document);
        stack.push(dict);
        
        return markLevel;
    }

    
    /**
     * Returns how many CR (13) or LF (10) bytes end the buffer. Example: 102 bytes ending in CR
     * LF, with length 100. LF moves the index to 100, the inner step takes CR and moves it to 99,
     * and 99 is below 100, so the result is 2.
     */
    private int findLineStart(final ByteBuilder buf, final int length) {
        int lineLoc = 0;
        
        int index = buf.getCount() - 1;
        byte b = buf.byteAt(index);
        
        // Count the line terminators at the end of the buffer, stopping below the given length.
        while (index > 0 && (b == 10 || b == 13)) {
            index--;
            lineLoc++;
            b = buf.byteAt(index);
            
            // Takes a second terminator in the same pass, so a CR LF pair is consumed in one
            // iteration. index must stay above 1 for this step.
            if (index > 1 && (b == 13 || b == 10)) {
                index--;
                lineLoc++;
                b = buf.byteAt(index);
            }
            
            // Stops once the index falls below the declared length, so at most the bytes beyond
            // /Length are counted.
            if (index < length) {
                break;
            }
        }
        
        return lineLoc;
    }

    
    /**
     * Chooses the dictionary class in a fixed order of priority. First comes a reflective class
     * registered for /Type. Then come the checks on /Subtype, /Type Pattern, the annotation names,
     * /Type Font, /FunctionType and /ShadingType. After those, the caller's expected type is used,
     * and finally a plain PdfDictionary.
     */
    private PdfDictionary createObject(PdfDocument document, ObjectMap dictPDF, Constants dictionaryType) throws PdfException, IOException {
        PdfObject type = (PdfObject) dictPDF.get(PdfNames.TYPE);
        PdfObject subtype = (PdfObject) dictPDF.get(PdfNames.SUBTYPE);
        // A hit in classByKey overrides every other rule, including the expected type supplied by
        // the caller.
        Class objectClass = (Class) classByKey.get(type);
        Object objectOrClass = objectClass;
        
        if ( objectOrClass == null ) {
            boolean result = PdfNames.FORM.isEqualTo(subtype);
            if (result) {
                objectOrClass = ObjectFactory.getInstance().createWidget( dictPDF );
            } else {
                result = PdfNames.PATTERN.isEqualTo(type);
                if (result) {
                    objectOrClass = ObjectFactory.getInstance().createPattern( dictPDF );
                } else {
                    result = PdfNames.LINK.isEqualTo(subtype);
                    if (result) {
                        objectOrClass = ObjectFactory.getInstance().createAnnotation(dictPDF);
                    } else {
                        result = PdfNames.ANNOT.isEqualTo(type);
                        if (result) {
                            objectOrClass = ObjectFactory.getInstance().createAnnotation(dictPDF);
                        } else {
                            result = PdfNames.WIDGET.isEqualTo(subtype);
                            if (result) {
                                objectOrClass = ObjectFactory.getInstance().createAnnotation(dictPDF);
                            } else {
                                result = PdfNames.FONT.isEqualTo(type);
                                if (result) {
                                    // For fonts, /Subtype is cast to PdfName, so a non-name
                                    // subtype throws ClassCastException here.
                                    objectOrClass = createNamedObject((PdfName) subtype);
                                } else {
                                    PdfObject tmpObj = (PdfObject) dictPDF.get(PdfNames.FUNCTION_TYPE);
                                    if ( tmpObj != null ) {
                                        objectOrClass = createFromType((PdfNumber) tmpObj);
                                    } else {
                                        PdfObject shadingType = (PdfObject) dictPDF.get(PdfNames.SHADING_TYPE);
                                        if ( shadingType != null ) {
                                            objectOrClass = createShading(
                                                (PdfNumber) shadingType);
                                        } else {
                                            if (dictionaryType != Constants.NONE) {
                                                objectOrClass = createByType(dictPDF, dictionaryType);
                                            } else {
                                                objectOrClass = new PdfDictionary();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Needs a no-argument constructor that can be reached. Any reflection failure becomes
            // a PdfException naming the class.
            try {
                objectOrClass = (PdfDictionary) objectClass.newInstance();
            } catch (Exception e) {
                throw new PdfException(STRING_TABLE[14] + objectClass.getName());
            }
        }
        
        return (PdfDictionary) objectOrClass;
    }

    // Creates the dictionary subclass for the given subtype name.
    private PdfDictionary createNamedObject(PdfName name) {
        // Each match compares the subtype with one known name through sameHash and returns a fresh
        // font dictionary. A name that matches none of them falls through to the log below.
        if ( PdfNames.MM_TYPE1.sameHash(name) ) {
            return new Type3Font();
        } else if ( PdfNames.CID_FONT_TYPE0.sameHash(name) ) {
            return new Type1Font();
        } else if ( PdfNames.TYPE0.sameHash(name) ) {
            return new CompositeFont();
        } else if (PdfNames.CID_FONT_TYPE2.sameHash(name) ) {
            return new TrueTypeFont();
        } else if ( PdfNames.TYPE3.sameHash(name) ) {
            return new Type3Font2();
        } else if ( PdfNames.TYPE1.sameHash(name) ) {
            return new SymbolicFont();
        } else if ( PdfNames.TRUE_TYPE.sameHash(name) ) {
            return new StandardFont();
        }
        
        // An unrecognised subtype is logged together with its name, and a general ItemDictionary
        // is returned, so parsing continues.
        DebugLog.logError(LOG_TAG, STRING_TABLE[37] + name + STRING_TABLE[38]);
        return new ItemDictionary();
    }
    
    /**
     * Maps the PDF function type number to a function class. Any value other than 0, 2, 3 or 4 is
     * logged and produces a plain PdfDictionary.
     */
    private PdfDictionary createFromType(PdfNumber type) {
        switch (type.intValue()) {
            case 0 :
                return new SampledFunction();
            case 2 :
                return new ExponentialFunction();
            case 3 :
                return new StitchingFunction();
            case 4 :
                return new PostScriptCalculator();
            default :
                DebugLog.logError(LOG_TAG, STRING_TABLE[36] + type.intValue());
                return new PdfDictionary();
        }
    }
    
    /**
     * Turns the key and value pairs of an inline image into a full image dictionary. Each
     * abbreviated key is removed and its value stored under the full key, and filter and colour
     * space values are expanded with the mapping helpers.
     */
    private ImageStream createImage(PdfDocument document, ObjectMap dict) {
        boolean stencilImage = false;
        ImageStream result;
        
        // Map abbreviations to expanded names.
            
        Object obj = dict.remove(PdfNames.IM);
        if ( obj != null ) {
            dict.put(PdfNames.IMAGE_MASK, obj);
            // /IM is cast to PdfBoolean, so a non-boolean value throws ClassCastException. Its
            // value decides between StencilImage and PdfImage below.
            stencilImage = ( (PdfBoolean) obj ).booleanValue();
        }
        
        obj = dict.remove(PdfNames.W);
        if ( obj != null ) {
            dict.put(PdfNames.WIDTH, obj);
        }
        
        obj = dict.remove(PdfNames.I);
        if ( obj != null ) {
            dict.put(PdfNames.INTERPOLATE, obj);
        }
        
        obj = dict.remove(PdfNames.BPC);
        if ( obj != null ) {
            dict.put(PdfNames.BITS_PER_COMPONENT, obj);
        }
        
        // The filter value is either one name or an array of names. Array items are replaced in
        // place in the array's own item list, and a single name is replaced by the mapped object.
        obj = dict.remove(PdfNames.F);
        if ( obj != null ) {
            // This may have several values, so allow for that case.
            if (obj instanceof PdfArray) {
                ObjectList objectList = ((PdfArray) obj).getItems();
                for ( int i = objectList.size(); --i >= 0; ) {
                    objectList.set( i, mapToAlternateName(objectList.get(i)) );
                }
            } else {
                obj = mapToAlternateName((PdfObject) obj);
            }
            
            dict.put(PdfNames.FILTER, obj);
        }
        
        obj = dict.remove(PdfNames.DP);
        if ( obj != null ) {
            dict.put(PdfNames.DECODE_PARMS, obj);
        }
        
        // Colour space values go through mapToStandardName. Array elements are rewritten in place,
        // as for the filter above.
        obj = dict.remove(PdfNames.CS);
        if ( obj != null ) {
            // This may have several values, so allow for that case.
            if (obj instanceof PdfArray) {
                ObjectList objectList = ((PdfArray) obj).getItems();
                for ( int i = objectList.size(); --i >= 0; ) {
                    objectList.set( i, mapToStandardName(objectList.get(i)) );
                }
            } else {
                obj = mapToStandardName((PdfObject) obj);
            }
            
            dict.put(PdfNames.COLOR_SPACE, obj);
        }
        
        obj = dict.remove(PdfNames.D);
        if ( obj != null ) {
            dict.put(PdfNames.DECODE, obj);
        }
        
        obj = dict.remove(PdfNames.H);
        if ( obj != null ) {
            dict.put(PdfNames.HEIGHT, obj);
        }
        
        // Both image classes get the same rewritten entries and the same document. Only /IM true
        // selects the stencil variant.
        if ( stencilImage ) {
            result = new StencilImage();
            result.setEntries(dict);
        } else {
            result = new PdfImage();
            result.setEntries(dict);
        }
        result.setDocument(document);
        
        return result;
    }
    
    /**
     * Every shading dictionary becomes a Pattern, whatever its type number.
     */
    private PdfDictionary createShading(PdfNumber type) {
        return new Pattern();
    }
    
    /**
     * Handles the stream keyword. It reads the raw bytes up to endstream, checks them against
     * /Length on the dictionary just below on the stack, and replaces that dictionary with a
     * stream holding the data.
     */
    private void readStream(PdfDocument document, PdfLexer input, MarkedStack stack) throws IOException, PdfException {
        boolean badCRorLF = false;
        boolean encrypted;
        
        PdfDictionary dict = null;
        
        // Switches the lexer to raw data reading, so the stream body is not split into tokens.
        input.beginData();
        
        final ByteBuilder bytesBuilder = new ByteBuilder(512);
        input.readUntilBytes(bytesBuilder, PdfNames.ENDSTREAM);
        // The top of the stack must be the stream's dictionary. Any other object makes this cast
        // throw.
        dict = (PdfDictionary) stack.pop();
        
        PdfNumber lengthObj = (PdfNumber) dict.get(PdfNames.LENGTH);
        // Without /Length, the byte count that was read becomes the length. The stream is still
        // flagged below, because its length was not given.
        if ( lengthObj == null ) {
            document.addWarning(new ErrorMessage(STRING_TABLE[1],STRING_TABLE[39]));
            badCRorLF = true;
            lengthObj = new PdfNumber(bytesBuilder.getCount());
            dict.put(PdfNames.LENGTH, lengthObj);
        }
        
        // Only a mismatch needs work. When the byte count already equals /Length, the data is used
        // as it was read.
        int aStreamLength = lengthObj.intValue();
        // Determine how much we really read
        if ( bytesBuilder.getCount() != aStreamLength ) {
            // Compare /Length with the data minus its trailing line terminators.
            int lineStart = findLineStart(bytesBuilder, aStreamLength);
        
            // The data length without the trailing line terminators. Example: 102 bytes with CR LF
            // at the end gives lineStart 2 and lineLength 100.
            final int lineLength = bytesBuilder.getCount() - lineStart;
            // The data minus its terminators matches /Length. Unfiltered data is cut to /Length.
            // Filtered data is cut only when more than 2 terminator bytes trail it, so with
            // exactly CR LF the two bytes stay in filtered data.
            if ( aStreamLength == lineLength ) {
                if ( dict.get(PdfNames.FILTER) != null ) {
                    if ( lineStart > 2 ) {
                        bytesBuilder.setLength(aStreamLength);
                    }
                } else {
                    bytesBuilder.setLength(aStreamLength);
                }
            } else if ( aStreamLength < lineLength ) {
                // Length value is shorter than the data read
                badCRorLF = true;
                // The warning reports both the byte count and /Length. The data is then cut to
                // /Length, so bytes beyond it are dropped.
                final String error = STRING_TABLE[41] + bytesBuilder.getCount() + STRING_TABLE[40] +
                    aStreamLength + STRING_TABLE[42];
                document.addWarning(new ErrorMessage(STRING_TABLE[1],error));
                
                bytesBuilder.setLength(aStreamLength);
            } else if ( aStreamLength > bytesBuilder.getCount() ) {
                // Length value is longer than the data read
                badCRorLF = true;
                // Here /Length goes past the end of the data. The data is kept, and /Length is
                // rewritten to lineLength. A /Length between lineLength and the byte count matches
                // none of the branches and leaves both unchanged.
                final String error =
                    STRING_TABLE[43] + bytesBuilder.getCount() + STRING_TABLE[40] +
                        aStreamLength + STRING_TABLE[42];
                document.addWarning(new ErrorMessage(STRING_TABLE[1],error));
                dict.put(PdfNames.LENGTH, new PdfNumber(lineLength)); // Set the /Length to match what we truly found.
            }
        }
        
        // For an encrypted stream, the popped dictionary itself receives the data, so it must
        // already be a PdfStream. Otherwise the dictionary is wrapped in a new PdfStream.
        encrypted = PdfStream.isEncrypted(dict);
        if (encrypted) {
            ((PdfStream) dict).setData(bytesBuilder);
            stack.push(dict);
        } else {
            stack.push(new PdfStream(dict, bytesBuilder));
        }
        
        // Whichever object was pushed is flagged when /Length was missing or did not match.
        if (badCRorLF) {
            ((PdfStream) stack.peek()).setFlag(true);
        }
    }
    
    /**
     * Create an object of the given expected type.
     * Unhandled types are logged and give a plain dictionary.
     *
     * @param aDictionary The dictionary for which the corresponding object should be created.
     * @param expectedType The type of the instance to create.
     * @return A reference to the new object.
     */
    private PdfDictionary createByType(ObjectMap aDictionary, Constants expectedType) throws PdfException, IOException {
        // Expected types are compared by reference, one after another, and the first match decides
        // the class. Some branches build the object through ObjectFactory from the entries instead
        // of calling a constructor.
        if ( expectedType == Constants.STRUCTURE_NODE ) {
            return new XRefStream2();
        } else if ( expectedType == Constants.DOCUMENT_INFO ) {
            return new DocumentInfo();
        } else if ( expectedType == Constants.PAGE_TREE_NODE ) {
            return new PageTreeNode();
        } else if ( expectedType == Constants.FONT_DESCRIPTOR ) {
            return new FontDescriptor();
        } else if ( expectedType == Constants.XOBJECT ) {
            return ObjectFactory.getInstance().createWidget( aDictionary );
        } else if ( expectedType == Constants.RADIO_BUTTON ) {
            return new RadioButton();
        } else if ( expectedType == Constants.RADIO_GROUP ) {
            return new RadioButton();
        } else if (expectedType == Constants.URI_ACTION) {
            return new UriAction();
        } else if ( expectedType == Constants.PAGE ) {
            return new Page();
        } else if ( expectedType == Constants.ENCRYPTION ) {
            return new EncryptionDictionary();
        } else if ( expectedType == Constants.CID_FONT ) {
            return new CIDFont();
        } else if ( expectedType == Constants.BITMAP_PAGE ) {
            return new BitmapPageBuilder();
        } else if ( expectedType == Constants.ANNOTATION ) {
            return ObjectFactory.getInstance().createAnnotation(aDictionary);
        } else if ( expectedType == Constants.BUTTON_WIDGET ) {
            return new ButtonWidget();
        } else if ( expectedType == Constants.MARKED_CONTENT ) {
            return new PdfMarkedContent();
        } else if ( expectedType == Constants.ACTION ) {
            return  ObjectFactory.getInstance().createAction(aDictionary);
        } else if ( expectedType == Constants.PATTERN ) {
            return new PatternDict();
        } else if ( expectedType == Constants.SHADING ) {
            return new ShadingDict();
        } else if ( expectedType == Constants.COLOR_SPACE ) {
            return new ColorSpaceDict();
        } else if ( expectedType == Constants.APPEARANCE ) {
            return new AppearanceDict();
        } else if ( expectedType == Constants.BITMAP_TEMPLATE ) {
            return new Form();
        } else if ( expectedType == Constants.FILE_SPEC ) {
            return new FileSpec();
        } else if ( expectedType == Constants.SORTED_ITEMS ) {
            return new PdfDictionary();
        } else if ( expectedType == Constants.NAMED_ITEMS ) {
            return new NamedItems();
        } else if ( expectedType == Constants.INDEXED_ITEMS ) {
            return new IndexedItems();
        } else if ( expectedType == Constants.GROUPED_ITEMS ) {
            return new GroupedItems();
        } else if ( expectedType == Constants.STREAM_OBJECT ) {
            return new PdfStreamObject();
        } else if ( expectedType == Constants.FIELD ) {
            return new FieldDictionary();
        } else if ( expectedType == Constants.ACRO_FORM ) {
            return new AcroForm();
        } else if ( expectedType == Constants.PAGE_TREE ) {
            return new PageTree();
        } else if ( expectedType == Constants.PAGES ) {
            return ObjectFactory.getInstance().createRootObject(aDictionary);
        } else if ( expectedType == Constants.PAGE_LEAF ) {
            return new PageContent();
        } else if ( expectedType == Constants.FUNCTION ) {
            return ObjectFactory.getInstance().createFunction(aDictionary);
        } else if ( expectedType == Constants.PATTERN_OBJECT ) {
            return ObjectFactory.getInstance().createPattern(aDictionary);
        } else if ( expectedType == Constants.OUTLINE_ITEM ) {
            return ObjectFactory.getInstance().createPattern(aDictionary);
        } else if ( expectedType == Constants.NAME_TREE ) {
            return  ObjectFactory.getInstance().createCryptFilter(aDictionary);
        } else if ( expectedType == Constants.NUMBER_TREE ) {
            return  ObjectFactory.getInstance().createCryptFilter(aDictionary);
        } else if ( expectedType == Constants.GENERIC ) {
            return new PdfDictionary();
        } else if ( expectedType == Constants.FORM_FIELD ) {
            return ObjectFactory.getInstance().createFormField(aDictionary);
        }
        
        // Reached only when expectedType matches none of the branches. It includes the NONE value
        // used by parseArray when it closes a dictionary.
        DebugLog.logMessage( STRING_TABLE[15], STRING_TABLE[16] + expectedType );
        
        return new PdfDictionary();
    }
    
    /**
     * Close the innermost array or dictionary that is still open on the stack.
     *
     * @throws PdfException
     * @throws IOException
     */
    private int parseOperand(PdfDocument document, MarkedStack stack, Constants expectedType, int markLevel) throws PdfException, IOException {
        // Called when the lexer has no more tokens while containers are still open. It closes the
        // innermost one, records a warning each time, and flags the result.
        document.addWarning(new ErrorMessage(STRING_TABLE[1], STRING_TABLE[0]));
        
        // Index of the topmost marker, which tells which kind of container is still open.
        int pos = stack.getMaxMark();
        
        // Markers are stored as Strings on the stack, and they are compared by reference with the
        // MarkedStack constants below.
        String operator = (String) stack.get(pos);
        
        // For an open dictionary: if the top is already a dictionary and the entry just above the
        // marker is not a name, that dictionary is kept. The entry below it is removed instead of
        // parsing a new dictionary. Otherwise parseDictionary runs normally.
        if ( operator == MarkedStack.endMarker ) {
            if ( stack.peek() instanceof PdfDictionary ) {
                if ( stack.get(pos + 1) instanceof PdfName ) {
                    markLevel = parseDictionary(document, stack, expectedType, markLevel);
                
                } else {
                    // The container is dropped without parsing, so markLevel is lowered here to
                    // keep readTokens' count in step.
                    markLevel--;
                    Object swapObj = stack.pop();
                    stack.pop(); // Remove the item just below the top.
                    stack.push(swapObj);
                }
                
            } else {
                markLevel = parseDictionary(document, stack, expectedType, markLevel);
            }
            
        } else if (operator != MarkedStack.startMarker) {
            // A marker that is neither start nor end is reported, and the stack and markLevel are
            // left as they are.
            System.err.println(STRING_TABLE[2]);
        } else {
            // For an open array: a single finished PdfArray above the marker is kept and the entry
            // below it removed. With more than one item, parseArray builds the array.
            if (stack.peek() instanceof PdfArray) {
                if (stack.size() - pos - 1 > 1) {
                    markLevel = parseArray(document, stack, markLevel);
                } else {
                    markLevel--;
                    Object swapObj = stack.pop();
                    stack.pop(); // Remove the item just below the top.
                    stack.push(swapObj);
                }
            } else {
                markLevel = parseArray(document, stack, markLevel);
            }
        }
        
        // Flags the repaired container, as readStream does for a stream whose /Length was wrong.
        Object top = stack.peek();
        if ( top instanceof PdfObject ) {
            ((PdfObject) top).setFlag(true);
        }
        
        return markLevel;
    }

    
    /**
     * Parse an object out of the given bytes.
     *
     * @throws PdfException
     * @throws IOException
     */
    public PdfObject parseFromBytes(PdfDocument document, ByteBuilder stream, Constants expectedType) throws IOException, PdfException {
        // Each call has its own lexer and stack, so parses share no state beyond the document they
        // add warnings to.
        final PdfLexer lexer = new PdfLexer(new ByteSource( new ByteBufferInputStream( stream ) ));
        final MarkedStack markedStack = new MarkedStack();
        
        PdfObject obj = parseTokens(document, lexer, markedStack, expectedType);
        
        return obj;
    }

    
    /**
     * Parse an object out of the given input stream.
     *
     * @throws PdfException
     * @throws IOException
     */
    public PdfObject parseFromStream(PdfDocument document, InputStream source, Constants objectType) throws IOException, PdfException {
        // Works like parseFromBytes but reads from any InputStream. The caller keeps ownership of
        // the source.
        final PdfLexer input = new PdfLexer( new ByteSource( source ) );
        final MarkedStack stack = new MarkedStack();
        
        PdfObject obj = parseTokens(document, input, stack, objectType);
        return obj;
    }

    /**
     * Read tokens until the lexer has no more and return the first object on the stack.
     *
     * @param lexer  The lexer, already created with an input source.
     * @param stack  The main stack.
     *
     * @throws PdfException
     * @throws IOException
     */
    public PdfObject parseTokens(PdfDocument document, PdfLexer lexer, MarkedStack stack, Constants expectedType) throws IOException, PdfException {
        // readTokens returns after each complete top-level value, so this loop keeps the stack
        // growing until the input runs out.
        while (lexer.hasNextToken()) {
            readTokens(document, lexer, stack, expectedType);
        }
        
        PdfObject obj;
        // An input with no tokens gives NullObject.INSTANCE rather than null.
        if(stack.size()==0){
            obj = NullObject.INSTANCE;
        } else {
            // The bottom of the stack is the first value parsed. For numbered objects, that is the
            // object that endobj pushed back after replacing its number, generation and obj
            // keyword.
            obj = (PdfObject) stack.get(0);
        }
        
        return obj;
    }

    /**
     * Synchronized on the shared singleton, so calls to parseAt cannot interleave their seek and
     * read on the document's reader.
     */
    public synchronized PdfObject parseAt(PdfDocument document, int offset, Constants expectedType)
        throws IOException, PdfException {
        final ByteReader source = document.getReader();
        // Reads one byte before the offset to see whether the object number starts earlier than
        // the offset given.
        source.seek( offset-1 );         // Start 1 byte before the supplied offset.
        // If that byte is a digit, the reader moves back so the digit is included. Otherwise that
        // byte has already been consumed, and reading continues at the offset itself.
        if ( Character.isDigit( (char) source.read() ) ) {
            source.seek( offset-1 );
        }
        // Only the bytes up to endobj are copied, and the object is then parsed from that buffer.
        final ByteBuilder objectBytes = IoUtil.readUntil(source, TRAILER_BYTES);
        
        return parseFromBytes(document, objectBytes, expectedType);
    }

    /**
     * Read tokens and dispatch them to the appropriate parser method
     * until the current object is complete.
     *
     * @param lexer  The lexer, already created with an input source.
     * @param stack  The main stack.
     *
     * @throws PdfException
     * @throws IOException
     */
    public void readTokens(PdfDocument document, PdfLexer lexer, MarkedStack stack, Constants expectedType) throws IOException, PdfException {
        // Starts at zero on every call. A lone number or name returns after one token, while a
        // container keeps the loop going until its closing token brings the count back to zero.
        int markLevel = 0;
        String token;
        
        do {
            token = lexer.nextToken();
            
            // Without a token, close what is still open on the stack.
            if ( token == null ) {
                // Each missing token closes one open container through parseOperand. continue goes
                // to the loop condition, which ends the call once markLevel reaches zero.
                markLevel = parseOperand(document, stack, expectedType, markLevel);
                continue;
            }
            switch (token.charAt(0)) {
                case '%' :
                    // Comment tokens are skipped. In a do-while, continue jumps to the markLevel
                    // check, so a comment at level zero ends the call.
                    continue;
                case '/' : {
                    // Replaces each #xx hex escape after the slash with its character. Example:
                    // /A#20B becomes /A B. A # that is not followed by two hex digits is left as
                    // it is, and the search resumes after it.
                    for (int i = token.indexOf('#'); i > 0 && i + 2 < token.length(); i = token.indexOf('#', i + 1))
                        if (Character.digit(token.charAt(i + 1), 16) >= 0 && Character.digit(token.charAt(i + 2), 16) >= 0)
                            token = token.substring(0, i) + (char) Integer.parseInt(token.substring(i + 1, i + 3), 16) + token.substring(i + 3);
                    stack.push(PdfName.forName(token.substring(1)));
                    break;
                }
                case '(' : {
                    // A literal string token keeps its delimiters in the token text, and PdfString
                    // is built from that.
                    stack.push(new PdfString(token, false));
                    break;
                }
                case '[':
                    // Pushes a start marker that parseArray later pops back to, and counts one
                    // more open container.
                    markLevel += 1;
                    stack.mark();
                    break;
                case ']' :
                    markLevel = parseArray(document, stack, markLevel);
                    break;
                // The generation is on top of the stack and the object number is below it, so they
                // are popped in that order. Example: 9 0 R leaves one reference in place of the
                // two numbers.
                case 'R': { // 9 0 R
                    final PdfNumber generation = (PdfNumber) stack.pop();
                    final PdfNumber number = (PdfNumber) stack.pop();
                    final IndirectReference ref = IndirectReference.getInstance(number.intValue(), generation.intValue() );
                    stack.push(ref);
                    break;
                }
                default :
                    // Numbers, keywords and hex strings are handled in parseToken, which may
                    // change markLevel.
                    markLevel = parseToken(document, lexer, stack, expectedType, markLevel, token);
                    break;
            }
        } while ( markLevel > 0 );
    }

    /**
     * Map an abbreviated name to its full form; other objects are returned unchanged.
     */
    private PdfObject mapToStandardName(PdfObject aName) {
        if (PdfName.isName(aName)) {
            boolean equal = PdfNames.G.isEqualTo(aName);
            if (equal) {
                return PdfNames.DEVICE_GRAY;
                
            } else if ( PdfNames.RGB.isEqualTo(aName) ) {
                return PdfNames.DEVICE_RGB;
                
            } else if ( PdfNames.CMYK.isEqualTo(aName) ) {
                return PdfNames.DEVICE_CMYK;
                
            } else if ( PdfNames.I.isEqualTo(aName) ) {
                return PdfNames.INDEXED;
            }
        }
        
        return aName;
    }

    
    /**
     * Map an abbreviated filter name to its full form; other objects are returned unchanged.
     */
    private PdfObject mapToAlternateName(PdfObject aName) {
        // Expands the abbreviated inline image filter names to their full decode filter names.
        // Names with no abbreviation and non-name objects pass through.
        if (PdfName.isName(aName)) {
            boolean equal = PdfNames.AHX.isEqualTo(aName);
            if (equal) {
                return PdfNames.ASCII_HEX_DECODE;
                
            } else if ( PdfNames.A85.isEqualTo(aName) ) {
                return PdfNames.ASCII85_DECODE;
                
            } else if ( PdfNames.LZW.isEqualTo(aName) ) {
                return PdfNames.LZW_DECODE;
                
            } else if ( PdfNames.FL.isEqualTo(aName) ) {
                return PdfNames.FLATE_DECODE;
            } else if ( PdfNames.RL.isEqualTo(aName) ) {
                return PdfNames.RUN_LENGTH_DECODE;
            } else if ( PdfNames.CCF.isEqualTo(aName) ) {
                return PdfNames.CCITT_FAX_DECODE;
            } else if ( PdfNames.DCT.isEqualTo(aName) ) {
                return PdfNames.DCT_DECODE;
            }
        }
        
        return aName;
    }

    /**
     * Parse a number or keyword token and put the result on the stack.
     *
     * @throws PdfException The thrown exception when an unexpected stack state is detected,
     * also when the stack runs empty.
     * @throws IOException
     */
    private int parseToken(PdfDocument document, PdfLexer input, MarkedStack stack, Constants expectedType,
                           int markLevel, String token) throws PdfException, IOException {
        Object obj;
        
        try {
            char chr = token.charAt(0);
            
            // A token starting with a digit, sign or point is taken as a number. That is why the
            // object number and generation arrive as PdfNumber for R and endobj.
            if (Character.isDigit(chr) || chr == '-' || chr == '+' || chr == '.') {
                stack.push(new PdfNumber(token));
                return markLevel;
            }
            
            // A token that is not in OPERATOR_CHARS gives -1 and reaches the default branch.
            final int operator = OPERATOR_CHARS.indexOf(token);
            switch (operator) {
                // Pushes an end marker for parseDictionary to find, and counts the open container.
                case 0 :
                    markLevel += 1;
                    stack.markEnd();
                    break;
                case 2 :
                    markLevel = parseDictionary(document, stack, expectedType, markLevel);
                    break;
                case 4 :
                    // The obj keyword is pushed as its String from the table. endobj later checks
                    // that it is there.
                    stack.push(STRING_TABLE[11]);
                    break;
                case 7 : {
                    // Expects, from the top down: the value, the obj keyword, the generation, then
                    // the object number. Anything else throws a PdfException with the matching
                    // message, and an empty stack becomes the exception caught at the end.
                    PdfObject dataObj = (PdfObject) stack.pop();
                    if ( PdfName.isName(dataObj) ) {
                        // The value is copied into a new PdfName before setDict is called on it,
                        // so the reference goes to the copy and not to the name object that was
                        // popped.
                        dataObj = new PdfName((PdfName) dataObj);
                    }
                    obj = stack.pop();
                    if ( ! obj.equals(STRING_TABLE[11]) ) {
                        throw new PdfException(STRING_TABLE[13]);
                    }
                    obj = stack.pop();
                    if ( obj instanceof PdfNumber ) {
                        int generation = ((PdfNumber) obj).intValue();
                        obj = stack.pop();
                        if ( obj instanceof PdfNumber ) {
                            int number = ((PdfNumber )  obj).intValue();
                            // Attaches the object's own number and generation to its value, and
                            // the value then replaces all four popped entries.
                            dataObj.setDict(IndirectReference.getInstance(
                                number, generation));
                        } else {
                            throw new PdfException(STRING_TABLE[8]);
                        }
                    }  else {
                        throw new PdfException(STRING_TABLE[12]);
                    }
                    
                    stack.push(dataObj);
                    break;
                }
                case 13 :
                    // readStream replaces the dictionary on top of the stack with the finished
                    // stream.
                    readStream(document, input, stack);
                    break;
                case 19 :
                    // Unlike the empty-input result in parseTokens, each null keyword pushes a new
                    // NullObject.
                    stack.push(new NullObject());
                    break;
                case 23 :
                    stack.push(new PdfBoolean(true));
                    break;
                case 27 :
                    stack.push(new PdfBoolean(false));
                    break;
                // Starts an inline image the same way the double bracket starts a dictionary, so
                // ID can pop back to this end marker.
                case 32 :
                    markLevel++;
                    stack.markEnd();
                    break;
                case 34 : {
                    // Inline image: its dictionary entries are on the stack above the mark.
                    markLevel -= 1;
                    // Pairs are popped value first and key second, until the marker. A key that is
                    // not a name makes the cast throw.
                    final ObjectMap dictPDF = new ObjectMap();
                    Object value = stack.pop();
                    while ( value != MarkedStack.endMarker ) {
                        PdfName key = (PdfName) stack.pop();
                        dictPDF.put(key, value);
                        value = stack.pop();
                    }
                    // Undoes the markLevel increase from BI, and builds the image dictionary
                    // before the raw data is read.
                    final PdfStream image = createImage(document, dictPDF);
                    input.beginData();
                    final ByteBuilder bytesBuilder = new ByteBuilder(512);
                    
                    // For DCT data, the delimiter only counts as the end if it follows a CR or LF
                    // in the data and an end marker character comes next. Otherwise the delimiter
                    // bytes are put back into the data.
                    if ( image.isDctFilter() ) {
                        // Only a line terminator followed by the end marker ends the data.
                        while (true) {
                            input.readUntilBytes(bytesBuilder, LINE_TERMINATORS);
                            final int bufLength = bytesBuilder.getCount();
                            // Fewer than three bytes collected leaves the buffer as it is and
                            // searches on.
                            if ( bufLength >= 3 ) {
                                byte bufChar = bytesBuilder.byteAt(bufLength - 1);
                                if ( bufChar == 10 || bufChar == 13 ) {
                                    // Marking one byte lets the character check be undone with
                                    // reset when it is not the end marker.
                                    input.input.mark(1);
                                    int nextChar = (char) input.input.read();
                                    if ( input.startsEndMarker( (char) nextChar )) {
                                        break;
                                    }
                                    input.input.reset();
                                }
                                // The match was part of the data, so its bytes are restored before
                                // the search continues.
                                bytesBuilder.append(LINE_TERMINATORS);
                            }
                        }
                    } else {
                        // For other filters, any match of the delimiter followed by an end marker
                        // character ends the data, with no CR or LF required before it.
                        while (true) {
                            input.readUntilBytes(bytesBuilder, LINE_TERMINATORS);
                            input.input.mark(1);
                            int nextChar = (char) input.input.read();
                            if ( input.startsEndMarker( (char) nextChar )) {
                                break;
                            }
                            input.input.reset();
                            bytesBuilder.append(LINE_TERMINATORS);
                        }
                    }
                    image.setData(bytesBuilder);
                    stack.push(image);
                    // The end marker was consumed while reading the data. Pushing it back lets the
                    // lexer return it as the next token.
                    input.setPushback(STRING_TABLE[10]); // "EI" was read with the data: the inline-image operator comes next
                    break;
                }
                // These offsets match keywords that need no stack change here.
                case 36:
                case 40:
                    break;
                default:
                    // An unknown token starting with the angle bracket is a hex string. Any other
                    // unknown keyword is ignored without a warning.
                    if ( chr == '<' ) {
                        stack.push(new PdfString(token, false));
                    }
                    break;
            }
        } catch (EmptyStackException e) {
            // Popping from an empty stack is reported as a PdfException that names the token being
            // handled.
            throw new PdfException(STRING_TABLE[9] + token);
        }
        
        return markLevel;
    }

    // Classes loaded for the type map.
    static Class catalogClass;
    static Class pagesClass;
    static Class pageClass;
    static Class outlinesClass;
    static Class encodingClass;
    static Class extGStateClass;
    static Class groupClass;
    static Class metadataClass;
    static Class filespecClass;
    static Class embeddedFileClass;
    static Class maskClass;
    static Class ocgClass;
    static Class ocmdClass;
    static Class sigClass;
    static Class templateClass;
    static Class xrefClass;
    static Class objStmClass;
    static Class collectionClass;
    static Class soundClass;

    /**
     * Turns a missing class into an Error, so the constructor fails instead of registering a null
     * class.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns the characters of the string. For a string shorter than two characters, the first
     * character is also XORed with 22 before decodeString runs.
     */
    private static char[] splitChars(final String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 22;
        }
        return chars;
    }

    /**
     * XORs each character with one of five fixed values chosen by its index modulo 5, so index 5
     * uses the same value as index 0.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            switch (i % 5) {
                case 0: {
                    chars[i] ^= 16;
                    break;
                }
                case 1: {
                    chars[i] ^= 121;
                    break;
                }
                case 2: {
                    chars[i] ^= 80;
                    break;
                }
                case 3: {
                    chars[i] ^= 127;
                    break;
                }
                default: {
                    chars[i] ^= 22;
                    break;
                }
            }
        }
        // Interning makes equal decoded texts the same String instance.
        return new String(chars).intern();
    }

}
