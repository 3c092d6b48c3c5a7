/*
 * Integer constants grouped by kind in nested classes: one layout id and two view ids.
 */
package com.evvevik.gui.resources;

public final class ResourceIds {

    public static final class LayoutIds {
        public static final int layoutId = 0x7f0300aa;
    }
    
    public static final class ViewIds {
        public static final int firstViewId = 0x7f0b04b2;
        public static final int secondViewId = 0x7f0b04b1;
    }
}
