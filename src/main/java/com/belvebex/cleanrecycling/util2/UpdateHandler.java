/*
 * Handler bound to the looper of the thread that built UpdateManager. It applies every UI change
 * that DownloadThread and checkUpdate request by message code: 1 updates progress, 2 installs, 3
 * cleans up after a failure, 4 deletes the previously installed package, and 5 and 6 show the
 * update dialog with type 1 or 2.
 */
package com.belvebex.cleanrecycling.util2;

import android.os.Handler;
import android.os.Message;

import com.belvebex.cleanrecycling.global.MyApplication;

import java.io.File;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 更新进度
                // The text shows the percentage below 100 and switches to "download complete" at
                // 100.
                manager.progressBar.setProgress(manager.progress);
                if (manager.progress < 100)
                    manager.progressText.setText("正在下载(" + manager.progress + "%)");
                else
                    manager.progressText.setText("下载完成");
                break;
            case 2:// 进行安装
                // installApk verifies the package and launches the installer. The progress dialog
                // is dismissed afterwards.
                manager.installApk(manager.savePath,(String)manager.versionInfo.get("version"),manager.context);
                if(manager.progressDialog != null) {
                    manager.progressDialog.dismiss();
                }
                break;
            case 3:// 下载失败，删掉下了一半的文件
                manager.progressText.setText("下载失败");
                // Rebuilds the exact file path DownloadThread wrote, from savePath and the
                // version.
                new File(manager.savePath, "CleanRecycling_" + manager.versionInfo.get("version") + ".apk").delete();
                break;
            case 4:// 删除老的apk文件
                PrefsStore prefsStore = MyApplication.getInstance().getPreferences();
                // When no update is pending, the package path that installApk saved on the last
                // install is removed from disk.
                String apkPath = prefsStore.getValue("apkPath", "");
                File file = new File(apkPath);
                if(file.exists()){
                    file.delete();
                }
                break;
            case 5:
                manager.showUpdateDialog(1);
                break;
            case 6:
                manager.showUpdateDialog(2);
                break;
        }
    }
}
