/*
 * Turns a latitude/longitude pair into a short city name by calling a reverse-geocoding web
 * service on the activity's thread pool. getAddress stores the coordinates and submits run. run
 * sends the request through SimplesBaseNet, whose JSON callback writes city, and then posts to
 * handler, which passes city to the listener. The coordinates, city and listener are fields shared
 * by the caller, the pool thread and the handler.
 */
package com.lanterel.simples.special;

import android.os.Handler;
import android.os.Message;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.net.SimplesBaseNet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地址信息
 */
public class SimplesAddressGetter {
	
	private SimplesBaseActivity activity = null;
	private OnAddressGetListener listener = null;
	private double latitude = 0;
	private double longitude = 0;
	private String city = null;
	
	public SimplesAddressGetter(SimplesBaseActivity activity){
		this.activity = activity;
	}
	
	public void setOnAddressGetListener(OnAddressGetListener listener){
		this.listener = listener;
	}
	
	/**
	 * 通过经纬度获取当前地址
	 * @param latitude     纬度
	 * @param longitude    经度
	 */
	public void getAddress(double latitude,double longitude){
		// The coordinates go into fields because run takes no arguments and reads them when it
		// executes.
		this.latitude = latitude;
		this.longitude = longitude;
		activity.pool.submit(run);
	}
	
	private Runnable run = new Runnable(){
		@Override
		public void run() {
			SimplesBaseNet net = new SimplesBaseNet();
			net.setOnAnalyzeJSON(json);
			Map<String,String> params = new HashMap<String,String>();
			// The two values are joined with a comma, so 31.2 and 121.5 give "31.2,121.5".
			params.put("latlng", latitude + "," + longitude);
			params.put("sensor", "true");
			params.put("language", "zh-CN");
			try {
				// The moman.geocode system property can replace the endpoint; otherwise the
				// built-in default is used. If the request throws, handler is never posted and the
				// listener hears nothing.
				net.getResultFromNet("get", System.getProperty("moman.geocode", "http://maps.google.com/maps/api/geocode/json"), params);
				handler.obtainMessage().sendToTarget();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON(){
		@Override
		public void analyze(String data) {
			try {
				JSONObject obj = new JSONObject(data);
				JSONArray array = obj.getJSONArray("results");
				// Takes the first result and the entry at index 3 of its address_components; that
				// entry's short_name becomes city.
				JSONObject results = array.getJSONObject(0);
				JSONArray addressArray = results.getJSONArray("address_components");
				JSONObject child = addressArray.getJSONObject(3);
				city = child.getString("short_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so the listener
	 * runs there and not on the pool thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(listener != null){
				listener.onAddressGet(city);
			}
		}
	};
	
	public interface OnAddressGetListener{
		/**
		 * 获取地址成功
		 * @param addr
		 */
		public void onAddressGet(String addr);
	}

}
