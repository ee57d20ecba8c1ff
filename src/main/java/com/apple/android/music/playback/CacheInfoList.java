/*
 * Adapts a raw List into a List of CacheInfo by forwarding almost every call to a wrapped delegate
 * list. Single-element mutators cast their argument to CacheInfo first, so a wrong type fails with
 * ClassCastException before the delegate is touched, and they then pass it through the
 * NullSafeEquality parameter check. Lookups that take an Object answer false or -1 for anything
 * that is not a CacheInfo, null included, without consulting the delegate. Iterators, sub-lists
 * and bulk operations come straight from the delegate, so changes made through them land in the
 * same storage.
 */
package com.apple.android.music.playback;

import kotlin.jvm.internal.CollectionToArray;
import internal.NullSafeEquality;
import markers.ListMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class CacheInfoList implements List, ListMarker {
    /**
     * Backing storage shared with whoever supplied it; the wrapper keeps no other state.
     */
    public final List delegate;

    public CacheInfoList() {
        this(0);
    }

    /**
     * Wraps a new, empty ArrayList.
     */
    public CacheInfoList(int initialCapacity) {
        this(new ArrayList());
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits by the caller show through
     * this wrapper and the reverse.
     */
    public CacheInfoList(List cacheInfoList) {
        NullSafeEquality.checkNotNullParameter(cacheInfoList, "cacheInfoList");
        this.delegate = cacheInfoList;
    }

    @Override
    public final void add(int index, Object o) {
        CacheInfo element = (CacheInfo) o;
        NullSafeEquality.checkNotNullParameter(element, "element");
        this.delegate.add(index, element);
    }

    @Override
    public final boolean add(Object o) {
        CacheInfo element = (CacheInfo) o;
        NullSafeEquality.checkNotNullParameter(element, "element");
        return this.delegate.add(element);
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        NullSafeEquality.checkNotNullParameter(elements, "elements");
        // Elements go to the delegate as given, with no per-element cast, so only the collection
        // reference is checked.
        return this.delegate.addAll(index, elements);
    }

    @Override
    public final boolean addAll(Collection elements) {
        NullSafeEquality.checkNotNullParameter(elements, "elements");
        return this.delegate.addAll(elements);
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final boolean contains(Object o) {
        // Null also fails instanceof, so a null argument returns false here and never reaches the
        // check below.
        if (!(o instanceof CacheInfo)) {
            return false;
        }
        CacheInfo element = (CacheInfo) o;
        NullSafeEquality.checkNotNullParameter(element, "element");
        return this.delegate.contains(element);
    }

    @Override
    public final boolean containsAll(Collection elements) {
        NullSafeEquality.checkNotNullParameter(elements, "elements");
        return this.delegate.containsAll(elements);
    }

    @Override
    public final Object get(int index) {
        // The cast throws ClassCastException if the delegate holds something other than a
        // CacheInfo at this index.
        return (CacheInfo) this.delegate.get(index);
    }

    @Override
    public final int indexOf(Object o) {
        // Null or any other type gives -1 without searching the delegate, the same as in
        // lastIndexOf.
        if (!(o instanceof CacheInfo)) {
            return -1;
        }
        CacheInfo element = (CacheInfo) o;
        NullSafeEquality.checkNotNullParameter(element, "element");
        return this.delegate.indexOf(element);
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        // This is the delegate's own iterator, so removing through it changes the shared storage.
        return this.delegate.iterator();
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof CacheInfo)) {
            return -1;
        }
        CacheInfo element = (CacheInfo) o;
        NullSafeEquality.checkNotNullParameter(element, "element");
        return this.delegate.lastIndexOf(element);
    }

    @Override
    public final ListIterator listIterator() {
        return this.delegate.listIterator();
    }

    @Override
    public final ListIterator listIterator(int index) {
        return this.delegate.listIterator(index);
    }

    @Override
    public final Object remove(int index) {
        // Removes by position from the delegate, and the returned element is cast as in get.
        return (CacheInfo) this.delegate.remove(index);
    }

    @Override
    public final boolean remove(Object o) {
        // Null and non-CacheInfo arguments report false and leave the list unchanged.
        if (!(o instanceof CacheInfo)) {
            return false;
        }
        CacheInfo element = (CacheInfo) o;
        NullSafeEquality.checkNotNullParameter(element, "element");
        return this.delegate.remove(element);
    }

    @Override
    public final boolean removeAll(Collection elements) {
        NullSafeEquality.checkNotNullParameter(elements, "elements");
        return this.delegate.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        NullSafeEquality.checkNotNullParameter(elements, "elements");
        return this.delegate.retainAll(elements);
    }

    @Override
    public final Object set(int index, Object o) {
        // The cast runs before the delegate is touched, so a wrong type leaves the slot as it was.
        CacheInfo element = (CacheInfo) o;
        NullSafeEquality.checkNotNullParameter(element, "element");
        return (CacheInfo) this.delegate.set(index, element);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // Edits to this sub-list view write through to the shared delegate.
        return this.delegate.subList(fromIndex, toIndex);
    }

    @Override
    public final Object[] toArray() {
        // Passes this wrapper, not the delegate, to the Kotlin runtime's collection-to-array
        // helper.
        return CollectionToArray.toArray(this);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        NullSafeEquality.checkNotNullParameter(array, "array");
        return CollectionToArray.toArray(this, array);
    }
}
