/*
 * Checks a remote server for a newer build, offers it in a dialog, downloads the package file and
 * hands it to the system installer. checkUpdate starts a worker thread that reads the installed
 * version name, posts it to the server and keeps both results in static fields. When the server
 * asks for a forced upgrade, or reports a higher version with a download URL, a dialog is posted
 * to the main thread. Accepting starts UpdateTask, which streams the file to external storage or
 * the app's files dir and shows progress. The file is installed only if its package name and
 * signatures match the running app. executeUpdate reads mServVersion, so it must run after a check
 * has stored it.
 */
package com.tencent.refundhotel.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.elife.net.NetUtils;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONObject;

public class AppUpdateUtils {

	private static final int NEW_VER_DLG = 0;
	private static final int NO_UPDATE_DLG = 1;
	private static final int UPDATE_FAILED_DLG = 2;
	private static final int FORCE_UP_DLG = 3;

	public static final int APP_TYPE=41;

	private static final String APK_NAME = "qqRefundHotel_dw.apk";

	/**
	 * Set by update() on the worker thread and read later by executeUpdate and getUpdateType; null
	 * until the first check finishes.
	 */
	private static AppVersion mServVersion=null;
	private static AppVersion mLocalVersion=null;

	public static String getApkPath(Context context){
		String apkPath=null;
		// Uses the external storage root when it is mounted, otherwise the app's private files
		// dir. UpdateTask writes to the files dir through openFileOutput, which resolves to this
		// same path.
		if(isSdcardWriteable()){
			String sdcardPath=Environment.getExternalStorageDirectory().getAbsolutePath();
			apkPath=sdcardPath+File.separator+APK_NAME;
		}else{
			apkPath=context.getFilesDir()+File.separator+APK_NAME;
		}
		return apkPath;
	}

	public static void checkUpdate(final Context context){
		// update() does network I/O, so it runs off the main thread; any exception ends the check
		// with only a log line.
		new Thread(){
			@Override
			public void run() {
				try {
					update(context);
				} catch (Exception e) {
					L.E("checkUpdate:"+e.toString());
				}
			}
		}.start();
	}

	private static void update(final Context context){
		// Dialogs must be shown on the UI thread, so they are posted to a handler bound to the
		// main looper.
		Handler handler=new Handler(context.getMainLooper());
		mLocalVersion=getLocalAppVer(context);
		mServVersion=getServerAppVer(mLocalVersion, context);
		// getServerAppVer never returns null, so these calls are reached even when the request
		// failed; a failure yields an empty version with no URL.
		L.E(mLocalVersion.toString());
		L.E(mServVersion.toString());
		
		// A forced upgrade takes priority over the version comparison, and both branches need a
		// download URL. An empty server version name splits into one empty part, which compares
		// below a local part such as "1", so no dialog appears.
		if(mServVersion.getForceUpgrade()&&!TextUtils.isEmpty(mServVersion.getApkURL())){
			handler.post(new Runnable() {
				@Override
				public void run() {
					showUpDateDialog(context, FORCE_UP_DLG, mServVersion);
					AppConfig.VER.NEWVER = true;
				}
			});
		}else if(compareVersion(mServVersion.getVerName(),mLocalVersion.getVerName())>0&&
				!TextUtils.isEmpty(mServVersion.getApkURL())){
			handler.post(new Runnable() {
				@Override
				public void run() {
					showUpDateDialog(context, NEW_VER_DLG,mServVersion);
					AppConfig.VER.NEWVER = true;
				}
			});
		}
	}

	// Dotted versions compare part by part, numbers as numbers, so 1.10 is newer than 1.9.
	private static int compareVersion(String ver1,String ver2){
		// Missing trailing parts count as "0", so "1.2" equals "1.2.0". If either part is not all
		// digits, the two parts are compared as text, ignoring case.
		String[] parts1=ver1.split("\\.");
		String[] parts2=ver2.split("\\.");
		for(int i=0;i<Math.max(parts1.length,parts2.length);i++){
			String part1=i<parts1.length?parts1[i]:"0";
			String part2=i<parts2.length?parts2[i]:"0";
			int diff=part1.matches("\\d+")&&part2.matches("\\d+")
					?Long.valueOf(part1).compareTo(Long.valueOf(part2)):part1.compareToIgnoreCase(part2);
			if(diff!=0){
				return diff;
			}
		}
		return 0;
	}

