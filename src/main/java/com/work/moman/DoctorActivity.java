/*
 * Shows a paged list of doctors for a chosen city, narrowed by hospital, department or a search
 * keyword. init reads the city from shared preferences and, when none is stored, opens the address
 * screen and waits for noneAddress. Each filter change resets page and the affected filters, then
 * runs netRefresh, whose loading calls netLoading to request one page and whose handling refreshes
 * the adapter. jsonDoctor appends every page to listDoctor. A broadcast receiver registered in
 * init and unregistered in onDestroy toggles the new-consult badge from NewService.num.
 */
package com.work.moman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.DoctorInfo;
import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.OnActivityReturn;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.listener.SimplesBaseOnKeyListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.widget.ListView;
import com.lanterel.simples.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorActivity extends BaseActivity implements NetLoader,
        SimplesBaseOnDownRefreshListener.OnDownRefreshListener, SimplesBaseOnItemClickListener.OnItemClickListener,
        SimplesBaseOnClickListener.OnClickListener, SimplesBaseOnKeyListener.OnKeyListener, ViewBinder,
        RefreshListView.OnUpRefreshListener {

    /**
     * Search filter read from shared preferences; netLoading always puts it into the request, even
     * when null.
     */
    private String                city        = null;
    /**
     * company, department and keys are optional filters; a null value leaves that parameter out of
     * the request.
     */
    private String                company     = null;
    private String                department  = null;
    private String                keys        = null;
    /**
     * Data the list shows; pages are appended, so callers clear it before starting a new search.
     */
    private List<DoctorInfo>      listDoctor  = new ArrayList<DoctorInfo>();
    /**
     * Non-null when launched with a type extra, which makes bind show the back button and hide the
     * bottom bar.
     */
    private String                type        = null;
    /**
     * Zero-based index of the next page to fetch; netLoading sends it and then increments it.
     */
    private int                   page        = 0;
    @Override
    protected void getData(Intent intent) {
        type = intent.getStringExtra("type");
    }

    @Override
    protected void init() {
        MobclickAgent.onEvent(this, Constant.UMENG_DOCTOR);
        // Paired with unregisterReceiver in onDestroy; the two calls must stay balanced, because
        // Android throws when unregistering a receiver that is not registered.
        registerReceiver(newConsult, new IntentFilter(Constant.NEW_CONSULT));
        SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
        city = sp.getString(Constant.SP_CITY, null);
        // With no saved city, the address picker is opened for a result before any search, and
        // noneAddress handles its return.
        if (city == null) {
            Intent intent = new Intent(this, AddressActivity.class);
            setActivityReturn(noneAddress);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Re-reads the city after the picker closes. Only a stored city updates the label, resets page
     * and the filters, and starts a fresh search; otherwise nothing is loaded.
     */
    private OnActivityReturn noneAddress = new OnActivityReturn() {

        @Override
        public void onReturn(int resultCode, Intent intent) {
            SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
            city = sp.getString(Constant.SP_CITY, null);
            if (city != null) {
                TextView tv = (TextView) findViewById(R.id.tvCity);
                tv.setText(city);
                page = 0;
                keys = null;
                department = null;
                company = null;
                simplesNetDone(null, netRefresh);
            }
        }
    };

    /**
     * Shows the badge while NewService.num is non-zero and hides it otherwise; the broadcast's
     * contents are not read.
     */
    private BroadcastReceiver newConsult = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NewService.num != 0) {
                findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ivNew).setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void beforeLoading() {
    }

    /**
     * Builds the doctor/search GET parameters: city always; company, department and keys only when
     * non-null; the current page as a string; and utype fixed at "2". Example: page 0 with keys
     * set sends page "0" plus keys, and page becomes 1, so the next call asks for "1". The
     * increment follows the connect call whatever the reply.
     */
    @Override
    public void netLoading() {
        NetConnect net = NetConnect.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("city", city);
        if (company != null) {
            params.put("company", company);
        }
        if (department != null) {
            params.put("department", department);
        }
        if (keys != null) {
            params.put("keys", keys);
        }
        params.put("page", "" + page);
        params.put("utype", "2");
        net.connect("get", "doctor/search/", params, jsonDoctor);
        page++;
    }

    /**
     * Reads the "data" array and appends the parsed DoctorInfo items. A reply without "data"
     * throws JSONException, which is printed and leaves the list unchanged.
     */
    private SimplesBaseNet.OnAnalyzeJSON jsonDoctor = new SimplesBaseNet.OnAnalyzeJSON() {

        @Override
        public void analyze(String data) {
            try {
                JSONObject json = new JSONObject(data);
                String result = json.getString("data");
                listDoctor.addAll(JSON.parseArray(result, DoctorInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * User id of the last tapped doctor, set just before the "detail" tag is returned.
     */
    private String intent_uid = null;

    /**
     * Pull-down calls netLoading directly, fetching the next page onto the current list without
     * resetting page or going through netRefresh.
     */
    @Override
    public void onDownRefresh() {
        netLoading();
    }

    /**
     * position indexes listDoctor directly, and the returned "detail" tag is handed back to the
     * item-click listener.
     */
    @Override
    public String onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent_uid = listDoctor.get(position).getUser_id();
        return "detail";
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(newConsult);
        super.onDestroy();
    }

    /**
     * Returns tags for the city, hospital and department rows. The institution and center rows
     * call finish and then return their tags, while home and back only finish. The search row
     * toggles between the search bar and the normal bar.
     */
    @Override
    public String onClick(View v) {
        if (v.getId() == R.id.llCity) {
            return "address";
        } else if (v.getId() == R.id.llHospital) {
            return "hospital";
        } else if (v.getId() == R.id.llKeshi) {
            return "keshi";
        } else if (v.getId() == R.id.llSearch) {
            View find = findViewById(R.id.llFind);
            View normal = findViewById(R.id.llNormal);
            // Opening the search bar hides the normal bar; closing it also hides the soft
            // keyboard.
            if (find.getVisibility() == View.GONE) {
                find.setVisibility(View.VISIBLE);
                normal.setVisibility(View.GONE);
            } else {
                find.setVisibility(View.GONE);
                normal.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (v.getId() == R.id.tvCancel) {
            View find = findViewById(R.id.llFind);
            View normal = findViewById(R.id.llNormal);
            EditText ed = (EditText) findViewById(R.id.edSearch);
            // Cancel clears the text box but not keys, so the last search stays applied to later
            // page loads.
            ed.setText("");
            find.setVisibility(View.GONE);
            normal.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (v.getId() == R.id.llHome) {
            finish();
        } else if (v.getId() == R.id.llJigou) {
            finish();
            return "institution";
        }else if(v.getId() == R.id.llCenter){
            finish();
            return "center";
        }else if(v.getId() == R.id.llBack){
            this.finish();
        }
        return null;
    }


    /**
     * Only the Enter key-down starts a search. It clears the list, resets page and the hospital
     * and department filters, and takes keys from the box's text. v must be the EditText this
     * listener is attached to, because it is cast directly.
     */
    @Override
    public String onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            MobclickAgent.onEvent(this, Constant.UMENG_DOCTOR_SEARCH);
            listDoctor.clear();
            department = null;
            page = 0;
            company = null;
            EditText ed = (EditText) v;
            keys = ed.getText().toString();
            simplesNetDone(v, netRefresh);
        }
        return null;
    }
    /**
     * Runs whenever the address picker returns: re-reads the city (blank label if none), clears
     * the other filters and the list, and searches again, putting a null city into the request if
     * none is saved.
     */
    private OnActivityReturn address = new OnActivityReturn() {

        @Override
        public void onReturn(int resultCode, Intent intent) {
            SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
            city = sp.getString(Constant.SP_CITY, null);
            TextView tv = (TextView) findViewById(R.id.tvCity);
            if (city != null) {
                tv.setText(city);
            } else {
                tv.setText("");
            }
            listDoctor.clear();
            page = 0;
            company = null;
            department = null;
            keys = null;
            simplesNetDone(null, netRefresh);
        }
    };
    /**
     * A null intent leaves everything unchanged. An empty hospital string becomes null so the
     * parameter is dropped. The department filter is kept, so both filters combine.
     */
    private OnActivityReturn hospital = new OnActivityReturn() {

        @Override
        public void onReturn(int resultCode, Intent intent) {
            if (intent != null) {
                listDoctor.clear();
                page = 0;
                company = intent.getStringExtra("hospital");
                if ("".equals(company)) {
                    company = null;
                }
                keys = null;
                simplesNetDone(null, netRefresh);
            }
        }
    };

    /**
     * Works like hospital, but the department string is used as-is, so an empty string is still
     * sent as department; company is kept.
     */
    private OnActivityReturn keshi = new OnActivityReturn() {

        @Override
        public void onReturn(int resultCode, Intent intent) {
            if (intent != null) {
                listDoctor.clear();
                page = 0;
                department = intent.getStringExtra("keshi");
                keys = null;
                simplesNetDone(null, netRefresh);
            }
        }
    };
    /**
     * Shared refresh task: loading requests one page, and handling tells the list's adapter that
     * the data changed.
     */
    private NetRunnable netRefresh = new NetRunnable() {

        @Override
        public void loading(View vOwner) {
            netLoading();
        }

        @Override
        public String handling(View vOwner) {
            // The list's adapter must be a BaseAdapter for this cast; notifyDataSetChanged makes
            // it redraw from the updated data.
            ListView lv = (ListView) findViewById(R.id.lv);
            BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
            adapter.notifyDataSetChanged();
            return null;
        }
    };
    /**
     * beforeRefresh and afterRefresh show and then hide the loading view around a refresh.
     */
    @Override
    public void beforeRefresh() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void afterRefresh() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * Applies state gathered earlier: type switches the bottom bar for the back button, and a
     * non-zero NewService.num shows the badge. Only the receiver ever hides the badge.
     */
    @Override
    public void bind() {
        if (type != null) {
            findViewById(R.id.llBack).setVisibility(View.VISIBLE);
            findViewById(R.id.llBottom).setVisibility(View.GONE);
        }
        if (NewService.num != 0) {
            findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
        }
        if (city != null) {
            TextView tv = (TextView) findViewById(R.id.tvCity);
            tv.setText(city);
        }
    }

    @Override
    public void beforeUpRefresh(ListView parent, View refreshView) {
    }

    /**
     * The pull-up callbacks are empty, so more pages arrive only through the pull-down path.
     */
    @Override
    public void onUpRefresh(ListView parent, View refreshView) {
    }

    @Override
    public void afterUpRefresh(ListView parent, View refreshView) {
    }
}
