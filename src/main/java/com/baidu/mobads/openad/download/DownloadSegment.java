/*
 * Immutable row of DownloadDatabase: the URL, path and index form its key, and the other three
 * ints hold its range and progress. Because every field is final, recording new progress means
 * building a new instance and passing it to updateSegments.
 */
package com.baidu.mobads.openad.download;

/** One byte range of a download and how much of it is done. */
public class DownloadSegment {
    private final int index;
    private final String url;
    private final String path;
    private final int rangeStart;
    private final int rangeEnd;
    private final int downloaded;

    public DownloadSegment(int index, String url, String path, int rangeStart, int rangeEnd, int downloaded) {
        this.index = index;
        this.url = url;
        this.path = path;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.downloaded = downloaded;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public int getDownloaded() {
        return downloaded;
    }
}
