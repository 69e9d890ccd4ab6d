/*
 * Turns the status codes that DownloadService posts into user-visible effects on the thread whose
 * looper this handler was created on. Those effects are notifications, toasts, the install screen
 * and broadcasts. Codes 0, 1 and 2 end a run (finished, failed, cancelled), and each of them sends
 * the same "updateapp" broadcast. Codes 100, 101 and 102 open, advance and close the progress
 * dialog. It reads and writes the service's package-private fields directly, so settings, apkFile,
 * apkName and the notification objects must already be set up by onStartCommand.
 */
package com.vellator.quchuan.services;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Created with the no-argument Handler constructor, so it binds to the looper of the thread that
 * builds the service.
 */
class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 comes from a finished DownloadTask, and also from onStartCommand when the .apk
        // already exists.
        if (msg.what == 0) {
            service.settings.setBoolean("isDownLoadFail", true);
            service.settings.setBoolean("isDeepTaskDowning", false);
            // 下载完毕后变换通知形式
            int size = service.getDownloadedSize(service.apkFile);
            // A length of 5,000,000 bytes matching totalSize 5,000,000 opens the installer. Any
            // other length counts as a truncated package.
            if (size == service.totalSize) {
                Uri uri = Uri.fromFile(service.apkFile);
                Intent installIntent = new Intent("android.intent.action.VIEW");
                // Needed because the activity is started from a Service context rather than from
                // an activity.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                // The notification and its manager are only created when showNotification is true
                // and are null otherwise.
                if (service.showNotification) {
                    service.notification.defaults = Notification.DEFAULT_SOUND;
                    service.notification.setLatestEventInfo(service,
                            service.apkName, "下载完成。", null);
                    // Reuses id 0, the id the service posts progress under, so this replaces the
                    // progress notification.
                    service.notificationManager
                            .notify(
                                    0,
                                    service.notification);// 这个id是你当初初始化notifyid赋值时的id
                }
                service.startActivity(installIntent);
            } else {
                // 下载文件不完整，删除
                service.apkFile.delete();
                String errorText = "安装包‘" + service.apkName + "’下载出错，请重新下载";
                Toast.makeText(service, errorText, Toast.LENGTH_LONG).show();
            }
            Intent sendIntent = new Intent("updateapp");
            sendIntent.putExtra("isCantouch", true);
            service.sendBroadcast(sendIntent);
        } else if (msg.what == 1) {
            service.settings.setBoolean("isDownLoadFail", true);
            if (service.showNotification) {
                service.settings.setBoolean("isDeepTaskDowning", false);
                service.notification.setLatestEventInfo(
                        service,
                        service.apkName,
                        "下载失败：" + msg.obj.toString(),
                        null);
                service.notificationManager.notify(0, service.notification);
            }
            Toast.makeText(service, "下载" + service.apkName + "失败："+
                    msg.obj.toString(), Toast.LENGTH_LONG)
                    .show();
            // Only apkFile is removed; the .apk.tmp file stays, so a later start resumes from its
            // length.
            service.apkFile.delete();
            Intent sendIntent = new Intent("updateapp");
            sendIntent.putExtra("isCantouch", true);
            service.sendBroadcast(sendIntent);
        } else if (msg.what == 2) {
            service.settings.setBoolean("isDownLoadFail", true);
            if (service.showNotification) {
                service.settings.setBoolean("isDeepTaskDowning", false);
            }
            Intent sendIntent = new Intent("updateapp");
            sendIntent.putExtra("isCantouch", true);
            service.sendBroadcast(sendIntent);
        } else if (msg.what == 100) {
            if (service.showProgressDialog) {
                Intent intent = new Intent("show_dialog");
                intent.putExtra("updateTotalSize", service.totalSize);
                intent.putExtra("title", "正在下载" + service.apkName);
                service.sendBroadcast(intent);
            }
        } else if (msg.what == 101) {
            // arg1 is the absolute byte count, including any resumed offset, not a percentage.
            int tempFileSize = msg.arg1;
            if (service.showProgressDialog) {
                Intent intent = new Intent("update_dialog");
                intent.putExtra("prograss", tempFileSize);
                service.sendBroadcast(intent);
            } else {
                // Without a dialog, the stored "isCancelDown" flag is polled on every progress
                // message. Setting the volatile isCencel stops the download loop after its next
                // read.
                if (service.settings.getBoolean("isCancelDown")) {
                    service.isCencel = true;
                }
            }
        } else if (msg.what == 102) {
            if (service.showProgressDialog) {
                Intent intent = new Intent("cancel_dialog");
                service.sendBroadcast(intent);
            }
        }
    }
}
