/*
 * Background service that configures a Baidu LocationClient and receives location fixes. Each
 * valid fix is copied into the static fields of the utils Constants class, and a broadcast is
 * sent. Only the first valid fix sets ShoppingApplication.city_loaction. The client is started in
 * onCreate; in onDestroy the listener is unregistered and the client is stopped.
 */
package com.garletix.shopping.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.utils.Constants;

/**
 * 获取当前位置的服务
 * 
 *
 */
public class GPSLocationService extends Service {

	private LocationClient mLocationClient;
	private MyBDLocationListener myBdl;
	
	// 定位模式
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	// 定位坐标的类型,设定坐标类型
	private String tempcoor = "bd09ll";

	// 只在第一次定位时记录城市
	private boolean shifou=true;
	/**
	 * Returning null means clients cannot bind; the service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		//创建位置客户端
		mLocationClient = new LocationClient(getApplicationContext()); 
		
		// 初始化定位信息
		initLocation();
		
		//开启定位
		mLocationClient.start();
		
		//请求定位
		mLocationClient.requestLocation();
		
		// The listener is registered after start and requestLocation, and it gets the fixes
		// delivered from then on.
		myBdl = new MyBDLocationListener();
		
		mLocationClient.registerLocationListener(myBdl); 

	}
	/*** 初始化定位信息*/
	private void initLocation() {
		// 创建定位客户端的参数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode); // 设置精度
		option.setCoorType(tempcoor);// 设定坐标类型
		option.setScanSpan(100000);// 定位间隔时间
		option.setIsNeedAddress(true);// 设定是否需要地址信息
		option.setOpenGps(true);// 设置是否打开gps
		option.setLocationNotify(true);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 设置定位服务在stop时候是否杀死进程
		mLocationClient.setLocOption(option); // 进行配置
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocationClient.unRegisterLocationListener(myBdl); // 进行注销
		mLocationClient.stop();
	}
	

	public class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {// 接收位置信息
			if (location == null) {
				return;
			}
			
			// 位置有效时处理
			if (location.getLatitude() != Double.MIN_VALUE || location.getLongitude() != Double.MIN_VALUE) {
				
				//将当前位置赋给city那个变量
				if(shifou == true){
					ShoppingApplication.city_loaction = location.getCity();
				}
				shifou=false;
				Log.i("data", "得到当前位置"+ShoppingApplication.city_loaction);
				// The broadcast carries no extras and is sent before the Constants fields below
				// are updated.
				Intent intent = new Intent();
				intent.setAction("com.xiazdong");
				sendBroadcast(intent);
				
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				// Written on every valid fix, unlike city_loaction.
				Constants.latitude = latitude;
				Constants.longitude=longitude;
				Constants.cityName = location.getCity();
				Constants.address = location.getAddrStr();

			}
		}

	}

}
