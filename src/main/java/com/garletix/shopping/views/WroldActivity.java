/*
 * Serves as a menu screen: onCreate inflates the wrold layout, initView looks up seven option rows
 * and a back icon, and initData registers this activity as the click listener for all eight.
 * onClick dispatches on the clicked view's id. The back icon closes the screen, the hotel and
 * flight rows open Hotel and PlaneBooking, and the other five rows all open Expressage. initView
 * must run before initData, because the listeners are set on the fields it fills.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garletix.shopping.R;

public class WroldActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout refers_to_the_bit;
	private LinearLayout refers_to_raise_the_point;
	private LinearLayout to_borrow_some;
	private LinearLayout hotel_reservation;
	private LinearLayout flight_reservation;
	private LinearLayout fare;
	private LinearLayout game;
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrold);
		// Runs after setContentView, since findViewById only finds views in the inflated layout.
		initView();
		initData();
	}

	private void initView() {
		refers_to_the_bit = (LinearLayout) findViewById(R.id.refers_to_the_bit);
		refers_to_raise_the_point = (LinearLayout) findViewById(R.id.refers_to_raise_the_point);
		to_borrow_some = (LinearLayout) findViewById(R.id.to_borrow_some);
		hotel_reservation = (LinearLayout) findViewById(R.id.hotel_reservation);
		flight_reservation = (LinearLayout) findViewById(R.id.flight_reservation);
		fare = (LinearLayout) findViewById(R.id.fare);
		game = (LinearLayout) findViewById(R.id.game);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	private void initData() {
		iv_back.setOnClickListener(this);
		refers_to_the_bit.setOnClickListener(this);
		refers_to_raise_the_point.setOnClickListener(this);
		to_borrow_some.setOnClickListener(this);
		hotel_reservation.setOnClickListener(this);
		flight_reservation.setOnClickListener(this);
		fare.setOnClickListener(this);
		game.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Only the eight registered views reach here; an id outside the cases does nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			// Closes this screen without setting a result.
			finish();
			break;
		case R.id.refers_to_the_bit:
			intent = new Intent(WroldActivity.this, Expressage.class);
			startActivity(intent);
			break;
		case R.id.refers_to_raise_the_point:
			intent = new Intent(WroldActivity.this, Expressage.class);
			startActivity(intent);
			break;
		case R.id.to_borrow_some:
			intent = new Intent(WroldActivity.this, Expressage.class);
			startActivity(intent);
			break;
		case R.id.hotel_reservation:
			intent = new Intent(WroldActivity.this, Hotel.class);
			startActivity(intent);
			break;
		case R.id.flight_reservation:
			intent = new Intent(WroldActivity.this, PlaneBooking.class);
			startActivity(intent);
			break;
		// The fare and game rows lead to the same Expressage screen as the first three rows.
		case R.id.fare:
			intent = new Intent(WroldActivity.this, Expressage.class);
			startActivity(intent);
			break;
		case R.id.game:
			intent = new Intent(WroldActivity.this, Expressage.class);
			startActivity(intent);
			break;
		}
	}

}
