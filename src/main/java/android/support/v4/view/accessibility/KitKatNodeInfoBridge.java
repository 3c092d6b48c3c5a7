/*
 * Same delegation as JellyBeanNodeInfoBridge, with findFocus added. It is built with a provider
 * and a helper kept in final fields. Every result comes from the static helper methods, so
 * performAction is always false.
 */
package android.support.v4.view.accessibility;

import java.util.List;

/**
 * Each method forwards to a static method of AccessibilityNodeProviderCompat;
 * findAccessibilityNodeInfosByText(), createAccessibilityNodeInfo() and findFocus() always return
 * null.
 */
final class KitKatNodeInfoBridge implements AccessibilityNodeProviderCompatKitKat.AccessibilityNodeInfoBridge {
    final AccessibilityNodeProviderCompat.AccessibilityNodeProviderKitKatImpl provider;
    final AccessibilityNodeProviderCompat helper;

    KitKatNodeInfoBridge(AccessibilityNodeProviderCompat.AccessibilityNodeProviderKitKatImpl provider,
            AccessibilityNodeProviderCompat helper) {
        this.provider = provider;
        this.helper = helper;
    }

    @Override
    public final boolean performAction() {
        return AccessibilityNodeProviderCompat.performAction();
    }

    @Override
    public final List<Object> findAccessibilityNodeInfosByText() {
        // Null, not an empty list, so callers must check for null.
        AccessibilityNodeProviderCompat.findAccessibilityNodeInfosByText();
        return null;
    }

    @Override
    public final Object createAccessibilityNodeInfo() {
        AccessibilityNodeProviderCompat.createAccessibilityNodeInfo();
        return null;
    }

    @Override
    public final Object findFocus() {
        // The helper returns nothing, so no focused node is ever reported.
        AccessibilityNodeProviderCompat.findFocus();
        return null;
    }
}
