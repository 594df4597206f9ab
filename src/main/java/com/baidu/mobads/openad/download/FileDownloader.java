/*
 * Downloads one file over HTTP into a temporary file, using one or more worker threads that each
 * write their own byte range through RandomAccessFile, then renames the file when every range is
 * done. start() or resume() runs run() on a new thread. run() probes the URL, handles 301/302
 * replies, checks the status code, content type and length, picks the storage directory and an
 * md5-based file name, decides whether ranges are supported, and calls download(). download()
 * builds the segments or restores them from DownloadDatabase, starts a SegmentDownloader thread
 * for each unfinished segment, joins them, sets the final status and stores unfinished progress.
 * status, downloadedBytes and the segments list are shared across threads, and observers are
 * notified on every status change and on every whole-percent gain in progress.
 */
package com.baidu.mobads.openad.download;

import android.content.Context;
import android.os.Environment;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.report.AdReporter;
import com.baidu.mobads.utils.DeviceUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;

/**
 * 任务下载的顶层入口类。一个实例会启动多个分段下载器 SegmentDownloader 来进行分段下载，
 * 未完成的分段信息保存在数据库中，用于断点续传。
 */
public class FileDownloader extends Observable implements IOAdDownloader,
        Runnable {
    /**
     * SegmentDownloader 分段下载器 负责分段的下载
     */
    public class SegmentDownloader implements Runnable {
        // 写入的文件路径

        protected String path;

        /**
         * Optional connection that is already open, passed in by download() for the first segment.
         * run() uses it once and clears it, so a later restart opens a fresh connection.
         */
        private HttpURLConnection connection;

        /**
         * Absolute byte offset in the file where this segment begins.
         */
        protected int rangeStart;

        /**
         * Absolute end offset. A segment counts as done once its write position reaches this value
         * (compared with >=).
         */
        protected int rangeEnd;

        /**
         * Bytes already written for this segment, counted from rangeStart. It is saved to the
         * database so that a resume continues at rangeStart + downloaded.
         */
        protected int downloaded;

        protected boolean finished;

        /**
         * Index taken from DownloadSegment, counted from 1. download() uses it to drop duplicate
         * restored rows, and it also appears in log lines.
         */
        protected int index;

        protected Thread thread;

        // 下载地址
        protected URL url;

        /**
         * Read under this segment's monitor after each buffer is written, the same lock that
         * pauseSegment() holds.
         */
        private volatile boolean paused = false; // 是否暂停

        /**
         * Each run() keeps a copy of this value when it starts. A different value later means the
         * segment was paused or aborted in the meantime, so the run stops quietly instead of
         * reporting an error.
         */
        private volatile int cancelCount = 0; // 取消任务，每取消一次，递增1

        /**
         * 初始化线程成员变量
         */
        public SegmentDownloader(int index, URL url, String path,
                int rangeBegin, int rangeEnd, int downloaded) {
            this.index = index;
            this.url = url;
            this.path = path;
            this.rangeStart = rangeBegin;
            this.rangeEnd = rangeEnd;
            this.downloaded = downloaded;
            // A restored range may already be complete while this flag is still false; run() sets
            // it right away in that case.
            this.finished = false;
        }

        /**
         * download() calls this only for a segment that starts at offset 0 and has nothing
         * downloaded yet, because the probe response body begins at byte 0.
         */
        public void setConnection(HttpURLConnection conn) {
            connection = conn;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * Each call clears paused and starts a new thread, replacing the thread field, so
         * waitForFinish() joins the most recent worker.
         */
        public synchronized void startSegment() {
            this.paused = false;
            this.thread = new Thread(this); // 新建一个线程
            thread.start();
        }

        /**
         * Besides the flag, raising cancelCount lets a run that is still blocked connecting notice
         * the cancel once getResponseCode() returns.
         */
        public synchronized void pauseSegment() {
            this.paused = true;
            cancelCount++;
        }

        /**
         * Blocks until the latest worker thread ends. A segment that was never started only logs a
         * warning.
         */
        public void waitForFinish() throws InterruptedException {
            if (thread != null)
                thread.join();
            else
                XAdSDKFoundationFacade.getInstance().getAdLogger()
                        .w(u2b2.֏(""),
                        u2b2.֏(""));
        }

        @Override
        public void run() {
            // Copy of the cancel counter. Every later comparison against cancelCount tells whether
            // this run has been superseded.
            int tempCancelCount = cancelCount;
            int tempDownloaded;
            HttpURLConnection conn = null;
            RandomAccessFile threadFile = null;
            BufferedInputStream is = null;
            try {
                // The range is already complete, for example rangeStart 0, downloaded 1048576,
                // rangeEnd 1048575. The segment is marked finished without opening a connection.
                if (rangeStart + downloaded >= rangeEnd) {
                    finished = true;
                    return;
                }
                if (connection == null) {
                    conn = (HttpURLConnection) url.openConnection();
                    // With range support, the request header is built from the resume offset and
                    // rangeEnd. For example, rangeStart 204800 with downloaded 51200 asks for data
                    // from 256000. Without range support the body starts at byte 0, so downloaded
                    // is reset and writing restarts at rangeStart.
                    if (rangeSupported) {
                        String byteRange = (rangeStart + downloaded) + u2b2.֏("")
                                + rangeEnd;
                        conn.setRequestProperty(u2b2.֏(""), u2b2.֏("") + byteRange);
                    } else
                        downloaded = 0;
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    // A pause or abort that happened while the connection was blocked ends this
                    // run without touching the shared status.
                    if (tempCancelCount != cancelCount) {
                        return;
                    }
                    // A non-2xx reply fails the whole download: abortSegments() sets ERROR and
                    // stops the other segments.
                    if (responseCode / 100 != 2) {
                        abortSegments();
                        return;
                    }
                    // A reply whose content type equals this fixed string is also treated as a
                    // failure of the whole download.
                    if (u2b2.֏("").equals(conn.getContentType())) {
                        abortSegments();
                        return;
                    }
                } else {
                    // 复用外部传入的连接，直接读取数据
                    conn = connection;
                    // Cleared so the handed-over connection is never read twice if the segment is
                    // started again.
                    connection = null;
                }
                is = new BufferedInputStream(conn.getInputStream());
                // Absolute file position where the next byte is written.
                tempDownloaded = rangeStart + downloaded;
                XAdSDKFoundationFacade
                        .getInstance()
                        .getAdLogger()
                        .d(u2b2.֏(""),
                                u2b2.֏("")
                                        + tempDownloaded);

                // 本地访问文件
                threadFile = new RandomAccessFile(this.path, u2b2.֏(""));
                // Seeking to this segment's own offset lets all segments write disjoint regions of
                // the same temporary file at once.
                threadFile.seek(tempDownloaded);
                // A 100 KB buffer. One read can carry the write position past rangeEnd, because
                // the limit is checked only before each write.
                int bufferSize = 102400; // 建议将1024的倍数：如1024*100
                byte[] buffer = new byte[bufferSize];
                // The loop runs only while the owning downloader is DOWNLOADING. pause(), cancel()
                // and abortSegments() all change the status, which stops every segment at its next
                // pass.
                while (status == DownloadStatus.DOWNLOADING) {
                    int len = is.read(buffer, 0, bufferSize);
                    // Stops at end of stream, at the end of the range, or after a cancel. A buffer
                    // read just before a cancel is discarded, and downloaded still matches the
                    // bytes actually written.
                    if ((len == -1) || (tempDownloaded >= rangeEnd)
                            || (tempCancelCount != cancelCount)) {
                        break;
                    }
                    threadFile.write(buffer, 0, len);
                    // The per-segment count feeds the saved resume point. addDownloadedBytes()
                    // updates the shared total under the downloader's lock.
                    downloaded += len;
                    tempDownloaded += len;
                    addDownloadedBytes(len);

                    // 暂停后停止读取
                    synchronized (this) {
                        if (paused) {
                            break;
                        }
                    }
                }
                // Only reaching rangeEnd marks the segment finished. If the stream ends early the
                // segment stays unfinished, and download() then reports ERROR.
                if (tempDownloaded >= rangeEnd)
                    finished = true;
            } catch (Exception e) {
                XAdSDKFoundationFacade
                        .getInstance()
                        .getAdLogger()
                        .d(u2b2.֏(""),
                                e.getMessage());
                // Exceptions that occur after this run was cancelled are ignored. Otherwise the
                // whole download is aborted.
                if (tempCancelCount == cancelCount) {
                    abortSegments();
                }
                return;
            } finally {
                // Logs the final state, then closes the file, the stream and the connection, each
                // in its own try so one failure does not skip the others.
                XAdSDKFoundationFacade
                        .getInstance()
                        .getAdLogger()
                        .d(u2b2.֏(""),
                                u2b2.֏("") + index + u2b2.֏("") + tempCancelCount
                                        + u2b2.֏("") + finished);
                if (threadFile != null)
                    try {
                        threadFile.close();
                    } catch (Exception e) {
                        XAdSDKFoundationFacade
                                .getInstance()
                                .getAdLogger()
                                .w(u2b2.֏(""),
                                        e.getMessage());
                    }
                if (is != null)
                    try {
                        is.close();
                    } catch (Exception e) {
                        XAdSDKFoundationFacade
                                .getInstance()
                                .getAdLogger()
                                .w(u2b2.֏(""),
                                        e.getMessage());
                    }
                if (conn != null)
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        XAdSDKFoundationFacade
                                .getInstance()
                                .getAdLogger()
                                .w(u2b2.֏(""),
                                        e.getMessage());
                    }
            }
        }
    }

    /**
     * Used to open DownloadDatabase and to find the storage path.
     */
    protected Context context;

    /**
     * The URL to download from. followRedirects() overwrites it with each redirect target, so
     * getURL() returns the last hop.
     */
    protected URL url;

    /**
     * 本地下载的文件名
     */
    protected String fileName;

    /**
     * 下载文件的保存文件夹
     */
    protected String saveDir;

    /**
     * 最大下载线程数
     */
    protected int threadCount;

    /**
     * 服务器是否支持分段下载
     */
    protected Boolean rangeSupported = true;

    /**
     * 文件总字节数
     */
    protected int totalSize;

    /**
     * 下载状态
     */
    protected DownloadStatus status;

    /**
     * 已下载的字节数
     */
    protected volatile int downloadedBytes;

    /**
     * 上次的总下载进度
     */
    protected int lastProgress;

    /**
     * 实际重定向后的URL
     */
    protected URL targetUrl;

    /**
     * 分段下载的链表
     * 
     * */
    protected ArrayList<SegmentDownloader> segments;

    /**
     * 应用名称
     */
    private String title;

    /**
     * 包名
     * */
    private String packageName;

    /**
     * Created when stored segments are read or when progress is saved, whichever happens first.
     */
    DownloadDatabase dbHelper = null;

    /**
     * True after pause() and cleared by start() and resume(). It does not affect the download
     * logic in this class.
     */
    private boolean pausedManually = false;

    /**
     * 下载调用的次数；暂停后恢复时旧的调用不再处理结果
     */
    private volatile int downloadCalls = 0;

    /**
     * fileName comes from fname, or else from the text after the last slash of url.getFile(),
     * which includes any query, so "/a/app.apk?v=1" gives "app.apk?v=1". run() later replaces both
     * saveDir and fileName. totalSize -1 means the size is still unknown.
     */
    public FileDownloader(Context context, URL url, String savedir, String fname, int threads, String title, String packageName) {
        this.context = context;
        this.url = url;
        this.saveDir = savedir;
        this.threadCount = threads;
        if (fname != null && fname.trim().length() > 0) {
            this.fileName = fname;
        } else {
            // 从URLgetFile获得的是URL的/下面的字符串
            String s = url.getFile();
            this.fileName = s.substring(s.lastIndexOf('/') + 1);
        }
        this.totalSize = -1;
        this.status = DownloadStatus.NONE;
        this.downloadedBytes = 0;
        this.lastProgress = 0;
        this.title = title;
        this.packageName = packageName;
        this.segments = new ArrayList<SegmentDownloader>();
    }

    /**
     * Repeats while each reply is 301 or 302: it reads a header into url and opens a new
     * connection with a 10 s connect timeout, automatic redirects off and one request property
     * set. Any exception is printed, and the last connection is returned so the caller can read
     * its response code.
     */
    private HttpURLConnection followRedirects(HttpURLConnection conn) {
        try {
            while (true) {
                int responseCode = conn.getResponseCode();
                if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
                        || (responseCode == HttpURLConnection.HTTP_MOVED_PERM)) {
                    String newUrlText = conn.getHeaderField(u2b2.֏(""));
                    url = new URL(newUrlText);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestProperty(u2b2.֏(""), u2b2.֏(""));
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * 通过 setChanged() 和 notifyObservers() 通知观察者状态发生了变化。
     **/
    protected void notifyStateChanged() {
        // Observable ignores notifyObservers() unless setChanged() is called first. Observers run
        // on the calling thread, which may be a segment thread.
        setChanged();
        notifyObservers();
    }

    /**
     * 累加已下载的字节数，进度增加时通知观察者
     */
    protected synchronized void addDownloadedBytes(int _nb) {
        downloadedBytes += _nb;
        int tempProgress = (int) getProgress();
        if (lastProgress < tempProgress) {
            lastProgress = tempProgress;
            notifyStateChanged();
        }
    }

    /**
     * 设置状态并通知观察者。
     */
    protected void setStatus(DownloadStatus _state) {
        // Not synchronized, and it notifies even when the status does not change.
        status = _state;
        notifyStateChanged();
    }

    /**
     * 主要的多线程下载
     */
    protected void download(HttpURLConnection connection)
            throws InterruptedException {
        // Every call raises the counter. A call whose number is no longer current when its joins
        // return leaves the final handling to the newer call that resume() started.
        int call = ++downloadCalls;
        // 获得实际下载的URL
        String tempURL = targetUrl.toString();
        // 获得实际下载的保存路径
        String tempPath = this.saveDir + this.fileName;
        // The temporary file is the final path plus a fixed suffix. onDownloadFinished() renames
        // it.
        String tempTmpPath = tempPath + u2b2.֏("");
        // Segments are built only once per instance. On resume the existing SegmentDownloader
        // objects, with their downloaded counts, are started again.
        if (segments.size() == 0) {
            // 获得实际存放的目录
            File saveDirectory = new File(this.saveDir);

            // 如果不存在，则新建
            if (!saveDirectory.exists())
                saveDirectory.mkdirs();
            List<DownloadSegment> dSegments = null;
            File tempTmpFile = new File(tempTmpPath);
            // 支持断点续传且临时文件大小一致时，从数据库读取分段信息
            if (rangeSupported && tempTmpFile.exists()
                    && tempTmpFile.length() == this.totalSize) {
                // 获得数据库中储存的分段信息
                try {
                    dbHelper = new DownloadDatabase(context);
                    List<DownloadSegment> segmentsInfo = dbHelper.querySegments(tempURL,
                            tempTmpPath);
                    if (segmentsInfo != null && segmentsInfo.size() > 0) {
                        dSegments = new ArrayList<DownloadSegment>();
                        // When several stored rows share an index, the first one is kept.
                        HashSet<Integer> indexes = new HashSet<Integer>();
                        for (DownloadSegment ds : segmentsInfo) {
                            if (!indexes.contains(ds.getIndex())) {
                                indexes.add(ds.getIndex());
                                dSegments.add(ds);
                                XAdSDKFoundationFacade
                                        .getInstance()
                                        .getAdLogger()
                                        .d(u2b2.֏(""),
                                                u2b2.֏("")
                                                        + ds.getRangeStart()
                                                        + u2b2.֏("")
                                                        + ds.getRangeEnd()
                                                        + u2b2.֏("")
                                                        + ds.getDownloaded());
                            }
                        }
                    }
                } catch (Exception e) {
                    XAdSDKFoundationFacade
                            .getInstance()
                            .getAdLogger()
                            .d(u2b2.֏(""), e);
                }
            }

            // With nothing to restore, the temporary file is recreated at the full size so every
            // segment can seek to its own offset.
            if (dSegments == null || dSegments.size() <= 0) {
                // 没有可用的分段信息时重新创建临时文件
                if (tempTmpFile.exists())
                    tempTmpFile.delete();
                // 创建文件
                try {
                    tempTmpFile.createNewFile();
                    RandomAccessFile tempTmpFileHandler = new RandomAccessFile(
                            tempTmpFile, u2b2.֏(""));
                    tempTmpFileHandler.setLength(this.totalSize);
                    tempTmpFileHandler.close();
                    XAdSDKFoundationFacade
                            .getInstance()
                            .getAdLogger()
                            .d(u2b2.֏("")
                                            + System.currentTimeMillis()); // 创建成功
                } catch (Exception ex) {
                    XAdSDKFoundationFacade
                            .getInstance()
                            .getAdLogger()
                            .d(u2b2.֏(""),
                                    u2b2.֏(""));
                    // Without a temporary file nothing can be written, so the call ends in ERROR.
                    setStatus(DownloadStatus.ERROR);
                    return;
                }
                dSegments = new ArrayList<DownloadSegment>();
                // Example: totalSize 20,000,000 with threadCount 3 gives 20,000,000/3/102400 ≈
                // 65.1, rounded to 65, so partSize is 6,656,000. The loop then yields [0,
                // 6,655,999], [6,656,000, 13,311,999], [13,312,000, 19,967,999] and [19,968,000,
                // 20,000,000]: four segments, because rounding leaves a remainder.
                if (threadCount > 1) {
                    // 每个分段的大小，取 102400 的整数倍
                    int partSize = Math.round((float) totalSize / threadCount
                            / 102400.0F) * 102400;
                    // 计数
                    int cnt = 0;
                    // 上一个分段的结束位置
                    int rangeEnd = -1;
                    // The final segment's end is clamped to totalSize.
                    while (rangeEnd < totalSize) {
                        int rangeStart = rangeEnd + 1;
                        rangeEnd += partSize;
                        if (rangeEnd >= totalSize)
                            rangeEnd = totalSize;
                        ++cnt;
                        // 把下载的起始与结束范围存入表中
                        dSegments.add(new DownloadSegment(cnt, tempURL,
                                tempTmpPath, rangeStart, rangeEnd, 0));
                    }
                } else {
                    // 如果不支持多线程文件下载
                    dSegments.add(new DownloadSegment(1, tempURL, tempTmpPath,
                            0, totalSize, 0));
                }
            }
            // 为每个分段创建下载器
            for (DownloadSegment d : dSegments) {
                SegmentDownloader sd = new SegmentDownloader(d.getIndex(), targetUrl,
                        d.getPath(), d.getRangeStart(), d.getRangeEnd(), d.getDownloaded());
                // Only a fresh segment at offset 0 reads the probe connection's body. On the
                // resume path connection is null, so every segment connects itself.
                if (d.getRangeStart() == 0 && d.getDownloaded() == 0) {
                    sd.setConnection(connection);
                }

                segments.add(sd);
            }
        }
        // Without range support, segments restart from their beginning, so the total is reset to 0
        // instead of summing the stored counts.
        int tempDownloadedBytes = 0;
        if (rangeSupported) {
            for (int i = 0; i < segments.size(); i++) {
                tempDownloadedBytes += segments.get(i).downloaded;
            }
        }
        this.downloadedBytes = tempDownloadedBytes;

        // Set to the current percent so that resuming does not fire a notification until progress
        // actually grows.
        this.lastProgress = (int) getProgress();
        setStatus(DownloadStatus.DOWNLOADING);

        XAdSDKFoundationFacade.getInstance().getAdLogger()
                .d(u2b2.֏(""), u2b2.֏(""));
        // Only unfinished segments get a thread. Segments that are already finished are skipped in
        // both loops.
        for (int i = 0; i < segments.size(); i++)
            if (!segments.get(i).isFinished()) // 未完成的线程
            {
                segments.get(i).startSegment(); // 开始线程
            }

        // Blocks the calling thread until every started segment ends. An InterruptedException
        // propagates to run(), which sets ERROR.
        for (int i = 0; i < segments.size(); i++) {
            if (!segments.get(i).isFinished()) {
                segments.get(i).waitForFinish();// this can throw an interrupt
                // exception
            }
        }
        if (call != downloadCalls) {
            // 已恢复下载，由新的调用处理结果
            return;
        }

        // DOWNLOADING here means nothing aborted, paused or cancelled the download. It completes
        // only if every segment is finished, and the rename happens before COMPLETED is announced.
        if (this.status == DownloadStatus.DOWNLOADING) {
            boolean isFinished = true;
            for (int i = 0; i < segments.size(); i++) {
                if (!segments.get(i).isFinished()) {
                    isFinished = false;
                    break;
                }
            }
            if (isFinished) {
                onDownloadFinished(segments);
                setStatus(DownloadStatus.COMPLETED);
            } else
                setStatus(DownloadStatus.ERROR);
        } else if (this.status == DownloadStatus.ERROR) {
            // abortSegments() set ERROR without notifying, so observers learn of it here.
            setStatus(DownloadStatus.ERROR);
        } else if (this.status == DownloadStatus.CANCELLED) {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏(""));
        } else if (this.status == DownloadStatus.PAUSED) {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏(""));
        }

        // For any outcome other than COMPLETED with range support, each segment's range and count
        // is saved so the next run can resume. Existing rows are updated, otherwise new ones are
        // inserted.
        if (this.status != DownloadStatus.COMPLETED) {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏(""));
            if (rangeSupported) {
                try {
                    if (dbHelper == null)
                        dbHelper = new DownloadDatabase(context);

                    List<DownloadSegment> downloads = new ArrayList<DownloadSegment>();
                    for (SegmentDownloader s : segments) {
                        downloads.add(new DownloadSegment(s.index, tempURL,
                                tempTmpPath, s.rangeStart, s.rangeEnd,
                                s.downloaded));
                        XAdSDKFoundationFacade
                                .getInstance()
                                .getAdLogger()
                                .d(u2b2.֏(""),
                                        u2b2.֏("")
                                                + s.rangeStart + u2b2.֏("")
                                                + s.rangeEnd + u2b2.֏("")
                                                + s.downloaded);
                    }

                    if (dbHelper.containsSegments(tempURL, tempTmpPath))
                        dbHelper.updateSegments(downloads);
                    else
                        dbHelper.insertSegments(downloads);
                } catch (Exception ex) {
                    XAdSDKFoundationFacade
                            .getInstance()
                            .getAdLogger()
                            .d(u2b2.֏(""), ex);
                }

            }
        }
    }

    /**
     * 下载完毕后将临时文件重命名为正式文件名。
     */
    protected void onDownloadFinished(ArrayList<SegmentDownloader> segments2) {
        // 先得到正式的路径名字
        String fullFileName = this.saveDir + this.fileName;
        // 得到缓存的路径名字
        String fullFileNameTmp = fullFileName + u2b2.֏("");

        // Renames the temporary file to the final name, which is also what getOutputPath()
        // returns. The segments argument is not read.
        XAdSDKFoundationFacade.getInstance().getIoUtils()
                .renameFile(fullFileNameTmp, fullFileName);
    }

    /**
     * Holds the downloader's monitor while it sets ERROR and pauses unfinished segments. Their
     * loops exit on the status change, and connects still in progress see the cancelCount change.
     */
    protected void abortSegments() {
        synchronized (this) {
            this.status = DownloadStatus.ERROR;
            for (int i = 0; i < segments.size(); i++)
                if (!segments.get(i).isFinished())
                    segments.get(i).pauseSegment();
        }
    }

    /**
     * Has an effect only from PAUSED or DOWNLOADING. The temporary file and stored segments stay
     * in place, and resume() accepts CANCELLED. Any exception is logged and its text is reported
     * through AdReporter.
     */
    @Override
    public void cancel() {
        try {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏("") + status);
            if (status == DownloadStatus.PAUSED
                    || status == DownloadStatus.DOWNLOADING) {
                if (segments != null) {
                    for (int i = 0; i < segments.size(); i++)
                        if (!segments.get(i).isFinished())
                            segments.get(i).pauseSegment();
                }
                setStatus(DownloadStatus.CANCELLED);
            }
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏(""));
            AdReporter.getInstance().reportUrl(u2b2.֏("") + e.toString());
        }
    }

    @Override
    public int getFileSize() {
        // Returns -1 until run() learns the content length.
        return totalSize;
    }

    @Override
    public String getOutputPath() {
        // Before probing this is the constructor's directory and name. Afterwards it is the
        // storage path plus the md5-based name.
        return saveDir + fileName;

    }

    /**
     * 下载应用的包名
     */
    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public float getProgress() {
        // Returns a percentage. While totalSize is -1 the quotient is negative or -0.0, and abs
        // turns it into a non-negative value.
        return Math.abs(downloadedBytes / (float) totalSize * 100.0f);
    }

    @Override
    public DownloadStatus getState() {
        return status;
    }

    @Override
    public String getTargetURL() {
        // Null until run() has probed the URL and taken its final address.
        return targetUrl == null ? null : targetUrl.toString();
    }

    /**
     * 下载应用的名称
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getURL() {
        // Reflects any redirect target written by followRedirects().
        return url.toString();
    }

    @Override
    public boolean isPausedManually() {
        return pausedManually;
    }

    /**
     * Accepted from DOWNLOADING, ERROR or NONE. Pausing from NONE also blocks start(), which needs
     * NONE, so only resume() can begin the transfer then. Segment loops stop because the status is
     * no longer DOWNLOADING.
     */
    @Override
    public void pause() {
        try {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏("") + status);
            if (status == DownloadStatus.DOWNLOADING
                    || status == DownloadStatus.ERROR
                    || status == DownloadStatus.NONE) {
                if (segments != null) {
                    for (int i = 0; i < segments.size(); i++)
                        if (!segments.get(i).isFinished())
                            segments.get(i).pauseSegment();
                }
                setStatus(DownloadStatus.PAUSED);
                setPausedManually(true);
            }
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏(""));
            AdReporter.getInstance().reportUrl(u2b2.֏("") + e.toString());
        }
    }

    @Override
    public void removeObservers() {
        // Detaches every observer, so later status and progress changes reach no listener.
        deleteObservers();
    }

    /**
     * Accepted from PAUSED, ERROR or CANCELLED. run() skips probing when targetUrl and totalSize
     * are known and reuses the existing segments. An earlier download() still joining then ignores
     * its result through downloadCalls.
     */
    @Override
    public void resume() {
        try {
            XAdSDKFoundationFacade
                    .getInstance()
                    .getAdLogger()
                    .d(u2b2.֏(""),
                            u2b2.֏("") + status);
            if (status == DownloadStatus.PAUSED || status == DownloadStatus.ERROR || status == DownloadStatus.CANCELLED) {
                setStatus(DownloadStatus.INITING);
                setPausedManually(false);
                new Thread(this).start();
            }
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger()
                    .d(u2b2.֏(""), u2b2.֏(""));
            AdReporter.getInstance().reportUrl(u2b2.֏("") + e.toString());
        }
    }

    @Override
    public void run() {
        // 已有重定向后的URL且总大小已知时直接续传
        if (this.targetUrl != null && this.totalSize > 0) {
            try {
                download(null);
            } catch (Exception ex) {
                setStatus(DownloadStatus.ERROR);
                XAdSDKFoundationFacade
                        .getInstance()
                        .getAdLogger()
                        .d(u2b2.֏(""), ex);
            }
            return;
        }
        HttpURLConnection conn = null;
        try {
            // The probe connection has one request property, a 10 s connect timeout and automatic
            // redirects on. Its body is later read by the first segment.
            conn = XAdSDKFoundationFacade.getInstance()
                    .getURIUitls().getHttpURLConnection(this.url);
            conn.setRequestProperty(u2b2.֏(""), u2b2.֏(""));
            conn.setConnectTimeout(10000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            // 接收传回值
            int responseCode = conn.getResponseCode();

            // HttpURLConnection does not follow redirects across protocols automatically, so a
            // remaining 301/302 is resolved by hand.
            if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
                    || (responseCode == HttpURLConnection.HTTP_MOVED_PERM)) {
                conn.setInstanceFollowRedirects(false);
                conn = followRedirects(conn);
                responseCode = conn.getResponseCode();
            }
            // 非 2xx 响应视为失败
            if (responseCode / 100 != 2) {
                setStatus(DownloadStatus.ERROR);
                return;
            } else if (u2b2.֏("").equals(conn.getContentType())) {
                setStatus(DownloadStatus.ERROR);
                return;
            }
            // 内容长度
            int fileSize = conn.getContentLength();

            // The temporary file must be sized up front, so an unknown or zero length means ERROR.
            if (fileSize <= 0) {
                setStatus(DownloadStatus.ERROR);
                // 获取文件大小出错
                return;
            }
            // Files under 5,120,000 bytes always use one thread.
            if (fileSize < 5120000)
                this.threadCount = 1;
            // 获取文件地址
            this.targetUrl = conn.getURL();

            // If the external storage state does not equal this fixed value, nothing is written
            // and the status becomes ERROR.
            if (!u2b2.֏("").equals(Environment.getExternalStorageState())) {
                setStatus(DownloadStatus.ERROR);
                // 外部设备不可获得
                return;
            }

            String tempStorageDir;

            tempStorageDir = DeviceUtils.getStoragePath(this.context);

            // The name is the md5 of the final URL plus a fixed suffix, so any instance that
            // resolves to the same URL shares the same output and temporary file.
            String tempFileName = XAdSDKFoundationFacade.getInstance()
                    .getCommonUtils().md5(targetUrl.toString())
                    + u2b2.֏("");
            this.saveDir = tempStorageDir;
            this.fileName = tempFileName;

            // 保存文件路径
            File f = new File(tempStorageDir + tempFileName);
            // 判断是否应该下载，

            if (f.exists()) // already downloaded
            {
                // An existing final file counts as done. Nothing is downloaded, and the probe
                // connection is closed in finally.
                setStatus(DownloadStatus.COMPLETED);
                // 已下载完毕
                return;
            }

            // Web服务器是否允许分段下载
            String acceptRanges = conn.getHeaderField(u2b2.֏(""));

            // Ranges are turned off, with a single thread, only when the first header is absent
            // and the second header is absent or equals the fixed value ignoring case.
            if (acceptRanges == null
                    && (null == conn.getHeaderField(u2b2.֏("")) || conn
                            .getHeaderField(u2b2.֏(""))
                            .equalsIgnoreCase(u2b2.֏("")))) {
                rangeSupported = false;
                this.threadCount = 1;
            }

            // totalSize is filled in only the first time it is learned.
            if (totalSize == -1)
                totalSize = fileSize;

            // 开始下载
            download(conn);
        } catch (Exception ex) {
            // Any failure here, including an interrupted join inside download(), ends in ERROR.
            setStatus(DownloadStatus.ERROR);
        } finally {

            // This runs only after download() returns, which is after every segment thread has
            // been joined, so the first segment's reads on this connection are never cut off.
            if (conn != null)
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    XAdSDKFoundationFacade
                            .getInstance()
                            .getAdLogger()
                            .w(u2b2.֏(""),
                                    e.getMessage());
                }
        }
    }

    @Override
    public void setPausedManually(boolean value) {
        this.pausedManually = value;
    }

    /**
     * Has an effect only from NONE: it moves to INITING and runs run() on a new thread, so calling
     * it again has no effect.
     */
    @Override
    public void start() {
        XAdSDKFoundationFacade.getInstance().getAdLogger()
                .d(u2b2.֏(""), u2b2.֏("") + status);
        if (status == DownloadStatus.NONE) {
            setStatus(DownloadStatus.INITING);
            setPausedManually(false);
            new Thread(this).start();
        }
    }
}
