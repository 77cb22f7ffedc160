/*
 * Shows a remote image in an ImageView, looking in three places in order: the activity's in-memory
 * bitmap buffer, a file cache on external storage, then an HTTP download. loadUrl checks memory on
 * the calling thread and sets the image at once on a hit. Otherwise download runs on the
 * activity's pool, fills the buffer and disk cache, and posts to handler, which updates the view
 * on the thread that built this object. path, bmp and loading are written by loadUrl and read
 * later by the worker and the handler.
 */
package com.lanterel.simples.special;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.security.ImageMD5;
import com.lanterel.simples.security.Security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 通过URL获取图片
 * 
 */
public class SimplesUrlImageReader {

	private ImageView iv = null;
	private View parent = null;
	private SimplesBaseActivity activity = null;
	private String path = null;
	private Bitmap bmp = null;
	private Drawable loading = null;
	private OnImageLoadListener listener = null;

	public SimplesUrlImageReader(SimplesBaseActivity activity, ImageView iv) {
		this.iv = iv;
		// When the view is the library's own ImageView subclass, its load listener is taken from
		// it, so onLoadBefore and onLoadFinish reach it with no separate setter.
		if(iv instanceof com.lanterel.simples.widget.ImageView){
			this.listener = ((com.lanterel.simples.widget.ImageView)iv).getImageLoadListener();
		}
		this.activity = activity;
	}

	public SimplesUrlImageReader(SimplesBaseActivity activity, ImageView iv,
			View parent) {
		// With parent set, the handler looks the target view up by tag instead of using iv.
		this.parent = parent;
		this.iv = iv;
		if(iv instanceof com.lanterel.simples.widget.ImageView){
			this.listener = ((com.lanterel.simples.widget.ImageView)iv).getImageLoadListener();
		}
		this.activity = activity;
	}

	/**
	 * @param loading
	 *            加载中图片
	 * @param path
	 *            下载路径
	 */
	public void loadUrl(Drawable loading, String path) {
		this.path = path;
		this.loading = loading;

		if (listener != null) {
			listener.onLoadBefore();
		}
		
		// bmp is reassigned here, so on a memory miss it is null when download starts; the
		// worker's catch block relies on that.
		bmp = activity.getManager().getBitmapBuffer(path);
		if (bmp != null) {
			if (listener != null) {
				listener.onLoadFinish();
			}
			iv.setImageBitmap(bmp);
		} else {
			activity.pool.submit(download);
		}

	}

	private Runnable download = new Runnable() {

		@Override
		public void run() {
			try {

				Security sec = new ImageMD5();
				String imagePath = Environment.getExternalStorageDirectory()
						.getPath();
				imagePath = imagePath
						.concat("/cache/" + sec.getPassword(path));
				File imageFile = new File(imagePath);

				if (imageFile.exists()) {
					// A disk hit is decoded at the view's current width and height, then added to
					// the memory buffer so that later loadUrl calls hit in memory.
					bmp = new SimplesBitmapLoader(activity).getBitmap(
							imagePath, iv.getWidth(), iv.getHeight());
					activity.getManager().addBitmapBuffer(path, bmp);
					handler.obtainMessage(2).sendToTarget();
				} else {
					// Only a network fetch shows the loading drawable; memory and disk hits skip
					// message 1.
					handler.obtainMessage(1).sendToTarget();
					HttpGet get = new HttpGet(path);
					HttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// BufferedHttpEntity reads a non-repeatable body fully into memory before
					// decoding.
					BufferedHttpEntity bfe = new BufferedHttpEntity(entity);
					InputStream is = bfe.getContent();
					bmp = BitmapFactory.decodeStream(is);

					activity.getManager().addBitmapBuffer(path, bmp);

					// The view is updated before the disk write, so a slow or failing save does
					// not delay the image.
					handler.obtainMessage(2).sendToTarget();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The cache file holds the decoded bitmap re-encoded as PNG at quality 100,
					// not the downloaded bytes.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] buffer = baos.toByteArray();

					File f = new File(imagePath);
					if (!f.exists()) {
						if (!f.getParentFile().exists()) {
							f.getParentFile().mkdirs();
						}
						f.createNewFile();
					}
					OutputStream os = new FileOutputStream(f);

					try {
						os.write(buffer);
						os.flush();
					} finally {
						os.close();
					}

					is.close();
				}

			} catch (Exception e) {
				// A bitmap already sent stays shown when only caching it fails.
				if (bmp == null)
					handler.obtainMessage(2).sendToTarget();
			}
		}

	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (loading != null) {
					iv.setImageDrawable(loading);
				}
			} else {
				if (listener != null) {
					listener.onLoadFinish();
				}
				if (parent != null) {
					// Finds the child whose tag equals path; if no child carries that tag, the
					// bitmap is set nowhere. This local iv shadows the field.
					ImageView iv = (ImageView) parent.findViewWithTag(path);
					if (iv != null) {
						iv.setImageBitmap(bmp);
					}
				} else {
					iv.setImageBitmap(bmp);
				}
			}
		}

	};

	public interface OnImageLoadListener {
		// 即将加载
		public void onLoadBefore();

		// 加载完毕
		public void onLoadFinish();
	}
}
