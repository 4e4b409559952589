/*
 * Merchant list screen showing an auto-rotating five-image banner above a list of merchants for
 * the located city. onCreate builds the views and data, starts a timer that advances the banner,
 * and sends one GET request whose JSON array is turned into maps in lists. Both the timer thread
 * and the response hand their UI work to ShanghuImageHandler by message code: 1 moves the banner
 * and 3 attaches the list adapter. Tapping a row passes that merchant's fields to
 * MerchantSpaceExhibitionActivity.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.ShanghuLVAdapter;
import com.garletix.shopping.adapter.ViewpagerAdapter;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家---一级界面
 */
public class MerchantSpaceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    ActionBar actionbar;
    private ListView shangwu_listview;

    ViewPager viewpager;
    ArrayList<View> sw_dots;
    /**
     * One map per merchant, filled by the response listener in server order; list rows and
     * onItemClick both index it by position.
     */
    ArrayList<HashMap<String, Object>> lists;
    ImageLoader mImageLoader;
    private RequestQueue mQueue;
    private JSONArray jsonAry;
    private int[] pagerImager = {R.drawable.menu_viewpager_1, R.drawable.menu_viewpager_2, R.drawable.menu_viewpager_3,
            R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5};

    ArrayList<ImageView> images;
    /**
     * Index of the banner page to show next; it is written by PagerTask on the timer thread and
     * read by the handler.
     */
    int currentpos = 0;
    private ScheduledExecutorService executor; // the banner timer, shut down with the screen
    /**
     * Dot index last highlighted, so that onPageSelected can reset it.
     */
    int oldpos = 0;
    private ShanghuImageHandler handler = new ShanghuImageHandler();

    /**
     * Server host read from the properties file by getIp(); it is used in the request URL and to
     * make image paths absolute.
     */
    String ip;

    private void setupViews() {
        actionbar.setTitle(R.string.firstpager_func_shanghu);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shanghu);
        // Order matters: initView finds the action bar and list, prepareData needs the layout for
        // the dot views and reads ip, and setupViews uses the action bar found by initView.
        initView();
        prepareData();
        setupViews();

        //为viewpager加载数据
        ViewpagerAdapter adapter = new ViewpagerAdapter(MerchantSpaceActivity.this, images);

        // The adapter is set before move() starts the timer, so the first setCurrentItem finds
        // pages to show.
        viewpager.setAdapter(adapter);

        //每2秒切换viewpager
        move();

        //添加监听事件
        sh_addListener();


        try {
            Log.i("key", "城市:" + URLDecoder.decode(ShoppingApplication.city_loaction, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        //发送volly请求
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://" + ip + "/qcqy/MerchantServlet?op=getMerchant&address=" + ShoppingApplication.city_loaction, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing key in any object throws and lands in the catch below before
                    // message 3 is sent, so no adapter is attached; maps added before that item
                    // stay in lists.
                    jsonAry = new JSONArray(response);
                    Log.i("key", "json:---->" + jsonAry.toString());


                    for (int i = 0; i < jsonAry.length(); i++) {

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        JSONObject obj = jsonAry.getJSONObject(i);

                        String shop_name = obj.getString("shop_name");
                        String address = obj.getString("address");
                        String phone = obj.getString("phone");
                        String name = obj.getString("name");
                        String detailed = obj.getString("detailed");
                        String id = obj.getString("id");
                        // The server's relative image path is prefixed with the host and the qcqy
                        // path to form a full URL.
                        String img = "http://" + ip + "/qcqy/" + obj.getString("img");

                        Log.i("key", ">>>>>>>>>>shop_name:" + shop_name + ">>>>>>>>address:::" + address + ">>>>>phone::" + phone + ">>>>>name:" + name + ">>>>>detailed:::" + detailed + ">>>>>img:::" + img);
                        map.put("shop_name", shop_name);
                        map.put("name", name);
                        map.put("detailed", detailed);
                        map.put("address", address);
                        map.put("phone", phone);
                        map.put("img", img);
                        // grade holds a drawable resource id, not text from the server.
                        map.put("grade", R.drawable.jifen);
                        map.put("id", id);
                        lists.add(map);
                    }
                    Message msg = Message.obtain();
                    msg.what = 3;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("key", "请求错误，消息:" + error.getMessage());
            }
        });
        // The request goes on the shared application queue, and its URL carries city_loaction as
        // currently held, so the list matches the last location fix known when this screen opened.
        mQueue.add(stringRequest);
    }

    //添加监听事件
    public void sh_addListener() {
        viewpager.setOnPageChangeListener(this);
        shangwu_listview.setOnItemClickListener(this);
    }

    private void prepareData() {
        images = new ArrayList<>();
        for (int i = 0; i < pagerImager.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(pagerImager[i]);
            images.add(iv);
        }
        sw_dots = new ArrayList<>();
        sw_dots.add(findViewById(R.id.shangwu_dot_0));
        sw_dots.add(findViewById(R.id.shangwu_dot_1));
        sw_dots.add(findViewById(R.id.shangwu_dot_2));
        sw_dots.add(findViewById(R.id.shangwu_dot_3));
        sw_dots.add(findViewById(R.id.shangwu_dot_4));

        lists = new ArrayList<>();
        mQueue = ShoppingApplication.mQueue;
        getIp();
    }

    private void getIp() {
        // Loads shopping_config.properties from the classpath; if its ip key is absent, ip stays
        // null.
        InputStream in = MerchantSpaceActivity.class.getClassLoader().getResourceAsStream("shopping_config.properties");
        Properties pro = new Properties();
        try {
            pro.load(in);
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        ip = pro.getProperty("ip");


    }

    //每2秒图片切换，图片切换的工具类为PagerTask
    public void move() {
        // A single-thread scheduler runs PagerTask 2 seconds after start and then 2 seconds after
        // each run ends.
        executor = Executors.newSingleThreadScheduledExecutor();
        //两秒切换一次
        executor.scheduleWithFixedDelay(new PagerTask(), 2, 2, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow stops the timer, so PagerTask posts no more banner messages once the screen
        // is gone.
        executor.shutdownNow();
    }

    private class PagerTask implements Runnable {

        @Override
        public void run() {
            int num = images.size();
            // Wraps around the five images: with currentpos at 4, (4 + 1) % 5 gives 0 and the
            // banner returns to the first page.
            currentpos = (currentpos + 1) % num;
            // The timer thread does not touch the ViewPager; it only posts code 1 for the handler
            // to act on.
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created as a field while the activity is constructed, so it handles messages on that
     * thread's looper, the main thread.
     */
    private class ShanghuImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    viewpager.setCurrentItem(currentpos);
                    break;
                case 3:
                    // A new adapter is built each time code 3 arrives, over the same lists object.
                    ShanghuLVAdapter shAdapter = new ShanghuLVAdapter(MerchantSpaceActivity.this, lists, mImageLoader);
                    shangwu_listview.setAdapter(shAdapter);
                    break;
            }
        }
    }


    //将控件实例化
    public void initView() {
        actionbar = (ActionBar) findViewById(R.id.actionbar_base);
        shangwu_listview = (ListView) findViewById(R.id.shanghu_listview);
        viewpager = (ViewPager) findViewById(R.id.shanghu_viewpager);
        // Taken from RequestManager and handed to each ShanghuLVAdapter for row images.
        mImageLoader = RequestManager.getImageLoader();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // sw_dots holds one dot per pager image (5), so a pager position modulo 5 indexes it. The new
        // dot is highlighted before the old one is reset.
        sw_dots.get(position % sw_dots.size()).setBackgroundResource(R.drawable.dot_focused);
        sw_dots.get(oldpos).setBackgroundResource(R.drawable.dot_normal);
        oldpos = position % sw_dots.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each extra is sent as a string; id goes through string concatenation, while the others
        // call toString(), which needs a non-null value.
        Intent intent = new Intent(MerchantSpaceActivity.this, MerchantSpaceExhibitionActivity.class);
        Log.i("QQQQQ", "" + lists);
        intent.putExtra("id", "" + lists.get(position).get("id"));
        intent.putExtra("shop_name", lists.get(position).get("shop_name").toString());
        intent.putExtra("phone", lists.get(position).get("phone").toString());
        intent.putExtra("address", lists.get(position).get("address").toString());
        intent.putExtra("detailed", lists.get(position).get("detailed").toString());
        intent.putExtra("img", lists.get(position).get("img").toString());
        startActivity(intent);
    }


}
