/*
 * Merges whole PDF documents into a target document, either from files or from already opened
 * documents, and places their pages at a chosen position in the target's page tree. For each
 * source, every object is copied into the target under its number shifted by pageOffset. Internal
 * references are then renumbered to match, and the source's page root is inserted as a subtree.
 * Catalog-level data is merged in afterwards, in a fixed order: copyPages must run before the
 * helpers that look up copied objects through offsetReference. Incremental mode and the page
 * list's dirty flag are suspended for the run and restored after the final flush.
 */
package com.bravavex.jpdf.copy;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.ResourceUpdater;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.pdf.dict.PdfMarkedContent;
import com.bravavex.util.ObjectList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PdfPageMerger extends PageMerger {
   /**
    * Amount added to every source object number to get its number in the target. It is reset for
    * each source and read by every helper, so merges of different sources on one instance must not
    * interleave.
    */
   private int pageOffset = 0;
   /**
    * Error messages built once at class load. Index 1 is used when copied objects land at
    * unexpected numbers, and index 2 when an insert position falls outside the page tree.
    */
   private static final String[] strings;

   static {
      String[] values = new String[3];
      values[0] = decode("hje5\013"); // "Merge"
      values[1] = decode("qgrr\001Ger1\032V/x4NQgrr\003@}p7\012\005kx1\033Hjy&ND}rr\000J{7<\033Hmr \013A/v!N@wg7\015Qjs"); // "The objects of the merged document are not numbered as expected"
      values[2] = decode("qgrr\007K|r \032\005\177x!\007Qfx<NL|7<\001Q/~<NQgrr\036Dhrr\032Wjr"); // "The insert position is not in the page tree"
      strings = values;
   }

   /**
    * Turns a stored literal into its message by XOR-ing each character with a key chosen by the
    * character's index modulo 5. The result is interned.
    */
   private static String decode(String text) {
      char[] chars = text.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         // The key repeats every five characters, so characters 0, 5, 10 and so on share the same
         // key.
         switch(index % 5) {
            case 0:
               key = 37;
               break;
            case 1:
               key = 15;
               break;
            case 2:
               key = 23;
               break;
            case 3:
               key = 82;
               break;
            default:
               key = 110;
               break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * Opens each file in turn, merges it into target at position and closes it, then finalizes the
    * target once after all files are done. The position is checked before any file is opened.
    */
   public void mergeFiles(PdfDocument target, File[] files, int position) throws IOException, PdfException {
      this.checkPosition(target, position);
      boolean flag = AbstractPageSource.debug;
      // Incremental mode is turned off for the whole merge and restored only after the final
      // flush, so an exception part-way leaves it off.
      boolean incremental = target.getOptions().isIncremental();
      target.getOptions().setIncremental(false);
      // The page list's dirty flag is cleared here and restored to its earlier value after the
      // final collectPages, on normal completion only.
      boolean pagesDirty = target.getPageList().isDirty();
      target.getPageList().setDirty(false);
      int index = 0;
      // check marks the loop's test phase. When it is set, the index is compared with the file
      // count. When it is clear, the next file is opened and merged.
      boolean check = !flag;

      while(true) {
         PdfDocument next;
         if (check) {
            if (index < files.length) {
               check = false;
               continue;
            }

            // Runs once after the last source, with false, unlike the per-source call made with
            // true.
            this.collectPages(false, target, this.pageOffset);
            target.getPageList().setDirty(pagesDirty);
            target.flush();
            next = target;
            if (!flag) {
               next.getOptions().setIncremental(incremental);
               return;
            }
         } else {
            // Each file becomes a separate source document, which is closed once its objects have
            // been copied.
            next = new PdfDocument(files[index]);
         }

         PdfDocument source = next;
         this.mergeDocuments(target, source, false, true);
         // The target's object count before copying, minus one. For example, with a count of 11
         // the offset is 10, so source object 3 becomes target object 13.
         this.pageOffset = target.getContext().getCount() - 1;
         this.copyPages(target, source);
         this.insertPageTree(target, source, position);
         this.copyOutlines(target, source);
         this.copyAcroForm(target, source);
         this.copyViewerPreferences(target, source);
         source.close();
         // Called with true after each source, before the next source resets pageOffset.
         this.collectPages(true, target, this.pageOffset);
         ++index;
         check = true;
      }
   }

   /**
    * Merges a single open source into target at position and finalizes the target. The source is
    * not closed here. Unlike the looping methods, mergeDocuments receives true as its third
    * argument.
    */
   public void appendDocument(PdfDocument target, PdfDocument source, int position) throws IOException, PdfException {
      this.checkPosition(target, position);
      boolean flag = AbstractPageSource.debug;
      boolean incremental = target.getOptions().isIncremental();
      target.getOptions().setIncremental(false);
      boolean pagesDirty = target.getPageList().isDirty();
      target.getPageList().setDirty(false);
      this.mergeDocuments(target, source, true, true);
      // Must be taken before copyPages, because copyPages adds the objects that the offset
      // addresses.
      this.pageOffset = target.getContext().getCount() - 1;
      this.copyPages(target, source);
      this.insertPageTree(target, source, position);
      this.copyOutlines(target, source);
      this.copyAcroForm(target, source);
      this.copyViewerPreferences(target, source);
      // With one source there is no per-source collectPages(true) call, only this final one.
      this.collectPages(false, target, this.pageOffset);
      target.getPageList().setDirty(pagesDirty);
      target.flush();
      target.getOptions().setIncremental(incremental);
      if (AbstractPdfObject.counter != 0) {
         AbstractPageSource.debug = !flag;
      }

   }

   /**
    * Merges each already opened source in array order, all at the same position, then finalizes
    * the target once. The sources are left open for the caller.
    */
   public void appendDocuments(PdfDocument target, PdfDocument[] sources, int position) throws IOException, PdfException {
      this.checkPosition(target, position);
      boolean flag = AbstractPageSource.debug;
      boolean incremental = target.getOptions().isIncremental();
      target.getOptions().setIncremental(false);
      boolean pagesDirty = target.getPageList().isDirty();
      target.getPageList().setDirty(false);
      int index = 0;
      boolean check = !flag;

      while(true) {
         if (check) {
            if (index < sources.length) {
               check = false;
               continue;
            }

            this.collectPages(false, target, this.pageOffset);
            target.getPageList().setDirty(pagesDirty);
            target.flush();
            target.getOptions().setIncremental(incremental);
            if (!flag) {
               return;
            }
         } else {
            // Same sequence as in mergeFiles, so each source is fully merged and collected before
            // the next one changes pageOffset.
            this.mergeDocuments(target, sources[index], false, true);
            this.pageOffset = target.getContext().getCount() - 1;
            this.copyPages(target, sources[index]);
            this.insertPageTree(target, sources[index], position);
            this.copyOutlines(target, sources[index]);
            this.copyAcroForm(target, sources[index]);
            this.copyViewerPreferences(target, sources[index]);
            this.collectPages(true, target, this.pageOffset);
         }

         ++index;
         check = true;
      }
   }

   // Copies the entries of source that target lacks, skipping the excluded keys.
   private void copyMissingEntries(PdfDictionary target, PdfDictionary source, List excluded) throws PdfException, IOException {
      boolean flag = AbstractPageSource.debug;
      Iterator keys = source.keyIterator();
      boolean check = !flag;

      nextKey:
      while(true) {
         boolean contains;
         if (!check) {
            Object current = keys.next();

            while(true) {
               PdfName key = (PdfName)current;
               List list = excluded;
               notExcluded: {
                  if (!flag) {
                     // A null excluded list means no key is skipped.
                     if (list == null) {
                        break notExcluded;
                     }

                     list = excluded;
                  }

                  contains = list.contains(key);
                  if (flag) {
                     break;
                  }

                  if (contains) {
                     check = true;
                     continue nextKey;
                  }
               }

               // Entries the target already has are never overwritten. Missing ones receive a
               // copy() of the source value.
               if (!target.getMap().containsKey(key)) {
                  PdfObject copy = ((PdfObject)source.getMap().get(key)).copy();
                  current = target;
                  if (!flag) {
                     ((PdfDictionary)current).put(key, copy);
                     check = true;
                     continue nextKey;
                  }
                  continue;
               }

               check = true;
               continue nextKey;
            }
         } else {
            contains = keys.hasNext();
         }

         if (!contains) {
            return;
         }

         check = false;
      }
   }

   /**
    * Adds each key of source that target lacks, keeping the target's value on a name clash. Unlike
    * copyMissingEntries, the source value is put without calling copy() on it.
    */
   private void copyResourceEntries(PdfDictionary target, PdfDictionary source) throws PdfException, IOException {
      boolean flag = AbstractPageSource.debug;
      Iterator keys = source.keyIterator();
      boolean check = !flag;

      nextKey:
      while(true) {
         if (check) {
            if (!keys.hasNext()) {
               return;
            }

            check = false;
            continue;
         }

         PdfName key = (PdfName)keys.next();
         PdfDictionary dict = target;
         PdfName name = key;

         while(!dict.containsKey(name)) {
            dict = target;
            name = key;
            if (!flag) {
               dict.put(name, (PdfObject)source.getMap().get(key));
               check = true;
               continue nextKey;
            }
         }

         check = true;
      }
   }

   /**
    * Reads from document the object that a source reference maps to after shifting by pageOffset.
    */
   private PdfObject resolveObject(PdfDocument document, IndirectReference ref, Constants type) throws IOException, PdfException {
      return document.getObject(this.offsetReference(ref), type);
   }

   private IndirectReference offsetReference(IndirectReference ref) {
      // Only the number is shifted. The generation is always set to 0, whatever the source
      // reference carried.
      return IndirectReference.getInstance(ref.getNumber() + this.pageOffset, 0);
   }

   // Copies every object of the source; numbers that cannot be copied get a null object so the numbering stays aligned.
   private void copyPages(PdfDocument target, PdfDocument source) throws IOException, PdfException {
      boolean flag = AbstractPageSource.debug;
      IndirectReference sourceRef = null;
      IndirectReference targetRef = null;
      // Object numbers run from 1 to count - 1. Number 0 is never copied.
      int count = source.getContext().getCount();
      ResourceUpdater names = source.getCatalog().getGroup();

      // Every number gets exactly one target object, either a real copy or a NullObject. This
      // keeps source number n at target number n + pageOffset, provided addObject hands out
      // consecutive numbers.
      for(int number = 1; number < count; ++number) {
         int used = this.shouldCopyAt(source, number) ? 1 : 0;
         int copied = used;
         if (!flag) {
            if (copied != 0) {
               PdfObject object = source.getObjectByNumber(number);
               sourceRef = object.getDict();
               // The object is copied only if it reports its own reference under the same number
               // it was fetched by. Otherwise it is treated as not copyable.
               int matches = sourceRef.getNumber();
               if (!flag) {
                  matches = matches == number ? 1 : 0;
               }

               used = matches;
               copied = used;
               if (!flag) {
                  if (copied != 0) {
                     PdfObject copy = object.copy();
                     // The copy's reference is cleared so that addObject can assign it a target
                     // number.
                     copy.setDict(null);
                     targetRef = target.addObject(copy);
                     // Named destinations are resolved only when the source catalog has a name
                     // tree to look them up in.
                     if (names != null) {
                        this.updateDestinations(copy, source, names);
                     }

                     // Called with a null exclusion list, so every entry of the copy is
                     // renumbered.
                     this.remapReferences(copy, null, target, source);
                  }

                  copied = used;
               }
            } else {
               copied = used;
            }
         }

         // A placeholder still uses up one target number, and sourceRef is cleared so that the
         // numbering check below is skipped.
         if (copied == 0) {
            sourceRef = null;
            targetRef = target.addObject(new NullObject());
         }

         IndirectReference expected = sourceRef;
         PdfPageMerger merger;
         counted: {
            verified: {
               if (!flag) {
                  if (expected == null) {
                     break verified;
                  }

                  merger = this;
                  if (flag) {
                     break counted;
                  }

                  expected = merger.offsetReference(sourceRef);
               }

               // The shifted source number must equal the assigned target number. For example,
               // with an offset of 10, source object 4 must have become target object 14; any
               // other value aborts the merge.
               if (expected.getNumber() != targetRef.getNumber()) {
                  throw new PdfException(strings[1]);
               }
            }

            merger = this;
         }

         // Counted once per source number, whether a copy or a placeholder was added.
         merger.countObject(target);
      }
   }

   // Replaces named destinations by the destinations found in the name tree.
   private void updateDestinations(PdfObject object, PdfDocument document, ResourceUpdater names) throws PdfException, IOException {
      // Walks a dictionary and its nested dictionaries. Arrays are not entered, and any object
      // that is not a dictionary returns at once.
      boolean flag = AbstractPageSource.debug;
      PdfObject value = object;
      if (!flag) {
         if (!PdfDictionary.isDictionary(value)) {
            return;
         }

         value = object;
      }

      PdfDictionary dict = (PdfDictionary)value;
      Iterator entries = dict.entryIterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         PdfName key = (PdfName)entry.getKey();
         Object current = dict.getMap().get(key);

         while(true) {
            PdfObject item = (PdfObject)current;
            // A DEST_KEY entry is looked up under DESTS_KEY, a D_KEY entry under D_KEY itself.
            // Other keys get no lookup.
            boolean matches = key.equals(PdfNames.DEST_KEY);
            PdfName lookupKey;
            chosen: {
               PdfName candidate;
               keyFound: {
                  if (!flag) {
                     if (matches) {
                        lookupKey = PdfNames.DESTS_KEY;
                        if (!flag) {
                           break chosen;
                        }
                     }

                     candidate = key;
                     if (flag) {
                        break keyFound;
                     }

                     matches = candidate.equals(PdfNames.D_KEY);
                  }

                  if (!matches) {
                     lookupKey = null;
                     break chosen;
                  }

                  candidate = key;
               }

               lookupKey = candidate;
               if (flag) {
                  lookupKey = null;
               }
            }

            PdfObject checked = lookupKey;
            boolean isItem;
            if (!flag) {
               if (checked != null) {
                  isItem = PdfString.isStringObject(item);
                  if (!flag) {
                     if (isItem) {
                        // Only string values are resolved. A string with no match in the name tree
                        // is left unchanged.
                        PdfObject found = names.resolveValue(lookupKey, item);
                        PdfObject resolved = found;
                        if (!flag) {
                           if (resolved == null) {
                              break;
                           }

                           resolved = found;
                        }

                        if (!flag) {
                           // When the name tree yields a dictionary, its D entry is used as the
                           // destination. Otherwise the value itself is used.
                           resolved = PdfDictionary.isDictionary(resolved) ? ((PdfDictionary)found).get(PdfNames.D_KEY) : found;
                        }

                        PdfObject destination = resolved;
                        PdfObject copy = destination.copy();
                        copy.setDict(null);
                        // The entry receives a detached copy with its reference cleared, rather
                        // than the object shared with the name tree.
                        entry.setValue(copy);
                        if (!flag) {
                           break;
                        }
                     }

                     checked = item;
                     isItem = PdfDictionary.isDictionary(checked);
                  }
               } else {
                  checked = item;
                  isItem = PdfDictionary.isDictionary(checked);
               }
            } else {
               // Entries that were not replaced are searched recursively if they hold a
               // dictionary.
               isItem = PdfDictionary.isDictionary(checked);
            }

            if (!isItem) {
               break;
            }

            current = this;
            if (!flag) {
               ((PdfPageMerger)current).updateDestinations(item, document, names);
               break;
            }
         }
      }
   }

   // Points the references of a copied object at the target's numbering, copying referenced objects that are still pending.
   private void remapReferences(PdfObject object, List excluded, PdfDocument target, PdfDocument source) throws IOException, PdfException {
      // Handles dictionaries and arrays. Any other object returns without change. Each indirect
      // reference is replaced by a target reference, and every other value is descended into.
      boolean flag = AbstractPageSource.debug;
      IndirectReference ref = null;
      boolean isDictionary = PdfDictionary.isDictionary(object);
      PdfObject current;
      arrayCheck: {
         if (!flag) {
            if (isDictionary) {
               PdfDictionary dict = (PdfDictionary)object;
               Iterator entries = dict.entryIterator();

               while(true) {
                  boolean hasNext = entries.hasNext();

                  while(true) {
                     if (!hasNext) {
                        return;
                     }

                     Map.Entry entry = (Map.Entry)entries.next();
                     PdfName key = (PdfName)entry.getKey();
                     Object value = excluded;
                     if (!flag) {
                        if (value != null) {
                           // Entries whose keys appear in excluded are left untouched, including
                           // any references nested inside them.
                           hasNext = excluded.contains(key);
                           if (flag) {
                              continue;
                           }

                           if (hasNext) {
                              break;
                           }
                        }

                        value = dict.getMap().get(key);
                     }

                     PdfObject child = (PdfObject)value;
                     boolean isReference = IndirectReference.isOfType(child);
                     nested: {
                        if (!flag) {
                           if (!isReference) {
                              break nested;
                           }

                           ref = (IndirectReference)child;
                           // A reference found in nameMap takes that mapping's number and
                           // generation, not the offset.
                           isReference = nameMap.containsKey(ref);
                        }

                        IndirectReference mapped;
                        resolved: {
                           PdfPageMerger merger;
                           offset: {
                              if (!flag) {
                                 if (isReference) {
                                    IndirectReference known = (IndirectReference)nameMap.get(ref);
                                    mapped = IndirectReference.getInstance(known.getNumber(), known.getGeneration());
                                    if (!flag) {
                                       break resolved;
                                    }
                                 }

                                 merger = this;
                                 if (flag) {
                                    break offset;
                                 }

                                 // A reference listed in copiedNames is handled once: every
                                 // occurrence is removed from the list before its object is added,
                                 // so recursion through cyclic references does not add it again.
                                 isReference = merger.copiedNames.contains(ref);
                              }

                              if (isReference) {
                                 while(copiedNames.contains(ref)) {
                                    copiedNames.remove(ref);
                                 }

                                 // The object is fetched from the source and added under its
                                 // offset number only when the target already resolves that
                                 // number. It is then remapped recursively.
                                 PdfObject copied = target.getObject(this.offsetReference(ref));
                                 missing: {
                                    if (!flag) {
                                       if (copied == null) {
                                          break missing;
                                       }

                                       copied = source.getObject(ref);
                                    }

                                    PdfObject added = copied;
                                    added.setDict(this.offsetReference(ref));
                                    added.setDocument(target);
                                    target.addObject(added);
                                    this.remapReferences(added, excluded, target, source);
                                 }
                              }

                              merger = this;
                           }

                           // References in neither collection are simply shifted by pageOffset,
                           // because copyPages has already placed their objects at that number.
                           mapped = merger.offsetReference(ref);
                        }

                        entry.setValue(mapped);
                        if (!flag) {
                           break;
                        }
                     }

                     // Non-reference values such as nested dictionaries and arrays are remapped
                     // recursively with the same exclusions.
                     this.remapReferences(child, excluded, target, source);
                     break;
                  }
               }
            }

            current = object;
            if (flag) {
               break arrayCheck;
            }

            isDictionary = PdfArray.isArray(current);
         }

         if (!isDictionary) {
            return;
         }

         current = object;
      }

      ObjectList items = ((PdfArray)current).getItems();
      int index = items.size();

      // Array items are visited from last to first. Each item is replaced in place through set, so
      // the indices stay valid.
      while(--index >= 0) {
         PdfObject item = items.get(index);
         boolean isReference = IndirectReference.isOfType(item);
         nested: {
            if (!flag) {
               if (!isReference) {
                  break nested;
               }

               ref = (IndirectReference)item;
               isReference = nameMap.containsKey(ref);
            }

            IndirectReference mapped;
            resolved: {
               PdfPageMerger merger;
               offset: {
                  if (!flag) {
                     if (isReference) {
                        IndirectReference known = (IndirectReference)nameMap.get(ref);
                        mapped = IndirectReference.getInstance(known.getNumber(), known.getGeneration());
                        if (!flag) {
                           break resolved;
                        }
                     }

                     merger = this;
                     if (flag) {
                        break offset;
                     }

                     isReference = merger.copiedNames.contains(ref);
                  }

                  if (isReference) {
                     while(copiedNames.contains(ref)) {
                        copiedNames.remove(ref);
                     }

                     PdfObject copied = target.getObject(this.offsetReference(ref));
                     missing: {
                        if (!flag) {
                           if (copied == null) {
                              break missing;
                           }

                           copied = source.getObject(ref);
                        }

                        PdfObject added = copied;
                        added.setDict(this.offsetReference(ref));
                        target.addObject(added);
                        this.remapReferences(added, excluded, target, source);
                     }
                  }

                  merger = this;
               }

               mapped = merger.offsetReference(ref);
            }

            items.set(index, mapped);
            if (!flag) {
               continue;
            }
         }

         this.remapReferences(item, excluded, target, source);
      }
   }

   /**
    * Finds the target's copy of the source page root through the offset and hangs it in the
    * target's page tree as one subtree.
    */
   private void insertPageTree(PdfDocument target, PdfDocument source, int position) throws IOException, PdfException {
      boolean flag = AbstractPageSource.debug;
      PageTree tree = target.getPageRoot();
      PageTree added = (PageTree)target.getObject(this.offsetReference(source.getPageRoot().getDict()));
      if (!flag) {
         // A negative position appends the subtree as the root's last kid and adds its page count
         // to the root's count.
         if (position < 0) {
            tree.getKids().add(added);
            tree.setCount(tree.getCount() + added.getCount());
            added.setParent(tree);
            if (flag) {
               this.insertKids(tree, 0, added, position - 1);
            }
         } else {
            // Positions 0 and 1 both become index 0. For example, position 4 becomes index 3, so
            // the first inserted page becomes page 4.
            this.insertKids(tree, 0, added, Math.max(position, 1) - 1);
         }
      }

      this.countObject(target);
   }

   // Positions count pages from 1 (0 also puts the pages first), -1 appends; refused past the end, before anything is copied.
   private void checkPosition(PdfDocument target, int position) throws IOException, PdfException {
      // For example, with 5 pages, position 6 is accepted and appends after the last page, while 7
      // is refused.
      if (position > target.getPageRoot().getCount() + 1) {
         throw new PdfException(strings[2]);
      }
   }

   // Inserts the added tree at the given page position, descending into nested page trees.
   private boolean insertKids(PageTree tree, int offset, PageTree added, int position) throws PdfException, IOException {
      // offset is the zero-based index of the tree's first page, and position is the zero-based
      // index the inserted pages should take. Returns true once the subtree is inserted, and false
      // when position lies outside this tree's range.
      boolean flag = AbstractPageSource.debug;
      int start = offset;
      // end is the index of the tree's last page, and end + 1 means after it.
      int end = start + tree.getCount() - 1;
      int result = position;
      if (!flag) {
         if (result >= start) {
            result = position;
            if (flag) {
               return (result & 1) != 0;
            }

            if (result <= end + 1) {
               PdfArray kids = tree.getKids();
               int left = position;
               int right = start;
               if (!flag) {
                  atEdge: {
                     // Inserting at start puts the subtree first among the kids, and inserting at
                     // end + 1 appends it. Only other positions need the walk over kids.
                     if (left != right) {
                        int first = position;
                        if (!flag) {
                           if (first == end + 1) {
                              break atEdge;
                           }

                           first = 0;
                        }

                        int index = first;
                        boolean check = !flag;

                        while(true) {
                           if (check) {
                              if (index >= kids.size()) {
                                 // Reaching the end of the kids without a match means the counts
                                 // do not fit the kids, and the merge aborts with the position
                                 // message.
                                 throw new PdfException(strings[2]);
                              }

                              check = false;
                              continue;
                           }

                           PdfObject kid = kids.get(index);
                           // Nested page trees are measured by their count, and leaf pages count
                           // as one.
                           int value = PageTree.isPages(kid) ? 1 : 0;
                           nextKid: {
                              if (!flag) {
                                 if (value != 0) {
                                    int count = ((PageTree)kid).getCount();
                                    int base = position;
                                    int last = start + count - 1;
                                    if (!flag) {
                                       // If the target index falls inside this kid, the walk
                                       // descends into it. For example, kids [page, tree of 3,
                                       // page] with index 3: the first page covers 0, so the tree
                                       // starts at 1 and covers 1 to 3, and the recursion inserts
                                       // before its third kid. This tree's count then grows by the
                                       // inserted pages.
                                       if (base <= last) {
                                          this.insertKids((PageTree)kid, start, added, position);
                                          tree.setCount(tree.getCount() + added.getCount());
                                          return true;
                                       }

                                       base = start;
                                       last = count;
                                    }

                                    // The kid lies wholly before the target index, so start skips
                                    // past all of its pages.
                                    start = base + last;
                                    if (!flag) {
                                       break nextKid;
                                    }
                                 }

                                 value = start;
                              }

                              if (flag) {
                                 return (value & 1) != 0;
                              }

                              // A leaf page whose index equals the target index gets the subtree
                              // inserted just before it, at the same kid slot.
                              if (value == position) {
                                 kids.insert(index, added);
                                 added.setParent(tree);
                                 tree.setCount(tree.getCount() + added.getCount());
                                 return true;
                              }

                              ++start;
                           }

                           ++index;
                           check = true;
                        }
                     }
                  }

                  left = position;
                  right = start;
               }

               if (left == right) {
                  kids.insert(0, added);
                  if (flag) {
                     kids.add(added);
                  }
               } else {
                  kids.add(added);
               }

               added.setParent(tree);
               tree.setCount(tree.getCount() + added.getCount());
               return true;
            }
         }

         result = 0;
      }

      return (result & 1) != 0;
   }

   /**
    * When the merge recorded a firstRef, it is shifted into the target's numbering and the node it
    * reaches is set on the target catalog through setResources. That node is either taken over as
    * it is or combined with the catalogRef node.
    */
   private void copyOutlines(PdfDocument target, PdfDocument source) throws IOException, PdfException {
      boolean flag = AbstractPageSource.debug;
      IndirectReference first = this.firstRef;
      PdfPageMerger merger;
      PageTreeNode node;
      if (!flag) {
         if (first == null) {
            return;
         }

         // firstRef is shifted here, before mergeCatalogTree reads it, which relies on it already
         // being in target numbering.
         this.firstRef = this.offsetReference(this.firstRef);
         merger = this;
         if (flag) {
            node = merger.mergeCatalogTree(target);
            target.getCatalog().setResources(node);
            this.countObject(target);
            return;
         }

         first = merger.catalogRef;
      }

      if (first == null) {
         if (this.dirty) {
            // With dirty set, firstRef is read as a catalog and its resources node is added to the
            // target as an object. Otherwise it is read directly as a page tree node.
            node = ((Page)target.getObject(this.firstRef, Constants.CATALOG)).getResources();
            node.copy();
            target.addObject(node);
         } else {
            node = (PageTreeNode)target.getObject(this.firstRef, Constants.PAGE_TREE_NODE_TYPE);
         }
      } else {
         merger = this;
         // When both references exist, the two nodes are combined rather than one replacing the
         // other.
         node = merger.mergeCatalogTree(target);
      }

      target.getCatalog().setResources(node);
      this.countObject(target);
   }

   /**
    * Combines the node at catalogRef with the node at the already shifted firstRef. It merges
    * their kids, takes over missing entries and adds the source's missing font resources.
    * catalogRef is used as it stands, without the offset.
    */
   private PageTreeNode mergeCatalogTree(PdfDocument document) throws IOException, PdfException {
      PageTreeNode target;
      // With referencesChanged set, the target node comes from a catalog's resources, is added as
      // an object and is installed on the document catalog before merging.
      if (this.referencesChanged) {
         target = ((Page)document.getObject(this.catalogRef, Constants.CATALOG)).getResources();
         target.copy();
         document.addObject(target);
         document.getCatalog().setResources(target);
      } else {
         target = (PageTreeNode)document.getObject(this.catalogRef, Constants.PAGE_TREE_NODE_TYPE);
      }

      PageTreeNode source;
      if (this.dirty) {
         source = ((Page)document.getObject(this.firstRef, Constants.CATALOG)).getResources();
      } else {
         source = (PageTreeNode)document.getObject(this.firstRef, Constants.PAGE_TREE_NODE_TYPE);
      }

      this.mergeArray(target.getKids(), source.getKids(), document);
      ArrayList excluded = new ArrayList();
      // PARENT_KEY is excluded so that the source node's parent link is not carried over onto the
      // target node.
      excluded.add(PdfNames.PARENT_KEY);
      this.copyMissingEntries(target, source, excluded);
      PdfDictionary targetResources = target.getResources();
      PdfDictionary sourceResources = source.getResources();
      // Fonts are combined only when both nodes have resources with a FONT entry. On a name clash
      // the target's font is kept.
      if (sourceResources != null && targetResources != null && targetResources.get(PdfNames.FONT) != null && sourceResources.get(PdfNames.FONT) != null) {
         this.copyResourceEntries((PdfDictionary)targetResources.get(PdfNames.FONT), (PdfDictionary)sourceResources.get(PdfNames.FONT));
      }

      return target;
   }

   /**
    * Shifts lastRef into target numbering and installs the object it reaches as the parent tree.
    * If the catalog has a structure, it goes on the catalog's existing parent tree; otherwise it
    * goes on the catalog itself. Nothing happens when lastRef is null.
    */
   private void copyAcroForm(PdfDocument target, PdfDocument source) throws IOException, PdfException {
      boolean flag = AbstractPageSource.debug;
      PdfObject resolved = this.lastRef;
      if (!flag) {
         if (resolved == null) {
            return;
         }

         this.lastRef = this.offsetReference(this.lastRef);
         resolved = target.getObject(this.lastRef, Constants.MARKED_CONTENT_TYPE);
      }

      PdfMarkedContent content = (PdfMarkedContent)resolved;
      Page root = target.getCatalog();
      if (!flag) {
         if (root.hasStructure()) {
            target.getCatalog().getParentTree().setParentTree(content);
            if (!flag) {
               return;
            }
         }

         root = target.getCatalog();
      }

      root.setParentTree(content);
   }

   private void copyViewerPreferences(PdfDocument target, PdfDocument source) throws IOException, PdfException {
      // The source catalog is read back through the offset, so this works on the target's copy
      // rather than on the source object.
      Page copied = (Page)this.resolveObject(target, source.getCatalog().getDict(), Constants.CATALOG);
      Page root = target.getCatalog();
      ArrayList excluded = new ArrayList();
      // Resources and annotations are not taken from the source catalog. All other entries the
      // target catalog lacks are copied, and existing entries win.
      excluded.add(PdfNames.RESOURCES_KEY);
      excluded.add(PdfNames.ANNOTS_KEY);
      this.copyMissingEntries(root, copied, excluded);
   }
}
