/*
 * Holds the two empty provider marker interfaces the bridges take, plus the static operations they
 * forward to. Every operation does nothing, and performAction always returns false, so an action
 * is never reported as handled.
 */
package android.support.v4.view.accessibility;

/**
 * The accessibility node provider helper that {@link JellyBeanNodeInfoBridge} and
 * {@link KitKatNodeInfoBridge} forward to. The app gives no provider, so no action is performed
 * and nothing is returned.
 */
final class AccessibilityNodeProviderCompat {
    /** Provider type bridged by {@link JellyBeanNodeInfoBridge}. */
    interface AccessibilityNodeProviderJellyBeanImpl {
    }

    /** Provider type bridged by {@link KitKatNodeInfoBridge}. */
    interface AccessibilityNodeProviderKitKatImpl {
    }

    static boolean performAction() {
        return false;
    }

    static void createAccessibilityNodeInfo() {
    }

    static void findAccessibilityNodeInfosByText() {
    }

    static void findFocus() {
    }
}
