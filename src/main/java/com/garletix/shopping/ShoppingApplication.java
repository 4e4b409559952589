/*
 * Application subclass that sets up process-wide state at launch and keeps it in static fields:
 * the map SDK, a list of open activities, a shared Volley request queue and a Baidu location
 * client. onCreate builds the location client, applies the options from InitLocation, registers
 * MyLocationListener and starts locating. Each fix the listener receives rewrites province,
 * address and city_loaction, which other screens read statically. exit() finishes every activity
 * recorded in activitys and then ends the process, while getNetworkType and isNetworkConnected
 * query the system ConnectivityManager on demand.
 */
package com.garletix.shopping;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.garletix.shopping.netdata.RequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ShoppingApplication extends Application {
    /**
     * Filled by BaseActivity.onCreate, and exit() finishes every entry; it is created in onCreate,
     * so it is null until the application has started.
     */
    public static ArrayList<Activity> activitys;

    public ShoppingApplication appContext;
    /**
     * Shared Volley queue, created once by set(); screens take it from here rather than building
     * their own.
     */
    public static RequestQueue mQueue;
    public static ShoppingApplication instance;
    /**
     * City name from the latest location fix with a trailing 市 removed; it holds the startup value
     * until the first fix arrives.
     */
    public static String city_loaction = "郑州";//百度地图定位获取的城市
    public static String city_click = "同城";
    public static String province = "";
    public static String username;
    public static String password;
    public static String address;//用户地址
    public static String key = "YOUR_API_KEY";

    //定位属性

    public static LocationClient mLocationClient = null;
    public static MyLocationListener mMyLocationListener = null;

    @Override
    public void onCreate() {
        super.onCreate();

        SDKInitializer.initialize(getApplicationContext());

        activitys = new ArrayList<Activity>();

        RequestManager.initVolley(this);
        set();

        // The client is created, configured, given its listener and started in this order;
        // startLocate() and stopLocate() dereference it, so they only work after this method has
        // run.
        mLocationClient = new LocationClient(getApplicationContext());
        InitLocation();
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        startLocate();
        mLocationClient.start();
    }


    /*
     *
     * 定位函数
     * */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A 5000 ms span asks for a fresh fix every five seconds, so the listener keeps
        // overwriting the static location fields while the client runs.
        option.setScanSpan(5000);
        // Address details are requested so that getProvince, getCity and getAddrStr can carry
        // values; the listener skips its update when any of them is null.
        option.setIsNeedAddress(true);
        option.setAddrType("all");

        mLocationClient.setLocOption(option);
    }


    /**
     * Sets instance only when it is still null and creates mQueue only once, so repeated calls
     * leave the first instance and queue in place.
     */
    public void set() {
        if (instance == null) {
            instance = this;
        }

        if (ShoppingApplication.mQueue == null) {

            if (instance == null) {
                instance = this;
            }
            mQueue = Volley.newRequestQueue(instance);
        }
    }


    /**
     * Finishes each activity recorded in activitys, in the order they were added, then terminates
     * the process with status 0.
     */
    public static void exit() {
        for (Activity activity : activitys) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * 获取网络类型(3:cmnet,2:cmwap,1:wifi)
     *
     * @return 网络类型(0:无网络;1:wifi;2:cmwap;3:cmnet)
     */
    public int getNetworkType() {
        // Starts at 0, the no-network result, which is also returned for a mobile connection whose
        // extra info is empty.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!StringUtils.isEmpty(extraInfo)) {
                // The extra info is compared case-insensitively: cmnet in any case gives 3, and
                // any other non-empty value gives 2.
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }


    public static void startLocate() {
        // When the client is already running, a one-off location request is made; otherwise
        // starting the client begins locating.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    public static void stopLocate() {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }


    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    /**
     * 百度地图监听类，用于获取当前定位的城市
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            Log.i("key", "location:" + location);

            Log.i("key", "所在城市:" + location.getCity());

            String str = location.getProvince();
            Log.i("str", "nnnnnnnnnnn" + str);
            String addrStr = location.getAddrStr();
            Log.i("str", "ggggggggggg" + addrStr);
            String city = location.getCity();
            if (location != null) {
                // Province, full address and city must all be present; if any is missing, none of
                // the fields are updated and a short toast is shown instead.
                if (str != null && addrStr != null && city != null) {
                    try {
                        // Province is cut before "省"; if that is absent or first, it is cut before
                        // "市". "河南省" gives "河南", "北京市" gives "北京"; "广西壮族自治区" has neither and stays whole.
                        int idIndex = str.indexOf("省");
                        if (idIndex < 1) {
                            idIndex = str.indexOf("市");
                        }
                        if (idIndex < 0) {
                            idIndex = str.length();
                        }
                        province = str.substring(0, idIndex);
                        address = location.getAddrStr();
                        // City is cut before "市", e.g. "郑州市" gives "郑州" ("大理白族自治州" stays whole), then URL-encoded.
                        int cityIndex = city.indexOf("市");
                        city_loaction = city.substring(0, cityIndex < 0 ? city.length() : cityIndex);

                        city_loaction = URLEncoder.encode(city_loaction, "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Decoded right after, so city_loaction holds plain text, as the
                        // startup value does.
                        city_loaction = URLDecoder.decode(city_loaction, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "无网络连接", Toast.LENGTH_SHORT).show();
                }


            }
        }
    }
}
