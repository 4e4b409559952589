/*
 * Shows a confirmation screen whose single button opens MainActivity. initdata must run before
 * initview, because initview sets a listener on botton.
 */
package com.garletix.shopping.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garletix.shopping.R;

/**
 * 支付成功页面
 */
public class PaySuccess extends Activity {

    private Button botton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        initdata();
        initview();


    }

    public void initdata(){
        botton = (Button)findViewById(R.id.success);
    }
    public void initview(){
        botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are set, so a new MainActivity is started on top of this screen, which
                // stays in the back stack.
                Intent it = new Intent(PaySuccess.this,MainActivity.class);
                startActivity(it);
            }
        });
    }

}
