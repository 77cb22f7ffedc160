/*
 * Shows the first cached photo with draggable sticker bitmaps drawn over it. init loads the base
 * bitmap and closes the screen if it cannot be read. Stickers arrive through addCoverBitmap and
 * are moved by touch. Every move composes a fresh copy of the untouched base with all stickers and
 * puts it in the image view.
 */
package com.work.moman;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.work.moman.bean.CoverBitmap;
import com.work.moman.bean.CoverInfo;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.ViewBinder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PicActivity extends BaseActivity implements ViewBinder{
	/**
	 * Two groups of four sticker drawables, built in init.
	 */
	private List<CoverInfo> listCover = new ArrayList<>();
	/**
	 * Stickers drawn over the photo in list order, so later ones paint on top.
	 */
	private List<CoverBitmap> listBmp = new ArrayList<>();
	
	private String path = null;
	public Bitmap bmp = null;
	private ImageView iv = null;
	
	private int dlt = 0;

	@Override
	protected void getData(Intent intent) {
		
	}

	@Override
	protected void init() {
		path = Environment.getExternalStorageDirectory()+Constant.PIC_CACHE_1;
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			bmp = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Without the photo there is nothing to put stickers on, so the screen closes.
		if(bmp == null){
			finish();
			return;
		}
		
		CoverInfo info = new CoverInfo();
		info.setImage1(R.drawable.cartoon1);
		info.setImage2(R.drawable.cartoon2);
		info.setImage3(R.drawable.cartoon3);
		info.setImage4(R.drawable.cartoon4);
		listCover.add(info);
		
		info = new CoverInfo();
		info.setImage1(R.drawable.cartoon5);
		info.setImage2(R.drawable.cartoon6);
		info.setImage3(R.drawable.cartoon7);
		info.setImage4(R.drawable.cartoon8);
		listCover.add(info);
	}

	@Override
	public void bind() {
		this.iv = (ImageView)findViewById(R.id.iv);
		iv.setOnTouchListener(new View.OnTouchListener() {
			private CoverBitmap bmpNow = null;
			private float ax = 0,ay = 0;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// A down event picks the first sticker whose current bounds contain the touch
					// point and remembers that point. A down outside every sticker returns false,
					// so the rest of that gesture is not tracked.
					for(CoverBitmap bmp : listBmp){
						RectF rect = new RectF(bmp.getX(),bmp.getY(),bmp.getX()+bmp.getBmp().getWidth(),bmp.getY()+bmp.getBmp().getHeight());
						if(rect.contains(event.getX(),event.getY())){
							bmpNow = bmp;
							ax = event.getX();
							ay = event.getY();
							return true;
						}
					}
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					// Moves by the change since the last event, not since the first touch.
					// Example: a sticker at x 100 with last x 50 and new x 60 moves to x 110, and
					// 60 becomes the new reference.
					if(bmpNow != null && (ax != event.getX() || ay != event.getY())){
						float dltx = event.getX() - ax;
						bmpNow.setX(bmpNow.getX()+dltx);
						float dlty = event.getY() - ay;
						bmpNow.setY(bmpNow.getY()+dlty);
						ax = event.getX();
						ay = event.getY();
						reloadBitmap();
						return true;
					}
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					// Up releases the sticker, so moves do nothing until a new down hits one.
					ax = 0.0f;
					ay = 0.0f;
					bmpNow = null;
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * An added sticker only shows after the next reloadBitmap.
	 */
	public void addCoverBitmap(CoverBitmap bmp){
		this.listBmp.add(bmp);
	}
	
	public void reloadBitmap(){
		// Works on a mutable copy so the base photo never keeps old sticker positions; each call
		// starts from the clean photo.
		Bitmap bitmapTemp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas ca = new Canvas(bitmapTemp);
		
		Paint paint = new Paint();
		
		for(CoverBitmap cb : listBmp){
			ca.drawBitmap(cb.getBmp(), cb.getX(), cb.getY(), paint);
		}
        iv.setImageBitmap(bitmapTemp);
	}
}
