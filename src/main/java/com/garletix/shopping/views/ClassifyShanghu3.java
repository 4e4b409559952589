/*
 * Shows a shop page with a five-image banner that advances by itself, dot indicators that follow
 * the current page, and a customer-service number that opens the dialer when tapped. onCreate
 * finds the views, builds the banner images and dots, starts a background timer, wires the
 * listeners and finally attaches the pager adapter. The timer thread only advances currentItem and
 * posts an empty message. The handler then moves the ViewPager on the UI thread, and the
 * page-change callback repaints the dots.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.ViewpagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyShanghu3 extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener{

	ActionBar actionbar;
    /**
     * Created in prepareData and not read anywhere else on this screen.
     */
    ArrayList<HashMap<String, Object>> lists;

	// viewPager轮播的图片
	private int[] pagerImager = new int[] { R.drawable.menu_viewpager_1,
			R.drawable.menu_viewpager_2, R.drawable.menu_viewpager_3,
			R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5 };

	private ArrayList<ImageView> imageviewList;
	private ArrayList<View> dots;// 小圆点控件
	private JSONArray jsonAry;
	private JSONObject jsonObj;
	private String ip;
	private RequestQueue mQueue;

	private int currentItem = 0; // 当前图片的索引号
	private ScheduledExecutorService executor; // the banner timer, shut down with the screen
	private int oldPosition = 0;// 记录上一次点的位置

	private TextView tv_address;
	private TextView layout_call_customer_service_phone;
	ViewPager scrol_linear_relative_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_classify_shanghu_3);

		// initView must run before addListener and setupViews, which call methods on the views it
		// finds. prepareData must fill imageviewList before the adapter below is built and before
		// the first timer tick divides by its size.
		initView();
		prepareData();
		huadong();
		addListener();

        setupViews();
        // Each ImageView in imageviewList becomes one page, so page i shows pagerImager[i].
        ViewpagerAdapter adapter = new ViewpagerAdapter(this, imageviewList);
		scrol_linear_relative_3.setAdapter(adapter);
	}

    private void setupViews() {
        actionbar.setTitle(R.string.firstpager_func_zhiaishenghuo3);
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
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdownNow();
	}

	public void getData() {

	}

	public void initView() {
        this.actionbar = (ActionBar) findViewById(R.id.actionbar_base);
        this.scrol_linear_relative_3 = (ViewPager) this
                .findViewById(R.id.viewpage_lunhua3);
        this.layout_call_customer_service_phone = (TextView) this
                .findViewById(R.id.layout_call_customer_service_phone);
        this.tv_address = (TextView) findViewById(R.id.tv_address);

	}

	public void addListener() {
		this.layout_call_customer_service_phone.setOnClickListener(this);
		this.tv_address.setOnClickListener(this);
		this.scrol_linear_relative_3.setOnPageChangeListener(this);
		this.scrol_linear_relative_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

	}

	public void huadong() {
		// A single worker thread with a fixed delay, so each switch starts two seconds after the
		// previous run ends and runs never overlap.
		executor = Executors
				.newSingleThreadScheduledExecutor();
		// 2s后开始滚动, 每隔两秒钟切换图片
		executor.scheduleWithFixedDelay(new PagerTask(), 2, 2,
				TimeUnit.SECONDS);
	}

	/**
	 * Created on the UI thread, so setCurrentItem runs there. The message carries no data; the
	 * index is read from currentItem when the message is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
                scrol_linear_relative_3.setCurrentItem(currentItem);
		}
	};

	private void prepareData() {
		imageviewList = new ArrayList<ImageView>();
		mQueue = ShoppingApplication.mQueue;
		lists = new ArrayList<HashMap<String, Object>>();

		// 初始化轮播图片资源
		ImageView iv;
		// One ImageView per drawable, kept in pagerImager order.
		for (int i = 0; i < pagerImager.length; i++) {
			iv = new ImageView(this);

			iv.setBackgroundResource(pagerImager[i]);
			imageviewList.add(iv);
		}

		dots = new ArrayList<View>();
		// 初始化小圆点
		dots.add(findViewById(R.id.shanghu_dot_0));
		dots.add(findViewById(R.id.shanghu_dot_1));
		dots.add(findViewById(R.id.shanghu_dot_2));
		dots.add(findViewById(R.id.shanghu_dot_3));
		dots.add(findViewById(R.id.shanghu_dot_4));

		// 加载配置文件类,让其加载配置文件
		InputStream in = ClassifyShanghu3.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// 获取访问数据的IP
		ip = pro.getProperty("ip");

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 页面切换时，选中页对应的小圆点设为选中状态，上一个恢复为普通状态
	@Override
	public void onPageSelected(int position) {
		// Dot i belongs to pages i, i + size, ..., so the dot list must stay as long as pagerImager.
		dots.get(position % dots.size()).setBackgroundResource(R.drawable.dot_focused);
		// oldPosition already holds a reduced dot index. For example, moving from page 2 to page 3
		// focuses dot 3 and resets dot 2.
		dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
		// The reduced index is stored so that the next selection can reset this dot.
		oldPosition = position % dots.size();
	}


    private void callCustomerServicePhone() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.getString(R.string.app_customer_service_phone)));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the phone view acts here; a click on tv_address reaches the default branch and
            // does nothing.
            case R.id.layout_call_customer_service_phone:
                callCustomerServicePhone();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the executor thread and only computes the next index, leaving every view change to
     * the handler.
     */
    private class PagerTask implements Runnable {
		@Override
		public void run() {
			// 设置当前页的序号
			int num = imageviewList.size();
			// Wraps around: with five images, index 4 goes to 0, so the banner cycles 0, 1, 2, 3,
			// 4, 0 and so on.
			currentItem = (currentItem + 1) % num;
			// 在其他线程当中,不能去操作UI,所以通过handler进行处理
			handler.sendEmptyMessage(0);

		}
	}

}
