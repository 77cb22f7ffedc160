/*
 * Sends HTTP requests through one DefaultHttpClient per instance and hands the whole response
 * body, as one string, to an optional OnAnalyzeJSON callback. getResultFromNet builds a
 * form-encoded POST or a query-string GET from a map and lets I/O errors propagate to the caller.
 * upload sends a multipart POST, catches its own errors and then reports an empty string to the
 * callback. Without a callback, response bodies are consumed and discarded.
 */
package com.lanterel.simples.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class SimplesBaseNet {
	/**
	 * 获取HttpClient实例，用于访问网络
	 */
	private HttpClient client = null;
	/**
	 * 解析JSON数据接口
	 */
	private OnAnalyzeJSON analyze = null;
	
	public SimplesBaseNet(){
		client = new DefaultHttpClient();
	}
	
	public SimplesBaseNet(OnAnalyzeJSON analyze){
		client = new DefaultHttpClient();
		this.analyze = analyze;
	}
	
	/**
	 * 设置JSON数据解析接口
	 * @param analyze 解析接口
	 */
	public void setOnAnalyzeJSON(OnAnalyzeJSON analyze){
		this.analyze = analyze;
	}
	
	/**
	 * 通过网络获取数据
	 * @param method http请求方式(post/get)
	 * @param url 请求网络地址
	 * @param mapData 请求数据参数
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public void getResultFromNet(String method,String url,Map<String,String> mapData)
			throws ClientProtocolException, IOException {
		HttpResponse res = null;
		// The method string is matched case-sensitively; "POST" or any other value returns without
		// sending a request.
		if("post".equals(method)){
			HttpPost post = new HttpPost(url);
			if(null != mapData){
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				Iterator<Entry<String, String>> ier = mapData.entrySet().iterator();
				while(ier.hasNext()){
					Entry<String, String> ent = ier.next();
					pairs.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
				}
				post.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));
			}
			// 获取服务器响应对象
			res = client.execute(post);
		}else if("get".equals(method)){
			if(null != mapData){
				// For example, {a=1, b=x y} gives url?a=1&b=x+y, and the substring drops the
				// trailing "&". Keys are not encoded, and pair order follows the map's iteration.
				// An empty map appends only "?", which the substring then removes.
				url += "?";
				Iterator<Entry<String, String>> ier = mapData.entrySet().iterator();
				while(ier.hasNext()){
					Entry<String, String> ent = ier.next();
					url += ent.getKey() + "=" + URLEncoder.encode(String.valueOf(ent.getValue()), "UTF-8") + "&";
				}
				url = url.substring(0, url.length() - 1);
			}
			HttpGet get = new HttpGet(url);
			// 获取服务器响应对象
			res = client.execute(get);
		}else return;
		// 使用JSON接口解析数据
		if(null != analyze){
			StringBuffer sb = new StringBuffer();
			// readLine strips line breaks, so a multi-line body reaches the callback joined with
			// no separators; the reader decodes with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));
			String temp = null;
			while((temp = reader.readLine()) != null){
				sb.append(temp);
			}
			reader.close();
			analyze.analyze(sb.toString());
		}else res.getEntity().consumeContent();
	}

	/**
	 * 文件上传
	 * @param url 后台服务器接口
	 * @param mapData 数据信息
	 */
	public void upload(String url,Map<String, Object> mapData){
		HttpPost post = new HttpPost(url);
		// 封装请求参数
		MultipartEntity entity = new MultipartEntity();
		Iterator<Entry<String, Object>> it = mapData.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, Object> entry = it.next();
			// File values become file parts. Every other value is sent as UTF-8 text via
			// String.valueOf, so null is sent as "null".
			if(entry.getValue() instanceof File){
				entity.addPart(entry.getKey(), new FileBody((File) entry.getValue()));
			}else{
				try {
					entity.addPart(entry.getKey(), new StringBody(String.valueOf(entry.getValue()), Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		post.setEntity(entity);
		BufferedReader br = null;
		try {
			HttpResponse res = client.execute(post);
			if(null != analyze){
				br = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String temp = null;
				while((temp = br.readLine()) != null){
					sb.append(temp);
				}
				analyze.analyze(sb.toString());
			}else res.getEntity().consumeContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Reporting "" on failure means a set callback runs exactly once per upload, whether
			// the request succeeded or not.
			if(null != analyze) analyze.analyze("");
		} catch (IOException e) {
			e.printStackTrace();
			if(null != analyze) analyze.analyze("");
		} finally{
			try {
				// The reader exists only if a response was read, so close is skipped when execute
				// failed or no callback was set.
				if(null != br) br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 当从服务器返回数据时，使用该接口处理返回的数据
	 *
	 */
	public interface OnAnalyzeJSON{
		/**
		 * 解析JSON格式数据
		 * @param data 服务器返回的字符串
		 */
		public void analyze(String data);
	}
}
