/*
 * Feedback screen that sends the text typed by the user to the server. onCreate reads the server
 * host from a properties file, then sets the commit button to URL-encode the text and send it as a
 * Volley GET. Any successful reply shows a thank-you message and closes the screen; an error shows
 * a failure message and leaves the screen open.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.fragment.FirstPager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

public class SendOpinion extends BaseActivity {
    RequestQueue mQueue;
    EditText et_myOpinion;
    String ip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_opinion);

        et_myOpinion = (EditText) findViewById(R.id.et_customer_opinion);

        // Must run before a tap, since the click handler builds the URL from ip.
        getIp();

        mQueue = ShoppingApplication.mQueue;

        findViewById(R.id.bt_opinion_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing checks for empty text, so an empty field is sent as an empty content
                // value.
                String content = et_myOpinion.getText().toString();
                try {
                    // Encoding keeps spaces and non-ASCII text intact in the query string; if it
                    // throws, content stays as typed.
                    content = URLEncoder.encode(content,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://" + ip + "/qcqy/AdviseServlet?op=insertAdvise&content="+content,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("key", "\u53cd\u9988\u610f\u89c1\u54cd\u5e94:" + response);
                                Toast.makeText(SendOpinion.this, "\u53d1\u9001\u6210\u529f,\u611f\u8c22\u60a8\u7684\u610f\u89c1!!!", Toast.LENGTH_SHORT).show();
                                // Closes on any successful reply; the body is only logged, not
                                // checked.
                                finish();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("key", "\u53cd\u9988\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25,\u5931\u8d25\u6d88\u606f:" + error.getMessage());
                                Toast.makeText(SendOpinion.this, "\u53d1\u9001\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5...", Toast.LENGTH_SHORT).show();
                            }
                        });
                mQueue.add(stringRequest);
            }
        });

    }

    private void getIp() {
        // Reads the same shopping_config.properties from the class path, using FirstPager's class
        // loader.
        InputStream in = FirstPager.class.getClassLoader().getResourceAsStream("shopping_config.properties");
        Properties pro = new Properties();
        try {
            pro.load(in);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The value is cast from get rather than read with getProperty, and it is null if the key
        // is absent.
        ip = (String) pro.get("ip");
        Log.i("key","ip:"+ip);
    }
}
