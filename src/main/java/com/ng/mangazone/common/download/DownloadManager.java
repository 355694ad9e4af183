/*
 * Keeps one app-wide instance, made lazily under the class lock, along with a set of listeners.
 * notifyStatusChanged builds a TaskInfo and hands it to each listener in turn. removeManga deletes
 * a manga's whole download folder.
 */
package com.ng.mangazone.common.download;

import android.content.Context;

import com.ng.mangazone.common.FileUtils;
import com.ng.mangazone.utils.FileUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's one download manager: tells its listeners of status changes and deletes downloads.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Copy-on-write, so a listener may add or remove listeners during a notify without breaking
     * the loop; the loop sees the set as it was when the notify began.
     */
    private final Set<DownloadListener> listeners = new CopyOnWriteArraySet<DownloadListener>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * A listener added twice is held once.
     */
    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void notifyStatusChanged(int mangaId, int status) {
        DownloadTask.TaskInfo task = new DownloadTask.TaskInfo();
        task.mangaId = mangaId;
        task.status = status;
        for (DownloadListener listener : listeners) {
            // All listeners share one TaskInfo object, so a listener that changes its fields
            // changes what later listeners see.
            listener.onStatusChanged(task);
        }
    }

    /**
     * Deletes the manga's downloaded chapter files.
     */
    public void removeManga(int mangaId) {
        FileUtil.deleteFile(FileUtils.getChapterFile("", mangaId).getAbsolutePath());
    }
}
