/*
 * Polls the server in a loop for a count of new answers and broadcasts each result. Binding
 * submits the loop to a thread pool. Every 35 seconds the loop requests "user/uState/" with
 * type=answer. The callback stores the count in the static num and sends a Constant.NEW_CONSULT
 * broadcast carrying it under "data". onDestroy stops the loop.
 */
package com.work.moman.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.work.moman.constant.Constant;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NewService extends Service
{
    /**
     * Last count read from the server, readable from anywhere; it is set to 0 when the reply's
     * ustate is not "000".
     */
    public static int num = 0;
    
    private ExecutorService pool = Executors.newCachedThreadPool();

    private Runnable run = new Runnable()
    {
        private String ustate = null;

        private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON()
        {
            @Override
            public void analyze(String string)
            {
                try
                {
                    // An empty or unreadable reply, including the empty string NetConnect passes
                    // on a failed request, throws here. In that case num stays as it was and no
                    // broadcast is sent.
                    JSONObject o = new JSONObject(string);
                    ustate = o.getString("ustate");
                    // Only a "000" ustate carries a count. Any other value sets num to 0 but still
                    // broadcasts.
                    if ("000".equals(ustate))
                        NewService.num = o.getInt("data");
                    else
                        NewService.num = 0;
                    Intent intent = new Intent(Constant.NEW_CONSULT);
                    intent.putExtra("data", NewService.num);
                    NewService.this.sendBroadcast(intent);
                }
                catch (JSONException e)
                {
                }
            }
        };

        @Override
        public void run()
        {
            NetConnect connect = NetConnect.getInstance();
            // Polls the server for new answers periodically
            while (true)
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "answer");
                connect.connect("get", "user/uState/", map, json);
                try
                {
                    // Polls every 35 seconds until the service is destroyed, whose shutdownNow
                    // interrupts this wait.
                    Thread.sleep(35000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    return;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        // Polling starts on bind rather than on start, and the null binder gives clients nothing
        // to call.
        pool.submit(run);
        return null;
    }

    @Override
    public void onDestroy()
    {
        pool.shutdownNow();
        super.onDestroy();
    }
}
