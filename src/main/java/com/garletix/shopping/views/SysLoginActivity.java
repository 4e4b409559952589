/*
 * Logs a user in against the server and stores the returned account in shared preferences.
 * onCreate reads the host and binds the fields, buttons and action bar. onResume reads "bottom"
 * and "location" from the latest intent. A login tap checks the input and the network, then sends
 * a POST with the name in the URL and the password as a form parameter. A JSON reply is saved to
 * the "user" preferences, "logined" is set in "Config", and MainActivity starts on a tab chosen
 * from location. The back key also reopens MainActivity, on the tab given by bottom.
 */
package com.garletix.shopping.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.utils.BaseActivity;
import com.garletix.shopping.utils.DeletableEditText;
import com.garletix.shopping.utils.NetworkUtils;
import com.garletix.shopping.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SysLoginActivity extends BaseActivity implements View.OnClickListener {
    DeletableEditText et_username;
    DeletableEditText et_password;
    Button login;
    TextView register;
    ActionBar actionbar;
    String ip;
    /**
     * Names the screen that asked for login; read in onResume and used to pick the MainActivity
     * tab after a successful login.
     */
    String location;
    /**
     * Tab index passed back to MainActivity when the back key is pressed; 0 when the intent
     * carries none.
     */
    int bottom = 0;
    RequestQueue mQueue;
    boolean remember = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        mQueue = ShoppingApplication.mQueue;
        InputStream in = SysLoginActivity.class.getClassLoader().getResourceAsStream
                ("shopping_config.properties");
        Properties pro = new Properties();
        try {
            pro.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must be set before any login tap, since the login URL is built from it.
        ip = pro.getProperty("ip");
        addListener();
        setupViews();
    }

    private void setupViews() {
        actionbar.setTitle(R.string.individual_login);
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
     * 初始化布局
     */
    public void initView() {
        et_username = (DeletableEditText) findViewById(R.id.et_username);
        et_password = (DeletableEditText) findViewById(R.id.et_password);
        login = (Button) findViewById(R.id.bt_login_login);
        register = (TextView) findViewById(R.id.bt_login_register);
        actionbar = (ActionBar) findViewById(R.id.actionbar_base);
    }

    /**
     * 初始化监听事件
     */
    public void addListener() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        Log.i("key", "intent:" + intent + ":" +intent.getStringExtra("location"));
        // Read on every resume, so an intent delivered through onNewIntent updates the tab.
        bottom = intent.getIntExtra("bottom", 0);
        Log.i("key", "Login--->:bottom:" + bottom);
            if (intent != null) {
                location = intent.getStringExtra("location");
            }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so the onResume that follows reads the new bottom and
        // location extras instead of those from the first launch.
        setIntent(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent mKeyEvent) {
        //如果当前按下的是“返回” 键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starts MainActivity on the saved tab, then still passes the key to the default
            // handling, which finishes this activity.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("bottom", bottom);
            Log.i("key", "Login--->:bottom222222:" + bottom);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, mKeyEvent);
    }

    /**
     * 将登陆成功的账号信息保存到xml中，以便后期调用
     * @throws JSONException
     */
    private void saveUserInfo(JSONObject obj) throws JSONException {
        SharedPreferences user_sp = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor user_edit = user_sp.edit();
        // Removes every key of a previous account first. Each field below is read with getString,
        // which throws if the key is missing; the editor is then never committed, so the stored
        // account stays unchanged.
        user_edit.clear();
        Log.i("key", obj.getString("address")+":"+obj.getString("email")+":"+obj.getString
				("name")+":"+obj.getString("phone")+"这是登陆的返回值解析");
        user_edit.putString("address", obj.getString("address"));
        user_edit.putString("email", obj.getString("email"));
        user_edit.putString("name", obj.getString("name"));
        user_edit.putString("phone", obj.getString("phone"));
        user_edit.putString("appointmenttime", obj.getString("appointmenttime"));
        user_edit.putString("identity", obj.getString("identity"));
        user_edit.putString("jifen", obj.getString("jifen"));
        user_edit.putString("registerdate", obj.getString("registerdate"));
        user_edit.putString("remarks1", obj.getString("remarks1"));
        user_edit.putString("remarks2", obj.getString("remarks2"));
        user_edit.putString("state", obj.getString("state"));
        user_edit.putString("user", obj.getString("user"));
        // The account id is stored under vid, the same key the reply uses.
        String uid = obj.getString("vid");
        user_edit.putString("vid", uid);
        // commit writes synchronously, so the stored account can be read as soon as MainActivity
        // starts.
        user_edit.commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_login:
                attemptToLogin();
                break;
            // The braces scope the local intent to this case.
            case R.id.bt_login_register: {
                Log.i("register", "跳转到注册界面");
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    private void attemptToLogin() {
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        try {
            // Only the name is URL-encoded, because it goes into the query string; for example "a
            // b" becomes "a+b". Encoding leaves an empty name empty, so the check below still
            // catches it.
            username = URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("key", "username:" + username);
        // Empty fields shake and show a toast without contacting the server; the name is checked
        // first, so when both are empty only the name field shakes.
        if (TextUtils.isEmpty(username)) {
            et_username.setShakeAnimation();
            ToastUtils.showToastBottomShort(this, "请输入帐号");
            return;
        } else if (TextUtils.isEmpty(password)) {
            et_password.setShakeAnimation();
            ToastUtils.showToastBottomShort(this, "请输入密码");
            return;
        } else {
            // With no network available the request is not sent at all.
            if (!NetworkUtils.isAvailable(getBaseContext())) {
                ToastUtils.showToastBottomShort(this, getString(R.string
                        .sys_login_fail_check_network));
                return;
            } else {
                String url1 = "http://" + ip + "/qcqy/VipUserServlet?op=login&name=" + username;
                // The name travels in the URL and the password in the POST body supplied by
                // getParams.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url1,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                Log.i("RESPONSE", "请求成功");
                                //登陆之后把值存到 user xml
                                try {
                                    // Any reply that is not a JSON object, or lacks one of the
                                    // saved fields, goes to the catch and is shown as a wrong
                                    // account or password; the logined flag is then not set.
                                    JSONObject obj = new JSONObject(s);
                                    saveUserInfo(obj);
                                    Log.i("Login", "登陆之后的user账号");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(SysLoginActivity.this, "账号或密码错误!!!", Toast
                                            .LENGTH_SHORT).show();
                                    return;
                                }
                                //记住登陆
                                SharedPreferences sp = getSharedPreferences("Config",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                //这里为了方便，直接存了值
                                editor.putBoolean("logined", true);
                                editor.commit();
                                Intent intent = new Intent(SysLoginActivity.this,
                                        MainActivity.class);
                                 Log.i("key", "loginActivity-->location" + location);
                                // Maps the requesting screen to a tab: "fourthpager" gives bottom
                                // 1, "fifthpager" gives bottom 2, and any other value or null adds
                                // no bottom extra.
                                if (location != null) {
                                    if (location.equals("fourthpager")) {
                                        intent.putExtra("bottom", 1);
                                    } else if (location.equals("fifthpager")) {
                                        intent.putExtra("bottom", 2);
                                    }
                                }
                                // location is passed on unchanged, including null.
                                intent.putExtra("location", location);
                                startActivity(intent);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and server errors show the same message as a wrong login.
                        Log.i("key", "请求失败,消息为" + volleyError.getMessage());
                        Toast.makeText(SysLoginActivity.this, "账号或密码错误!!!", Toast
                                .LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley form-encodes this map into the POST body, so the password is kept
                        // out of the URL.
                        return Collections.singletonMap("password", password);
                    }
                };
                mQueue.add(stringRequest);
            }
        }
    }

}
