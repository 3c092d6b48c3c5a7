package android.support.v4.view.a;

import java.util.List;

/**
 * Each method forwards to a static method of c; b() and c() always return null.
 */
final class d implements f.a {
    final c.b b;
    final c a;

    d(c.b provider, c helper) {
        this.b = provider;
        this.a = helper;
    }

    @Override
    public final boolean a() {
        return c.c();
    }

    @Override
    public final List<Object> b() {
        c.d();
        return null;
    }

    @Override
    public final Object c() {
        c.b();
        return null;
    }
}