	public static void noUpdate(Context context){
		try {
			new AlertDialog.Builder(context)
			.setTitle(R.string.version_upgrade_title)
			.setMessage(R.string.not_need_to_upgrade_hint)
			.setNegativeButton(R.string.ok, null).create()
			.show();
		} catch (Exception e) {
			L.E("executeUpdate:"+e.toString());
		}
	}

	/**
	 * Downloads the last server-reported URL into getApkPath; mServVersion must already be set by
	 * a prior check.
	 */
	public static void executeUpdate(final Context context){
		try {
			new UpdateTask(context).execute(mServVersion.getApkURL(),getApkPath(context));
		} catch (Exception e) {
			L.E("executeUpdate:"+e.toString());
		}
	}

	/**
	 * For NEW_VER_DLG and FORCE_UP_DLG, objs[0] must be the server AppVersion, whose intro and URL
	 * fill the dialog.
	 */
	private static void showUpDateDialog(final Context context,int dlgIdx,Object... objs) {
		try {
			switch(dlgIdx){
			case NEW_VER_DLG:{
				final AppVersion serVersion=(AppVersion) objs[0];
				final String apkPath = getApkPath(context);
				L.E("apkPath:"+apkPath);
				String msg = context.getString(R.string.new_version_feature)+"\n";
				msg += serVersion.getIntro()+"\n";
				new AlertDialog.Builder(context)
				.setTitle( R.string.version_upgrade_hint).setMessage(msg)
				.setPositiveButton( R.string.upgrade_now,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								new UpdateTask(context).execute(serVersion.getApkURL(),apkPath);
							}
						}).setNegativeButton( R.string.upgrade_later, null).create()
				.show();
			}
			break;
			case NO_UPDATE_DLG:{
				noUpdate(context);
			}
			break;
			case UPDATE_FAILED_DLG:{
				new AlertDialog.Builder(context)
				.setTitle(R.string.version_upgrade_title)
				.setMessage(R.string.download_error_hint)
				.setPositiveButton(R.string.ok, null).create()
				.show();
			}
			break;
			case FORCE_UP_DLG:{
				final AppVersion serVersion=(AppVersion) objs[0];
				final String apkPath =getApkPath(context);
				L.E("apkPath:"+apkPath);
				String msg = context.getString(R.string.new_version_feature)+"\n";
				msg += serVersion.getIntro()+"\n";
				// The forced dialog cannot be dismissed with back; its only ways out are
				// downloading or ending the process.
				new AlertDialog.Builder(context)
				.setTitle( R.string.version_upgrade_hint).setMessage(msg)
				.setPositiveButton( R.string.upgrade_now,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								new UpdateTask(context).execute(serVersion.getApkURL(),apkPath);
							}
						}).setNegativeButton( R.string.quit,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											android.os.Process.killProcess(android.os.Process.myPid());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).setCancelable(false).create()
				.show();
			}
			break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.E("showUpDateDialog:"+e.toString());
		}
	}

	/**
	 * True only when the server flagged a forced upgrade and its version name differs, as a plain
	 * string, from the installed one; false before any check.
	 */
	public static boolean getUpdateType(Context context){
		boolean updateType=false;
		if(mServVersion!=null&&mServVersion.getForceUpgrade()){
			AppVersion currentAppVersion=getLocalAppVer(context);
			if(!mServVersion.getVerName().equals(currentAppVersion.getVerName())){
				updateType=true;
			}
		}
		return updateType;
	}

	/**
	 * Accepts a downloaded archive only when it declares this app's package name and its signature
	 * array equals the installed app's, element by element in order. An unparsable file or any
	 * lookup error gives false.
	 */
	private static boolean isSignedLikeInstalledApp(Context context, File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| installedInfo.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archiveInfo.packageName)
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (Exception e) {
			L.E("isSignedLikeInstalledApp:" + e.toString());
			return false;
		}
	}

	public static void installApkFile(Context context,File file){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * POSTs a form body such as "appType=41&verName=2.1" and reads the reply as JSON whatever the
	 * status code. Any failure leaves the body empty, which the AppVersion JSON constructor turns
	 * into defaults.
	 */
	public static AppVersion getServerAppVer(AppVersion localAppVer,Context context) {
		
		String UPDATE_SERVER ="http://appupdate.example/public/upapp.php?";
		String localVerStr = buildLocalVersionParamStr(localAppVer);
		String serverVerJson= "";
		HttpURLConnection conn=null;
		try {

			conn=NetUtils.getHttpConnection(UPDATE_SERVER);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.connect();

			DataOutputStream	bufOutPut = new DataOutputStream(conn.getOutputStream());

			try {
				bufOutPut.write(localVerStr.getBytes());
				bufOutPut.flush();
			} finally {
				bufOutPut.close();
			}

			int retCode = conn.getResponseCode();
			L.E("retCode:"+retCode);

			String contentType=conn.getContentType();
			serverVerJson=NetUtils.inputStream2String(conn.getInputStream(), contentType);
			
			L.E("getServerAppVer, get:" + serverVerJson);

		} catch (Exception e) {
			e.printStackTrace();
			L.E("getServerAppVer:" + e.toString());
		} finally {
			if(conn!=null){
				conn.disconnect();
			}
		}

		return new AppVersion(serverVerJson);
	}

	/**
	 * If the package lookup fails, the version name stays empty.
	 */
	public static  AppVersion getLocalAppVer( Context context) {
		AppVersion appVer = new AppVersion();
		PackageManager packageManager = context.getPackageManager(); 
		PackageInfo pkgInfo;
		try { 
			pkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0); 
			appVer.setVerName(pkgInfo.versionName); 
		} catch (PackageManager.NameNotFoundException e) { 
		}  
		return appVer;
	}

	public static String buildLocalVersionParamStr(AppVersion localAppVer) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("appType=");
		strBuf.append(APP_TYPE);
		strBuf.append("&");
		strBuf.append("verName=");
		strBuf.append(localAppVer.getVerName());
		return strBuf.toString();
	}

	public static String buildLocalVersionJson(AppVersion localAppVer) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("{");
		strBuf.append("\"appType\":");
		strBuf.append(APP_TYPE);
		strBuf.append(",");
		strBuf.append("\"verName\":");
		strBuf.append("\"" + localAppVer.getVerName() + "\"");
		strBuf.append("}");
		return strBuf.toString();
	}

	public static boolean isSdcardWriteable() {
		String state = Environment.getExternalStorageState();
		if ( Environment.MEDIA_MOUNTED.equals(state) ){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Takes two parameters, the download URL and the save path, and yields the saved path, or ""
	 * on error.
	 */
	public static class UpdateTask extends AsyncTask<String, Integer, String>{

		long t1;
		long t2;

		private Context mContext;
		private ProgressDialog mProgressDialog;
		/**
		 * Volatile because the cancel listener sets it on the main thread while the download loop
		 * reads it on the worker thread.
		 */
		private volatile boolean mCancelFlag;

		public UpdateTask(Context context) {
			mContext = context;
			mCancelFlag=false;
		}
		
		public boolean isPrivateDir(String path){
			if(!TextUtils.isEmpty(path)&&path.contains(mContext.getFilesDir().getAbsolutePath())){
				return true;
			}else{
				return false;
			}
		}

		@Override
		protected void onPreExecute() {
			L.E("onPreExecute");
			mProgressDialog=new ProgressDialog(mContext);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(100);
			mProgressDialog.setTitle("下载新版本");
			// Cancelling the dialog only sets the flag; the loop stops at its next check and the
			// partial file is deleted.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onCancelled();
				}
			});
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String apkURL=params[0];
			String apkSavePath=params[1];
			HttpURLConnection conn=null;
			try {

				// Any old file at the target path is removed first, so a failed download cannot
				// leave an earlier package in place to install.
				File apkSaveFile=new File(apkSavePath);
				if(apkSaveFile.exists()){
					apkSaveFile.delete();
					L.E("del:"+apkSaveFile.getAbsolutePath());
				}

				t1=System.currentTimeMillis();

				// Resets the bar to 0 percent before the connection opens; the total of 1 avoids a
				// zero divisor.
				publishProgress(new Integer[]{0,1});

				conn=NetUtils.getHttpConnection(apkURL);
				conn.connect();
				BufferedInputStream bufInput=new BufferedInputStream(conn.getInputStream());
				BufferedOutputStream bufOut;
				// Files-dir paths are written through openFileOutput so the file can be opened
				// world-readable; other paths use a plain file stream.
				if(isPrivateDir(apkSavePath)){
					// the package installer has to be able to read the file
					bufOut=new BufferedOutputStream(mContext.openFileOutput(APK_NAME, Context.MODE_WORLD_READABLE));
				}else{
					bufOut=new BufferedOutputStream(new FileOutputStream(apkSaveFile));
				}
				// getContentLength returns -1 when the server sends no length, and progress then
				// stays at 0 percent.
				int contentLength=conn.getContentLength();
				publishProgress(new Integer[]{0,contentLength});

				int len=0;
				byte[] buff=new byte[4086];
				int downLoadBytes=0;
				try {
					while(!mCancelFlag&&(len=bufInput.read(buff))!=-1){
						bufOut.write(buff,0,len);
						downLoadBytes+=len;
						publishProgress(new Integer[]{downLoadBytes,contentLength});
					}

					bufOut.flush();
				} finally {
					bufOut.close();	
					bufInput.close();
				}

				// After a cancel the path is still returned, but the file is gone, so
				// onPostExecute reports failure.
				if(mCancelFlag&&apkSaveFile.exists()){
					apkSaveFile.delete();
				}

				return apkSavePath;
			} catch (Exception e) {
				e.printStackTrace();
				L.E("doInBackground:"+e.toString());
			} finally {
				if(conn!=null){
					conn.disconnect();
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int downloadBytes=values[0];
			int totalBytes=values[1];
			// The product is computed as a long: a 30,000,000-byte file gives 3,000,000,000 before
			// dividing, which is beyond int range.
			int percent=totalBytes>0?(int)((long)downloadBytes*100/totalBytes):0;
			mProgressDialog.setProgress(percent);
			if(percent>=100){
				t2=System.currentTimeMillis();
				// Bytes per millisecond is roughly kilobytes per second, hence the K suffix.
				String info="size:"+totalBytes+"  time:"+(t2-t1)+"  speed:"+totalBytes/(t2-t1)+"K";
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
				L.E(UpdateTask.class.getSimpleName()+":"+info);
			}
		}

		@Override
		protected void onPostExecute(String apkPath) {
			File file=new File(apkPath);
			// An empty path, a missing file or a signature mismatch all end in the failure dialog
			// instead of the installer.
			if(TextUtils.isEmpty(apkPath)||!file.exists()||!isSignedLikeInstalledApp(mContext, file)){
				showUpDateDialog(mContext, UPDATE_FAILED_DLG);
			}else{
				installApkFile(mContext, file);
			}
			mProgressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			mCancelFlag=true;
		}
	}

	public static class AppVersion implements Serializable {

		private boolean forceUpgrade;
		private String verName;
		private String intro;
		private String apkURL;

		public AppVersion(String verName,String intro,boolean forceUpgrade,String apkURL){

			this.forceUpgrade=forceUpgrade;
			this.verName=verName;
			this.intro=intro;
			this.apkURL=apkURL;
		}

		public AppVersion(){
			this.forceUpgrade=false;
			this.verName="";
			this.intro="";
			this.apkURL="";
		}

		/**
		 * Any parse error or missing key resets every field to its default, so a partial reply
		 * never yields a mix of server and default values.
		 */
		public AppVersion(String verJsonStr){
			try {

				JSONObject jObj=new JSONObject(verJsonStr);
				this.forceUpgrade=jObj.getBoolean("forceUpgrade");
				this.verName=jObj.getString("verName");
				this.intro=jObj.getString("intro");
				this.apkURL=jObj.getString("apkURL");

			} catch (Exception e) {
				this.forceUpgrade=false;
				this.verName="";
				this.intro="";
				this.apkURL="";
			}
		}

		@Override
		public String toString() {
			StringBuffer sbuf=new StringBuffer();
			sbuf.append("{");
			sbuf.append("\"forceUpgrade\":");
			sbuf.append(this.forceUpgrade);
			sbuf.append(",");
			sbuf.append("\"verName\":");
			sbuf.append("\""+this.verName+"\"");
			sbuf.append(",");
			sbuf.append("\"intro\":");
			sbuf.append("\""+this.intro+"\"");
			sbuf.append(",");
			sbuf.append("\"apkURL\":");
			sbuf.append("\""+this.apkURL+"\"");
			sbuf.append("}");
			return sbuf.toString();
		}

		public boolean getForceUpgrade() {
			return forceUpgrade;
		}

		public void setForceUpgrade(Boolean forceUpgrade) {
			this.forceUpgrade = forceUpgrade;
		}

		public String getVerName() {
			return verName;
		}
		public void setVerName(String verName) {
			this.verName = verName;
		}
		public String getIntro() {
			return intro;
		}
		public void setIntro(String intro) {
			this.intro = intro;
		}
		public String getApkURL() {
			return apkURL;
		}
		public void setApkURL(String apkURL) {
			this.apkURL = apkURL;
		}

	}

}
