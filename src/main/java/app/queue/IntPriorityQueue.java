/*
 * Binary max-heap of integers kept in an ArrayList, with the largest value at index 0. add sifts a
 * new value up from the end; poll returns the maximum and removes every copy of it, sifting each
 * moved element down. Example: adding 3, 8, 5 gives [8, 3, 5]; poll returns 8 and leaves [5, 3].
 */
package app.queue;

import collections.CollectionUtils;

import errors.ErrorFormatter;

import compose.ComposeUtils;

import java.util.ArrayList;

/**
 * Max-priority queue for integers
 */
public final class IntPriorityQueue {

    public final ArrayList heap;

    public IntPriorityQueue(int variant) {
        switch (variant) {
            case 1:
                heap = new ArrayList();
                return;
            default:
                heap = new ArrayList();
                return;
        }
    }

    public void add(int value) {
        // Skips a value equal to the root or to the element at index 1, so repeats of the top
        // values are not stored again; equal values deeper in the heap can still be added.
        if (!heap.isEmpty()) {
            if (((Number) heap.get(0)).intValue() == value ||
                    (heap.size() > 1 && ((Number) ErrorFormatter.elementAt(1, heap)).intValue() == value)) {
                return;
            }
        }
        int k = heap.size();
        heap.add(value);
        while (k > 0) {
            // Parent of index k is (k+1)/2 - 1, which equals (k-1)/2; for k = 4 that is 1.
            int parent = (k + 1 >>> 1) - 1;
            int e = ((Number) heap.get(parent)).intValue();
            if (value <= e) {
                break;
            }
            // Moves the smaller parent down into the hole and climbs; the new value is written
            // only once, at its final slot.
            heap.set(k, e);
            k = parent;
        }
        heap.set(k, value);
    }

    public int poll() {
        int max;
        if (heap.size() > 0) {
            max = ((Number) heap.get(0)).intValue();
        } else {
            ComposeUtils.fail("Set is empty");
            throw null;
        }

        // Remove every copy of the current maximum
        while (!heap.isEmpty()) {
            // After each removal the largest value left is at the root, so this loop removes every
            // copy of max in turn and stops at the first smaller root.
            if (!(((Number) heap.get(0)).intValue() == max)) {
                break;
            }

            // Moves the last element to the root and shrinks the list; if only one element was
            // left, the list becomes empty and the sift loop does not run.
            heap.set(0, CollectionUtils.last(heap));
            heap.remove(heap.size() - 1);

            int k = 0;
            int x = heap.size();
            int half = heap.size() >>> 1;
            while (k < half) {
                // child is the right child 2k+2 and c the left child 2k+1; the right child is used
                // only if it exists and is larger than the left.
                int child = (k + 1) * 2;
                int v = ((Number) heap.get(k)).intValue();
                int c = child - 1;
                int e = ((Number) heap.get(c)).intValue();
                if (child < x) {
                    int ce = ((Number) heap.get(child)).intValue();
                    if (ce > e) {
                        c = child;
                        e = ce;
                    }
                }
                if (e <= v) {
                    break;
                }
                heap.set(k, e);
                heap.set(c, v);
                k = c;
            }
        }

        return max;
    }

}
