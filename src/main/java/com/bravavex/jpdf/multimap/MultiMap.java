/*
 * Groups a collection of Item objects by their Key2 so callers can fetch the first item, all items
 * or every item for a key, and count them. The constructor fills one HashMap whose values are
 * either a lone Item or, once a key repeats, an ArrayList in input order; each accessor checks
 * with instanceof which form it holds.
 */
package com.bravavex.jpdf.multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MultiMap {

    // each key maps either to a single Item or to a List of Items
    private HashMap map;

    public MultiMap(Collection nodes) {
        this.map = new HashMap();

        Iterator iter = nodes.iterator();

        while (iter.hasNext()) {
            Item item = (Item) iter.next();
            Key2 key = item.getKey();

            Object existing = this.map.get(key);

            if (null == existing) {
                this.map.put(key, item);
                continue;
            }

            existing = map.get(key);
            if (existing instanceof List) {
                ((List) existing).add(item);
            } else {
                // A second item for a key turns the lone Item into a list holding both, preserving
                // their input order.
                List list = new ArrayList();
                list.add(existing);
                list.add(item);
                map.put(key, list);
            }
        }
    }

    /**
     * Returns the earliest-added item for the key, or null when the key is absent.
     */
    public Item getFirst(Key2 key) {
        Object item = map.get(key);
        if (item instanceof List) {
            return (Item) ((List) item).get(0);
        }

        return (Item) item;
    }

    /**
     * Counts items rather than keys: one key with three items plus one key with one item gives 4.
     */
    public int size2() {
        Iterator iter = map.values().iterator();
        int count = 0;
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof List) {
                count += ((List) obj).size();
            } else {
                count += 1;
            }
        }
        return count;
    }

    public Collection values() {
        ArrayList arr = new ArrayList(map.size());
        Iterator iter = map.values().iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof List) {
                arr.addAll((List) obj);
            } else {
                arr.add(obj);
            }
        }
        return arr;
    }

    /**
     * List values are copied, so the caller's changes never reach the map; a lone item comes back
     * as an immutable singleton list.
     */
    public Collection getAll(Key2 key) {
        Object item = map.get(key);
        if (item instanceof List) {
            List list = ((List) item);
            return new ArrayList(list);
        }
        if (item == null) {
            return new ArrayList();
        }
        return (Collections.singletonList(item));
    }
}
