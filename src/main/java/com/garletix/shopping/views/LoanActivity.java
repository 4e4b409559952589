package com.garletix.shopping.views;

/**
 * title: 贷款界面
 */

public class LoanActivity extends BaseActivity {
}
