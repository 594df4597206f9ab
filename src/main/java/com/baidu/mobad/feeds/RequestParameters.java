/*
 * Holds a width and height for a feed ad request. Both are set once in the constructor and only
 * read afterwards, with no range check.
 */
package com.baidu.mobad.feeds;

/** The size the app asks for its feed ads. */
public class RequestParameters {
    private final int width;
    private final int height;

    public RequestParameters(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
