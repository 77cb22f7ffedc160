/*
 * Composes a new topic from text, a type and up to five pictures, then posts it. The pictures live
 * in numbered cache files. Slots 0..bmpCount-1 in ivb are filled from the front, and slot i shows
 * the file at mapPath i, so onClose shifts images and files together. Posting needs a logged-in
 * CenterActivity.user; without one the register screen opens instead. The post task sends the
 * topic first. Only if that reply's state is "000" does it upload each picture under the returned
 * weibo_id, and the last parsed state picks the success or failure dialog.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnTouchListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.widget.CloseImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTopicActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener,CloseImageView.OnCloseListener,SimplesBaseOnTouchListener.OnTouchListener{
	/**
	 * Sent as the "items" field of the topic; it stays null unless set elsewhere.
	 */
	public String types = null;
	/**
	 * Number of picture slots in use, counted from slot 0; the add-picture button only opens the
	 * picker while this is below 5.
	 */
	public int bmpCount = 0;
	
	/**
	 * Maps slot index 0-4 to the cache file on external storage that holds that slot's picture.
	 */
	private Map<Integer, String> mapPath = null;
	
	/**
	 * Five preview views, one per slot; onClose casts them to CloseImageView.
	 */
	private ImageView[] ivb = new ImageView[5];

	@Override
	protected void getData(Intent intent) {
		
	}

	@Override
	protected void init() {
		this.ivb[0] = (ImageView)findViewById(R.id.iv1);
		this.ivb[1] = (ImageView)findViewById(R.id.iv2);
		this.ivb[2] = (ImageView)findViewById(R.id.iv3);
		this.ivb[3] = (ImageView)findViewById(R.id.iv4);
		this.ivb[4] = (ImageView)findViewById(R.id.iv5);
		
		// Paths are built once here, so every later lookup for a slot returns the same file.
		this.mapPath = new HashMap<>();
		this.mapPath.put(0, Environment.getExternalStorageDirectory()+Constant.PIC_CACHE_1);
		this.mapPath.put(1, Environment.getExternalStorageDirectory()+Constant.PIC_CACHE_2);
		this.mapPath.put(2, Environment.getExternalStorageDirectory()+Constant.PIC_CACHE_3);
		this.mapPath.put(3, Environment.getExternalStorageDirectory()+Constant.PIC_CACHE_4);
		this.mapPath.put(4, Environment.getExternalStorageDirectory()+Constant.PIC_CACHE_5);
	}

	@Override
	public String onClick(View v) {
		if(v.getId() == R.id.llType){
			// The type popup opens at the top, pushed down by getStatusHeight().
			popPopupWindowInActivity("type", Gravity.TOP, 0, getStatusHeight());
		}else if(v.getId() == R.id.ivPicStart){
			if(this.bmpCount < 5){
				this.popPopupWindowInActivity("pic", Gravity.BOTTOM, 0, 0);
			}
		}else if(v.getId() == R.id.tvPost){
			// Without a logged-in user nothing is sent; the register screen opens instead and the
			// draft stays on this screen.
			if(CenterActivity.user == null){
				Intent intent = new Intent(NewTopicActivity.this,RegisterActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			}else {
				simplesNetDone(v,post);
			}
		}else if(v.getId() == R.id.llBack){
			// Asks before discarding the draft; the negative button only dismisses the dialog and
			// the positive one finishes the activity.
			iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("亲，你还没有提交哦，要离开吗？");
			builder.setNegativeButton("继续",null);
			builder.setPositiveButton("离开",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();
		}
		return null;
	}

	@Override
	public void onClose(CloseImageView iv) {
		// Maps the closed view to its slot; an unknown id falls back to slot 0.
		int index = 0;
		if(iv.getId() == R.id.iv1)
			index = 0;
		else if(iv.getId() == R.id.iv2)
			index = 1;
		else if(iv.getId() == R.id.iv3)
			index = 2;
		else if(iv.getId() == R.id.iv4)
			index = 3;
		else if(iv.getId() == R.id.iv5)
			index = 4;
		
		// Shifts every later slot one place forward. Example: with bmpCount 3 and slot 1 closed,
		// only i = 1 runs. Slot 1 takes slot 2's drawable, file 1 is deleted and file 2 is renamed
		// to file 1. Then slot 2 is cleared and bmpCount becomes 2.
		for(int i=index;i<this.bmpCount-1;i++){
			this.ivb[i].setImageDrawable(this.ivb[i+1].getDrawable());
			
			// File.renameTo behaves differently across platforms when the target already exists,
			// so the old file is removed first.
			File f1 = new File(this.mapPath.get(i));
			if(f1.exists())
				f1.delete();
			
			File f2 = new File(this.mapPath.get(i+1));
			f2.renameTo(f1);
		}
		// After the shift, the last used slot holds a duplicate of the slot before it, so it is
		// the one cleared.
		CloseImageView civ = (CloseImageView)(this.ivb[this.bmpCount-1]);
		civ.clearImage();
		this.bmpCount--;
	}
	@Override
	public void onBackPressed() {
		// Hardware back shows the same confirmation as llBack instead of leaving at once.
		iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
		builder.setTitle("提示");
		builder.setMessage("亲，你还没有提交哦，要离开吗？");
		builder.setNegativeButton("继续",null);
		builder.setPositiveButton("离开",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();
	}
	/**
	 * loading makes the requests, and handling shows the outcome from the state those requests
	 * left behind.
	 */
	private NetRunnable post = new NetRunnable() {
		// Shared by both parsers. The topic parser and then each picture parser overwrite it, so
		// after picture uploads it reflects the last one.
		private String state = null;
		private String weibo_id = null;
		private SimplesBaseNet.OnAnalyzeJSON jsonPic = new  SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String json) {
				try {
					JSONObject jo = new JSONObject(json);
					state = jo.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		private SimplesBaseNet.OnAnalyzeJSON jsonTopic = new  SimplesBaseNet.OnAnalyzeJSON() {
			@Override
			public void analyze(String json) {
				try {
					JSONObject jo = new JSONObject(json);
					state = jo.getString("state");
					weibo_id = jo.getString("weibo_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		@Override
		public void loading(View v) {
			// Cleared so a failed or unparsable reply cannot reuse an earlier "000".
			state = null;
			int count = 0;
			NetConnect nc = NetConnect.getInstance();
			Map<String, Object> map = new HashMap<>();
			map.put("content", ((EditText)findViewById(R.id.edTitle)).getText().toString());
			map.put("items", types);
			nc.upload("topic/addTopic/", map, jsonTopic);
			// Pictures go up one request each, only after the topic reply was "000", all tagged
			// with that reply's weibo_id; with no pictures only the topic request runs.
			if(bmpCount != 0){
				if("000".equals(state)){
					while(count<bmpCount){
						map = new HashMap<>();
						map.put("weibo_id", weibo_id);
						map.put("attachPic", new File(mapPath.get(count)));
						nc.upload("topic/addTopicPic/",map, jsonPic);
						count++;
					}
				}
			}
		}
		@Override
		public String handling(View v) {
			// Success closes the screen once the dialog is dismissed; failure keeps the draft open
			// for another try.
			if("000".equals(state)){
				iphoneDialogBuilder builder = new iphoneDialogBuilder(NewTopicActivity.this);
				builder.setTitle("提示");
				builder.setMessage("新帖发送成功~");
				builder.setNegativeButton("知道了",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.create().show();
			}else{
				iphoneDialogBuilder builder = new iphoneDialogBuilder(NewTopicActivity.this);
				builder.setTitle("提示");
				builder.setMessage("新帖发送失败");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
			}
			return null;
		}
	};

	@Override
	public String onTouch(View v, MotionEvent event) {
		// Only the down event of a touch is checked: it returns "register" when nobody is logged
		// in and null otherwise.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(CenterActivity.user == null)
				return "register";
		}
		return null;
	}
}
