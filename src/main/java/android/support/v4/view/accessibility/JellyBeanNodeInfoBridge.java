/*
 * Fulfils the JellyBean bridge interface by delegating each operation to
 * AccessibilityNodeProviderCompat. It is built with a provider and a helper, both kept in final
 * fields. Every result comes from the static helper methods.
 */
package android.support.v4.view.accessibility;

import java.util.List;

/**
 * Each method forwards to a static method of AccessibilityNodeProviderCompat;
 * findAccessibilityNodeInfosByText() and createAccessibilityNodeInfo() always return null.
 */
final class JellyBeanNodeInfoBridge implements AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge {
    final AccessibilityNodeProviderCompat.AccessibilityNodeProviderJellyBeanImpl provider;
    final AccessibilityNodeProviderCompat helper;

    JellyBeanNodeInfoBridge(AccessibilityNodeProviderCompat.AccessibilityNodeProviderJellyBeanImpl provider,
            AccessibilityNodeProviderCompat helper) {
        this.provider = provider;
        this.helper = helper;
    }

    @Override
    public final boolean performAction() {
        // Always false, as the static helper returns false.
        return AccessibilityNodeProviderCompat.performAction();
    }

    @Override
    public final List<Object> findAccessibilityNodeInfosByText() {
        // The helper's call returns nothing, so null comes back here; callers must handle null
        // rather than an empty list.
        AccessibilityNodeProviderCompat.findAccessibilityNodeInfosByText();
        return null;
    }

    @Override
    public final Object createAccessibilityNodeInfo() {
        AccessibilityNodeProviderCompat.createAccessibilityNodeInfo();
        return null;
    }
}
