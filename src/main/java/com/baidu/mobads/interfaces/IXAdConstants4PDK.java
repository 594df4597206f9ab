/*
 * Holds the slot-type enum. getValue returns the constant's exact name, so renaming a constant
 * changes its value.
 */
package com.baidu.mobads.interfaces;

public interface IXAdConstants4PDK {
    /** The kinds of ad slot; a request carries the constant's name. */
    enum SlotType {
        SLOT_TYPE_BANNER, SLOT_TYPE_SPLASH, SLOT_TYPE_INTERSTITIAL, SLOT_TYPE_FEEDS, SLOT_TYPE_JSSDK, SLOT_TYPE_CPU;

        public String getValue() {
            return name();
        }
    }
}
