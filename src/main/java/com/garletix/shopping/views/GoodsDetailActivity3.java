/*
 * Shows one product's detail screen and lets the user set a quantity, add the product to the
 * server cart, or go on to checkout. onCreate takes the product from one of three intent extras,
 * trying them in a fixed order of fallbacks. It copies the product's id, name and price into
 * fields and fills the views, and the click handler later reads those fields. Adding to the cart
 * sends a GET request on a background thread, and its outcome comes back to handle1 as a message
 * code on the main thread. Both cart actions first check a login flag in the "Config" preferences
 * and open the login screen when it is false.
 */
package com.garletix.shopping.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.Distinguishbean;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.bean.GoodsShowActivitybean;
import com.garletix.shopping.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.json.JSONObject;

public class GoodsDetailActivity3 extends BaseActivity implements View.OnClickListener {

	private String sname;
	private Button selColor;
	private Goods good;
	private GoodsShowActivitybean  bean;
	private Distinguishbean bean1;
	private String color;
	private String id;
	private EditText num1;
	private TextView tv_yprice;
	private TextView tv_xprice;
	private TextView tv_goods_detail_detail;
	private String xprice;
	private String name;
	private Button bt_goods_cart_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitv_goodsdetail3);// 设置视图
		// init must run after setContentView and before any setData variant, because those
		// variants write into the views it looks up.
		init();
		//如果从商品详情页面过来
		try {
			// The first source is a GoodsShowActivitybean under "bean"; a missing extra or a
			// different type throws, and the catch makes that the cue to try the next source. Only
			// this source fills color and sname, so after the other two sources the colour and
			// size buttons show their "none available" toast.
			bean =(GoodsShowActivitybean) getIntent().getExtras().get("bean");
			color = bean.coname;
			sname = bean.sname;
			id= bean .id;
			name=bean.name;
			xprice=bean.xprice;
		
		setData();
		} catch (Exception e1) {
		
			//当尝试进行上面的操作时，如果报错，就接收数据
			yichang = true;
			Log.i("data","yichangle");
		}
		//如果从二级分类页面过来，上面会报错，就进行下面的操作
		if(yichang){
		try {
			// The second source is a Distinguishbean under "bean1"; if this read fails, yichang1
			// is set and the last branch reads a Goods under "goods".
			bean1 =(Distinguishbean) getIntent().getExtras().get("bean1");
			Log.i("data","分类过来的"+bean1.name);
			Log.i("data","分类过来的"+bean1.id);
			Log.i("data","分类过来的"+bean1.xprice);
			Log.i("data","分类过来的"+bean1.img);
			id= bean1.id;
			name=bean1.name;
			xprice=bean1.xprice;
			setData1();
		} catch (Exception e) {
			yichang1 = true;
		}
		}
		//如果一级分类过来
		if(yichang1){
			// Last fallback, taken only when both earlier reads failed; it has no catch of its
			// own.
			good=(Goods) getIntent().getExtras().get("goods");		
			id= good.id;
			name=good.name;
			xprice=good.xprice;
			setData2();
		}
		addListen();
	}

	/**
	 * 从一级分类接受数据
	 */
	private void setData2() {
		// Each setData variant resets the quantity to 1 and loads the image from the host given by
		// getIp, followed by "/qcqy/" and the item's img value.
		num1.setText("1");
		tv_goods_detail_detail.setText(good.name);
		BitmapUtils map = new BitmapUtils(this);
		String uri = "http://"+getIp()+"/qcqy/"+good.img;
		map.display(iv, uri);
		tv_xprice.setText(good.xprice);
		tv_yprice.setText(good.yprice);
		
	}

	/**
	 *从二级分类接受数据
	 */
	private void setData1() {
		num1.setText("1");
		tv_goods_detail_detail.setText(bean1.name);
		BitmapUtils map = new BitmapUtils(this);
		String uri = "http://"+getIp()+"/qcqy/"+bean1.img;
		map.display(iv, uri);
		tv_xprice.setText(bean1.xprice);
		tv_yprice.setText(bean1.yprice);
	}

	/**
	 * 
	 * 设置控件的内容
	 */
	private void setData() {
		num1.setText("1");
		// Unlike the other two variants, this one shows the bean's detailed text rather than its
		// name.
		tv_goods_detail_detail.setText(bean.detailed);
		BitmapUtils map = new BitmapUtils(this);
		String uri = "http://"+getIp()+"/qcqy/"+bean.img;
		map.display(iv, uri);
		tv_xprice.setText(bean.xprice);
		tv_yprice.setText(bean.yprice);
	}

	/**
	 * 添加监听。
	 */
	private void addListen() {
		// Every clickable control goes to the single onClick below, which tells the controls apart
		// by view id.
		bt_goods_cart_add.setOnClickListener(this);
		bt_goods_cart_pay.setOnClickListener(this);
		selColor.setOnClickListener(this);
		selelSize.setOnClickListener(this);
		add.setOnClickListener(this);
		reduce.setOnClickListener(this);
	}

	private Button selelSize;
	private Button bt_goods_cart_pay;
	private Button add;
	private Button reduce;
	private ImageView iv;
	private LinearLayout li;

	/**
	 * 初始化控件
	 */
	private void init() {
		li=(LinearLayout) findViewById(R.id.Li);
		
		iv = (ImageView) findViewById(R.id.iv);
		num1 = (EditText) findViewById(R.id.num);
		add = (Button)findViewById(R.id.add);
		reduce = (Button) findViewById(R.id.reduce);
		selColor = (Button) findViewById(R.id.selColor);
		selelSize = (Button) findViewById(R.id.selSize);
		tv_xprice = (TextView) findViewById(R.id.tv_xprice);
		tv_yprice = (TextView) findViewById(R.id.tv_yprice);
		tv_goods_detail_detail = (TextView) findViewById(R.id.tv_goods_detail_detail);
		bt_goods_cart_add = (Button) findViewById(R.id.bt_goods_cart_add);
		bt_goods_cart_pay = (Button) findViewById(R.id.bt_goods_cart_pay);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		//点击添加
		if(add.getId()==v.getId()){
			// Adding has no upper limit, so a quantity of 5 becomes 6. Unparseable text counts as
			// 1, so "abc" becomes 2.
			int i = num();
			Log.i("data", String.valueOf(i+1));
			num1.setText(String.valueOf(i+1));
			
		}
		//点击减少
		if(reduce.getId()==v.getId()){
		int i = num();
		Log.i("data", String.valueOf(i-1));
		// The quantity never drops below 1: 3 becomes 2, while 1 stays 1.
		num1.setText(String.valueOf(Math.max(i-1, 1)));
			
		}
		//点击加入购物车
		if(bt_goods_cart_add.getId()==v.getId()){
			SharedPreferences sp4 = getSharedPreferences("Config",
					Context.MODE_PRIVATE);
			boolean flag4 = sp4.getBoolean("logined", false);
			if (!flag4) {

				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
			} else {
			// 这里购物车数据的接口
			double price =Double.parseDouble(xprice);//商品的单价	
			int numa = num();
			String total=String.valueOf(numa*price);//总价
			 SharedPreferences user_sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		     user_sp.edit();
			// The user id comes from the "user" preferences and falls back to a fixed placeholder
			// string when none is stored.
			String id2=user_sp.getString("vip_id", "haha");//用户id
			// Size and colour are always sent empty from this screen.
			String size = "";//大小
			String color = "";//颜色
			String net = "http://"+getIp()+"/qcqy"+"/ShoppingServlet?op=addShopping"+"&commodityid="+id+"&userid="+id2+"&count="+numa+"&totalprice="+total+"&size="+size+"&color="+color;
			Log.i("data",net+"a");	
			// The request runs off the main thread because network calls are not allowed there.
			// The thread reports back through handle1 and does not touch views directly.
			new Thread(){
				public void run() {
					Message msg = Message.obtain();
					try {
						URL url1 = new URL(net);
						HttpURLConnection conn =(HttpURLConnection) url1.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(5000);
						int code = conn.getResponseCode();
						Log.i("data", code + "code");
						// Codes sent to handle1: 1 when the JSON "code" is "success", 2 for any
						// other value, 3 for a non-200 HTTP status, and 4 for any exception,
						// including a timeout or unparseable JSON.
						if(code ==200){
							InputStream is = conn.getInputStream();
							
							String response = StreamUtils.toString(is);
							Log.i("data", response + "response" + code);
							
							JSONObject jsonObject = new JSONObject(response);
							String code1 = jsonObject.getString("code");
							
								if(code1.equals("success")){
									msg.what = 1;
									handle1.sendMessage(msg);
								}else{
									msg.what = 2;
									handle1.sendMessage(msg);
								}
						}else{
							msg.what = 3;
							handle1.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.i("data","出啊异常了");
						msg.what = 4;
						handle1.sendMessage(msg);
						e.printStackTrace();
					}
					
					
				};
			}.start();
			}
		}
		
		
			if(bt_goods_cart_pay.getId()==v.getId()){
				SharedPreferences sp5 = getSharedPreferences("Config",
						Context.MODE_PRIVATE);
				boolean flag5 = sp5.getBoolean("logined", false);
				if (!flag5) {

					Intent intent = new Intent(this, LoginActivity.class);
					Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
					startActivity(intent);
				} else {
					
					// Checkout passes the unit price, product id, name and current quantity (as a
					// string) to Harvest.
					Intent intenta= new Intent(this,Harvest.class);
					//把相关参数传到下一个页面
					intenta.putExtra("xprice", xprice);
					intenta.putExtra("commodityid", id);//id
					intenta.putExtra("cname", name);
					intenta.putExtra("count", num()+"");
					startActivity(intenta);
				}
			}
		//颜色
		if(selColor.getId()==v.getId()){
			// A null field and the literal text "null" both count as no colour.
			if(color!=null && !color .equals("null") && color!=""){
				Log.i("data", color);
			}else{
				Toast.makeText(this, "当前商品没有可选择颜色", Toast.LENGTH_SHORT).show();
			}
			
		}
		//大小
		if(selelSize.getId()==v.getId()){
			
				if(sname!=null && !sname .equals("null") && sname!=""){
					Log.i("data", sname);
				}else{
					Toast.makeText(this, "当前商品没有可选择大小", Toast.LENGTH_SHORT).show();
				}
	}		

	}
	/**
	 * 购物车操作是否成功。
	 */
	private Handler handle1 =new Handler(){
		// Only code 1 closes the screen; the failure codes just show a toast and leave the user on
		// this screen.
		public void handleMessage(android.os.Message msg) {
			 if(msg.what == 1){
					Toast.makeText(GoodsDetailActivity3.this, "添加成功", Toast.LENGTH_SHORT).show(); //上传成功	
					finish();
					Log.i("data", "发来消息1");
			 }
			 if(msg.what == 2){
					Toast.makeText(GoodsDetailActivity3.this, "添加失败", Toast.LENGTH_SHORT).show();			
			 }
			 	if(msg.what == 3){
				Toast.makeText(GoodsDetailActivity3.this, "网络异常", Toast.LENGTH_SHORT).show();
			 } 
			 	if(msg.what == 4){
					Toast.makeText(GoodsDetailActivity3.this, "添加失败4", Toast.LENGTH_SHORT).show();}
		};
	};
	// 数量框为空或不是数字时按1件算
	private int num() {
		try {
			// Empty, non-numeric or out-of-int-range text such as "99999999999" all fall back to
			// 1.
			return Integer.parseInt(num1.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}
	/**
	 * Fallback flags for onCreate: yichang marks that the "bean" read failed, and yichang1 that
	 * the "bean1" read failed too.
	 */
	private boolean yichang1=false;
	private boolean yichang=false;
	
	/**
	 * Reads the server host from the "ip" key of shopping_config.properties on the classpath,
	 * loading the file again on every call. Properties.getProperty returns null when the key is
	 * absent.
	 */
	public static String getIp(){
		 InputStream in = Promotion.class.getClassLoader().getResourceAsStream("shopping_config.properties");
		 Properties pro = new Properties();
		 try {
			  pro.load(in);
		} catch (IOException e1) {
			  e1.printStackTrace();
		}
		 //得到具体属性的值
		return pro.getProperty("ip");
	}
}
