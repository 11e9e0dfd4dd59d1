/*
 * Downloads an APK while showing progress in an ongoing notification, then opens the installer.
 * checkHasDown checks the static isDownNow flag so that only one download runs at a time.
 * sendNotification posts the notification and starts Update_AsyncTask, which streams the file to
 * getFilePath(name) and publishes throttled progress. Completion, failure and cancellation each
 * clear isDownNow, remove notification 8888 and report to the IsCancleUpdate callback with codes
 * 1, 2 and 3. The static mUpdate field exposes the running task so it can be reached without this
 * instance.
 */
package com.norravel.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.norravel.activity.product.recommendation.CancleUpdateList;
import com.norravel.ants_second.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class ApkDown{
	private Activity activity=null;
	private String name;
	private Notification notification = null; 
	private RemoteViews remoteviews =null;
	private File file = null;
	private String DOWN_PATH = "";	
	public static NotificationManager mNotificationManager = null;
	/**
	 * Each instance holds one task, and an AsyncTask can be executed only once, so a new download
	 * needs a new ApkDown.
	 */
	private Update_AsyncTask mUpdate_AsyncTask = new Update_AsyncTask();
	
	public static boolean isDownNow;  		//标示是否已经存在下载任务
	public static Update_AsyncTask mUpdate; //后台下载任务
	private String uri;
	private Bitmap bit;
	private int xiazaiType;
	private IsCancleUpdate isCancleUpdate;
	private boolean isConnOk=true;
	public int count=0;

	/**
	 * Receives the outcome code: 1 after a finished download, 2 on failure, 3 on cancellation.
	 */
	public interface IsCancleUpdate{
		public void changeIcon(int type);
		
	}
	public ApkDown(Activity activity,String name ,String DOWN_PATH,String uri,int xiazaiType,IsCancleUpdate isCancleUpdate){
		this.activity=activity;
		this.name=name;
		this.DOWN_PATH=DOWN_PATH;
		this.uri=uri;
		this.xiazaiType=xiazaiType;
		this.isCancleUpdate=isCancleUpdate;
	}
	/**
	 * Leaves xiazaiType at 0.
	 */
	public ApkDown(Activity activity,String name ,String DOWN_PATH,String uri,IsCancleUpdate isCancleUpdate){
		this.activity=activity;
		this.name=name;
		this.DOWN_PATH=DOWN_PATH;
		this.uri=uri;
		this.isCancleUpdate=isCancleUpdate;
	}
	/**
	 * 判断是否有下载任务
	 */
	public void checkHasDown(){
		if(!isDownNow)
			sendNotification();
		else
		    	new ToastShow(activity, "有任务正在下载，请稍后...").show();
	}
	
	/***
	 * 发送一个Notification
	 */
	public void sendNotification() {	
		isDownNow=true;	//=================开始下载，标示置为true
		String ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) activity.getSystemService(ns); 
		notification = new Notification(R.drawable.db_xiazai, name,System.currentTimeMillis()); 
		// FLAG_NO_CLEAR keeps the notification from being swiped away during the download; its
		// cancel button opens CancleUpdateList with the "quxiao" extra.
		notification.flags = Notification.FLAG_NO_CLEAR; 
		Intent p_intent = new Intent(activity, CancleUpdateList.class);
		p_intent.putExtra("quxiao", "取消");
		PendingIntent pendingintent = PendingIntent.getActivity(activity, 0, p_intent, PendingIntent.FLAG_IMMUTABLE); //设置当点击取消的时候，跳到下载页面
		
		remoteviews = new RemoteViews(activity.getPackageName(), R.layout.my_notification); 
		remoteviews.setOnClickPendingIntent(R.id.notification_cancle, pendingintent);
		remoteviews.setTextViewText(R.id.notification_title, name);
		notification.contentView = remoteviews; 
		mNotificationManager.notify(8888, notification); 		
		
		/**开启线程下载**/
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {	
					file = new File(getFilePath(name));
					mUpdate=mUpdate_AsyncTask;
					mUpdate_AsyncTask.execute(new URL(DOWN_PATH));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}	
		}).start();       
    }
	/**
	 * 设置本地保存文件路径
	 */

	public String getFilePath(String fileName) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		// Saves to the external storage root when it is mounted, otherwise to the app cache; the
		// name "app" gives .../app.apk. onPostExecute calls this again, so the same name must
		// yield the same path.
		return sdCardExist ? Environment.getExternalStorageDirectory()
				.toString() + File.separator + fileName + ".apk" : activity
				.getCacheDir().getAbsolutePath()
				+ File.separator + fileName + ".apk";
	}
	public class Update_AsyncTask extends AsyncTask<URL, Integer, Object>{
		private long lastProgressUpdate = 0;
		private double totalSize;
		private double nowSize;

		@Override
		protected Object doInBackground(URL... params) {	
			// Loads the logo into the notification view before downloading; it appears at the next
			// notify.
			bit=PictureToBitMap.GetLocalOrNetBitmap(uri);
			remoteviews.setImageViewBitmap(R.id.logo_image, bit);
			InputStream input = null;
			FileOutputStream output = null;
			int total = 0;
			try {
				URLConnection connection = (URLConnection) params[0].openConnection();
				int connCode=((HttpURLConnection)connection).getResponseCode();
				// Any non-200 response marks the connection as failed, which onPostExecute then
				// reports as a failure.
				if(HttpURLConnection.HTTP_OK!=connCode){
					isConnOk=false;					
					return null;
				}
				input = connection.getInputStream();
				int contentlenght=connection.getContentLength();

				// Size in megabytes, truncated to two decimals: 3,000,000 bytes is 2.861 MB, times
				// 100 truncates to 286, giving 2.86.
				totalSize = (int) (contentlenght/(1024.00 * 1024.00) * 100) / 100.00;// 总大小，单位M
				if(!file.exists()){
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				output = new FileOutputStream(file);			
				byte[] buffer = new byte[8192];
				int len = 0;
				while((len = input.read(buffer))!=-1&&!isCancelled()){	
					output.write(buffer,0,len);		
					total+=len;
					// Percent done from bytes read so far: 1,500,000 of 3,000,000 gives 50.
					count = (int) ((double)total/(double)contentlenght*100);
					nowSize = (int) (total / (1024 * 1024.00) * 100) / 100.00;// 当前大小

					// Progress is published at most once every 500 ms, so the notification is not
					// refreshed for every 8 KB buffer.
					if (!isCancelled()	&& (new Date().getTime() - lastProgressUpdate > 500)) {
						publishProgress(count);//间隔500ms更新UI
						lastProgressUpdate = new Date().getTime();
					}
				}			

			} catch (IOException e) {
				isConnOk=false;	
			} catch(Exception e){
			}finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		    
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// AsyncTask calls onPostExecute only when the task was not cancelled; a cancelled task
			// goes to onCancelled instead.
			if(!this.isCancelled()&&isConnOk){
				remoteviews.setProgressBar(R.id.downProgressBar, 100, 100, false);   
				remoteviews.setTextViewText(R.id.downPercent, 100+"%");   
				mNotificationManager.notify(8888, notification); 		    
				mNotificationManager.cancel(8888);
				
				isDownNow=false;
				Intent notify_Intent = new Intent(Intent.ACTION_VIEW);
				// The installer gets the file through the FileProvider authority packageName +
				// ".fileprovider", and the read grant lets it open that URI.
				notify_Intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
						new File(getFilePath(name))), "application/vnd.android.package-archive");
				notify_Intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.startActivity(notify_Intent);
				new ToastShow(activity, "下载完成").show(); 

				isCancleUpdate.changeIcon(1);

			}else{
				if (mNotificationManager != null) {
					mNotificationManager.cancel(8888);		
				}								
				new ToastShow(activity, "下载失败,下载文件异常").show();
				isDownNow=false;
				isCancleUpdate.changeIcon(2);

			}
		}	

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mNotificationManager.cancel(8888);
			if(xiazaiType==1)
				new ToastShow(activity, "您已经取消了下载").show();
			else
				new ToastShow(activity, "您已经取消了下载").show();
			
			isDownNow=false;	//=================取消下载，标示置为false

			isCancleUpdate.changeIcon(3);

			System.out.println("=============quxiaoxiaz");
		}
		
		@Override
		protected void onProgressUpdate(Integer ... values) {
			super.onProgressUpdate(values);
			if(values.length==0) return;
			int now = values[0];	
			// Values of 99 and above are ignored, which leaves the 100% display to onPostExecute.
			if(now<0 || now>=99) return;	
				remoteviews.setProgressBar(R.id.downProgressBar, 100, now, false);   
				remoteviews.setTextViewText(R.id.downPercent, now+"%");
				remoteviews.setTextViewText(R.id.tv_size, nowSize+"M / "+totalSize+"M");
				mNotificationManager.notify(8888, notification); 
				System.out.println("下载进度···"+now);
		}		
	}
	
}
