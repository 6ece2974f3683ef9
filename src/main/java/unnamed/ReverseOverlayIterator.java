/*
 * Adapts a ListIterator to walk a list backwards: hasNext and next map to hasPrevious and
 * previous. An iterator placed at the list's size therefore yields the last element first, and
 * remove drops the element last returned.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.entity.OverLayer;

import java.util.Iterator;
import java.util.ListIterator;

/**
 *
 * @function iterates a list backwards
 */
final class ReverseOverlayIterator implements Iterator {

    private ListIterator  iterator;

    ReverseOverlayIterator(OverlayerIterable owner, ListIterator it) {
        iterator = it;
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasPrevious();
    }

    @Override
    public final void remove() {
        iterator.remove();
    }

    @Override
    public final Object next() {
        return (OverLayer)iterator.previous();
    }
}
