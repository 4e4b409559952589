/*
 * Shows two grids of service tiles, built from fixed pairs of image and label arrays.
 * ViewUtils.inject fills the @ViewInject fields from the layout, so it must run after
 * setContentView and before setupViews, fillData and addlistener use those fields. setupViews sets
 * the action bar title and a home action that closes the screen. fillData gives each grid an
 * adapter over its labels and images. In either grid, tapping position 0 or 1 shows that tile's
 * label as a toast, and other positions do nothing.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.RingWallectAdapter;
import com.garletix.shopping.customview.RingWallectGridView;

public class RingWallect extends BaseActivity {
    /**
     * Filled by ViewUtils.inject from the view with this id; it stays null until inject runs.
     */
    @ViewInject(R.id.gridview_ring_wallect)
    private RingWallectGridView gridview_ringWallect;

    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;

    @ViewInject(R.id.gridview_third_part_service)
    private RingWallectGridView gridview_third_part_service;

    @ViewInject(R.id.actionbar_base)
    private ActionBar actionbar;
    //环宝商城服务的图片
    int[] ringServicesContent = {R.drawable.zhuanzhang,R.drawable.shoujichongzhi,R.drawable.touzilicai,
                                 R.drawable.shenghuojifei,R.drawable.gouwu,R.drawable.xinyongkahuankuan1,
                                 R.drawable.jiezhihongbao,R.drawable.baoxian,R.drawable.zhiaigongyi};
    //环宝商城服务的文字介绍
    String[] ringServices = {"\u8f6c\u8d26","\u624b\u673a\u5145\u503c","\u6295\u8d44\u7406\u8d22","\u751f\u6d3b\u7f34\u8d39","\u8d2d\u7269","\u4fe1\u7528\u5361\u8fd8\u6b3e","\u6212\u6307\u7ea2\u5305","\u4fdd\u9669","\u6307\u7231\u516c\u76ca"};

    /**
     * Parallel to thirdPartServices, six entries each, paired by index like the first grid's
     * arrays.
     */
    int[] thirdPartServicesContent = {R.drawable.didichuixng,R.drawable.chepiaoyuding,R.drawable.jipiaoyuding,
            R.drawable.dianyingpiao,R.drawable.lvyoujingdian,R.drawable.zhongchou};
    String[] thirdPartServices = {"\u6ef4\u6ef4\u51fa\u884c","\u8f66\u7968\u9884\u8ba2","\u673a\u7968\u8ba2\u8d2d","\u7535\u5f71\u7968","\u65c5\u6e38\u666f\u70b9","\u4f17\u7b79"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_wallect);
        //注解初始化
        ViewUtils.inject(this);
        //设置ActionBar
        setupViews();
        //给Gridview 设置数据
        fillData();
        //给控件添加监听事件
        addlistener();
    }

    private void setupViews() {
       actionbar.setTitle(R.string.firstpager_func_ring_wallect);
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

    /**
    * 给Gridview控件赋值
    */
    private void fillData() {
        // Each grid gets its own adapter built from its label array and matching image array.
        gridview_ringWallect.setAdapter(new RingWallectAdapter(this, ringServices, ringServicesContent));
        gridview_third_part_service.setAdapter(new RingWallectAdapter(this, thirdPartServices, thirdPartServicesContent));
    }
    /**
     * 给控件添加监听事件
     */
    private void addlistener() {
        gridview_ringWallect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the label array that this grid's adapter uses, and only 0 and 1
                // give a response.
                switch (position) {
                    case 0:
                        Toast.makeText(RingWallect.this, ringServices[position], Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(RingWallect.this, ringServices[position], Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        gridview_third_part_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as the first grid, reading labels from thirdPartServices.
                switch (position) {
                    case 0:
                        Toast.makeText(RingWallect.this, thirdPartServices[position], Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(RingWallect.this, thirdPartServices[position], Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
