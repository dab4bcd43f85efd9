/*
 * Keeps a node's key/value pairs in one flat array under NAMES, with keys at even positions in
 * ascending order and each value right after its key. put inserts a pair or replaces it in place,
 * get scans from the end, keys lists the even entries, and remove deletes a pair and repairs the
 * limits. Keys must be Comparable, because every lookup casts them. Subclasses that implement
 * SortedNode have their limits checked in get and updated after put.
 */
package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class KeyTree extends TreeElement implements MapNode {
    KeyTree() { }
    KeyTree(KeyTree impl) { super(impl); }

    /**
     * A linear scan stops at the first stored key not less than the new one. With keys B and D and
     * a new key C, keyIndex stops at 1, so C goes in at array index 2 ahead of D. An equal key
     * overwrites its pair, and a key larger than all is appended.
     */
    public boolean put(PdfObject key, PdfObject value) throws PdfException, IOException {
      PdfArray pairs = getPairs();

      // A node without the array gets an empty one from reset, and the array is read back
      // afterwards.
      if (pairs==null) {
        reset();
        pairs = (PdfArray)get(PdfNames.NAMES);
      }

      // keys and values alternate in the array, keys in ascending order
      int count = pairs.size()/2;
      if (count==0) {
        pairs.add(key);
        pairs.add(value);
      }
      else {
        int keyIndex = 0;
        while (keyIndex<count && ((Comparable)key).compareTo(pairs.get(2*keyIndex))>0)
          keyIndex++;
        if (keyIndex==count) {
          pairs.add(key);
          pairs.add(value);
        }
        else {
          int index = 2*keyIndex;
          if (((Comparable)key).compareTo(pairs.get(index))==0) {
            pairs.set(index,key);
            pairs.set(index+1,value);
          }
          else {
            pairs.insert(index,key);
            pairs.insert(index+1,value);
          }
        }
      }
      // Sorted nodes return the result of updating their limits with the new key; other nodes
      // return false.
      if (this instanceof SortedNode) {
        return ((SortedNode)this).containsKey(key);
      }

      if (AbstractPdfObject.counter!=0) TreeElement.flag++;
      return false;
    }

    public PdfObject get(PdfObject key) throws PdfException, IOException {
      KeyTree tree = this;
      if (tree instanceof SortedNode) {
        // Any nonzero result from indexOf ends the lookup with null, without scanning the array.
        int index = ((SortedNode)tree).indexOf(key);
        if (index!=0)
          return null;
      }
      PdfArray pairs = tree.getPairs();
      if (pairs!=null) {
        PdfObject value=null;
        if (pairs.size()!=0) {
          // Starts at the last key position and steps back two at a time; for a size of 6 it
          // checks indexes 4, 2 and 0.
          int index = pairs.size()-2;
          while (index>=0) {
            value = pairs.get(index);
            if (((Comparable)key).compareTo(value)==0) {
              return pairs.get(index+1);
            }
            index -= 2;
          }
        }
      }
      return null;
    }

    /**
     * Returns null rather than an empty list when the array is missing or empty.
     */
    public List keys() throws PdfException, IOException {
      PdfArray pairs = getPairs();
      if (pairs!=null) {
        if (pairs.size()>0) {
          List keys = new ArrayList();
          int index = 0;
          while (index<pairs.size()) {
            keys.add(pairs.get(index));
            index += 2;
          }
          return keys;
        }
      }
      return null;
    }

    public PdfArray getPairs() throws PdfException, IOException {
      return (PdfArray)get(PdfNames.NAMES);
    }

    public void reset() throws PdfException, IOException {
        super.reset();
        put(PdfNames.NAMES,new PdfArray());
    }

    /**
     * A missing array, an empty array or an unknown key leaves the node unchanged.
     */
    public void remove(PdfObject key) throws PdfException, IOException {
      PdfArray pairs = getPairs();

      if (pairs!=null) {
        int count = pairs.size()/2;
        if (count==0) return;

        int keyIndex = 0;
        while (keyIndex<count && ((Comparable)key).compareTo(pairs.get(2*keyIndex))!=0)
          keyIndex++;
        if (keyIndex==count) return;

        int index = 2*keyIndex;
        // Removing at the same index twice drops the key and then the value that shifted into its
        // place.
        pairs.remove(index);
        pairs.remove(index);

        // The limits are left as they are once the last pair is gone.
        if (pairs.size()==0) return;

        // the limits follow the removed key if it was one of them
        boolean matches = false;
        PdfObject first = getLowerLimit();
        PdfObject last = getUpperLimit();

        // With keys A, C and E and limits A to E, removing A makes C the lower limit while E stays
        // the upper one.
        if (key.equals(first)) {
          matches = true;
          first = pairs.get(0);
        }
        if (key.equals(last)) {
          matches = true;
          last = pairs.get(pairs.size()-2);
        }
        if (matches)
          setLimits(first,last);
      }
    }

}
