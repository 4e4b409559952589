/*
 * Shows a merchant page for the current city: a banner of five images that advances on its own,
 * with a row of dots marking the current page, above a list of merchants fetched from the server.
 * onCreate finds the views, builds the banner pages and dots, and reads the server host from a
 * properties resource. It then starts a 2-second timer and sends a Volley GET for the city's
 * merchants. Timer ticks and the parsed response both reach ShanghuImageHandler as messages, so
 * view changes happen through the handler rather than on the timer thread. Tapping a merchant
 * opens ActivitySHGoods with that row's fields, and onDestroy stops the timer.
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
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.ShanghuLVAdapter;
import com.garletix.shopping.adapter.ViewpagerAdapter;
import com.garletix.shopping.netdata.RequestManager;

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
 * 商户活动页面
 */
public class Commercial extends BaseActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Five banner drawables, one ImageView each. sw_dots also holds five dots, and onPageSelected
     * indexes it by page position modulo its size, so the two lists must stay the same length.
     */
    private int[] pagerImager = {
            R.drawable.menu_viewpager_1, R.drawable.menu_viewpager_2, R.drawable.menu_viewpager_3,
            R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5};
    /**
     * Banner pages built in prepareData from pagerImager and handed to ViewpagerAdapter; their
     * count is the wraparound modulus in PagerTask.
     */
    ArrayList<ImageView> images;
    ArrayList<View> sw_dots;
    ViewPager viewpager;

    /**
     * Next banner index. PagerTask writes it on the executor thread and the handler reads it when
     * it handles message 1.
     */
    int currentpos = 0;
    private ScheduledExecutorService executor; // the banner timer, shut down with the screen
    /**
     * Index of the dot currently drawn as focused; onPageSelected stores it modulo sw_dots.size(),
     * so it stays in 0..4.
     */
    int oldpos = 0;

    ImageView iv_back;
    private ListView shangwu_listview;

    private RequestQueue mQueue;
    private JSONArray jsonAry;
    /**
     * Host read from shopping_config.properties; it prefixes both the merchant request URL and
     * every image URL.
     */
    String ip;
    /**
     * Created as a field with the no-argument constructor, so it handles messages on the thread
     * that builds the activity.
     */
    private ShanghuImageHandler handler = new ShanghuImageHandler();

    /**
     * One map per merchant, in response order. The list adapter and onItemClick both read it by
     * position, so row positions match indices here.
     */
    ArrayList<HashMap<String, Object>> lists;
    ImageLoader mImageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shanghu);
        // Order matters: initView and prepareData must run before the adapter is set, before the
        // listeners are added and before the request, because these use the views, images, ip and
        // mQueue they fill.
        initView();
        prepareData();

        ViewpagerAdapter viewpagerAdapter = new ViewpagerAdapter(this, images);
        viewpager.setAdapter(viewpagerAdapter);

        // The timer starts only after the adapter is set, so the first setCurrentItem already has
        // pages to move to.
        move();
        sh_addListener();

        try {
            // The decoded city is only logged. The request below uses the stored plain
            // value as it is.
            Log.i("key", "城市:" + URLDecoder.decode(ShoppingApplication.city_loaction, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The city value is appended to the query string as it is stored, without encoding in this
        // method.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://" + ip + "/qcqy/MerchantServlet?op=getMerchant&address=" + ShoppingApplication.city_loaction,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The body must be a JSON array; anything else throws here and is
                            // caught below, so no rows are added and no adapter is set.
                            jsonAry = new JSONArray(response);
                            Log.i("key", "json:---->" + jsonAry.toString());

                            // A missing key makes getString throw mid-loop; rows added before it
                            // stay in lists, but message 3 is not sent.
                            for (int i = 0; i < jsonAry.length(); i++) {


                                HashMap<String, Object> map = new HashMap<String, Object>();
                                JSONObject obj = jsonAry.getJSONObject(i);

                                String shop_name = obj.getString("shop_name");
                                String address = obj.getString("address");
                                String phone = obj.getString("phone");
                                String name = obj.getString("name");
                                String detailed = obj.getString("detailed");
                                String id = obj.getString("id");
                                //图片地址解析规则
                                String img = "http://" + ip + "/qcqy/" + obj.getString("img");

                                Log.i("key",">>>>>>>>>>shop_name:" + shop_name + ">>>>>>>>address:::" + address + ">>>>>phone::" + phone + ">>>>>name:" + name + ">>>>>detailed:::" + detailed + ">>>>>img:::" + img);

                                map.put("shop_name", shop_name);
                                map.put("name", name);
                                map.put("detailed", detailed);
                                map.put("address", address);
                                map.put("phone", phone);
                                map.put("img", img);
                                // 星级
                                map.put("grade", R.drawable.jifen);
                                map.put("id", id);
                                lists.add(map);
                            }

                            // Message 3 tells the handler to build the list adapter over the
                            // filled lists.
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

                // On failure the list stays empty; the error is only logged.
                Log.i("key", "请求错误，消息:" + error.getMessage());
            }
        });

        // 请求过程
        mQueue.add(stringRequest);
    }


    public void sh_addListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Page changes, including the ones made by the timer, reach onPageSelected, which moves
        // the dot highlight.
        viewpager.setOnPageChangeListener(this);
        shangwu_listview.setOnItemClickListener(this);
    }

    //准备数据区
    private void prepareData() {
        images = new ArrayList<ImageView>();


        // Each drawable gets its own ImageView with that drawable as background, in pagerImager
        // order.
        for (int id : pagerImager) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(id);
            images.add(iv);
        }

        sw_dots = new ArrayList<View>();
        // Dots are added in page order, so dot k marks banner page k.
        sw_dots.add(findViewById(R.id.shangwu_dot_0));
        sw_dots.add(findViewById(R.id.shangwu_dot_1));
        sw_dots.add(findViewById(R.id.shangwu_dot_2));
        sw_dots.add(findViewById(R.id.shangwu_dot_3));
        sw_dots.add(findViewById(R.id.shangwu_dot_4));

        lists = new ArrayList<HashMap<String, Object>>();

        // Shares the application-wide queue rather than creating one per screen.
        mQueue = ShoppingApplication.mQueue;
        getIp();
    }

    private void getIp() {
        InputStream in = Commercial.class.getClassLoader().getResourceAsStream("shopping_config.properties");
        Properties pro = new Properties();
        try {
            // A read failure is only printed; ip then comes from an empty Properties and is null.
            pro.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ip = pro.getProperty("ip");
    }


    public void move() {
        // One background thread runs PagerTask 2 seconds after start, then 2 seconds after each
        // run ends.
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new PagerTask(), 2, 2, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner thread so it does not keep posting page changes after the screen is
        // gone.
        executor.shutdownNow();
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back_shanghu);
        shangwu_listview = (ListView) findViewById(R.id.shanghu_listview);
        viewpager = (ViewPager) findViewById(R.id.shanghu_viewpager);
        // Passed on to ShanghuLVAdapter for loading the merchant images.
        mImageLoader = RequestManager.getImageLoader();
    }

    /**
     * 轮播处理
     */
    private class PagerTask implements Runnable {

        @Override
        public void run() {
            // Wraps the index, e.g. with 5 pages currentpos 4 becomes 0 and the banner returns to
            // the first image.
            int num = images.size();
            currentpos = (currentpos + 1) % num;
            Message msg1 = Message.obtain();
            msg1.what = 1;
            // Runs on the executor thread, so it only posts message 1 and leaves the ViewPager
            // call to the handler.
            handler.sendMessage(msg1);
        }

    }

    //图片轮播处理
    private class ShanghuImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from PagerTask and message 3 from the merchant response.
            switch (msg.what) {
                case 1:
                    viewpager.setCurrentItem(currentpos);
                    break;

                case 3:
                    // The adapter is built over the same lists that onItemClick reads, so a
                    // clicked position maps to the same merchant.
                    ShanghuLVAdapter shAdapter = new ShanghuLVAdapter(Commercial.this, lists, mImageLoader);
                    shangwu_listview.setAdapter(shAdapter);

            }
        }

    }

    //3个方法

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        //修改当前页面的小圆点
        sw_dots.get(pos % sw_dots.size()).setBackgroundResource(R.drawable.dot_focused);
        //修改上一页小圆点为未选中状态
        sw_dots.get(oldpos).setBackgroundResource(R.drawable.dot_normal);
        // Stores the modulo, not the raw position, so the next call's get(oldpos) is a valid
        // index.
        oldpos = pos % sw_dots.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Copies the clicked merchant's fields from lists into string extras for ActivitySHGoods.
        Intent intent = new Intent(Commercial.this, ActivitySHGoods.class);
        Log.i("QQQQQ", lists + "");
        intent.putExtra("id", lists.get(position).get("id") + "");
        intent.putExtra("shop_name", lists.get(position).get("shop_name").toString());
        intent.putExtra("phone", lists.get(position).get("phone").toString());
        intent.putExtra("address", lists.get(position).get("address").toString());
        intent.putExtra("detailed", lists.get(position).get("detailed").toString());
        intent.putExtra("img", lists.get(position).get("img").toString());
        startActivity(intent);
    }

}
