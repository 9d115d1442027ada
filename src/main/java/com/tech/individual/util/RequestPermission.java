/*
 * Static helpers: one checks and requests storage permission, the other shows a rationale dialog
 * whose OK action the caller supplies.
 */
package com.tech.individual.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission for downloads. Write is requested with code 201 and read with 202, the codes
 * the screens' onRequestPermissionsResult check.
 */
public class RequestPermission {

    /**
     * True when both storage permissions are held; otherwise asks for the missing ones and returns
     * false.
     */
    public static boolean request(Activity activity) {
        boolean write = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean read = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Asks for at most one permission per call, write before read. When neither is held, the
        // first call requests write with 201, a later call after that grant requests read with
        // 202, and the method returns true only once both are held.
        if (!write) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
        } else if (!read) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 202);
        }
        return write && read;
    }

    public static void showMessageOKCancel(DialogInterface.OnClickListener okListener, Activity activity) {
        // Cancel gets a null listener, so it only closes the dialog; OK runs okListener.
        new AlertDialog.Builder(activity)
                .setMessage("You need to allow access to storage to download files")
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
