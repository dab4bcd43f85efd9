package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDate;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.crypt.CryptHandlerFactory;
import com.bravavex.jpdf.crypt.EncryptionDictionary;
import com.bravavex.jpdf.crypt.ObjectEncryptor;
import com.bravavex.jpdf.model.digest.DigestException;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.ContentParser2;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.parser.PageCache;
import com.bravavex.jpdf.parser.PdfLexer;
import com.bravavex.jpdf.prefs.Log;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ByteChunkInputStream;
import com.bravavex.util.ByteChunkList;
import com.bravavex.util.ByteSource;
import com.bravavex.util.DebugLog;
import com.bravavex.util.IoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Default implementation of the reference table.
 * 
 * The reference table defines all entries, giving the <i>index</i> of
 * every object.
 */
abstract class XrefTable extends AbstractPdfObject implements Context{
   /**
    * The list of all references.
    */
   protected ArrayList entries;

   /**
    * The real reference table.
    */
   protected ParseContext delegate;
   /**
    * The offset of the written reference table.
    */
   protected int xrefOffset;
   
   
   /**
    * The offset of the start reference table.
    */
   protected int startXref;
   

   /**
    * The encryption engine for this table.
    */
   private ObjectEncryptor encryptor;
   
   /**
    * The owning document.
    */
   private PdfDocument document;
   
   /**
    * Determines if the table is an incremental update.
    */
   protected boolean incremental;
   /**
    * Determines if the table has been rebuilt.
    */
   protected boolean rebuilt;
   
   
   /**
    * Determines if the document is valid.
    */
   private boolean valid;
   
   /**
    * Encoded message table.
    */
   private static final String[] MESSAGES;
   
   static{
      // Slots 0 to 28, and all of them are filled.
      String[] values = new String[29];
      values[0] = decode("\034"); // ")"
      values[1] = decode("\0251c\015wFss\027aA6{\0352Z5:"); // " bytes instead of "
      values[2] = decode("a;\177Ya\\)\177Y}Ss{Ya\\4t\030f@!\177Y}W9\177\032f\0250r\030|R6~C2"); // "The size of a signature object changed: "
      values[3] = decode("a;\177YqG<i\012?G6|\034`P=y\0342A2x\025w\025;{\0122[<:\021sF;:\032}Q6"); // "The cross-reference table has no hash code"
      values[4] = decode("w!{\017sC6bYxe\027\\"); // "Bravavex jPDF"
      values[5] = decode("t=:\001`P5:\012fG6{\0242P=n\013k\025?s\034a\0251\177\000}[7:\015zPsn\030pY6:\012{O6"); // "An xref stream entry lies beyond the table size"
      values[6] = decode("m!\177\037FT1v\034"); // "XrefTable"
      values[7] = decode("m!\177\037FT1v\034"); // "XrefTable"
      values[8] = decode("Z1p"); // "obj"
      values[9] = decode("F'h\034sX"); // "stream"
      values[10] = decode("a;\177YqG<i\012?G6|\034`P=y\0342A2x\025w\025${\0122Q2w\030uP7:\030|Qsr\030a\0251\177\034|\025!\177\033g\\?n"); // "The cross-reference table was damaged and has been rebuilt"
      values[11] = decode("\025:iY}@':\026t\025!{\027uP"); // " is out of range"
      values[12] = decode("z1p\034qAst\014\177W6hY"); // "Object number "
      values[13] = decode("a;\177YaA2h\015jG6|YyP*m\026`Qsm\030a\025=u\0152S<o\027v"); // "The startxref keyword was not found"
      values[14] = decode("a;\177Y}W9\177\032f\0251\177\025}[4iYfZs{\027}A;\177\0132Q<y\014\177P=n"); // "The object belongs to another document"
      values[15] = decode("tsh\034tP!\177\027qPsy\030|[<nYpPsh\034u\\ n\034`P7 Y"); // "A reference cannot be registered: "
      values[16] = decode("z1p\034qAst\014\177W6hY}@':\026t\025!{\027uPi:"); // "Object number out of range: "
      values[17] = decode("F'{\013fM!\177\0372"); // "startxref "
      values[18] = decode("z1p\034qAst\014\177W6hY}@':\026t\025!{\027uPi:"); // "Object number out of range: "
      values[19] = decode("z1p\034qAst\014\177W6hY}@':\026t\025!{\027uPi:"); // "Object number out of range: "
      values[20] = decode("a;\177Ya\\4t\030f@!\177YqZ=n\034|A :\030`Psn\026}\025 w\030~Ys|\026`\025'r\0342Q:}\034aA"); // "The signature contents are too small for the digest"
      values[21] = decode("m!\177\037FT1v\034"); // "XrefTable"
      values[22] = decode("tsi\020u[2n\014`Ps\177\027fG*:\021sFst\0262G6|\034`P=y\034"); // "A signature entry has no reference"
      values[23] = decode("|=l\030~\\7:\013wS6h\034|V6 Y"); // "Invalid reference: "
      values[24] = decode("tsh\034tP!\177\027qPsj\026{['iYfZs{YtG6\177Y}W9\177\032f"); // "A reference points to a free object"
      values[25] = decode("m!\177\037FT1v\034"); // "XrefTable"
      values[26] = decode("\025<x\023"); // " obj"
      values[27] = decode("tsi\020u[2n\014`Pst\034wQ :\015zPs~\026q@>\177\027f\022 :\012}@!y\0342S:v\034"); // "A signature needs the document's source file"
      values[28] = decode("a;\177YqG<i\012?G6|\034`P=y\0342A2x\025w\0250{\027|Z':\033w\0250u\011{P7"); // "The cross-reference table cannot be copied"
      MESSAGES = values;
   }
   
