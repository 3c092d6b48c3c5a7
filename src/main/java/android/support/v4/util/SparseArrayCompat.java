/*
 * Keeps keys sorted ascending in mKeys, with each value at the same index in d, so lookups
 * binary-search the first e slots. delete only swaps a value for the marker a and sets b. gc later
 * squeezes the marked slots out, and size, keyAt, valueAt and a full put run it first, so
 * positions are dense whenever they are read. put reuses a marked slot at its insertion point;
 * otherwise it shifts the tail right, growing both arrays together when they are full.
 */
package android.support.v4.util;

/**
 * Maps int keys to values in parallel arrays mKeys and d; only the first e slots are in use.
 */
public final class SparseArrayCompat<E> implements Cloneable {
    // Marker stored in place of a removed value until the arrays are compacted
    private static final Object a = new Object();
    // Set when removed entries are waiting to be compacted
    private boolean b;
    private int[] mKeys;
    /**
     * Counts used slots, removed ones included until gc; mKeys and d may be longer.
     */
    private int e;
    private Object[] d;

    public SparseArrayCompat() {
        // Capacity 10 rounds up to 13 slots.
        this(10);
    }

    public SparseArrayCompat(int capacity) {
        this.b = false;
        // Capacity 0 shares the empty arrays; the first put then grows to idealIntArraySize(1),
        // which is 1 slot.
        if (capacity == 0) {
            this.mKeys = ContainerHelpers.EMPTY_INTS;
            this.d = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            capacity = ContainerHelpers.idealIntArraySize(capacity);
            this.mKeys = new int[capacity];
            this.d = new Object[capacity];
        }
        this.e = 0;
    }

    private SparseArrayCompat<E> copy() {
        SparseArrayCompat<E> copy = null;
        try {
            // super.clone() cannot throw because SparseArrayCompat is Cloneable; the cloned arrays keep
            // the copy's inserts and removals separate, while values stay shared.
            copy = (SparseArrayCompat) super.clone();
            copy.mKeys = this.mKeys.clone();
            copy.d = this.d.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final E get(int key) {
        int index = ContainerHelpers.binarySearch(this.mKeys, this.e, key);
        // A removed entry reads as null, the same as an absent key.
        return (index < 0 || this.d[index] == a) ? null : (E) this.d[index];
    }

    public final void delete(int key) {
        int index = ContainerHelpers.binarySearch(this.mKeys, this.e, key);
        // Removing an absent or already removed key leaves b unchanged.
        if (index >= 0 && this.d[index] != a) {
            this.d[index] = a;
            this.b = true;
        }
    }

    // Moves the live entries to the front and drops the removed ones
    private void gc() {
        // Example: keys 1, 3, 7 with values x, a, z and e 3 become keys 1, 7 with values x, z and
        // e 2. A stale key copy left past e lies outside the searched range.
        int count = this.e;
        int[] keys = this.mKeys;
        Object[] values = this.d;
        int target = 0;
        for (int source = 0; source < count; source++) {
            Object value = values[source];
            if (value != a) {
                if (source != target) {
                    keys[target] = keys[source];
                    values[target] = value;
                    // The source slot is nulled so the array keeps no second reference to a moved
                    // value beyond e.
                    values[source] = null;
                }
                target++;
            }
        }
        this.b = false;
        this.e = target;
    }

    public final void put(int key, E value) {
        int index = ContainerHelpers.binarySearch(this.mKeys, this.e, key);
        // An existing key, live or removed, is overwritten in place, which also revives a removed
        // entry.
        if (index >= 0) {
            this.d[index] = value;
            return;
        }
        // A negative search result encodes the insertion point
        index ^= -1;
        // A removed slot at the insertion point is overwritten at the end, with no shift or
        // growth.
        if (index >= this.e || this.d[index] != a) {
            // Compacting can make room without growing, but it moves entries, so the insertion
            // point is found again.
            if (this.b && this.e >= this.mKeys.length) {
                gc();
                index = ContainerHelpers.binarySearch(this.mKeys, this.e, key) ^ -1;
            }
            if (this.e >= this.mKeys.length) {
                // Grows by rounding e + 1; for e 13 this is idealIntArraySize(14), which is 29
                // slots.
                int newSize = ContainerHelpers.idealIntArraySize(this.e + 1);
                int[] newKeys = new int[newSize];
                Object[] newValues = new Object[newSize];
                // Whole arrays are copied first, and the tail shift below then runs within the new
                // arrays.
                System.arraycopy(this.mKeys, 0, newKeys, 0, this.mKeys.length);
                System.arraycopy(this.d, 0, newValues, 0, this.d.length);
                this.mKeys = newKeys;
                this.d = newValues;
            }
            // Shifts the entries from index onward one slot right; with keys 2, 5, 9 and insertion
            // point 2, key 9 moves to slot 3.
            if (this.e - index != 0) {
                System.arraycopy(this.mKeys, index, this.mKeys, index + 1, this.e - index);
                System.arraycopy(this.d, index, this.d, index + 1, this.e - index);
            }
            this.mKeys[index] = key;
            this.d[index] = value;
            this.e++;
            return;
        }
        // Reusing the marked slot keeps the keys sorted: since index is the insertion point, the
        // slot's old key is above the new key and the key before it is below.
        this.mKeys[index] = key;
        this.d[index] = value;
    }

    public final int size() {
        // Compacting first makes e count only live entries.
        if (this.b) {
            gc();
        }
        return this.e;
    }

    public final int keyAt(int index) {
        // index is a position from 0 to size()-1 after compaction, not a key.
        if (this.b) {
            gc();
        }
        return this.mKeys[index];
    }

    public final E valueAt(int index) {
        if (this.b) {
            gc();
        }
        return (E) this.d[index];
    }

    public final void clear() {
        int count = this.e;
        Object[] values = this.d;
        for (int index = 0; index < count; index++) {
            // Values are nulled so the map stops referencing them; keys are left, and they lie
            // outside the range once e is 0.
            values[index] = null;
        }
        this.e = 0;
        this.b = false;
    }

    @Override
    public final String toString() {
        // size() compacts, so the loop can read e directly, and keyAt and valueAt run no further
        // gc.
        if (size() <= 0) {
            return "{}";
        }
        // Presizes 28 characters per entry, for example 84 for 3 entries.
        StringBuilder stringBuilder = new StringBuilder(this.e * 28);
        stringBuilder.append('{');
        for (int index = 0; index < this.e; index++) {
            if (index > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(keyAt(index));
            stringBuilder.append('=');
            E value = valueAt(index);
            // A map holding itself prints as text, since appending it would call this toString
            // again without end.
            if (value != this) {
                stringBuilder.append(value);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
