/*
 * Declares the three operations a JellyBean bridge must supply, with no code of its own; the
 * enclosing class only namespaces the nested interface.
 */
package android.support.v4.view.accessibility;

import java.util.List;

/** Bridge interface implemented by {@link JellyBeanNodeInfoBridge}. */
final class AccessibilityNodeProviderCompatJellyBean {
    interface AccessibilityNodeInfoBridge {
        boolean performAction();

        List<Object> findAccessibilityNodeInfosByText();

        Object createAccessibilityNodeInfo();
    }
}
