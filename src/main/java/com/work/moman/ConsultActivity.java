/*
 * Collects a consultation question (text, share flag, optional target doctor, optional picture)
 * and posts it to the server once a user is present in CenterActivity.user. getData reads the
 * doctor name and id from the launching intent before init builds the header title. The post
 * button hands runPost to the base class's network helper. Its loading step uploads the question,
 * and then the picture if the question reply reports "000"; its handling step shows a result
 * dialog. postState and qid are shared between the two JSON parsers and loading, so each reply
 * feeds the next step, and leaving by the back row or back key always goes through a confirmation
 * dialog.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.umeng.analytics.MobclickAgent;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnTouchListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener,
        SimplesBaseOnTouchListener.OnTouchListener {

    /**
     * No method in this class assigns it; loading sends it as the position parameter.
     */
    public String     types     = null;

    /**
     * Doctor display name from the intent; null selects the generic title in init.
     */
    private String    doctor    = null;
    /**
     * Doctor id from the intent, sent as toUid.
     */
    private String    did       = null;
    /**
     * Network task for one submission: loading performs the uploads, handling turns the final
     * postState into a dialog, and its fields carry the server replies between those two steps.
     */
    private NetRunnable runPost = new NetRunnable() {
                                    // Server status code, where "000" is the only value treated as
                                    // success. jsonAsk sets it and jsonPic overwrites it when a
                                    // picture is sent, so the dialog reflects the last reply.
                                    private String                     postState        = null;
                                    private String                     updatePictureState        = null;
    
                                    // Question id from the ask reply; the picture upload sends it
                                    // so the image is tied to that question.
                                    private String                     qid        = null;
    
    
                                    // Parses the ask reply. getString throws when a key is
                                    // missing, so a reply holding postState but no qid sets
                                    // postState and leaves qid at its previous value; the
                                    // exception is only printed.
                                    private SimplesBaseNet.OnAnalyzeJSON jsonAsk = new SimplesBaseNet.OnAnalyzeJSON() {
    
                                                                            @Override
                                                                            public void analyze(String data) {
                                                                                JSONObject json = null;
                                                                                try {
                                                                                    json = new JSONObject(data);
                                                                                    postState = json.getString("postState");
                                                                                    qid = json.getString("qid");
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
    
                                                                        };
    // Parses the picture reply. Its postState replaces the one from the ask reply, so a failed
    // picture upload makes handling show the failure dialog even though the question was accepted.
    private SimplesBaseNet.OnAnalyzeJSON jsonPic = new SimplesBaseNet.OnAnalyzeJSON() {
    
                                                                            @Override
                                                                            public void analyze(String data) {
                                                                                JSONObject json = null;
                                                                                try {
                                                                                    json = new JSONObject(data);
                                                                                    updatePictureState = json.getString("updatePictureState");
                                                                                    postState = json.getString("postState");
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
    
                                                                        };

                                    @Override
                                    public void loading(View vOwner) {
                                        NetConnect net = NetConnect.getInstance();
                                        Map<String, Object> params = new HashMap<String, Object>();
                                        // The share checkbox maps to "1" when checked and "0"
                                        // otherwise.
                                        CheckBox cbShare = (CheckBox) findViewById(R.id.cbShare);
                                        if(cbShare.isChecked()){
                                            params.put("share", "1");
                                        }else{
                                            params.put("share", "0");
                                        }
                                        params.put("position", types);
                                        // sex and address are sent as explicit null values.
                                        params.put("sex", null);
                                        params.put("address", null);
                                        // The same description text fills both the title and the
                                        // description parameters.
                                        EditText ed = (EditText)findViewById(R.id.edDescription);
                                        params.put("title", ed.getText().toString());
                                        // Both branches store did's value, so a missing doctor id
                                        // is sent as a null toUid.
                                        if(did != null){
                                            params.put("toUid", did);
                                        }else{
                                            params.put("toUid", null);
                                        }
                                        params.put("description", ed.getText().toString());
                                        // The picture check below reads postState, so it depends
                                        // on jsonAsk having already parsed this reply by the time
                                        // upload returns.
                                        net.upload("customer/ask/", params,jsonAsk);
                                        // the picture is sent only after the question itself was accepted
                                        if(bmpUpload != null && "000".equals(postState)){
                                            params = new HashMap<String, Object>();
                                            params.put("content", ed.getText().toString());
                                            params.put("qid", qid);
                                            // bmpUpload only gates this step. The bytes sent come
                                            // from the cached picture file under external storage,
                                            // so that file must hold the chosen image.
                                            params.put("attachPic",new File(Environment.getExternalStorageDirectory() + Constant.PIC_CACHE_1));
                                            net.upload("customer/sendpic/", params,jsonPic);
                                        }
                                    }

                                    // Runs after loading. "000" logs a completion analytics event
                                    // and shows a dialog whose button finishes the activity. Any
                                    // other value, including null when no reply was parsed, shows
                                    // a failure dialog that does not finish, so the form stays
                                    // open for another try. Returns null in both cases.
                                    @Override
                                    public String handling(View vOwner) {
                                        if ("000".equals(postState)) {
                                            MobclickAgent.onEvent(ConsultActivity.this, Constant.UMENG_CONSULT_OVER);
                                            iphoneDialogBuilder builder = new iphoneDialogBuilder(ConsultActivity.this);
                                            builder.setTitle("提示");
                                            builder.setMessage("咨询发送成功~");
                                            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            iphoneDialogBuilder builder = new iphoneDialogBuilder(ConsultActivity.this);
                                            builder.setTitle("提示");
                                            builder.setMessage("咨询发送失败");
                                            builder.setNegativeButton("知道了", null);
                                            builder.create().show();
                                        }
                                        return null;
                                    }
                                };
    /**
     * Called with the launching intent; either extra may be absent, which leaves that field null.
     */
    @Override
    protected void getData(Intent intent) {
        doctor = intent.getStringExtra("doctor");
        did = intent.getStringExtra("did");
    }

    private String    title     = null;

    /**
     * Logs the screen-opened analytics event and builds the title text. With no doctor the fixed
     * generic title is used; a doctor name X yields the fixed prefix, a space, X, a space and the
     * fixed suffix.
     */
    @Override
    protected void init() {
        MobclickAgent.onEvent(this, Constant.UMENG_CONSULT);
        if (doctor == null) {
            title = "咨询专家";
        } else {
            title = "咨询" + " " + doctor + " " + "专家";
        }

    }
    /**
     * A non-null value makes loading send a picture after the question; no method in this class
     * assigns it.
     */
    public Bitmap bmpUpload = null;
    /**
     * Dispatches by view id. The picture area opens the "pic" popup at the bottom. The type row
     * opens the "type" popup under the title view, offset by the status bar height. The post
     * button submits, and the back row asks before leaving. Always returns null.
     */
    @Override
    public String onClick(View v) {
        if (v.getId() == R.id.ivPic) {
            this.popPopupWindowInActivity("pic", Gravity.BOTTOM, 0, 0);
        } else if (v.getId() == R.id.llType) {
            this.popPopupWindow("type", findViewById(R.id.tvTitle), Gravity.TOP, 0, getStatusHeight());
        } else if (v.getId() == R.id.tvPost) {
            // With no user in CenterActivity.user, the post button opens registration with a slide
            // transition instead of submitting.
            if (CenterActivity.user == null) {
                Intent intent = new Intent(this, RegisterActivity.class);
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            } else {
                // Hands runPost to the base class network helper, which invokes its loading and
                // handling callbacks.
                this.simplesNetDone(v, runPost);
            }
        }  else if (v.getId() == R.id.llBack) {
            iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
            builder.setTitle("提示");
            builder.setMessage("亲，你还没有提交哦，要离开吗？");
            builder.setNegativeButton("继续", null);
            builder.setPositiveButton("离开", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }
        return null;
    }
    
    /**
     * Does not call super, so the back key never closes the screen directly; only the dialog's
     * leave button calls finish.
     */
    @Override
    public void onBackPressed() {
        iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("亲，你还没有提交哦，要离开吗？");
        builder.setNegativeButton("继续", null);
        builder.setPositiveButton("离开", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }
    /**
     * On a touch-down while CenterActivity.user is null, returns the "register" tag to the touch
     * listener; every other event returns null.
     */
    @Override
    public String onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (CenterActivity.user == null) {
                return "register";
            }
        }
        return null;
    }
}