   /**
    * Decodes an entry of the message table.
    * @param _value the encoded text.
    * @return the decoded, interned text.
    */
   private static String decode(String _value){
      // Each char is XORed with a key picked by its position modulo 5, so applying the method
      // twice gives back the input.
      char[] chars = _value.toCharArray();
      for(int i = 0; i < chars.length; i++){
         int key;
         switch(i % 5){
            case 0:
               key = 53;
               break;
            case 1:
               key = 83;
               break;
            case 2:
               key = 26;
               break;
            case 3:
               key = 121;
               break;
            default:
               key = 18;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      // Interning makes equal decoded texts share one instance. The comparisons with tokens still
      // use equals.
      return new String(chars).intern();
   }
   
   
   /**
    * Initializes the table.
    * @param _document the owner document.
    * @param _inc <code>true</code> if the table is an incremental update.
    */
   protected XrefTable(PdfDocument _document, boolean _inc){
      this.setDocument(_document);
      incremental = _inc;
      valid = true;
      // A non-incremental table leaves entries null until flush or close fills it.
      if(!_inc){
         return;
      }
      entries = new ArrayList(5);
      
      //--- add free reference
      entries.add(new StackState(0, 65535, 0));
      startXref = 0;
   }
   
   /**
    * Applies the configured flag mode to all pages.
    */
   private void updatePageFlags() throws IOException, PdfException{
      if(valid){
         Log _f = Log.getInstance().getConfig();
         boolean canResume = _f.isDebugMode();
         boolean canAbort = _f.isLogging();
         
         //--- only the pages of an unlicensed copy carry the evaluation note
         if(!_f.denyDebugPainting()){
            return;
         }
         
         // Debug with logging gives mode 1, debug alone mode 0, logging alone mode 3, and neither
         // mode 2.
         int I;
         if(canResume){
            I = canAbort ? 1 : 0;
         }
         else{
            I = canAbort ? 3 : 2;
         }
         
         // getPage(1) is called only when at least one page exists.
         if(document.getNumberOfPages() <= 0){
            return;
         }
         
         //--- get first kid
         PageContent _p = document.getPage(1);
         while(_p != null){
            _p.setFlagMode(I);
            _p = _p.getNext();
         }
      }
   }
   
   
   /**
    * Adds the given offset to the index array.
    * The last range is extended if the given offset is the end of the
    * preceding range.
    * @param _v1 the array to add to.
    * @param _offset the offset to add.
    */
   private void appendOffsetEntry(PdfArray _v1, int _offset) throws PdfException, IOException{
      //--- get the array size
      int l = _v1.size();
      // The array must hold start/length pairs, and offsets must arrive in ascending order for
      // merging to work. Example: [0,1,5,2] with offset 7 becomes [0,1,5,3]; with offset 9 it
      // becomes [0,1,5,2,9,1].
      if(l != 0){
         //--- get the last start index
         int start = ((PdfNumber)_v1.get(l - 2)).intValue();
         //--- get the length
         int length = ((PdfNumber)_v1.get(l - 1)).intValue();
         
         if(_offset == (start + length)){
            //--- replace
            _v1.set(l - 1, new PdfNumber(length + 1));
            return;
         }
      }
      //--- start the new
      _v1.add(new PdfNumber(_offset));
      _v1.add(new PdfNumber(1));
   }
   
   
   
   /**
    * Not permitted. Throws a runtime exception.
    * @return never returns.
    */
   public final PdfObject copy(){
      // Always throws. A table is never duplicated.
      throw new RuntimeException(MESSAGES[28]);
   }
   
   
   /**
    * Grows the entry list to the new number of entries.
    * @param _num the number of entries.
    */
   protected final void growEntries(int _num){
      //--- get the number of new
      _num -= entries.size();
      // Pads with blank entries up to _num. A _num at or below the current size adds nothing.
      // Example: size 3 and _num 6 adds entries 3, 4 and 5.
      while(--_num >= 0){
         entries.add(new StackState(0, 0, 0));
      }
   }
   
   /**
    * Creates the delegate.
    * @param _document the owner document.
    * @param _startXref the offset of the reference table.
    */
   protected abstract ParseContext createDelegate(PdfDocument _document, int _startXref) throws IOException, PdfException;
   
   /**
    * Returns the index of the last occurrence of the given key.
    * @param _value the buffer to search in.
    * @param _key the key to search.
    * @return the index or -1.
    */
   private int indexOfBytes(byte[] _value, byte[] _key){
      //--- index within the key, matched backwards
      int l1 = _key.length - 1;
      
      // Matches the key from its last byte backwards and returns the index of its first byte.
      // Because the scan runs from the end, the match found is the last one.
      for(int p = _value.length - 1; p >= 0; p--){
         if(_value[p] == _key[l1]){
            //--- decrease index
            l1--;
            if(l1 == -1){
               return p;
            }
         }
         else{
            //--- start again
            l1 = _key.length - 1;
         }
      }
      
      //--- not found
      return -1;
   }
   
   
   /**
    * Writes the table and all modified objects into a list of chunks.
    * @param _header <code>true</code> if signature entries should be
    * patched with their byte ranges and digests.
    * @return the written chunks.
    */
   public final ByteChunkList openStream(boolean _header) throws PdfException, IOException{
      // Page flags, creation info and page pruning all modify objects. They run before any offset
      // is taken so that their changes are written as well.
      updatePageFlags();
      ByteChunkList result = new ByteChunkList();
      
      if(incremental){
         result.add(getDocument().getVersion().getHeader());
      }
      else{
         // A full write starts with a fresh header. Only an incremental write reuses the
         // document's version header.
         result.add(ObjectKeys.HEADER);
         //--- reset the delegate
         delegate.reset();
      }
      //--- add creation info
      addCreationInfo();
      //--- complete all pages
      finishPages();
      //--- prepare for all modifications
      prepareWrite();
      
      PdfFontEntry[] _cl = getChildren();
      
      // Without signature entries, or when they are not to be patched, the output is written once.
      // Otherwise it is written, measured, patched and fed to the builders, in that order.
      if(!_header || _cl.length == 0){
         int _size = getDocument().getSize();
         //--- write the objects
         writeObjectOffsets(result, _size);
         //--- write the reference table
         writeTrailerSection(result, _size);
         return result;
      }
      
      // The byte ranges start at offset 0 of the original document, so its reader must be present.
      if(getDocument().getReader() == null){
         throw new DigestException(MESSAGES[27]);
      }
      // The range arrays must be in place before the first write, because every object offset is
      // measured from that write.
      writeTableHeader(_cl);
      
      int _size = getDocument().getSize();
      writeObjectOffsets(result, _size);
      writeTrailerSection(result, _size);
      
      //--- the byte ranges of the entries
      int[] offsets = computeOffsets(_cl, result, _size);
      
      //--- patch the offsets
      patchOffsets(result, _cl, new PdfArray(offsets));
      
      //--- reset builders
      for(int i = 0; i < _cl.length; i++){
         // The builders must be empty before writeStreamData, or bytes from an earlier call would
         // be mixed into the data.
         _cl[i].getBuilder().reset();
      }
      
      // This step needs the patched chunks, so it runs only after patchOffsets.
      writeStreamData(result, _cl, offsets);
      writeStreamBytes(result, _cl);
      
      return result;
   }
   
   
   /**
    * Writes the stream representing this reference table.
    * @param _stream the stream to write to.
    * @param _offset the offset inside the stream (data already written).
    * @return a buffer with all entry data.
    */
   protected final ByteBuilder writeBody(XRefStream _stream, int _offset) throws PdfException, IOException{
      //--- entry index
      PdfArray _index = new PdfArray(8);
      List _entries = new ArrayList(8);
      
      // A table with a previous table links to its offset. Otherwise free entry 0 is listed first.
      if(startXref != 0){
         _stream.setOffset((long)startXref);
      }
      else{
         //--- add the free reference
         appendOffsetEntry(_index, 0);
         _entries.add((StackState)entries.get(0));
      }
      
      //--- the reference of the stream
      IndirectReference _self = _stream.getDict();
      //--- entry state
      StackState _s1 = (StackState)entries.get(_self.getNumber());
      _s1.setIndex(_offset);
      _entries.add(_s1);
      
      //--- add the stream entry
      appendOffsetEntry(_index, _self.getNumber());
      //--- clear the state
      _s1.setDirty(false);
      
      for(int i = 0; i < entries.size(); i++){
         StackState _s = (StackState)entries.get(i);
         //--- keep only updated references
         if(_s.isDirty()){
            _entries.add(_s);
            appendOffsetEntry(_index, i);
         }
      }
      
      // The index pairs and the states were appended in the same order, so entry k of the stream
      // belongs to the k-th number covered by the index.
      _stream.setIndex(_index);
      StackState[] _states = new StackState[_entries.size()];
      _entries.toArray(_states);
      _stream.writeEntries(_states);
      
      //--- write the body
      ByteBuilder dig = new ByteBuilder();
      _stream.write(dig);
      
      // The 30 extra bytes leave room for the object header and trailer around the body.
      ByteBuilder instr = new ByteBuilder(dig.getCount() + 30);
      //--- write the object header
      instr.appendInt(_self.getNumber()).append(' ').appendInt(_self.getGeneration()).appendString(MESSAGES[26]).append('\n');
      
      //--- append the contents
      instr.append(dig).append('\n').append(ObjectKeys.ENDOBJ).append('\n');
      
      return instr;
   }
   
   
   /**
    * Returns the buffer for the given object.
    * @param _o the object to write.
    * @return the buffer corresponding to the given object.
    */
   private ByteBuilder serializeObject(PdfObject _o) throws PdfException, IOException{
      ByteBuilder doc = new ByteBuilder(256);
      
      //--- write header
      IndirectReference _ref = _o.getDict();
      
      doc.appendInt(_ref.getNumber()).append(' ').appendInt(_ref.getGeneration()).appendString(MESSAGES[26]).append('\n');
      
      _o.write(doc);
      
      //--- write finish
      doc.append('\n').append(ObjectKeys.ENDOBJ).append('\n');
      
      return doc;
   }
   
   /**
    * Returns the buffer for the object, encrypted if required.
    * @param _o the object to write.
    * @return the corresponding buffer.
    */
   private ByteBuilder encodeObject(PdfObject _o) throws PdfException, IOException{
      //--- a new stream not written through openOutputStream() has no /Length yet
      if(_o instanceof com.bravavex.jpdf.model.PdfStream && !((com.bravavex.jpdf.model.PdfStream)_o).containsKey(PdfNames.LENGTH)){
         ((com.bravavex.jpdf.model.PdfStream)_o).finish();
      }
      //--- check for encryption
      if(isEncrypted()){
         //--- replace by new object
         PdfObject _copy = _o.copy();
         // Encryption works on a copy, so the object in memory stays unencrypted. The copy keeps
         // the original reference and is written under the same number.
         _copy.setDict(_o.getDict());
         getEncryptor().encrypt(_copy);
         _o = _copy;
      }
      
      //--- write the object
      return serializeObject(_o);
   }
   
   
   /**
    * Returns the document catalog.
    * @return the document catalog.
    */
   public Page getCatalog() throws IOException, PdfException{
      return delegate.getCatalog();
   }
   
   
   /**
    * Returns the encryption filter.
    */
   public EncryptionDictionary getEncryption() throws PdfException, IOException{
      return delegate.getEncryption();
   }
   
   
   /**
    * Checks if this document has content.
    * @return <code>true</code> if the document has content.
    */
   public boolean hasContent(){
      return valid;
   }
   
   /**
    * Returns the stream array.
    * @return the stream array.
    */
   public PdfArray getStream() throws PdfException, IOException{
      return delegate.getStream();
   }
   
   
   /**
    * Returns the document information of the owning document.
    * @return the document information.
    */
   public DocumentInfo getDictionary() throws IOException, PdfException{
      return delegate.getDictionary();
   }
   
   
   /**
    * Returns the array placeholder.
    * @return the array placeholder.
    */
   public PdfString getArray() throws PdfException, IOException{
      return delegate.getArray();
   }
   
   
   /**
    * Returns the owner document.
    * @return the owner document.
    */
   public final PdfDocument getDocument(){
      return document;
   }
   
   /**
    * Gathers the signature entries of all dirty entries.
    * @return the gathered entries, never <code>null</code>.
    */
   public PdfFontEntry[] getChildren() throws PdfException, IOException{
      ArrayList _prnts = new ArrayList(4);
      
      for(int i = 0; i < entries.size(); i++){
         StackState _state = (StackState)entries.get(i);
         
         //--- only dirty entries of mode 1
         if(!_state.isDirty() || _state.getMode() != 1){
            continue;
         }
         
         PdfObject _object = _state.getParent();
         
         if(SignatureField.isHidden(_object)){
            SignatureField _field = (SignatureField)_object;
            if(_field.isSigned()){
               //--- get the field entry
               PdfFontEntry _entry = (PdfFontEntry)_field.getAttributes();
               if(!_prnts.contains(_entry)){
                  _prnts.add(_entry);
               }
            }
            continue;
         }
         
         if(PdfFontEntry.isFontEntry(_object)){
            PdfFontEntry _entry = (PdfFontEntry)_object;
            //--- don't add twice
            if(!_prnts.contains(_entry)){
               _prnts.add(_entry);
            }
         }
      }
      
      PdfFontEntry[] _res = new PdfFontEntry[_prnts.size()];
      _prnts.toArray(_res);
      return _res;
   }
   
   /**
    * Returns the number of objects.
    * @return the number of objects.
    */
   public int getCount(){
      return entries.size();
   }
   
   /**
    * Returns the modified object for the given reference.
    * @param _ref the reference to retrieve the object for.
    * @return the object held by the entry, a null object for an
    * entry flagged by {@link #setObject(IndirectReference)}, or
    * <code>null</code> if the entry holds no modified object.
    */
   public PdfObject resolve(IndirectReference _ref) throws PdfException{
      //--- get the state of the reference
      StackState _s = getStateFor(_ref);
      // An initial entry is reported and read as a null object rather than failing.
      if(_s.isInitial()){
         getDocument().addError(new ErrorMessage(MESSAGES[25], MESSAGES[24]));
         return new NullObject();
      }
      
      // A clean entry returns null, meaning the object must be read from the document.
      if(!_s.isDirty()){
         return null;
      }
      
      if(_s.isInitial()){
         return null;
      }
      //--- get the object
      return _s.getParent();
   }
   
   /**
    * Returns the trim box placeholder.
    * @return the place of the trim box.
    */
   public PdfString getNameTree() throws PdfException, IOException{
      return delegate.getNameTree();
   }
   
   /**
    * This table has no owner object.
    * @return always <code>null</code>.
    */
   public final PdfObject getParentObject(){
      return null;
   }
   
   /**
    * Returns the reference for the given object number.
    * @param _pos the object number.
    * @return the reference or <code>null</code> if the number is out of range.
    */
   public IndirectReference getObjectAt(int _pos){
      // Only numbers 1 to size-1 are valid. Number 0 is the free head.
      if(_pos > 0 && _pos < entries.size()){
         //--- get state
         StackState entry = (StackState)entries.get(_pos);
         
         // The depth of a mode 2 entry is not used as its generation.
         if(entry.getMode() == 2){
            //--- mode 2 entries use generation 0
            return IndirectReference.getInstance(_pos, 0);
         }
         return IndirectReference.getInstance(_pos, entry.getDepth());
      }
      
      DebugLog.logError(MESSAGES[6], MESSAGES[12] + _pos + MESSAGES[11]);
      return null;
   }
   
   
   /**
    * Returns the object number.
    * @return the object number.
    */
   public int getObjectNumber() throws PdfException, IOException{
      return delegate.getObjectNumber();
   }
   
   
   /**
    * Returns the parent context.
    * @return the parent context.
    */
   public ParseContext getParent() throws PdfException, IOException{
      return delegate.getParent();
   }
   
   
   /**
    * Returns the encryption handler.
    * @return the encryption handler.
    */
   public ObjectEncryptor getEncryptor(){
      return encryptor;
   }
   
   
   /**
    * Returns the size.
    * @return the size.
    */
   public int getTableSize() throws PdfException, IOException{
      return delegate.getTableSize();
   }
   
   
   /**
    * Reads the offset of the reference table from the end of the document.
    * @param _document the document to get the startxref from.
    * @return the offset of the reference table.
    */
   protected final int readStartXref(PdfDocument _document) throws IOException, PdfException{
      final int CHUNK_SIZE = 40;
      ByteReader source = _document.getReader();
      
      //--- read the buffer to search
      byte[] _buffer = new byte[CHUNK_SIZE];
      int _end = source.length() - CHUNK_SIZE;
      
      // Searches 40-byte windows backwards from the end. Each new window starts 40 minus the key
      // length bytes earlier, so a keyword split across two windows is still found. A document
      // shorter than 40 bytes never enters the loop and ends in the exception.
      while(_end > 0){
         //--- read the buffer
         source.seek(_end);
         source.read(_buffer, CHUNK_SIZE);
         int is = indexOfBytes(_buffer, ObjectKeys.STARTXREF);
         
         if(is != -1){
            //--- return to the buffer to read the number
            source.seek(_end + is + ObjectKeys.STARTXREF.length);
            // The number is read up to the end marker, which is then cut off. ISO-8859-1 maps each
            // byte to one char, and trim drops the line breaks. A non-numeric value raises a
            // NumberFormatException.
            ByteBuilder _value = IoUtil.readUntil(source, ObjectKeys.EOF);
            
            //--- remove EOF from the end
            _value.setLength(_value.getCount() - ObjectKeys.EOF.length);
            
            //--- parse the string
            return Integer.parseInt(new String(_value.toByteArray(), "ISO-8859-1").trim());
         }
         
         //--- goto previous block, overlapping by the key length
         _end = _end - CHUNK_SIZE + ObjectKeys.STARTXREF.length;
      }
      
      //--- if we reach this point, there is no startxref
      throw new PdfException(MESSAGES[13]);
   }
   
   
   /**
    * Returns the real parse context.
    * @return the real parse context.
    */
   public ParseContext getDelegate(){
      return delegate;
   }
   
   
   /**
    * Returns the type id of this object
    */
   public final int getType(){
      return 0;
   }
   
   /**
    * Returns the entry for the given reference.
    * @param _ref the reference to receive the state for.
    * @return the entry for the given key.
    */
   public StackState getStateFor(IndirectReference _ref) throws PdfException{
      //--- check the index
      int value = _ref.getNumber();
      // Only the upper bound is checked. A negative number fails in ArrayList.get.
      if(value >= entries.size()){
         throw new PdfException(MESSAGES[19] + value);
      }
      return (StackState)entries.get(value);
   }
   
   
   /**
    * Not permitted. Results in a runtime exception.
    */
   public final int hashCode(){
      // Always throws, so this table cannot be used as a key in hash-based collections.
      throw new RuntimeException(MESSAGES[3]);
   }
   
   
   /**
    * Determines if there is at least one signature entry to write.
    * @return <code>true</code> if such an entry exists.
    */
   public boolean isComplete() throws IOException, PdfException{
      PdfFontEntry[] parents = getChildren();
      
      if(parents == null){
         return false;
      }
      
      // getChildren always returns an array, so this is true for one or more entries.
      return parents.length >= 1;
   }
   
   
   /**
    * Adds the object to the table.
    * @param _toAdd the object to add.
    * @return the new reference of the object.
    */
   protected IndirectReference addObject(PdfObject _toAdd){
      //--- create a new reference
      StackState _state = new StackState();
      _state.setMode(1);
      _state.setDirty(true);
      
      // A new object gets the next free number with generation 0. It is mode 1 and dirty, so the
      // next write includes it.
      IndirectReference _ref = IndirectReference.getInstance(entries.size(), 0);
      entries.add(_state);
      
      _toAdd.setDict(_ref);
      
      //--- set the parent
      _state.setParent(_toAdd);
      
      return _ref;
   }
   
   
   /**
    * Returns whether this document is valid.
    * @return <code>true</code> if the table has content and logging is on.
    */
   public boolean isValid() throws PdfException{
      if(!valid){
         return false;
      }
      // Content alone is not enough. Logging must also be enabled.
      return Log.getInstance().isLogging();
   }
   
   
   /**
    * Determines if an encryption handler is set.
    * @return <code>true</code> if the objects are encrypted.
    */
   public boolean isEncrypted(){
      return encryptor != null;
   }
   
   
   /**
    * Returns if this object is direct.
    */
   public final boolean isDirect(){
      return true;
   }
   
   
   /**
    * Returns the flag of the given entry.
    * @param _ind the object number to check.
    * @return the flag of the entry.
    */
   public boolean hasFlag(int _ind) throws PdfException{
      //--- check the index
      if(_ind >= entries.size()){
         throw new PdfException(MESSAGES[18] + _ind);
      }
      
      // The number must be below the table size. Otherwise a PdfException is thrown.
      return ((StackState)entries.get(_ind)).isInitial();
   }
   
   
   /**
    * Determines if the given value is within the ranges specified
    * by the given offsets.
    * @param _index the index to check.
    * @param _offsets pairs of start and length defining the ranges.
    * @return <code>true</code> if the index is in a range.
    */
   private boolean isInRange(int _index, int[] _offsets){
      // Ranges are half open. With {0,100,150,50}, index 99 and index 150 to 199 are in, while 100
      // to 149 and 200 are out.
      for(int i = 0; i < _offsets.length; i += 2){
         if(_offsets[i] <= _index){
            if(_index < (_offsets[i] + _offsets[i + 1])){
               //--- we are in range
               return true;
            }
         }
      }
      
      //--- we are outside any range
      return false;
   }
   
   
   /**
    * Determines if any entry is dirty.
    * @return <code>true</code> if at least one entry is dirty.
    */
   public boolean isFinished(){
      int i = entries.size();
      
      while(--i >= 0){
         if(((StackState)entries.get(i)).isDirty()){
            return true;
         }
      }
      return false;
   }
   
   
   /**
    * Flushes this table and reloads it from the document.
    */
   public final void flush() throws PdfException, IOException{
      // entries is cleared before createDelegate. loadEncryptor runs last because it reads the
      // encryption dictionary through the new delegate.
      incremental = false;
      rebuilt = false;
      entries = null;
      startXref = readStartXref(getDocument());
      delegate = createDelegate(getDocument(), startXref);
      //--- init the encryption mode
      loadEncryptor();
   }
   
   
   /**
    * Applies the current state and assigns updated objects to the 
    * given cache.
    * @param _cache the object cache to assign the objects.
    */
   public final void apply(PageCache _cache){
      // Only mode 1 objects that are not initial go to the cache. Every dirty entry loses its
      // object and dirty flag, so resolve returns null for it afterwards.
      int l = getCount();
      
      while(--l >= 0){
         StackState ref = (StackState)entries.get(l);
         if(ref.isDirty()){
            if(!ref.isInitial()){
               if(ref.getMode() == 1){
                  _cache.add(ref.getParent());
               }
               ref.setParent(null);
            }
            else{
               //--- reset the object
               ref.setParent(null);
            }
            //--- reset the flag state
            ref.setDirty(false);
         }
      }
   }
   
   
   /**
    * Loads the entries of the given stream into the reference table.
    * @param _stream the xref stream to read the entries from.
    */
   protected final void loadEntries(XRefStream _stream) throws PdfException, IOException{
      //--- read the states
      StackState[] _entries = _stream.readEntries();
      
      //--- the indices, always pairs of start and count
      PdfArray arr = _stream.getIndex();
      // The states are consumed in order across all index sections. Example: index [0,3,10,2]
      // assigns states 0 to 4 to objects 0, 1, 2, 10 and 11.
      int k = 0;
      
      for(int i = 0; i < arr.size(); i += 2){
         int j = ((PdfNumber)arr.get(i)).intValue();
         int count = ((PdfNumber)arr.get(i + 1)).intValue();
         
         while(--count >= 0){
            // An entry beyond the table is logged, and the table is grown instead of the entry
            // being dropped.
            if(j < entries.size()){
               entries.set(j, _entries[k]);
            }
            else{
               DebugLog.logError(MESSAGES[6], MESSAGES[5]);
               growEntries(j + 1);
               entries.set(j, _entries[k]);
            }
            k++;
            ++j;
         }
      }
   }
   
   
   /**
    * Clears all entries of the table.
    */
   public final void reset2(){
      //--- check if we have entries at all
      if(entries != null){
         entries.clear();
      }
   }
   
   /**
    * Registers the given object in this table.
    * @param _object the object to register.
    * @return the new reference, or <code>null</code> if the object
    * already has a number and its entry has been replaced.
    */
   public IndirectReference convert(PdfObject _object) throws PdfException, IOException{
      // Objects of another document are rejected. Objects without a document are taken over by
      // this one.
      if(_object.getDocument() != null){
         if(_object.getDocument() != getDocument()){
            //--- cannot be added to this document
            throw new PdfException(MESSAGES[14]);
         }
      }
      
      if(IndirectReference.isOfType(_object)){
         throw new PdfException(MESSAGES[15] + _object.toString());
      }
      
      //--- assign the document
      _object.setDocument(getDocument());
      //--- set the parent
      _object.setParent((PdfObject)null);
      
      if(!_object.isIndirect()){
         return addObject(_object);
      }
      
      // An object that already has a number keeps it and its entry is replaced. In that case the
      // method returns null rather than a reference.
      int _num = _object.getDict().getNumber();
      if(_num >= entries.size()){
         throw new PdfException(MESSAGES[16] + _num);
      }
      
      //--- replace the old object
      writeStateFor(_object, (StackState)entries.get(_num));
      
      return null;
   }
   
   
   /**
    * Rebuilds the reference table by scanning the whole document for
    * object headers, then collects the catalog, document info, encryption
    * dictionary and reference streams into a new context.
    */
   public void close() throws PdfException, IOException{
      // Rebuilds from entry 0, the free head with generation 65535, and drops every entry loaded
      // before.
      rebuilt = true;
      reset2();
      entries = new ArrayList(5);
      entries.add(new StackState(0, 65535, 0));
      startXref = 0;
      InputStream source = document.getReader().toInputStream();
      ByteSource raw = new ByteSource(source);
      long initialLength = raw.available();
      PdfLexer lexer = new PdfLexer(raw);
      int stateMode = 0;
      long lineStart = 0L;
      PdfNumber numberValue1 = null;
      PdfNumber numberValue2 = null;
      StackState curState = null;
      PdfDictionary trailer = null;
      
      //--- read the stream token by token: number, generation, keyword
      while(lexer.hasNextToken()){
         try{
            String token = lexer.nextToken();
            
            // State 0 expects an object number, state 1 a generation and state 2 the keyword. Any
            // other token resets to state 0.
            if(stateMode == 0){
               try{
                  if(Character.isDigit(token.charAt(0))){
                     numberValue1 = new PdfNumber(Integer.parseInt(token));
                     // Offset of the token's first byte, which is the bytes consumed so far minus
                     // the token length. Example: 1000 bytes total, 880 still available after
                     // reading "12": the header starts at 118.
                     lineStart = initialLength - raw.available() - token.length();
                     stateMode++;
                  }
               }
               catch(NumberFormatException ex1){
                  //--- not a number
               }
               // Stream data is skipped so that bytes inside it are never taken for object
               // headers.
               if(MESSAGES[9].equals(token)){
                  //--- skip the following data
                  lexer.readUntilBytes(new ByteBuilder(), PdfNames.re);
               }
               else if(new String(XRefKeywords.TRAILER).equals(token)){
                  //--- keep the last trailer that names the document info
                  MarkedStack stack = new MarkedStack();
                  // Each later trailer that names the document info replaces the earlier one. A
                  // trailer that cannot be read is ignored.
                  try{
                     ContentParser2.getInstance().readTokens(document, lexer, stack, Constants.XREF_STREAM2);
                     if(((XRefStream2)stack.get(0)).containsKey(PdfNames.Info_NAME)){
                        trailer = (XRefStream2)stack.get(0);
                     }
                  }
                  catch(RuntimeException _ex){
                     //--- an unreadable trailer
                  }
               }
            }
            else if(stateMode == 1){
               if(Character.isDigit(token.charAt(0))){
                  numberValue2 = new PdfNumber(token);
                  stateMode++;
               }
               else{
                  stateMode = 0;
               }
            }
            else if(stateMode == 2){
               if(MESSAGES[8].equals(token)){
                  int _i = numberValue1.intValue();
                  
                  // A header found later in the file overwrites the entry of the same number, so
                  // the last definition wins.
                  curState = new StackState((int)lineStart, numberValue2.intValue(), 1);
                  
                  //--- enlarge the array if required
                  growEntries(_i + 1);
                  entries.set(_i, curState);
               }
               stateMode = 0;
            }
         }
         catch(PdfException _ex){
            //--- ignore unreadable tokens
         }
      }
      
      RecoveryContext context = new RecoveryContext();
      context.setDocument(document);
      setParent((ParseContext)context);
      
      // Pass 0 resolves directly found objects. Pass 1 runs only when a reference stream was
      // found, and it then resolves only mode 2 entries from that stream.
      for(int pass = 0; pass < 2; ++pass){
      //--- scan the references and collect the objects of the document structure
      for(int i = entries.size() - 1; i > 0; --i){
         curState = (StackState)entries.get(i);
         // Numbers are scanned downwards, so when several objects match a role, the one with the
         // lowest number is the one kept.
         if(curState.getMode() == 0 || (pass == 1 && curState.getMode() != 2)){
            continue;
         }
         
         IndirectReference _ref = getObjectAt(i);
         // An object that cannot be resolved gets mode 0 and is skipped by every later step.
         try{
            PdfObject _o = document.getObject(_ref);
            if(Page.isPageType(_o)){
               context.setCatalog((Page)_o);
            }
            else if(DocumentInfo.isOfType(_o)){
               context.setDictionary((DocumentInfo)_o);
            }
            else if(EncryptionDictionary.isEncryptionCandidate(_o)){
               context.setEncryption((EncryptionDictionary)_o);
            }
            else if(XRefStream.isXRefType(_o)){
               context.setStreamOffset(new PdfNumber(curState.getIndex()));
               if(trailer == null && ((XRefStream)_o).containsKey(PdfNames.Info_NAME)){
                  trailer = (XRefStream)_o;
               }
            }
            // writeStateFor turns the object into a mode 1 dirty entry, so it is written out
            // directly with the next table.
            if(pass == 1){
               //--- the object is written again, with the rebuilt table
               writeStateFor(_o, curState);
            }
         }
         catch(Exception _ex){
            //--- remove the object
            curState.setMode(0);
         }
      }
      if(pass == 1 || context.getStreamOffset() == null){
         break;
      }
      //--- objects in object streams are listed only by the last reference stream
      ArrayList _scanned = new ArrayList(entries);
      // The scanned states are kept so that the reference stream may only add mode 2 entries. An
      // entry already found as a mode 1 header keeps its scanned state. Entries beyond the scanned
      // size keep the stream's values.
      try{
         loadEntries(XRefStream.loadAt(document, context.getStreamOffset().intValue()));
      }
      catch(Exception _ex){
         //--- the reference stream is unreadable as well
      }
      for(int i = 0; i < _scanned.size(); i++){
         if(((StackState)entries.get(i)).getMode() != 2 || ((StackState)_scanned.get(i)).getMode() == 1){
            entries.set(i, _scanned.get(i));
         }
      }
      }
      // The document info named by the trailer replaces one found by type. Such info may carry no
      // type, so the scan alone could miss it.
      if(trailer != null){
         //--- the document info named by the trailer carries no type of its own
         PdfObject _info = trailer.get(PdfNames.Info_NAME, Constants.INFO);
         if(DocumentInfo.isOfType(_info)){
            context.setDictionary((DocumentInfo)_info);
         }
      }
      
      //--- add the error message
      document.addError(new ErrorMessage(MESSAGES[7], MESSAGES[10]));
   }
   
   
   /**
    * Flags the entry of the given reference, drops its object and
    * increases its generation.
    * @param _ref the original reference.
    */
   public void setObject(IndirectReference _ref) throws PdfException{
      //--- get the index
      int n = _ref.getNumber();
      
      //--- check for a valid range
      if(n >= entries.size()){
         throw new PdfException(MESSAGES[23] + _ref);
      }
      
      StackState se = (StackState)entries.get(n);
      // The object is dropped and the generation raised, so getObjectAt returns the number with
      // the next generation from now on.
      se.setDirty(true);
      se.setActive(true);
      //--- reset the parent
      se.setParent(null);
      //--- increase the generation
      se.setDepth(se.getDepth() + 1);
      se.setIndex(0);
   }
   
   
   /**
    * Assigns the document catalog.
    * @param _cat the document catalog.
    */
   public void setCatalog(Page _cat) throws IOException, PdfException{
      delegate.setCatalog(_cat);
   }
   
   
   /**
    * Sets the encryption filter.
    */
   public void setEncryption(EncryptionDictionary _dcy) throws PdfException, IOException{
      // The encryptor is reloaded after the delegate is changed, since loadEncryptor reads the
      // dictionary from it.
      delegate.setEncryption(_dcy);
      //--- load the encryptor
      loadEncryptor();
   }
   
   
   /**
    * Sets the generation number.
    * @param _legacy the generation.
    */
   public void setGeneration(int _legacy) throws PdfException, IOException{
      delegate.setGeneration(_legacy);
   }
   
   
   /**
    * Sets whether this table is enabled.
    * @param _enable <code>true</code> if this table is usable.
    */
   public void setEnabled(boolean _enable){
      valid = _enable;
   }
   
   
   /**
    * Assigns the document info.
    * @param _dummy the document info.
    */
   public void setDictionary(DocumentInfo _dummy) throws IOException, PdfException{
      delegate.setDictionary(_dummy);
   }
   
   
   /**
    * Assigns the document to which this object belongs.
    * @param _document the owner document.
    */
   public final void setDocument(PdfDocument _document){
      document = _document;
   }
   
   
   /**
    * Does nothing.
    * @param value the parent object.
    */
   public final void setParent(PdfObject value){
   }
   
   
   /**
    * Sets the offset in the stream where the object begins.
    * @param _offset the offset to set.
    */
   public void setOffset(long _offset) throws PdfException, IOException{
      delegate.setOffset(_offset);
   }
   
   
   /**
    * Creates the encryption handler from the encryption filter.
    */
   protected void loadEncryptor() throws PdfException, IOException{
      //--- get the encryption object
      EncryptionDictionary _obj = getEncryption();
      if(_obj == null){
         //--- no encryption
         encryptor = null;
         return;
      }
      // A null dictionary above clears the encryptor. Otherwise the handler is created and
      // initialized with the document options.
      encryptor = CryptHandlerFactory.getInstance().createHandler(_obj);
      //--- check the password and set the key
      encryptor.initialize(getDocument().getOptions().layout, _obj);
   }
   
   
   /**
    * Assigns the encryption handler.
    * @param _enc the encryption handler.
    */
   public void setEncryptor(ObjectEncryptor _enc){
      encryptor = _enc;
   }
   
   
   /**
    * Assigns the real parse context.
    * @param _dx the parse context.
    */
   public void setParent(ParseContext _dx){
      delegate = _dx;
   }
   
   /**
    * Prunes the hidden resources of the catalog.
    */
   private void finishPages() throws PdfException, IOException{
      if(!valid){
         return;
      }
      
      // Pruning happens only when the document is valid and the catalog has hidden resources.
      PageTreeNode _res = getCatalog().getResources();
      if(_res == null){
         return;
      }
      if(!_res.isHidden()){
         return;
      }
      //--- prune the dictionaries
      _res.pruneAll();
   }
   
   
   /**
    * Prepares the table for writing.
    * This allows to perform required actions before writing objects.
    */
   protected void prepareWrite() throws PdfException, IOException{
   }
   
   
   /**
    * Assigns a zero-filled range array to each of the given entries.
    * @param _children the entries.
    */
   private void writeTableHeader(PdfFontEntry[] _children) throws PdfException, IOException{
      // Shifts bind weaker than addition, so this is (n + 1) * 2. With 2 entries that gives 6
      // zeros, three start/length pairs. This is the same length that computeOffsets produces
      // later.
      int count = _children.length + 1 << 1;
      //--- ensure that the array has the correct number of entries
      PdfArray _index = new PdfArray(count);
      for(int i = count - 1; i >= 0; --i){
         _index.add(new PdfNumber(0));
      }
      
      for(int i = _children.length - 1; i >= 0; --i){
         _children[i].setEntry(_index);
      }
   }
   
   
   /**
    * Writes all modified objects and records their offsets.
    * @param _chunks the list of chunks.
    * @param _len the offset to the first object.
    */
   private void writeObjectOffsets(ByteChunkList _chunks, int _len) throws PdfException, IOException{
      for(int i = 0; i < entries.size(); i++){
         StackState _state = (StackState)entries.get(i);
         PdfObject parents = _state.getParent();
         
         //--- reference streams are not written here
         if(parents != null && XRefStream.isXRefType(parents)){
            continue;
         }
         if(!_state.isDirty()){
            continue;
         }
         if(_state.getMode() != 1){
            continue;
         }
         
         // The chunk index is recorded so that patchOffsets and writeStreamBytes can later replace
         // this exact chunk in place.
         if(PdfFontEntry.isFontEntry(parents)){
            ((PdfFontEntry)parents).chunkIndex = _chunks.size();
         }
         
         ByteBuilder doc = encodeObject(parents);
         
         //--- update the position of the object
         _state.setIndex(_len + _chunks.totalLength());
         // The offset was taken before this chunk was added, so it is the absolute start of the
         // object: the base offset plus the bytes already written.
         _chunks.add(doc);
      }
   }
   
   
   /**
    * Writes the trailer section, the startxref offset and the end tag.
    * @param _chunks the list of chunks.
    * @param _len the offset to the first object.
    */
   private void writeTrailerSection(ByteChunkList _chunks, int _len) throws PdfException, IOException{
      //--- assign the offset
      xrefOffset = _len + _chunks.totalLength();
      // The entry count is passed on before the table is written, so the written table reflects
      // objects added by this call.
      delegate.setGeneration(entries.size());
      
      ByteBuilder buffer = new ByteBuilder(256);
      write(buffer);
      _chunks.add(buffer);
      
      //--- write the startxref and EOF tag
      buffer = new ByteBuilder(256);
      // xrefOffset was taken before the table was written, so startxref points at the table's
      // first byte.
      buffer.append('\n').append(ObjectKeys.STARTXREF).append('\n').appendInt(xrefOffset).append('\n').append(ObjectKeys.EOF).append('\n');
      _chunks.add(buffer);
   }
   
   
   /**
    * Computes the byte ranges that exclude the data of each entry.
    * @param _children the entries.
    * @param _chunks the written chunks.
    * @param _start the absolute start offset.
    * @return pairs of start and length.
    */
   private int[] computeOffsets(PdfFontEntry[] _children, ByteChunkList _chunks, int _start) throws IOException, PdfException{
      // Holds one pair per entry plus a closing pair, so (n + 1) * 2 values. This matches the
      // array assigned in writeTableHeader.
      int[] _offsets = new int[_children.length + 1 << 1];
      
      int j = 0; //--- the index to write
      int _last = 0; //--- the current end offset
      
      for(int i = 0; i < _children.length; i++){
         // Each range starts where the excluded data of the previous entry ended. The first range
         // starts at 0.
         _offsets[j++] = _last;
         
         PdfFontEntry _entry = _children[i];
         
         //--- serialize once to compute the data position
         if(_entry.offset <= 0 || _entry.length <= 0){
            // The buffer is discarded. The call is made only for the offset and length it leaves
            // on the entry.
            serializeObject(_entry);
         }
         
         IndirectReference _ref = _entry.getDict();
         if(_ref == null){
            DebugLog.logMessage(MESSAGES[21], MESSAGES[22]);
         }
         
         //--- position of the object
         int _cur = ((StackState)entries.get(_ref.getNumber())).getIndex();
         
         // The range runs up to the start of the entry's data. Example: object at 1000, data
         // offset 50 inside it, previous end 0: the pair is [0, 1050]. With a length of 300 the
         // next range starts at 1300. The ranges ascend only because the entries come in
         // object-number order and writeObjectOffsets writes objects in that same order.
         _offsets[j++] = _cur + _entry.offset - _last;
         _last = _cur + _entry.length;
      }
      
      //--- the last range runs to the end of the written data
      _offsets[j++] = _last;
      // The closing range runs to the absolute end of the written output.
      _offsets[j] = _start + _chunks.totalLength() - _last;
      
      return _offsets;
   }
   
   
   /**
    * Assigns the ranges to the entries and rewrites them.
    * @param _chunks the chunks to patch.
    * @param _children the entries to patch.
    * @param _offsets the ranges.
    */
   private void patchOffsets(ByteChunkList _chunks, PdfFontEntry[] _children, PdfArray _offsets) throws IOException, PdfException{
      for(int i = 0; i < _children.length; i++){
         PdfFontEntry _entry = _children[i];
         // Each entry receives its own copy of the ranges, so patching one entry never alters the
         // array of another.
         _entry.setEntry((PdfArray)_offsets.copy());
         
         //--- get the old size of the data
         int oLen = ((ByteBuilder)_chunks.getChunks().get(_entry.chunkIndex)).getCount();
         //--- get the updated contents
         _chunks.set(_entry.chunkIndex, encodeObject(_entry));
         
         //--- the length must not change
         int nLen = ((ByteBuilder)_chunks.getChunks().get(_entry.chunkIndex)).getCount();
         
         // Every range was computed from the first write. A rewrite that changes the byte count
         // would shift all later data, so it is rejected.
         if(nLen != oLen){
            throw new PdfException(MESSAGES[2] + nLen + MESSAGES[1] + oLen + MESSAGES[0]);
         }
      }
   }
   
   
   /**
    * Feeds every byte within the ranges, first of the original document,
    * then of the written chunks, to the builders of the entries.
    * @param _chunks the written chunks.
    * @param _children the entries.
    * @param _offsets the ranges.
    */
   private void writeStreamData(ByteChunkList _chunks, PdfFontEntry[] _children, int[] _offsets) throws IOException, DigestException{
      // The index keeps counting from the original document into the written chunks, so it is an
      // absolute offset that the ranges can be checked against.
      int index = 0;
      ByteReader reader = getDocument().getReader();
      int dataLen = reader.length();
      
      if(dataLen > 0){
         reader.seek(0);
         
         while(index < dataLen){
            int b = reader.read();
            
            // Every byte inside a range goes to the builder of every entry, so all entries cover
            // the same data.
            if(isInRange(index, _offsets)){
               for(int i = 0; i < _children.length; i++){
                  _children[i].getBuilder().write((byte)b);
               }
            }
            ++index;
         }
      }
      
      InputStream is = new ByteChunkInputStream(_chunks);
      int value = is.read();
      
      while(value != -1){
         if(isInRange(index, _offsets)){
            for(int i = 0; i < _children.length; i++){
               _children[i].getBuilder().write((byte)value);
            }
         }
         value = is.read();
         ++index;
      }
      
      is.close();
   }
   
   
   /**
    * Copies the builder bytes of each entry into its data and rewrites it.
    * @param _chunks the written chunks.
    * @param _children the entries.
    */
   private void writeStreamBytes(ByteChunkList _chunks, PdfFontEntry[] _children) throws IOException, PdfException, DigestException{
      for(int i = 0; i < _children.length; i++){
         PdfFontEntry ref = _children[i];
         
         byte[] buffer = ref.getBuilder().toBytes();
         byte[] img = ref.getData();
         
         // The builder output is copied over the start of the data, and any remaining bytes stay
         // as they were. Data shorter than the output is rejected.
         if(img == null || img.length < buffer.length){
            throw new DigestException(MESSAGES[20]);
         }
         
         //--- replace the first entries
         System.arraycopy(buffer, 0, img, 0, buffer.length);
         
         //--- update the reference
         _chunks.set(ref.chunkIndex, encodeObject(ref));
         
         // The entry is rewritten into the chunk it occupied before, so the chunk positions
         // recorded by writeObjectOffsets stay valid.
         ref.setChanged(false);
      }
   }
   
   
   /**
    * Returns the serialized content.
    */
   public String toString(){
      StringBuffer toExternalForm = new StringBuffer();
      toExternalForm.append(MESSAGES[17]).append(startXref).append('\n');
      
      //--- append each reference
      for(int i = 0; i < entries.size(); i++){
         toExternalForm.append(((StackState)entries.get(i)).toString());
         toExternalForm.append('\n');
      }
      
      return toExternalForm.toString();
   }
   
   
   /**
    * Resets the context.
    */
   public void reset() throws PdfException, IOException{
      delegate.reset();
   }
   
   
   /**
    * Sets the creator and modification date of the document info.
    */
   private void addCreationInfo() throws IOException, PdfException{
      DocumentInfo catX = getDictionary();
      
      if(catX == null){
         catX = new DocumentInfo();
      }
      
      catX.setCreator(new PdfString(MESSAGES[4]));
      
      Context _context = getDocument().getContext();
      // With signature entries, the modification date comes from the first entry's builder, so the
      // date and the data share one calendar. Otherwise the current time is used.
      if(_context.isComplete()){
         //--- take the date from the first entry
         Calendar day = _context.getChildren()[0].getBuilder().getCalendar();
         catX.setModDate(new PdfDate(day));
         setDictionary(catX);
         return;
      }
      
      catX.setModDate(new PdfDate());
      setDictionary(catX);
   }
   
   
   /**
    * Assigns the given object to the given entry.
    * @param _object the object to set.
    * @param _cur the current state.
    */
   protected void writeStateFor(PdfObject _object, StackState _cur){
      // The object must already have a reference, since its generation is taken from it.
      _cur.setMode(1);
      _cur.setDirty(true);
      _cur.setParent(_object);
      _cur.setDepth(_object.getDict().getGeneration());
   }
}
