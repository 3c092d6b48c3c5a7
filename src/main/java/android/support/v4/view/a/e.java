package android.support.v4.view.a;

import java.util.List;

/**
 * Each method forwards to a static method of c; b(), c() and d() always return null.
 */
final class e implements h.a {
    final c.c_2 b;
    final c a;

    e(c.c_2 provider, c helper) {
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

    @Override
    public final Object d() {
        c.e();
        return null;
    }
}
