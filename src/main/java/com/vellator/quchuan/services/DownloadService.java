/*
 * Downloads an APK into a "quchuan" folder on external storage, resuming a partial .apk.tmp file
 * with an HTTP Range request. When finished, it renames the file to .apk and lets DownloadHandler
 * launch the installer. onStartCommand reads the intent extras, builds both paths, optionally
 * posts a notification, and starts a DownloadTask thread. That task calls downloadUpdateFile and
 * maps its return value onto handler codes 0, 1 or 2. During the transfer, progress goes out as
 * code 101 messages. The worker thread and the handler thread share downloadedBytes, totalSize,
 * apkFile and isCencel.
 */
package com.vellator.quchuan.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.vellator.quchuan.utils.SpHelper;
import com.qualera.daydayfree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
	
	int appId;
	
    String cookie;
	
	boolean showNotification;
	
	boolean showProgressDialog;
	
	boolean deleteExisting;
	
	private String downloadUrl;
	
	String apkName;
	
	private int requestState;
	
	/**
	 * Resume offset: reset to 0 on each start, set to the temp file's length, and cleared again if
	 * the server will not serve a range.
	 */
	private long downloadedBytes;
	
	String tipText = "";
	private File downloadDir = null;
	File apkFile;
	private File tempFile = null;

	NotificationManager notificationManager = null;
	Notification notification = null;

	SpHelper settings;
	/**
	 * Volatile because DownloadHandler writes it on its thread while the download loop reads it on
	 * the worker thread.
	 */
	public volatile boolean isCencel = false;
	
	/**
	 * Filled from Content-Length or the total after "/" in Content-Range. For an already-present
	 * APK it is set to that file's length.
	 */
	int totalSize = 0;//总的大小
	
	private Handler handler = new DownloadHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A null intent carries no extras, so nothing is set up or started.
		if (intent != null) {
			isCencel = false;
			settings = new SpHelper(DownloadService.this);
			downloadUrl = intent.getStringExtra("DownUrl");
			apkName = intent.getStringExtra("ApkName");
			requestState = intent.getIntExtra("state",
					120);
			tipText = intent.getStringExtra("cue");
			appId = intent.getIntExtra("appId", 0);
			cookie = intent.getStringExtra("cookie");
			showNotification = intent.getBooleanExtra("isNotification", false);
			showProgressDialog = intent.getBooleanExtra("isShowProDialog", false);
			deleteExisting = intent.getBooleanExtra("isDeleteExist", false);

			downloadDir = new File(Environment
					.getExternalStorageDirectory(), "quchuan");

			tempFile = new File(downloadDir.getPath(), apkName + ".apk.tmp");// 未下载完成的临时文件

			apkFile = new File(downloadDir.getPath(), apkName + ".apk");// 已下载完成的安装包

			// Canonical paths stop an apkName such as "../x" from placing either file outside
			// downloadDir; such a request returns without downloading.
			if (!isInsideDir(downloadDir, tempFile) || !isInsideDir(downloadDir, apkFile)) {
				return super.onStartCommand(intent, flags, startId);
			}

			if (showNotification) {
				notificationManager = (NotificationManager) this
						.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				notification = new Notification();
				notification.icon = R.mipmap.ic_launcher;
				notification.tickerText = "开始下载";
				notification.setLatestEventInfo(DownloadService.this, apkName,
						"下载进度:0%", null);
				notificationManager.notify(0, notification);// 介绍：每条通知在发出的前都必须有一个独立的ID
			}
			
			downloadedBytes = 0;
			
			if (apkFile.exists()) {// 执行文件已存在
				if (deleteExisting) {
					apkFile.delete();
					new Thread(new DownloadTask()).start();
				} else {
					// Setting totalSize to the file's own length makes the handler's size check
					// pass, so code 0 goes straight to install.
					totalSize = getDownloadedSize(apkFile);
					handler.sendEmptyMessage(0);
				}
				return super.onStartCommand(intent, flags, startId);
			}
			new Thread(new DownloadTask()).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	class DownloadTask implements Runnable {
		/**
		 * Obtained once when the task is built and reused as the single result message.
		 */
		Message message =handler.obtainMessage();
		@Override
		public void run() {
			message.what = 0;
			try {
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				if (!tempFile.exists()) {// 文件是否存在
					tempFile.createNewFile();// 创建文件
				} else {
					downloadedBytes = getDownloadedSize(tempFile);
				}
				long downLoadSize = downloadUpdateFile(downloadUrl, tempFile);// 下载文件
				// A return of 1 means the temp file already held the whole body; a larger value is
				// the full byte count. Both cases rename and report code 0.
				if (downLoadSize > 0) {
					if (downLoadSize == 1) {
						// The part left before is already the whole file
						tempFile.renameTo(apkFile);
						handler.sendMessage(message);
					} else {
						tempFile.renameTo(apkFile);
						handler.sendMessage(message);
					}
				} else {
					// A return of -2 (cancelled) maps to code 2. The values -1 and 0 map to
					// failure code 1 with a network-error text.
					if (downLoadSize == -2) {
						message.what = 2;
						handler.sendMessage(message);
					} else {
						message.what = 1;
						message.obj = "网络异常";
						handler.sendMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions escaping downloadUpdateFile, such as an IOException from closing
				// streams in its finally block, also end as code 1.
				message.what = 1;
				if (e.getMessage() != null) {
					message.obj = e.getMessage();
				} else {
					message.obj = "网络异常";
				}
				handler.sendMessage(message);
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator keeps a sibling such as ".../quchuan2/a.apk" from matching
			// the ".../quchuan" prefix.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	final int getDownloadedSize(File file) {
		FileInputStream fis;
		int size = 0;
		try {
			fis = new FileInputStream(file);
			// For a local file, available() gives the bytes left to read from position 0, which is
			// the file length. Any exception, such as a missing file, leaves 0.
			size = fis.available(); // 已下载文件大小
			fis.close();
		} catch (Exception e) {
			// 出错时返回已读到的大小
		}
		return size;
	}
	
	/***
	 * @return -1, 出错；-2, 已取消；=1,以前下载过;否则返回下载的文件大小
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception {
		// Any path that never reaches the read loop or the "already complete" branch returns -1.
		int result = -1;
		InputStream is = null;
		HttpURLConnection urlConn = null;
		RandomAccessFile raf = null;
		try {
			URL url = new URL(downloadUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
			// getHeaderField sends the request, so the headers examined below belong to the ranged
			// request.
			if (this.downloadedBytes > 0) {
				// Ask for the rest at once: only a ranged reply carries Content-Range, with or without Accept-Ranges
				urlConn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
				String acceptRanges = urlConn.getHeaderField("Accept-Ranges");
				if (!"bytes".equals(acceptRanges) && urlConn.getHeaderField("Content-Range") == null) {// 不支持断点续传
					this.downloadedBytes = 0;
					tempFile.delete();
					tempFile.createNewFile();
					// A missing Content-Length makes parseInt throw. The catch below turns that
					// into -1.
					totalSize = Integer.parseInt(urlConn.getHeaderField("Content-Length"));
				} else {
					String contentRange = urlConn.getHeaderField("Content-Range");
					if (contentRange == null) {
						this.downloadedBytes = 0;
						tempFile.delete();
						tempFile.createNewFile();
						totalSize = Integer.parseInt(urlConn.getHeaderField("Content-Length"));
					} else {
						// For "bytes 1000-4999/5000" this takes 5000 as the full size.
						int slash = contentRange.lastIndexOf("/");
						if (slash > 0) {
							totalSize = Integer.parseInt(contentRange
									.substring(slash + 1));
						}
						urlConn.disconnect();
						// A connected HttpURLConnection takes no new request properties, so a
						// fresh one is opened and the Range header is re-added below.
						urlConn = (HttpURLConnection) url.openConnection();
					}
				}
			} else {
				totalSize = Integer.parseInt(urlConn.getHeaderField("Content-Length"));
			}
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);
			// The finally block still runs on this early return, so code 102 is posted and the
			// connection is closed.
			if (totalSize <= 0) {
				return -1;
			}
			if (showProgressDialog) {
				handler.sendEmptyMessage(100);
			}
			if (this.downloadedBytes > 0) {
				urlConn.setRequestProperty("Range", "bytes=" + downloadedBytes
						+ "-");
			}
			// When the offset already reaches totalSize, nothing is fetched and 1 is returned so
			// the caller just renames the file.
			if (downloadedBytes < totalSize) {
				if (404 == urlConn.getResponseCode()) {
					// Thrown inside the try, so it becomes -1 in the catch below.
					throw new Exception("fail!");
				}
				// In "rwd" mode, each write of file content goes to the storage device
				// synchronously. Seeking to the offset appends the new bytes after the resumed
				// part.
				raf = new RandomAccessFile(saveFile, "rwd");
				raf.seek(downloadedBytes);
				// Counting starts at the offset, so progress is of the whole file. For example,
				// resuming at 1,000,000 of 5,000,000 and reading 65,536 gives 1,065,536, which is
				// 21%.
				result = (int) downloadedBytes;
				is = urlConn.getInputStream();
				byte[] buffer = new byte[65536];
				int numRead = 0;
				while ((numRead = is.read(buffer)) > 0) {
					// Checked after a read, so the chunk just received is dropped, while earlier
					// chunks stay in the temp file.
					if (isCencel) {
						result = -2;
						break;
					}
					raf.write(buffer, 0, numRead);
					result += numRead;
					double prograss = ((double) result * 100) / totalSize;
					if (showNotification) {
						notification.setLatestEventInfo(DownloadService.this,
								apkName, "下载进度:" + (result * 100L) / totalSize
										+ "%", null);
						notificationManager.notify(0, notification);
					}
					// Sent with or without the dialog: without it the handler checks for a cancel
					Message message = new Message();
					message.what = 101;
					message.arg2 = (int) prograss;
					message.arg1 = result;
					handler.sendMessage(message);
				}
			} else {
				result = 1;
			}
		} catch (Exception e) {
			// Any failure, including one late in the transfer, reports -1.
			result = -1;
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (raf != null) {
				raf.close();
			}
			if (showProgressDialog) {
				handler.sendEmptyMessage(102);
			}
		}

		// After a full download this is the total bytes written, for example 5,000,000.
		return result;
	}
}
