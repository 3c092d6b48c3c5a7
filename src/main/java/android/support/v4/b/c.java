package android.support.v4.b;

/**
 * Array helpers of {@link i}: the empty arrays of a map created with no capacity, the array size
 * to allocate, and the binary search over the keys in use.
 */
final class c {
    static final int[] a = new int[0];
    static final Object[] c = new Object[0];

    /**
     * Returns the int array size to allocate for at least need entries: a power of two less the
     * twelve bytes of array header, counted in ints.
     */
    static int a(int need) {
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
    static int a(int[] array, int size, int key) {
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
        return ~low;
    }
}
