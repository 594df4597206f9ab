package com.baidu.mobads.interfaces;

public interface IXAdConstants4PDK {
    /** The kinds of ad slot, with the value a request carries. */
    enum SlotType {
        SLOT_TYPE_BANNER("banner"), SLOT_TYPE_SPLASH("rsplash"), SLOT_TYPE_INTERSTITIAL("int"),
        SLOT_TYPE_FEEDS("feed"), SLOT_TYPE_JSSDK("jssdk"), SLOT_TYPE_CPU("cpu");

        private final String value;

        SlotType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
