/*
 * Downloads a new app package from a URL to a file on the activity's thread pool, reports progress
 * to a listener, then opens the system package installer on the file. update stores the URL, path
 * and listener and resets now before submitting runUpdate. The worker posts numbered messages to
 * handler: 1 start, 2 progress, 3 done, 4 failure. handler runs on the thread that built this
 * object and turns each code into a listener call, reading maxLength and now from the shared
 * fields.
 */
package com.lanterel.simples.special;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanterel.simples.base.SimplesBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 软件升级器
 */
public class SimplesUpdateSoft {
	
	private String urlPath = null;
	private String outputPath = null;
	private SimplesBaseActivity activity = null;
	private OnUpdateListener listener = null;
	private int maxLength = 0;
	private int now = 0;
	
	public SimplesUpdateSoft(SimplesBaseActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 启动升级
	 * @param urlPath
	 * @param outputPath
	 */
	public void update(String urlPath,String outputPath,OnUpdateListener listener){
		this.urlPath = urlPath;
		this.outputPath = outputPath;
		this.listener = listener;
		// The worker only adds to now, so it must be reset here or a second update would start
		// counting from the last total.
		this.now = 0;
		activity.pool.submit(runUpdate);
	}

	private Runnable runUpdate = new Runnable(){

		@Override
		public void run() {
			//section 下载新版本
			URL url;
			InputStream is = null;
			OutputStream outstream = null;
			try {
				url = new URL(urlPath);
				URLConnection conn = url.openConnection();
				is = conn.getInputStream();
				File file = new File(outputPath);
				if(!file.exists()){
					// Missing parent directories are created first so that createNewFile can
					// succeed.
					if(!file.getParentFile().exists()){
						file.getParentFile().mkdirs();
					}
					file.createNewFile();
				}
				outstream = new FileOutputStream(file);
				
				byte [] buffer = new byte[8192];
				int data = -1;
				
				// getContentLength returns -1 when the server sends no length, and that value is
				// passed on unchanged as the maximum.
				maxLength = conn.getContentLength();//获取最大值
				handler.obtainMessage(1).sendToTarget();//开始升级
				
				while((data = is.read(buffer)) != -1){
					outstream.write(buffer, 0, data);
					// Progress counts bytes. For example, a 20000-byte file read as 8192, 8192 and
					// 3616 bytes reports 8192, 16384, then 20000.
					now += data;//更新进度
					handler.obtainMessage(2).sendToTarget();//更新下载进度
				}
				handler.obtainMessage(3).sendToTarget();//更新完成
			} catch (MalformedURLException e) {
				e.printStackTrace();
				handler.obtainMessage(4).sendToTarget();//升级失败
			} catch (IOException e) {
				e.printStackTrace();
				handler.obtainMessage(4).sendToTarget();//升级失败
			}finally{
				if(is != null){
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if(outstream != null){
					try {
						outstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			//endsection
		}
		
	};
	
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				listener.beforeUpdate(maxLength);
			}else if(msg.what == 2){
				listener.updating(now, maxLength);
			}else if(msg.what == 4){
				listener.failUpdate();
			}else{
				listener.afterUpdate(maxLength);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + outputPath), "application/vnd.android.package-archive");
				activity.startActivity(intent);
			}
		}
	};
	
	public interface OnUpdateListener{
		/**
		 * 更新之前
		 */
		public void beforeUpdate(int max);
		/**
		 * 更新中
		 */
		public void updating(int now,int max);
		/**
		 * 更新之后
		 */
		public void afterUpdate(int max);
		/**
		 * 更新失败
		 */
		public void failUpdate();
	}
}
