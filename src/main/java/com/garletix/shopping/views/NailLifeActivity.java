/*
 * Shows a two-pane browser with categories in a list on the left and the items of one category in
 * a grid on the right, all from one server request. onCreate binds the views and reads the server
 * host, then queues the request. get parses the reply into one entry per category, each with its
 * key and its items, and handler message 0 then builds both adapters. Tapping a category posts its
 * position as the message code. The handler then shows that category in the grid and records it in
 * dataList1, which the grid's tap listener reads to start NailLifeChoiceActivity with the item's
 * id.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.ClassifyLVshanghu1Adapter;
import com.garletix.shopping.adapter.ClassifyLVshanghuAdapter;
import com.garletix.shopping.fragment.FirstPager;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class NailLifeActivity extends BaseActivity {
    ListView listLeft;
    GridView gridRight;
    ActionBar actionbar;
    RequestQueue mQueue;
    String ip;
    ImageLoader mImageLoader;
    /**
     * Categories from the last reply, in the order the JSON object's keys were iterated;
     * onResponse replaces it with get's result.
     */
    ArrayList<LiveInfo.FirstItem> dataList;

    /**
     * Holder for a parsed reply: first has one entry per top-level JSON key, and each entry's
     * second has the items from that key's array.
     */
    public class  LiveInfo implements Serializable{
        public ArrayList<FirstItem> first = new ArrayList<LiveInfo.FirstItem>();
        public class FirstItem implements  Serializable{
            public String key;
            public List<Item> second = new ArrayList<LiveInfo.Item>();
        }
        public class Item implements Serializable{
            public int id;
            public String img;
            public String name;
        }
    }
    /**
     * Turns a JSON object whose values are arrays of item objects into one category per key. For
     * example, a key "a" mapped to two objects gives one FirstItem with key "a" and two Items. A
     * missing id becomes 0 and a missing name or img an empty string, as the opt accessors return.
     */
    public ArrayList<LiveInfo.FirstItem>  get(String json){
        LiveInfo info =  null;
        try {
            info = new LiveInfo();
            JSONObject jo =   new JSONObject(json);
            Iterator<String> keys= jo.keys();
            while(keys.hasNext()){
                String key = keys.next().toString();
                // FirstItem and Item are inner classes, so they are created through the info
                // instance.
                LiveInfo.FirstItem firstItem = info.new FirstItem();
                firstItem.key =  key;

                ArrayList<LiveInfo.Item> list =  new ArrayList<LiveInfo.Item>();

                JSONArray array =   jo.optJSONArray(key);

                for (int i = 0; i < array.length(); i++) {
                    LiveInfo.Item item = info.new Item();
                   JSONObject obj =   array.optJSONObject(i);
                    item.id =  obj.optInt("id");
                    item.name =  obj.optString("name");
                    // Image paths in the reply are relative, so each is prefixed with the
                    // configured host and the qcqy path; getIp must have run before this.
                    item.img = "http://" + ip + "/qcqy/"+ obj.optString("img");
                    firstItem.second.add(item);
                }

                info.first.add(firstItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  info.first;

    }

    ClassifyLVshanghuAdapter adapter;
    ClassifyLVshanghu1Adapter adapter1;
    /**
     * Created while the activity is constructed on the main thread, so it handles messages there
     * and may update views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.what is -1 after a failed request, otherwise the index of the category to show:
            // 0 once data arrives, or the tapped left-row position.
            switch (msg.what){
                case -1:
                    break;
                default:
                    if (dataList.isEmpty()) break; // an empty or unparsable reply has no category to show
                    // Kept so the grid's tap listener maps a grid position to an item of the
                    // category on screen.
                    dataList1 = dataList.get(msg.what).second;
                    // The left list gets its adapter only on the first message after data arrives,
                    // so no row tap can reach the handler before that.
                    if (adapter== null){
                         adapter = new ClassifyLVshanghuAdapter(dataList,NailLifeActivity.this,mImageLoader);
                        listLeft.setAdapter(adapter);
                    }
                    if (adapter1== null){
                        // The first non-error message comes from onResponse with code 0, so the
                        // grid starts on the first category; later taps go through setData.
                        adapter1 = new ClassifyLVshanghu1Adapter(dataList.get(0).second,NailLifeActivity.this,mImageLoader);
                        gridRight.setAdapter(adapter1);
                    }else{
                        adapter1.setData(dataList.get(msg.what).second);
                    }
                    break;
            }
        }
    };
    List<LiveInfo.Item> dataList1;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_shanghu);
        mQueue=ShoppingApplication.mQueue;
        mImageLoader=RequestManager.getImageLoader();
        initView();
        // Must run before preparaData, because the request URL and the parsed image URLs are both
        // built from ip.
        getIp() ;
        preparaData();
        addListener();
        setupViews();
    }

    private void setupViews() {
        actionbar.setTitle(R.string.firstpager_func_zhiaishenghuo);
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

    private void initView() {
        actionbar = (ActionBar) findViewById(R.id.actionbar_base);
        listLeft=(ListView) findViewById(R.id.lv_left);
        gridRight=(GridView) findViewById(R.id.lv_right);
    }

    private void preparaData() {
        dataList = new ArrayList<LiveInfo.FirstItem>();

        // op=all asks for every category with its items in a single reply.
        String url = "http://"+ip+"/qcqy/FingerLoveServlet?op=all";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            dataList.clear();
                            //s就是从网络获取到的Json数据.
                            Log.i("json", "json:----> " + s);
                            // Replaces the list object itself; the message sent below makes the
                            // handler show category 0.
                            dataList = get(s);
                            Log.i("key","商户分类dataList.size:-->"+dataList.size());
                            Message msg = Message.obtain();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("key", "请求错误，消息:" + volleyError.getMessage());
                Message msg = Message.obtain();
                // -1 makes the handler leave the views unchanged.
                msg.what = -1;
                handler.sendMessage(msg);
            }
        });
        // Volley runs the request off the main thread and delivers the callbacks on the main
        // thread.
        mQueue.add(stringRequest);
}
    /**
     * 获取ip链接
     */
    public void getIp() {
        InputStream in = FirstPager.class.getClassLoader().getResourceAsStream("shopping_config.properties");
        Properties pro = new Properties();
        try {
            pro.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ip = (String) pro.get("ip");
        Log.i("key", "ip:" + ip);
    }
/**
 * 监听器
 */
    public void addListener() {

        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
                Message msg = Message.obtain();
                // The row position is the category index, so tapping the third row sends 2 and the
                // grid shows dataList.get(2)'s items.
                msg.what = position;
                handler.sendMessage(msg);
            }
        });

        gridRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new  Intent(NailLifeActivity.this,NailLifeChoiceActivity.class);
                // Indexes dataList1, so it depends on dataList1 matching what setData last gave
                // the grid.
                intent.putExtra("id",dataList1.get(position).id);
                startActivity(intent);
            }
        });
    }
}
