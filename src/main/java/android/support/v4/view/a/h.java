package android.support.v4.view.a;

import java.util.List;

/** Bridge interface implemented by {@link e}. */
final class h {
    interface a {
        boolean a();

        List<Object> b();

        Object c();

        Object d();
    }
}
