/*
 * Lists the entries for one item picked on the previous screen and opens a detail screen for a
 * tapped entry. onCreate reads the item id from the "id" extra and loads the server host, then
 * requests that item's entries. JsonParseUtils.parseJsonLife parses the reply into lists, and
 * handler message 3 makes the adapter redraw. Tapping a row passes that row's Details object under
 * "map" to ClassifyShanghu4.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.ClassifyLVShanghu2Adapter;
import com.garletix.shopping.bean.Details;
import com.garletix.shopping.fragment.FirstPager;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.BaseActivity;
import com.garletix.shopping.utils.JsonParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class NailLifeChoiceActivity extends BaseActivity {
    ListView lv_shanghu;
    ActionBar actionbar;
    ArrayList<HashMap<String, Object>> dataList;
    ClassifyLVShanghu2Adapter adapter;
    RequestQueue mQueue;
    String ip;
    Intent intent;
    int id;
    /**
     * Shared by the response callback, the adapter and the tap listener; it is refilled in place,
     * so the adapter built in onCreate keeps the same list object.
     */
    private List<Details> lists;
    ImageLoader mImageLoader;

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only code 3, posted after lists is refilled, triggers a redraw; other codes are
            // ignored.
            if (msg.what == 3) {
                adapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_shanghu_2);
        lv_shanghu = (ListView) findViewById(R.id.lv_classify_shanghu_2);
        actionbar = (ActionBar) findViewById(R.id.actionbar_base);
        mImageLoader = RequestManager.getImageLoader();
        mQueue  = ShoppingApplication.mQueue;
        lists = new ArrayList<Details>();
        intent = getIntent();
        // 0 is used when the extra is absent, and is then sent to the server as SecondId=0.
        id = intent.getIntExtra("id", 0);
        Log.i("key", "id:----->"+id);
        // Must run before preparaData, which builds the URL from ip.
        getIp();
        preparaData();
        addListener();
        setupViews();
        // Created after the request is queued; Volley delivers the response on the main thread
        // only after onCreate returns, so adapter exists when the handler uses it.
        adapter = new ClassifyLVShanghu2Adapter(this, lists, mImageLoader);
        lv_shanghu.setAdapter(adapter);


    }

    private void setupViews() {
        actionbar.setTitle(R.string.firstpager_func_zhiaishenghuo2);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAction(new ActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
            }

            @Override
            public int getDrawable() {
                return R.drawable.app;
            }
        });
    }


    private void addListener() {

        lv_shanghu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NailLifeChoiceActivity.this, ClassifyShanghu4.class);
                Bundle bundle = new Bundle();
                // Row positions index lists directly, matching the adapter built over the same
                // list.
                Details  mDetails = lists.get(position);
                bundle.putSerializable("map", mDetails);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void preparaData() {


        // Asks for one item's entries, for example id 7 gives op=second&SecondId=7.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://" + ip + "/qcqy/FingerLoveServlet?op=second&SecondId=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("json", "json:----> " + s);
                            List<Details>  details =   JsonParseUtils.parseJsonLife(s);
                            // Cleared and refilled rather than reassigned, so the list object the
                            // adapter was built with stays the same.
                            lists.clear();
                            lists.addAll(details);
                        Message msg = Message.obtain();
                        msg.what = 3;
                        handler.sendMessage(msg);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is only logged; the list stays as it was, empty on first load.
                Log.i("key","请求错误，消息:"+volleyError.getMessage());
            }
        });
        mQueue.add(stringRequest);
    }
    public void getIp(){
        InputStream in =  FirstPager.class.getClassLoader().getResourceAsStream
                ("shopping_config.properties");
        Properties pro = new Properties();
        try {
            pro.load(in);
            // Closed only after a successful load; if load throws, the close is skipped.
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ip = (String) pro.get("ip");
        Log.i("key","ip:"+ip);
    }
}
