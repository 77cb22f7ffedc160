/*
 * A community screen with a banner gallery and a list that switches between four tabs. Each tab is
 * drawn twice: once in llGroup inside the scroll view, and once in llGroup1, which a polling
 * thread shows as a fixed bar after scrolling. index picks the tab, order is the sort value sent
 * to the server, and page is the next page to request. Tab clicks clear the matching list, reset
 * page and run mainRun or newRun through simplesNetDone. Pull-down refresh calls netLoading, which
 * appends the next page. Response callbacks append parsed items to listTop, listMain or listNew.
 */
package com.work.moman;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.BeautyComBannerInfo;
import com.work.moman.bean.BeautyComHotInfo;
import com.work.moman.bean.BeautyComMainInfo;
import com.work.moman.bean.SortInfo;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyComActivity extends BaseActivity implements NetLoader,
        SimplesBaseOnItemClickListener.OnItemClickListener, SimplesBaseOnClickListener.OnClickListener,
        NetViewBinder, SimplesBaseOnDownRefreshListener.OnDownRefreshListener {
    /**
     * listTop holds banner items. listMain is filled from items/getItemsWithUser for tabs 0 and 1.
     * listNew is filled from topic/topicListWithOrder for tabs 2 and 3.
     */
    private List<BeautyComBannerInfo> listTop = new ArrayList<BeautyComBannerInfo>();
    private List<BeautyComMainInfo> listMain = new ArrayList<BeautyComMainInfo>();
    private List<BeautyComHotInfo> listNew = new ArrayList<BeautyComHotInfo>();
    /**
     * Every request path increments page after issuing its request, whether or not the request
     * succeeds.
     */
    private int page = 1;
    private ScrollView sv = null;

    @Override
    protected void getData(Intent intent) {
    }

    @Override
    protected void init() {
        MobclickAgent.onEvent(this, Constant.UMENG_BEAUTY_COM);
        // The eight tab views are stored in pairs: tab index uses tv[2*index] and tv[2*index+1].
        // reshowBtn depends on this order.
        tv = new TextView[8];
        tv[0] = (TextView) findViewById(R.id.tvMain);
        tv[1] = (TextView) findViewById(R.id.tvMain1);
        tv[2] = (TextView) findViewById(R.id.tvFocus);
        tv[3] = (TextView) findViewById(R.id.tvFocus1);
        tv[4] = (TextView) findViewById(R.id.tvNew);
        tv[5] = (TextView) findViewById(R.id.tvNew1);
        tv[6] = (TextView) findViewById(R.id.tvHot);
        tv[7] = (TextView) findViewById(R.id.tvHot1);
        vGroup = findViewById(R.id.llGroup);
        vGroup1 = findViewById(R.id.llGroup1);
        sv = (ScrollView) findViewById(R.id.sv);
        // runShow keeps a pool thread busy until the activity finishes.
        pool.submit(runShow);
    }

    /**
     * The banner is requested only on the first netLoading call; later calls load list pages only.
     */
    private boolean bStart = true;

    @Override
    public void beforeLoading() {

    }

    @Override
    public void netLoading() {
        NetConnect connect = NetConnect.getInstance();
        if (bStart) {
            bStart = !bStart;
            Map<String, String> map = new HashMap<String, String>();
            map.put("tags", "美丽社区");
            map.put("id", "-1");
            connect.connect("get", "index/getBanner/", map, jsonBanner);
        }
        // Tab 0 filters by the "热门" category id and tab 1 uses pid -1; both call the item endpoint
        // with type=order. Tabs 2 and 3 call the topic endpoint with order.
        if (index == 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pid", getHotId());
            map.put("type", "" + order);
            map.put("page", "" + page);
            connect.connect("get", "items/getItemsWithUser/", map, jsonList);
        } else if (index == 2 || index == 3) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("order", "" + order);
            map.put("page", "" + page);
            connect.connect("get", "topic/topicListWithOrder/", map,
                    jsonOrder);
        } else if (index == 1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pid", "-1");
            map.put("type", "" + order);
            map.put("page", "" + page);
            connect.connect("get", "items/getItemsWithUser/", map, jsonList);
        }
        page++;
        // After every load, hPop shows the "consult" popup unless bDown is set.
        hPop.sendEmptyMessage(0);
    }

    private String hot_id = null;

    /**
     * Caches the id of the category named "热门" from MainActivity.listSort. If no such category
     * exists, hot_id stays null, the search runs again on every call, and null is sent as pid.
     */
    private String getHotId() {
        if (hot_id == null) {
            for (SortInfo s : MainActivity.listSort) {
                if (s.getName().equals("热门")) {
                    hot_id = s.getId();
                    break;
                }
            }
        }
        return hot_id;
    }

    /**
     * Appends each parsed page. A JSONException only prints the trace, so the list keeps its
     * earlier items.
     */
    private SimplesBaseNet.OnAnalyzeJSON jsonList = new SimplesBaseNet.OnAnalyzeJSON() {
        @Override
        public void analyze(String s) {
            try {
                JSONObject json = new JSONObject(s);
                listMain.addAll(JSON.parseArray(json.getString("data"),
                        BeautyComMainInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private SimplesBaseNet.OnAnalyzeJSON jsonBanner = new SimplesBaseNet.OnAnalyzeJSON() {
        @Override
        public void analyze(String s) {
            try {
                JSONObject json = new JSONObject(s);
                listTop.addAll(JSON.parseArray(json.getString("data"),
                        BeautyComBannerInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads the first page of a main or focus tab. Unlike netLoading, it always sends page "1" and
     * then increments page. For example, after a reset to 1 it requests page 1 and leaves page at
     * 2, so the next refresh asks for page 2.
     */
    private NetRunnable mainRun = new NetRunnable() {
        @Override
        public void loading(View vOwner) {
            NetConnect connect = NetConnect.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "" + order);
            // order 0 belongs to the main tab, which filters by the hot category; any other order
            // uses pid -1.
            if (order == 0) {
                map.put("pid", getHotId());
            } else {
                map.put("pid", "-1");
            }
            map.put("page", "1");
            connect.connect("get", "items/getItemsWithUser/", map, json);
            page++;
        }

        @Override
        public String handling(View vOwner) {
            ListView lv = ((ListView) findViewById(R.id.lv));
            lv.setAdapter("hot");
            return null;
        }

        private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
            @Override
            public void analyze(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    listMain.addAll(JSON.parseArray(json.getString("data"),
                            BeautyComMainInfo.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    };

    /**
     * Loads the new or hot tab from the current page, which is 1 after a tab switch, then
     * increments page.
     */
    private NetRunnable newRun = new NetRunnable() {

        @Override
        public void loading(View vOwner) {
            NetConnect connect = NetConnect.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("order", "" + order);
            map.put("page", "" + page);
            connect.connect("get", "topic/topicListWithOrder/", map, jsonOrder);
            page++;
        }

        @Override
        public String handling(View vOwner) {
            ListView lv = ((ListView) findViewById(R.id.lv));
            lv.setAdapter("new");
            return null;
        }
    };

    private SimplesBaseNet.OnAnalyzeJSON jsonOrder = new SimplesBaseNet.OnAnalyzeJSON() {
        @Override
        public void analyze(String s) {
            try {
                JSONObject json = new JSONObject(s);
                listNew.addAll(JSON.parseArray(json.getString("data"),
                        BeautyComHotInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public String onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        // Stores the picked item in intent_id or intent_info before returning the key ("topic",
        // "new", "detail" or "banner") that the click framework receives. Positions index into the
        // list of the current tab.
        if (parent.getId() == R.id.lv) {
            if (index == 0) {
                intent_id = listMain.get(position).getId();
                return "topic";
            } else if (index == 2 || index == 3) {
                intent_info = listNew.get(position);
                return "new";
            } else if (index == 1) {
                intent_id = listMain.get(position).getId();
                return "topic";
            }
        } else if (parent.getId() == R.id.gallery) {
            // spcid must parse as an integer. A positive spcid opens "detail" with that value;
            // otherwise the banner's own id opens "banner".
            if (Integer.valueOf(listTop.get(position).getSpcid()) > 0) {
                intent_id = listTop.get(position).getSpcid();
                return "detail";
            } else {
                intent_id = listTop.get(position).getId();
                return "banner";
            }
        }
        return null;
    }

    /**
     * index: 0 main, 1 focus, 2 new, 3 hot. The order values sent are 0, 1, 1 and 2 respectively.
     */
    private int index = 0;
    private TextView[] tv = null;
    private int order = 0;

    @Override
    public String onClick(View v) {
        if (v.getId() == R.id.llBack) {
            finish();
        } else if (v.getId() == R.id.llSort) {
            return "sort";
        } else if (v.getId() == R.id.tvNew || v.getId() == R.id.tvNew1) {
            // Each tab switch follows the same order: set index and order, clear that tab's list,
            // reset page to 1, restyle the buttons, then reload. Clearing before the reload keeps
            // pages from the previous tab out of the list.
            index = 2;
            order = 1;
            listNew.clear();
            page = 1;
            reshowBtn();
            simplesNetDone(v, newRun);
        } else if (v.getId() == R.id.tvHot || v.getId() == R.id.tvHot1) {
            index = 3;
            order = 2;
            listNew.clear();
            page = 1;
            reshowBtn();
            simplesNetDone(v, newRun);
        } else if (v.getId() == R.id.tvMain || v.getId() == R.id.tvMain1) {
            index = 0;
            order = 0;
            listMain.clear();
            page = 1;
            reshowBtn();
            simplesNetDone(v, mainRun);
        } else if (v.getId() == R.id.tvFocus || v.getId() == R.id.tvFocus1) {
            index = 1;
            order = 1;
            listMain.clear();
            page = 1;
            reshowBtn();
            simplesNetDone(v, mainRun);
        } else if (v.getId() == R.id.ivFocus) {
            // Without a logged-in CenterActivity.user, the focus button returns "register" instead
            // of "focus".
            return CenterActivity.user == null ? "register" : "focus";
        }
        return null;
    }

    /**
     * Highlights both views of the current tab and resets the other six. For example, index 2
     * highlights tv[4] and tv[5]. The llFocus area is visible only on the focus tab.
     */
    private void reshowBtn() {
        for (int i = 0; i < 8; i++) {
            if (i == (index * 2) || i == (index * 2 + 1)) {
                tv[i].setBackgroundResource(R.drawable.beauty_btn_sel);
                tv[i].setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                tv[i].setBackgroundResource(R.drawable.beauty_btn);
                tv[i].setTextColor(Color.parseColor("#FF333333"));
            }
        }
        if (index == 1) {
            findViewById(R.id.llFocus).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llFocus).setVisibility(View.GONE);
        }
    }

    /**
     * On returning to the screen, the current tab is reloaded from page 1 into a cleared list,
     * with no owner view passed.
     */
    @Override
    protected void onRestart() {
        page = 1;
        reshowBtn();
        if (index == 2 || index == 3) {
            listNew.clear();
            simplesNetDone(null, newRun);
        } else {
            listMain.clear();
            simplesNetDone(null, mainRun);
        }
        super.onRestart();
    }

    @Override
    public void netBind() {
        View v = findViewById(R.id.sv);
        // Returning false lets the ScrollView still handle the touch. A finger moving down shows
        // the "consult" popup and moving up hides it. ay is updated on every move, so direction is
        // judged step by step.
        v.setOnTouchListener(new View.OnTouchListener() {

            private float ay = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ay = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() > ay) {
                        popPopupWindowInActivity("consult", Gravity.BOTTOM, 0,
                                0);
                    } else if (event.getY() < ay) {
                        dismissPopWindow("consult");
                    }
                    ay = event.getY();
                }
                return false;
            }
        });
    }

    private View vGroup = null;
    private View vGroup1 = null;
    private Runnable runShow = new Runnable() {
        // Reused buffers for window positions. y holds the last scroll offset seen, so work
        // happens only when the offset changes.
        private int[] loc = new int[2];
        private int[] loc1 = new int[2];
        private int y = 0;

        @Override
        public void run() {
            // Polls the scroll position every 50 ms off the UI thread, until the activity finishes
            // or the thread is interrupted. View changes go through handler because only the UI
            // thread may touch views.
            while (!isFinishing()) {
                if (y != sv.getScrollY()) {
                    y = sv.getScrollY();
                    vGroup.getLocationInWindow(loc);
                    vGroup1.getLocationInWindow(loc1);
                    // Once llGroup reaches or passes llGroup1's height in the window, vGroup1 is
                    // shown as the fixed tab bar; otherwise it is hidden.
                    if (loc[1] <= loc1[1]) {
                        handler.obtainMessage(1).sendToTarget();
                    } else {
                        handler.obtainMessage(2).sendToTarget();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows vGroup1; any other value hides it.
            if (msg.what == 1) {
                vGroup1.setVisibility(View.VISIBLE);
            } else {
                vGroup1.setVisibility(View.GONE);
            }
        };
    };

    private boolean bDown = false;
    /**
     * Posted from netLoading, so the popup is shown on the handler's thread rather than inside the
     * loading call.
     */
    private Handler hPop = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!bDown) {
                popPopupWindowInActivity("consult", Gravity.BOTTOM, 0, 0);
            }
        }
    };

    private String intent_id = null;
    private BeautyComHotInfo intent_info = null;

    /**
     * The refresh hooks bracket netLoading: they show the loading view, append the next page for
     * the current tab, then hide the view.
     */
    @Override
    public void beforeRefresh() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownRefresh() {
        netLoading();
    }

    @Override
    public void afterRefresh() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }
}
