/*
 * Menu screen of seven tappable tiles, each opening another screen. onCreate binds the tiles and
 * registers the activity itself as their click listener. It also sets the action bar title and a
 * home action that closes the screen. onClick picks the target from the tapped view's id: the
 * hotel tile opens Hotel, the flight tile opens PlaneBooking, and the other five tiles open
 * Expressage.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.utils.BaseActivity;

public class NailTiDiActivity  extends BaseActivity implements View.OnClickListener {
	ActionBar actionbar;
    /**
     * The seven tiles found in the wrold layout; each uses this activity as its click listener.
     */
    private LinearLayout refers_to_the_bit, refers_to_raise_the_point, to_borrow_some, hotel_reservation, flight_reservation,
            fare, game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wrold);
        // initView must run before initData, since initData registers listeners on the views
        // initView looks up.
        initView();
        initData();
        setupViews();
    }

    private void setupViews() {
        actionbar.setTitle(R.string.firstpager_func_hudaitong);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // The home action only finishes this activity, which returns to the previous screen.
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

    private void initView() {
        actionbar = (ActionBar) findViewById(R.id.actionbar_base);
        refers_to_the_bit = (LinearLayout) findViewById(R.id.refers_to_the_bit);
        refers_to_raise_the_point = (LinearLayout) findViewById(R.id.refers_to_raise_the_point);
        to_borrow_some = (LinearLayout) findViewById(R.id.to_borrow_some);
        hotel_reservation = (LinearLayout) findViewById(R.id.hotel_reservation);
        flight_reservation = (LinearLayout) findViewById(R.id.flight_reservation);
        fare = (LinearLayout) findViewById(R.id.fare);
        game = (LinearLayout) findViewById(R.id.game);
    }

    private void initData() {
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
        // Dispatch is by view id, so any view id not listed here falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.refers_to_the_bit:
                Intent intent = new Intent(this,Expressage.class);
                startActivity(intent);
                break;
            // Opens the same Expressage screen as the first tile; five of the seven tiles lead
            // there.
            case R.id.refers_to_raise_the_point:
                Intent intent1 = new Intent(this,Expressage.class);
                startActivity(intent1);
                break;
            case R.id.to_borrow_some:
                Intent intent3 = new Intent(this,Expressage.class);
                startActivity(intent3);
                break;
            case R.id.hotel_reservation:
                Intent intent4 = new Intent(this,Hotel.class);
                startActivity(intent4);
                break;
            case R.id.flight_reservation://飞机订票
                Intent intent5 = new Intent(this,PlaneBooking.class);
                startActivity(intent5);
                break;
            case R.id.fare:
                Intent intent6 = new Intent(this,Expressage.class);
                startActivity(intent6);
                break;
            case R.id.game:
                Intent intent7 = new Intent(this,Expressage.class);
                startActivity(intent7);
                break;
            default:
                break;
        }
    }


}
