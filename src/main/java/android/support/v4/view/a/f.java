package android.support.v4.view.a;

import java.util.List;

/** Bridge interface implemented by {@link d}. */
final class f {
    interface a {
        boolean a();

        List<Object> b();

        Object c();
    }
}
