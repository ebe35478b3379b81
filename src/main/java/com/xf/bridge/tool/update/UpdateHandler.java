/*
 * updateAPK fixes the target file and starts a worker thread for the HTTP download. The result
 * comes back as a message to handleMessage, which runs on the caller's Looper thread and either
 * hands the file to the installer or shows a failure toast. apkFile is the only state the two
 * threads share. The message is sent only after download returns, so handleMessage sees either the
 * complete file or none.
 */
package com.xf.bridge.tool.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.xf.bridge.tool.ActivityTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK and opens the package installer on it. It runs on the thread whose Looper
 * PlatformTool.UpdateApk prepared, and quits that Looper when it is done, so that UpdateApk returns.
 */
public class UpdateHandler extends Handler {
    private static final String TAG = "UpdateHandler";
    private static final int DOWNLOAD_DONE = 1;
    private static final int DOWNLOAD_FAILED = 2;
    private final File apkFile;

    private UpdateHandler(File apkFile) {
        // Binds to the caller's Looper, so updateAPK must run on a thread that already has one.
        super(Looper.myLooper());
        this.apkFile = apkFile;
    }

    public static void updateAPK(final String updateUrl) {
        // A fixed name in the app's private files directory, so each update overwrites the
        // previous download.
        final UpdateHandler handler = new UpdateHandler(new File(ActivityTool.getContext().getFilesDir(), "update.apk"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network work stays off the Looper thread, and only the outcome crosses back
                // as DOWNLOAD_DONE or DOWNLOAD_FAILED.
                handler.sendEmptyMessage(handler.download(updateUrl) ? DOWNLOAD_DONE : DOWNLOAD_FAILED);
            }
        }).start();
    }

    private boolean download(String updateUrl) {
        try {
            // An HTTP error status makes getInputStream throw IOException, so an error page is
            // never saved as the APK.
            HttpURLConnection connection = (HttpURLConnection) new URL(updateUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // Disconnects whether or not the copy finished.
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download of " + updateUrl + " failed", e);
            // A partly written file is removed so it is never offered to the installer.
            apkFile.delete();
            return false;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        final Context context = ActivityTool.getContext();
        if (msg.what == DOWNLOAD_DONE) {
            // The authority must match a FileProvider declared as the package name plus
            // .fileprovider, and the file must lie in a path that provider shares, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            // The toast is posted to the UI thread instead of being shown from this Looper thread.
            ActivityTool.RunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "更新失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Reached after either branch, so the Looper stops whether the download succeeded or
        // failed.
        getLooper().quit();
    }
}
