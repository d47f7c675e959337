/*
 * Checks a remote update description, downloads a newer APK into app-private storage and offers to
 * install it. checkUpdate calls hasNewVersion, which fetches and parses the JSON and compares
 * version codes; below Android N it starts DownloadThread, otherwise it only shows a toast. The
 * thread writes the file and, if its signature matches the installed app, posts MSG_SHOW_DIALOG to
 * messageHandler, which shows UpdateDialog; the dialog's update button posts what 2, which the
 * handler treats as MSG_INSTALL. updateInfo, set by hasNewVersion, is read by all these steps, so
 * it must run first.
 */
package com.dorremex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import com.dorremex.parse.UpdateInfoParser;
import com.dorremex.wedgit.UpdateDialog;

/**
 * App更新管理类
 *
 */
public class UpdateChecker {
	
	private final int MSG_DOWNLOAD = 0 ;
	private final int MSG_SHOW_DIALOG = 1 ;
	private final int MSG_INSTALL = 2 ;
	private Context context ;
	private int currentVersionCode ;
	private int latestVersionCode ;
	private HashMap<String,String> updateInfo ;
	
	public UpdateChecker(Context context){
		this.context = context ;
	}
	
	/**
	 * Built with no Looper argument, the handler runs on the looper of the thread that constructs
	 * the checker, so the dialog and the install start there rather than on the download thread.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD:
				startDownload() ;
				break;
			case MSG_SHOW_DIALOG:
				UpdateDialog dialog = new UpdateDialog(context,messageHandler,updateInfo.get("details"));
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.width = (int)ScreenAdapter.scaleWidth(600);
				params.height = (int)ScreenAdapter.scaleHeight(400);
				dialog.getWindow().setAttributes(params);
				dialog.show() ;
				break ;
			case MSG_INSTALL:
				installApk() ;
				break ;
			}
		};
	};
	
	private class DownloadThread extends Thread{
		@Override
		public void run() {
			try {
				URL url = new URL(updateInfo.get("apk_url"));
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				// Same path that installApk reads, so both must keep the name in step; an older
				// file is removed first so createNewFile can succeed.
				File file = new File(context.getFilesDir(), context.getPackageName() + ".apk");
				if(file.exists()){
					file.delete();
				}
				if(file.createNewFile()){
					grantExecPermission(file.getAbsolutePath());
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int size = 0 ;
					// Copies in 1 KB chunks until read signals the end of the stream.
					while ((size = is.read(buffer)) > 0) {
						fos.write(buffer,0,size);
					}
					fos.close();
					is.close();
					// A file whose signature does not match is deleted and no dialog appears; an
					// IO failure also ends the thread without a dialog.
					if(hasMatchingSignature(file)){
						messageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
					}else{
						file.delete();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean grantExecPermission(String apkFile){
		boolean result = false ;
		try {
			Process process = Runtime.getRuntime().exec("chmod 755 " + apkFile);
			if(process.waitFor() == 0){
				result = true ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result ;
	}
	
	public static int getSdkVersion(){
		int version = 0 ;
		try {
			version = Build.VERSION.SDK_INT ;
		} catch (NumberFormatException e) {
		}
		return version ;
	}
	
	private void startDownload(){
		new DownloadThread().start();
	}
	
	private boolean hasMatchingSignature(File apk){
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an unreadable archive or one for another package; then both signature sets
			// must be non-empty and equal in size, and every downloaded signature must be among
			// the installed ones.
			if(archive == null || !context.getPackageName().equals(archive.packageName)){
				return false ;
			}
			Signature[] installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			Signature[] downloaded = archive.signatures;
			if(installed == null || downloaded == null || installed.length == 0 || installed.length != downloaded.length){
				return false ;
			}
			return Arrays.asList(installed).containsAll(Arrays.asList(downloaded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false ;
	}
	
	private void installApk(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(context.getFilesDir(), context.getPackageName() + ".apk");
		// The file is checked again here as well as after download; a missing or mismatched file
		// makes the install request do nothing.
		if(!file.exists() || !hasMatchingSignature(file)){
			return ;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	public int getVersionCode(Context context){
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0 ;
	}
	
	public void checkUpdate(){
		if(hasNewVersion()){
			if(getSdkVersion() >= Build.VERSION_CODES.N) {
				Toast.makeText(
						context, "检测到新版本，请前往“当贝市场”或“奇珀市场”下载升级。", Toast.LENGTH_LONG)
						.show();
			} else {
				startDownload();
			}
		}
	}
	
	public boolean hasNewVersion(){
		currentVersionCode = getVersionCode(context) ;
		updateInfo = UpdateInfoParser.parseUpdateInfo(
				HttpUtil.get("http://tool.updates.example/tvupdate.json"));
		if(updateInfo == null) return false ;
		if(updateInfo.get("version_code") != null){
			// Integer.valueOf throws NumberFormatException on a non-numeric version_code, which
			// propagates out of this method; a missing code counts as 0.
			latestVersionCode = Integer.valueOf(updateInfo.get("version_code")) ;
		}else{
			latestVersionCode = 0 ;
		}
		if(latestVersionCode > currentVersionCode){
			return true ;
		}else{
			return false ;
		}
	}
}
