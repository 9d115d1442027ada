/*
 * Builds one DownloadManager request from a URL and a Downloads-relative path and enqueues it; no
 * id is kept, so nothing here can track or cancel the download.
 */
package com.tech.individual.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a file to the system DownloadManager, saved in the public Downloads folder under the
 * given relative path. The download starts in the constructor.
 */
public class DownloadFile {

    /**
     * @param showNotification whether the finished download stays in the notification area;
     *                         both callers pass false, so only the progress shows while it runs
     */
    public DownloadFile(String url, Context context, String relativePath, boolean showNotification) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The title is the last path segment; for example, "docs/receipt.pdf" gives "receipt.pdf".
        // A path with no slash gives lastIndexOf -1, so the whole path is used.
        request.setTitle(relativePath.substring(relativePath.lastIndexOf('/') + 1));
        request.setNotificationVisibility(showNotification ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, relativePath);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
