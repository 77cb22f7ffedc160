/*
 * Fetches every category item once per start on a background thread and appends the items to the
 * shared MainActivity.listSort. onStart submits a Runnable that calls NetConnect for
 * "items/allItems/". Its callback parses the reply's "data" array into SortInfo objects. onBind
 * returns null, so the service cannot be bound.
 */
package com.work.moman.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.work.moman.MainActivity;
import com.work.moman.bean.SortInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ListSortService extends Service
{
    private ExecutorService pool = Executors.newCachedThreadPool();
    
    private Runnable run = new Runnable()
    {
        @Override
        public void run()
        {
            NetConnect connect = NetConnect.getInstance();
            connect.connect("get",
                            "items/allItems/",
                            null,
                            jsonItems);
        }
    };
    
    private SimplesBaseNet.OnAnalyzeJSON jsonItems = new SimplesBaseNet.OnAnalyzeJSON()
    {
        @Override
        public void analyze(String json)
        {
            try
            {
                JSONObject object = new JSONObject(json);
                // Items are added without clearing the list, so each start appends another batch.
                // An empty or unreadable reply throws JSONException and adds nothing.
                MainActivity.listSort.addAll(JSON.parseArray(object.getString("data"),
                                                             SortInfo.class));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId)
    {
        // The cached pool runs the fetch off the calling thread; each start submits one more task.
        pool.submit(run);
    }
}
