/*
 * Maps each slot size to the integer code that getValue() returns. The codes are fixed per
 * constant and skip 1 to 5.
 */
package com.baidu.mobads;

/** The ad sizes a slot can ask for. */
public enum AdSize {
    Banner(0), InterstitialGame(6), InterstitialForVideoBeforePlay(7), FeedNative(8), FeedH5TemplateNative(9);

    private final int value;

    AdSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
