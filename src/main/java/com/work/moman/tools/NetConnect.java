/*
 * Wraps one SimplesBaseNet so every request runs as a fixed sequence: fetch the token, fetch the
 * hash for posts and uploads, then send the caller's request. Each step sets the single response
 * callback on net and then issues its request. keyJSON and hashJSON store their results in the key
 * and hash fields that the later steps read. Both public entry points are synchronized, so one
 * sequence finishes before another can swap the callback.
 */
package com.work.moman.tools;

import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.security.WeiDigest;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared client. Every request first fetches a fresh token. Posts also fetch a hash that is
 * sent as "wenhash". When a fetch fails, the caller's callback gets an empty string.
 */
public class NetConnect
{
    /**
     * Base URL, read from the "moman.api" system property, with a built-in default when the
     * property is unset.
     */
    private static final String PATH = System.getProperty("moman.api", "https://api.example/api/");
    private static NetConnect netconnect = null;
    private SimplesBaseNet net = null;
    
    /**
     * Value derived from the latest token and appended to every request URL; it is replaced on
     * each request.
     */
    private String key = null;
    /**
     * Latest "paramval" from the hash endpoint, added to post and upload maps as "wenhash". A
     * failed parse leaves the previous value in place.
     */
    private String hash = null;
    
    private NetConnect()
    {
        this.net = new SimplesBaseNet();
    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static NetConnect getInstance()
    {
        if(netconnect == null)
            netconnect = new NetConnect();
        return netconnect;
    }

    private SimplesBaseNet.OnAnalyzeJSON keyJSON = new SimplesBaseNet.OnAnalyzeJSON()
    {
        @Override
        public void analyze(String string)
        {
            try
            {
                NetConnect.this.key = null;
                JSONObject o = new JSONObject(string);
                NetConnect.this.key = o.getString("token");
                WeiDigest w = new WeiDigest();
                // The raw token is replaced by its getPassword result, and that value is what gets
                // appended to request URLs. On a parse failure the key stays null.
                NetConnect.this.key = w.getPassword(NetConnect.this.key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };

    private SimplesBaseNet.OnAnalyzeJSON hashJSON = new SimplesBaseNet.OnAnalyzeJSON()
    {
        @Override
        public void analyze(String string)
        {
            try
            {
                JSONObject o = new JSONObject(string);
                NetConnect.this.hash = o.getString("paramval");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };

    public synchronized void connect(String type,
                                     String path,
                                     Map<String, String> map,
                                     SimplesBaseNet.OnAnalyzeJSON json)
    {
        try
        {
            getKey();
            // Gets skip the hash fetch. getHash has to follow getKey because its URL ends with the
            // fresh key.
            if ("post".equals(type))
                getHash();
            getData(type, path, map, json);
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException extends IOException, so this narrower catch has to come
            // before the broader one.
            e.printStackTrace();
            json.analyze("");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            json.analyze("");
        }
    }
    
    public synchronized void upload(String path,
                                    Map<String, Object> map,
                                    SimplesBaseNet.OnAnalyzeJSON json)
    {
        try
        {
            getKey();
            // Uploads always fetch the hash, as posts do.
            getHash();
            doUpload(path, map, json);
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            json.analyze("");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            json.analyze("");
        }
    }
    
    private void doUpload(String path,
                          Map<String, Object> map,
                          SimplesBaseNet.OnAnalyzeJSON json)
    {
        // The caller's map is changed in place; a null map is sent without the hash.
        if (map != null)
            map.put("wenhash", hash);
        net.setOnAnalyzeJSON(json);
        net.upload(PATH + path + key, map);
    }

    private void getData(String type,
                         String path,
                         Map<String, String> map,
                         SimplesBaseNet.OnAnalyzeJSON json) throws ClientProtocolException,
            IOException
    {
        // Only post requests with a map carry the hash. The URL joins PATH, path and key with no
        // separator, so "items/allItems/" becomes PATH + "items/allItems/" + key.
        if (map != null && "post".equals(type))
            map.put("wenhash", hash);
        net.setOnAnalyzeJSON(json);
        net.getResultFromNet(type, PATH + path + key, map);
    }

    // Fetches a token and turns it into the key appended to each request URL
    private void getKey() throws ClientProtocolException, IOException
    {
        net.setOnAnalyzeJSON(keyJSON);
        // The token request is itself a post with no parameters and no key appended.
        net.getResultFromNet("post", PATH + "auth/login/YOUR_APP_KEY", null);
    }

    private void getHash() throws ClientProtocolException, IOException
    {
        net.setOnAnalyzeJSON(hashJSON);
        // Uses the key that keyJSON just set, so this must run after getKey.
        net.getResultFromNet("post", PATH + "auth/hash/" + key, null);
    }
}
