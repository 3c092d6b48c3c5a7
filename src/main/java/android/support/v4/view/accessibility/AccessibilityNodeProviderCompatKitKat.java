/*
 * Same shape as the JellyBean bridge interface plus findFocus, four operations in all; the
 * enclosing class only namespaces the nested interface.
 */
package android.support.v4.view.accessibility;

import java.util.List;

/** Bridge interface implemented by {@link KitKatNodeInfoBridge}. */
final class AccessibilityNodeProviderCompatKitKat {
    interface AccessibilityNodeInfoBridge {
        boolean performAction();

        List<Object> findAccessibilityNodeInfosByText();

        Object createAccessibilityNodeInfo();

        Object findFocus();
    }
}
