/*
 * Stateless helpers for SparseArrayCompat's parallel arrays. They share zero-length arrays, so a
 * map made with capacity 0 allocates nothing. They round sizes for allocation and growth. The
 * search's negative result still carries the insertion point that put needs.
 */
package android.support.v4.util;

/**
 * Array helpers of {@link SparseArrayCompat}: the empty arrays of a map created with no capacity,
 * the array size to allocate, and the binary search over the keys in use.
 */
final class ContainerHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Returns the int array size to allocate for at least need entries: a power of two less the
     * twelve bytes of array header, counted in ints.
     */
    static int idealIntArraySize(int need) {
        // For need 10, shifts 4 and 5 fail (40 > 4, 40 > 20) and shift 6 passes (40 <= 52), giving
        // 13 ints. If no shift up to 31 fits, need is returned unrounded.
        for (int shift = 4; shift < 32; shift++) {
            if (need * 4 <= (1 << shift) - 12) {
                return ((1 << shift) - 12) / 4;
            }
        }
        return need;
    }

    /**
     * Searches the first size keys of the sorted array for key; returns its index, or the
     * insertion point with all bits inverted when the key is absent.
     */
    static int binarySearch(int[] array, int size, int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            int value = array[middle];
            if (value < key) {
                low = middle + 1;
            } else if (value > key) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        // Searching keys 2, 5, 9 for 6 ends with low 2 and returns -3. Inverting keeps even
        // insertion point 0 negative, as -1.
        return ~low;
    }
}
