/*
 * Wraps the system DownloadManager in static methods that share one service handle and one map
 * from URL to download id. init must run first. startDownload queues a request and records its id,
 * checkStatus and isMediaDownloading turn the system's status into Constants keys, and
 * cancelDownload and removeDownloadRefrence drop a download and its record.
 */
package com.telnero.qurbanicollection.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telnero.qurbanicollection.constants.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts, follows and cancels downloads through the system DownloadManager. The id of each
 * download started here is remembered under its URL until removeDownloadRefrence.
 */
public class MediaDownloadManager {

    /**
     * Stays null until init runs, and every method that uses it throws a NullPointerException
     * before then.
     */
    private static DownloadManager downloadManager;
    /**
     * Keeps each URL's latest download id. Starting the same URL again replaces the earlier id, so
     * getDownloadRefrence then finds only the newer one.
     */
    private static final Map<String, Long> references = new HashMap<>();

    public static void init(Context context) {
        // Takes the service from the application context, so the static field does not hold on to
        // the context of a single screen.
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static long startDownload(String name, String url, String destinationPath) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The destination must be a file path, since Uri.fromFile turns it into a file: URI.
        request.setDestinationUri(Uri.fromFile(new File(destinationPath)));
        long id = downloadManager.enqueue(request);
        // The id is recorded only after enqueue has returned it, so a URL whose enqueue threw has
        // no entry.
        references.put(url, id);
        return id;
    }

    public static boolean isMediaDownloading(long id) {
        String status = checkStatus(id);
        // Only pending, running and paused count as downloading. Successful, failed and unknown
        // ids give false.
        return status.equals(Constants.STATUS_PENDING) || status.equals(Constants.STATUS_RUNNING)
                || status.equals(Constants.STATUS_PAUSED);
    }

    public static void cancelDownload(long id) {
        downloadManager.remove(id);
    }

    /**
     * One of the Constants.STATUS_* keys; STATUS_EMPTY when the download is unknown or removed.
     */
    public static String checkStatus(long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        String status = Constants.STATUS_EMPTY;
        // An id the system no longer knows gives no row, so the status stays STATUS_EMPTY.
        if (cursor != null && cursor.moveToFirst()) {
            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_PENDING:
                    status = Constants.STATUS_PENDING;
                    break;
                case DownloadManager.STATUS_RUNNING:
                    status = Constants.STATUS_RUNNING;
                    break;
                case DownloadManager.STATUS_PAUSED:
                    status = Constants.STATUS_PAUSED;
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    status = Constants.STATUS_SUCCESSFUL;
                    break;
                // The system's STATUS_FAILED and any other status code not listed above both map
                // to STATUS_FAILED.
                default:
                    status = Constants.STATUS_FAILED;
            }
        }
        if (cursor != null)
            cursor.close();
        return status;
    }

    /**
     * The id of the download started for this URL, or -1 when there is none.
     */
    public static long getDownloadRefrence(String url) {
        Long id = references.get(url);
        // -1 marks a URL with no recorded download, so callers compare against it rather than
        // against null.
        return id != null ? id : -1;
    }

    public static void removeDownloadRefrence(long id) {
        // The id is boxed to a Long and matched with equals. Only the first entry holding it is
        // removed, and the map is left unchanged when no entry holds it.
        references.values().remove(id);
    }
}
