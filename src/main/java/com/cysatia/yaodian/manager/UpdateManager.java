/*
 * Runs an in-app update. A notice dialog shows the update text, and on confirmation a progress
 * dialog opens while a background thread downloads the package from the given URL to a fixed file
 * on external storage. All state lives in static fields (the activity, URL, progress value and
 * dialog views), which the UI thread and the download thread share. The download thread reports to
 * mHandler with three message codes. On completion the handler checks that the downloaded archive
 * carries the installed app's package name and signatures before launching the installer.
 * showNoticeDialog must run first, because it sets the activity and URL that every later step
 * reads.
 */
package com.cysatia.yaodian.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
    /**
     * Message codes sent from the download thread to mHandler: progress tick, finished and failed.
     */
    private final static int DOWN_UPDATE = 1;
    private final static int DOWN_OVER = 2;
    private final static int DOWN_FAIL = 3;

    /**
     * Set by showNoticeDialog and read by the download thread when it opens the connection.
     */
    private static String update_url = "";

    /**
     * Percentage written by the download thread before each DOWN_UPDATE message and read by the
     * handler.
     */
    private static int progress;
    private static Dialog noticeDialog;
    public static Dialog downloadDialog;
    private static ProgressBar mProgress;
    private static TextView tv_update_info;
    /**
     * Fixed folder and file name under external storage, so each download overwrites the previous
     * file.
     */
    private static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/ykd_update/";
    private static final String saveFileName = savePath + "ykd_cysatia" + ".apk";

    /**
     * Activity from the most recent showNoticeDialog call; it is used to build dialogs, read
     * package info and start the installer.
     */
    private static Activity activity;
    private static Thread downLoadThread;
    /**
     * Set to true when the download dialog is dismissed; the copy loop checks it after each chunk
     * and then stops.
     */
    private static boolean interceptFlag = false;

    public static void showNoticeDialog(Activity activity, String msg, String url) {
        UpdateManager.activity = activity;
        UpdateManager.update_url = url;
        // 构造对话框
        noticeDialog = BaseDialog.getDialog(activity, R.layout.dialog_update_info);
        // The dialog can only be closed through its two buttons.
        noticeDialog.setCanceledOnTouchOutside(false);
        // 更新内容
        TextView tv_dialog_update_content = ((TextView)noticeDialog.findViewById(R.id.tv_dialog_update_content));
        tv_dialog_update_content.setText(msg);
        // 更新按钮
        TextView tv_dialog_update_submit = ((TextView)noticeDialog.findViewById(R.id.tv_dialog_update_submit));
        tv_dialog_update_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前对话框，显示下载对话框
                noticeDialog.dismiss();
                // The download dialog uses the activity and update_url saved at the top of this
                // method.
                showDownloadDialog();
            }
        });
        // 退出按钮
        TextView tv_dialog_update_cancel = ((TextView)noticeDialog.findViewById(R.id.tv_dialog_update_cancel));
        tv_dialog_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeDialog.dismiss();
            }
        });
        // 显示对话框
        noticeDialog.show();
    }

    /**
     * 显示apk下载对话框
     */
    private static void showDownloadDialog() {
        // 构造软件下载对话框
        downloadDialog = BaseDialog.getDialog(activity, R.layout.dialog_update_progress);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so it cannot close the download dialog; other keys are
                // passed on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal, including the one made when the download finishes, tells the copy
                // loop to stop.
                interceptFlag = true;
            }
        });

        // Views are kept in static fields so the handler can update them on each progress message.
        mProgress = (ProgressBar) downloadDialog.findViewById(R.id.pb_update_pro);
        tv_update_info = (TextView) downloadDialog.findViewById(R.id.tv_update_info);
        // 显示对话框
        downloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk
     */
    private static void downloadApk() {
        // A new thread is started each time, while the runnable is one shared static instance.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 安装apk文件
     */
    private static void installApk() {
        File apkFile = new File(saveFileName);
        // Returns silently, with no message to the user, when the file is missing or fails the
        // package and signature check.
        if (!apkFile.exists() || !hasSameSignature(apkFile))
            return;
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Hands the file to the system installer through a file URI with the APK MIME type.
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

    /**
     * 校验apk包名和签名与当前应用一致
     */
    private static boolean hasSameSignature(File apkFile) {
        PackageManager pm = activity.getPackageManager();
        // Reads the package name and signatures from the archive without installing it.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        // Rejects archives that cannot be parsed, carry no signatures, or declare a different
        // package name.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !activity.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both arrays must hold the
            // same signatures in the same order.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package cannot be found, the result counts as a mismatch.
            return false;
        }
    }

    private static Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            // Reset so that an earlier dismissal does not stop this new download at once.
            interceptFlag = false;
            URL url;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                url = new URL(update_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Total size from the response, used as the divisor for progress.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists())
                    file.mkdir();
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                fos = new FileOutputStream(ApkFile);
                int count = 0;
                // Copies the data in chunks of 1024 bytes.
                byte buf[] = new byte[1024];
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Float division keeps the fraction; for example, 51200 of 204800 bytes gives
                    // 0.25 × 100 = 25.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // At end of stream read returns -1, which ends the loop; dismissing here also
                    // sets interceptFlag through the dismiss listener.
                    if (numread <= 0) {
                        // 下载完成
                        downloadDialog.dismiss();
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } finally {
                // The streams are closed on every exit path: finish, failure or cancel.
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Created during class initialization with the Looper of the thread that first uses
     * UpdateManager, and messages are handled on that thread.
     */
    private static Handler mHandler = new Handler(new Handler.Callback() {
        // Full width of the label, measured at the first progress message and reused for scaling
        // afterwards.
        int tv_len_count = 0;
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    tv_update_info.setText(progress + "%");
                    if (tv_len_count == 0) tv_len_count = tv_update_info.getWidth();
                    // Sets the label width to the progress share of the full width; for example,
                    // 400 px at 25 % gives 100 px, so the label grows alongside the bar.
                    tv_update_info.setLayoutParams(new RelativeLayout.LayoutParams((tv_len_count * progress)/100,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                case DOWN_OVER:
                    // The installer is launched here because it needs the activity on the
                    // handler's thread.
                    installApk();
                    break;
                case DOWN_FAIL:
                    if (downloadDialog != null) downloadDialog.dismiss();
                    Toast.makeText(activity, "更新下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });
}
