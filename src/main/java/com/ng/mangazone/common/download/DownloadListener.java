/*
 * Callback that DownloadManager calls with a fresh TaskInfo on each status change.
 */
package com.ng.mangazone.common.download;

/**
 * Hears the status changes of downloads.
 */
public interface DownloadListener {

    void onStatusChanged(DownloadTask.TaskInfo task);
}
