package android.support.v4.view.a;

/**
 * The accessibility node provider helper that {@link d} and {@link e} forward to. The app gives
 * no provider, so no action is performed and nothing is returned.
 */
final class c {
    /** Provider type bridged by {@link d}. */
    interface b {
    }

    /** Provider type bridged by {@link e}. */
    interface c_2 {
    }

    static boolean c() {
        return false;
    }

    static void b() {
    }

    static void d() {
    }

    static void e() {
    }
}
