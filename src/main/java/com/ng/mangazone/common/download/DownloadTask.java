/*
 * Holds the finished status code and TaskInfo, the mutable pair of manga id and status passed to
 * listeners.
 */
package com.ng.mangazone.common.download;

/**
 * A manga's download; listeners get its TaskInfo.
 */
public class DownloadTask {

    /** Status of a finished download. */
    public static final int STATUS_FINISHED = 6;

    public static class TaskInfo {
        public int mangaId;
        public int status;
    }
}
