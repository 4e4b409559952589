/*
 * Order form screen that checks login and required contact fields before moving on to payment.
 * onCreate inflates R.layout.pay, binds its views and registers this activity as the click
 * listener for six of them. onClick acts only on the pay button. It reads the "logined" flag from
 * the "Config" preferences and sends a logged-out user to LoginActivity. Otherwise it requires
 * three text fields to be non-empty before opening PayActivity. No form values are passed on to
 * the next screen.
 */
package com.garletix.shopping.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;

import java.util.HashMap;

public class Paygenre extends BaseActivity implements View.OnClickListener {

    private EditText et_goods_num;
    private Button bt_goods_num_add;
    private Button bt_goods_num_decrease;
    private ImageView iv_back;
    private ImageView iv_zan;
    private ImageView iv_huai;
    private TextView tv_zan;
    private EditText et_goods_detail_location;
    private Spinner spin_location;
    private Spinner spin_color;
    private Spinner spin_inch;
    private Spinner spin_delivery;

    private TextView tv_detail;
    private TextView tv_discount;
    private TextView tv_price;
    private EditText et_getaddress;
    private EditText et_goods_tel;
    private Button bt_goods_pay;

    private RadioButton wx_pay;
    private RadioButton zfb_pay;
    private NetworkImageView niv_goods_information_big;

    HashMap<String, Object> goodsMap;
    int goods_num = 1;
    String uid;

    String zan_num;
    Intent intent;
    String ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay);

        initView();

        addListener();

    }

    /**
     * Each id must exist in R.layout.pay; a missing one leaves the field null, and addListener
     * then throws a NullPointerException for any of the six views it touches.
     */
    protected void initView() {

        et_getaddress = (EditText) findViewById(R.id.et_getaddress);
        et_goods_tel = (EditText) findViewById(R.id.et_goods_tel);
        // 支付按钮
        bt_goods_pay = (Button) findViewById(R.id.bt_goods_pay);

        // 数量区域的控件
        et_goods_num = (EditText) findViewById(R.id.et_detail_goods_num);
        bt_goods_num_add = (Button) findViewById(R.id.bt_detail_goods_add);
        bt_goods_num_decrease = (Button) findViewById(R.id.bt_detail_gods_decrease);

        iv_back = (ImageView) findViewById(R.id.iv_back_goods_details);
        tv_zan = (TextView) findViewById(R.id.tv_goods_detail_zan);
        iv_zan = (ImageView) findViewById(R.id.iv_goods_detail_zan);
        iv_huai = (ImageView) findViewById(R.id.iv_goods_detail_hui);

        et_goods_detail_location = (EditText) findViewById(R.id.et_get_goods_location);
        spin_color = (Spinner) findViewById(R.id.spinner_goods_color);
        spin_delivery = (Spinner) findViewById(R.id.spinner_goods_courier);
        spin_inch = (Spinner) findViewById(R.id.spinner_goods_inch);
        spin_location = (Spinner) findViewById(R.id.spinner_goods_location);
        tv_detail = (TextView) findViewById(R.id.tv_goods_detail_detail);
        tv_discount = (TextView) findViewById(R.id.tv_goods_detail_discount);
        tv_price = (TextView) findViewById(R.id.tv_goods_detail_price);
        // 图片
        niv_goods_information_big = (NetworkImageView) findViewById(R.id.niv_goods_information_big);


    }

    /**
     * 给按钮和图片添加监听器
     */
    public void addListener() {

        // Must run after initView, since every view used here is bound there.
        bt_goods_num_add.setOnClickListener(this);
        bt_goods_num_decrease.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        iv_huai.setOnClickListener(this);
        bt_goods_pay.setOnClickListener(this);// 支付
    }

    protected void initData() {

    }

    /**
     * 分别点击 加载的不同事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_goods_pay:

                // Login code elsewhere must write "logined" to this same "Config" file; the false
                // default means a missing file or key counts as logged out.
                SharedPreferences sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
                boolean isLogined = sp.getBoolean("logined", false);

                if (!isLogined) {
                    // This local intent shadows the field of the same name; the field is not
                    // touched here.
                    Intent intent = new Intent(Paygenre.this,
                            LoginActivity.class);
                    Toast.makeText(Paygenre.this, "请先登录...", Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                } else {

                    // Checks run in a fixed order: this field, then phone, then address. The first
                    // empty one shows its Toast and returns, so only one message appears per
                    // click. The test is an exact equals(""), so a value of a single space passes.
                    if (et_goods_detail_location.getText().toString().equals("")) {
                        Toast.makeText(Paygenre.this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (et_goods_tel.getText().toString().equals("")) {
                        Toast.makeText(Paygenre.this, "请输入收货人电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (et_getaddress.getText().toString().equals("")) {
                        Toast.makeText(Paygenre.this, "请输入收货人地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The Intent carries no extras, so PayActivity receives none of the name,
                    // phone or address typed here.
                    Intent it = new Intent(Paygenre.this, PayActivity.class);
                    startActivity(it);
                }

                break;

            default:
                break;
        }
    }

}
