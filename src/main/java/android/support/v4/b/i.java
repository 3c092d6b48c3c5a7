package android.support.v4.b;

/**
 * Maps int keys to values in parallel arrays c_3 and d; only the first e slots are in use.
 */
public final class i<E> implements Cloneable {
    // Marker stored in place of a removed value until the arrays are compacted
    private static final Object a = new Object();
    // Set when removed entries are waiting to be compacted
    private boolean b;
    private int[] c_3;
    private int e;
    private Object[] d;

    public i() {
        this(10);
    }

    public i(int capacity) {
        this.b = false;
        if (capacity == 0) {
            this.c_3 = c.a;
            this.d = c.c;
        } else {
            capacity = c.a(capacity);
            this.c_3 = new int[capacity];
            this.d = new Object[capacity];
        }
        this.e = 0;
    }

    private i<E> c() {
        i<E> copy = null;
        try {
            // super.clone() cannot throw because i is Cloneable; the cloned arrays keep the copy's
            // inserts and removals separate, while values stay shared.
            copy = (i) super.clone();
            copy.c_3 = (int[]) this.c_3.clone();
            copy.d = (Object[]) this.d.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return c();
    }

    public final E a(int key) {
        int index = c.a(this.c_3, this.e, key);
        // A removed entry reads as null, the same as an absent key.
        return (index < 0 || this.d[index] == a) ? null : (E) this.d[index];
    }

    public final void b(int key) {
        int index = c.a(this.c_3, this.e, key);
        // Removing an absent or already removed key leaves b unchanged.
        if (index >= 0 && this.d[index] != a) {
            this.d[index] = a;
            this.b = true;
        }
    }

    // Moves the live entries to the front and drops the removed ones
    private void d() {
        int count = this.e;
        int[] keys = this.c_3;
        Object[] values = this.d;
        int target = 0;
        for (int source = 0; source < count; source++) {
            Object value = values[source];
            if (value != a) {
                if (source != target) {
                    keys[target] = keys[source];
                    values[target] = value;
                    values[source] = null;
                }
                target++;
            }
        }
        this.b = false;
        this.e = target;
    }

    public final void a(int key, E value) {
        int index = c.a(this.c_3, this.e, key);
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
            if (this.b && this.e >= this.c_3.length) {
                d();
                index = c.a(this.c_3, this.e, key) ^ -1;
            }
            if (this.e >= this.c_3.length) {
                int newSize = c.a(this.e + 1);
                int[] newKeys = new int[newSize];
                Object[] newValues = new Object[newSize];
                System.arraycopy(this.c_3, 0, newKeys, 0, this.c_3.length);
                System.arraycopy(this.d, 0, newValues, 0, this.d.length);
                this.c_3 = newKeys;
                this.d = newValues;
            }
            if (this.e - index != 0) {
                System.arraycopy(this.c_3, index, this.c_3, index + 1, this.e - index);
                System.arraycopy(this.d, index, this.d, index + 1, this.e - index);
            }
            this.c_3[index] = key;
            this.d[index] = value;
            this.e++;
            return;
        }
        this.c_3[index] = key;
        this.d[index] = value;
    }

    public final int a() {
        if (this.b) {
            d();
        }
        return this.e;
    }

    public final int c(int index) {
        // index is a position from 0 to a()-1 after compaction, not a key.
        if (this.b) {
            d();
        }
        return this.c_3[index];
    }

    public final E d(int index) {
        if (this.b) {
            d();
        }
        return (E) this.d[index];
    }

    public final void b() {
        int count = this.e;
        Object[] values = this.d;
        for (int index = 0; index < count; index++) {
            values[index] = null;
        }
        this.e = 0;
        this.b = false;
    }

    @Override
    public final String toString() {
        if (a() <= 0) {
            return "{}";
        }
        // Presizes 28 characters per entry, for example 84 for 3 entries.
        StringBuilder stringBuilder = new StringBuilder(this.e * 28);
        stringBuilder.append('{');
        for (int index = 0; index < this.e; index++) {
            if (index > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(c(index));
            stringBuilder.append('=');
            E value = d(index);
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
