/*
 * Drives the self-update flow from a server-supplied info map. checkUpdate stores the context and
 * map, then either cleans up an old package (type 0) or posts message 5 or 6 to show the update
 * dialog. Confirming opens the progress dialog, which calls checkLocalApk: it reuses an
 * already-installed package of the same version or starts DownloadThread. Message 2 then calls
 * installApk, which checks package name and signatures before launching the installer. The
 * package-private fields are the state shared between the download thread, the listeners and
 * UpdateHandler.
 */
package com.belvebex.cleanrecycling.util2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.MyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 自动更新
 */
public class UpdateManager {
    /**
     * A percentage from 0 to 100, written by DownloadThread and read on the handler thread.
     */
    int progress;
    /* 是否取消更新 */
    boolean cancelled = false;
    /* 下载保存路径 */
    String savePath;
    ProgressBar progressBar;
    Dialog progressDialog;
    TextView progressText;
    Context context;
    /* 更新信息 */
    HashMap versionInfo;
    boolean enabled = true;
    /**
     * Built with the field initializer on the constructing thread's looper, so UpdateManager must
     * be created on a thread that has one, normally the main thread, because the handler shows
     * dialogs.
     */
    Handler handler = new UpdateHandler(this);

    /* 文件前缀 */
    private final String filePrefix = "CleanRecycling_";
    /**
     * Reuses the package path stored by installApk when its file name matches this version. For
     * example, a stored path ending in CleanRecycling_2.1 with version 2.1: savePath becomes
     * everything before the last '/', and message 2 installs without downloading. Any other case
     * starts a fresh download.
     */
    private void checkLocalApk(){
        PrefsStore prefsStore = MyApplication.getInstance().getPreferences();
        String apkPath = prefsStore.getValue("apkPath", "");
        File file = new File(apkPath);
        if(file.exists() && file.getName().equals(filePrefix + versionInfo.get("version") + ".apk")){
            savePath = apkPath.substring(0, apkPath.lastIndexOf('/'));
            handler.sendEmptyMessage(2);
        }else{
            DownloadThread thread = new DownloadThread(this);
            thread.start();
        }
    }

    /**
     * The dialog cannot be dismissed by the back key. Type 2 hides the cancel button, so only the
     * update button remains. A missing description shows as "null" through String.valueOf.
     */
    final void showUpdateDialog(int updateType) {
        Dialog updateDialog = new Dialog(context, R.style.dialog_update);
        updateDialog.setContentView(R.layout.update_dialog);
        updateDialog.setCancelable(false);
        updateDialog.show();
        TextView descView = (TextView)updateDialog.findViewById(R.id.tv_description);
        String description = String.valueOf(versionInfo.get("description"));
        descView.setText(description);
        TextView updateButton = (TextView)updateDialog.findViewById(R.id.btn_update_1);
        updateButton.setOnClickListener(new UpdateClickListener(this, updateDialog, updateType));
        TextView cancelButton = (TextView)updateDialog.findViewById(R.id.btn_miss);
        if (updateType == 2) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(new DialogDismissListener(this, updateDialog));
        }
    }

    /**
     * 显示下载进度对话框
     */
     final void showProgressDialog(int updateType){
        progressDialog = new Dialog(context, R.style.dialog_update);
        progressDialog.setContentView(R.layout.wenxin_prompt);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressText = (TextView)progressDialog.findViewById(R.id.progress_title);
        progressBar = (ProgressBar)progressDialog.findViewById(R.id.update_progress);
        Button cancelButton = (Button)progressDialog.findViewById(R.id.promptBtn);
        View divider = progressDialog.findViewById(R.id.promptBtn_libe);
        // Type 2 hides the button and the divider, so the download cannot be cancelled. INVISIBLE
        // keeps the divider's space in the layout.
        if (updateType == 2) {
            divider.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(new PromptConfirmListener(this));
        }
        // Called only after progressText and progressBar are assigned, because handler message 1
        // writes to them.
        checkLocalApk();
    }

    public void checkUpdate(Context context,HashMap info){
        this.context = context;
        this.versionInfo = info;
        // update_type must be a numeric string. A missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        int updateType = Integer.parseInt((String)info.get("update_type"));
        switch (updateType){
            case 0:
                // A flag of "1" shows the "already the latest version" toast, and message 4 then
                // deletes any previously installed package.
                if("1".equals(info.get("flag"))){
                    MainThreadToast.showToast("已经是最新版本");
                }
                handler.sendEmptyMessage(4);
                break;
            case 1:
            case 2:
                // Maps type 1 to message 5 and type 2 to message 6, which show the update dialog
                // with the same type.
                handler.sendMessage(handler.obtainMessage(updateType + 4));
                break;
            default:
                break;
        }
    }

    public void installApk(String installPath,String versionCode,Context context){
        File apkFile = new File(installPath,filePrefix + versionCode +".apk");
        if(apkFile.exists()){
            String apkPath = apkFile.getAbsoluteFile().getAbsolutePath();
            if (!isSignedLikeInstalledApp(apkPath, context)) {
                apkFile.delete();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            PrefsStore prefsStore = MyApplication.getInstance().getPreferences();
            prefsStore.putValue("apkPath", apkPath);
        }
    }

    /**
     * Returns true only when the archive parses, has signatures, carries this app's package name,
     * and its signature array equals the installed package's element by element. Any exception
     * yields false.
     */
    private boolean isSignedLikeInstalledApp(String apkPath, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }
}
