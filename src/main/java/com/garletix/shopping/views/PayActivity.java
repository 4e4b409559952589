/*
 * Lets the user choose between two payment routes for an order and starts the chosen one. A click
 * on either row stores the order key in key and posts a message to handler. For what 100, handler
 * calls MyPayUtil.pay with a fixed name and amount, and the result comes back through payResult,
 * which opens PaySuccess on success. For what 200, it sends a GET to WxPayServlet on the host set
 * in onCreate and hands the reply to WxPayUtil.WXPay.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.pay.alipay.MyPayUtil;
import com.garletix.shopping.pay.wx.WxPayUtil;
import com.garletix.shopping.utils.Constants;

public class PayActivity extends BaseActivity implements View.OnClickListener,MyPayUtil.IZhifuBaoPay {

	/**
	 * Stays null until a row is clicked; both onClick cases assign it before posting, because
	 * handleMessage reads it.
	 */
	String key =null;
	String ip;
	/**
	 * Read once when the activity object is created, so ShoppingApplication.mQueue must already be
	 * set by then.
	 */
	RequestQueue mQueue = ShoppingApplication.mQueue;

	private RelativeLayout rl_alipay;
	private RelativeLayout rl_weixinpay;


	/**
	 * Built without a Looper argument, so it binds to the thread creating the activity, the main
	 * thread. sendMessage only queues, so onClick's Toast is shown before handleMessage runs.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:

				// Passing this activity as the IZhifuBaoPay callback is what lets payResult
				// receive the outcome.
				MyPayUtil util = new MyPayUtil(PayActivity.this);
				String orderName="订单名称";
				String orderMoney="0.01";
				//调用支付
				util.pay(PayActivity.this, orderName, "recharge", key, orderMoney);
				break;
			case 200:


				Log.i("data", "微信支付");
				String totalPrice ="0.01";

				totalPrice = totalPrice.trim();
				String url1 = "http://" + ip + "/qcqy/WxPayServlet?ordernum=" + key+ "&totalPrice=" +totalPrice;
				Log.i("data", url1 + "微信的url1");
				StringRequest stringRequest = new StringRequest(
						Request.Method.GET, url1,
						new Response.Listener<String>() // 服务器返回数据
						{
							@Override
							public void onResponse(String response) {

								Log.i("data", "微信的:" + response); // 服务器返回来的值
								// The raw response body is passed on unparsed; WxPayUtil does any
								// parsing.
								WxPayUtil.WXPay(PayActivity.this, response);

							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request is only logged; the user gets no message beyond the
						// earlier Toast.
						Log.i("data", "请求失败,返回消息:" + error.toString());

					}
				});
				// Volley runs the request off the main thread and delivers both listeners back on
				// the main thread.
				mQueue.add(stringRequest);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lzt_pay);



		// ip must be read here, before any click, because the what 200 branch builds its URL from
		// it.
		ip = Constants.getIp();

		//初始化控件
		initView();
	}

	private void initView() {
		rl_alipay = (RelativeLayout)findViewById(R.id.rl_alipay);
		rl_weixinpay = (RelativeLayout)findViewById(R.id.rl_weixinpay);

		rl_alipay.setOnClickListener(this);
		rl_weixinpay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int action = v.getId();
		switch (action) {
		// Both cases set the same key and differ only in the message code that picks the branch.
		case R.id.rl_alipay://支付宝
			key = "1458113708337162";
			
			Message msg = Message.obtain();
			msg.what=100;
			handler.sendMessage(msg);
			Toast.makeText(this, "选择了支付宝支付", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_weixinpay://微信
			key = "1458113708337162";
			
			Message msgwei = Message.obtain();
			msgwei.what=200;
			handler.sendMessage(msgwei);
			Toast.makeText(this, "选择了微信支付", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}	

	}

	@Override
	public void payResult(boolean payResult) {
		if(payResult){
			Toast.makeText(PayActivity.this,"支付宝支付成功",Toast.LENGTH_LONG).show();

			Intent it = new Intent(PayActivity.this,PaySuccess.class);
			startActivity(it);
		}else {
			Toast.makeText(PayActivity.this,"支付宝支付失败",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void checkDeviceResult(boolean checkResult) {

	}
}
