/*
 * Runs a screen whose init fills listHot with a fixed set of names. netLoading sends a GET
 * request, and jsonTehui turns the response, a JSON array, into TehuiInfo objects appended to
 * listTehui. A tap on llHome closes the screen.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.TehuiHotInfo;
import com.work.moman.bean.TehuiInfo;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class TehuiActivity extends BaseActivity implements NetLoader,SimplesBaseOnClickListener.OnClickListener{
	
	private List<TehuiInfo>listTehui=new ArrayList<>();
	private List<TehuiHotInfo>listHot=new ArrayList<>();

	@Override
	protected void getData(Intent intent) {
		
	}
	
	@Override
	protected void init() {
		// Built locally with no request: ten entries, in which the five names each appear twice in
		// the same order.
		TehuiHotInfo tehui=new TehuiHotInfo();
		tehui.setName("除皱");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("面部轮廓");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("减肥塑形");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("皮肤美容");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("眼部");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("除皱");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("面部轮廓");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("减肥塑形");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("皮肤美容");
		listHot.add(tehui);
		
		tehui=new TehuiHotInfo();
		tehui.setName("眼部");
		listHot.add(tehui);
	}
	
	@Override
	public void beforeLoading() {
		
	}
	
	@Override
	public void netLoading()
	{
		SimplesBaseNet net=new SimplesBaseNet();
		// Registered before the request so that the response text is handed to jsonTehui.
		net.setOnAnalyzeJSON(jsonTehui);
		try {
			// The URL comes from the system property moman.tehui when set, otherwise from the
			// built-in default. A protocol or I/O failure is only printed, leaving listTehui as it
			// was.
			net.getResultFromNet("get", System.getProperty("moman.tehui", "http://shop.example/api/tehui_product_list.php"), null);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private SimplesBaseNet.OnAnalyzeJSON jsonTehui=new SimplesBaseNet.OnAnalyzeJSON() {
		
		@Override
		public void analyze(String result) {
			// Appends rather than replaces, so a second call to netLoading adds its rows after the
			// earlier ones.
			listTehui.addAll(JSON.parseArray(result, TehuiInfo.class));
		}
	};

	@Override
	public String onClick(View v) {
		if(v.getId()==R.id.llHome)
		{
			finish();
		}
		return null;
	}

}
