// Stand-in for the markupartist ActionBar widget: home button (child 0) and title (child 1).
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	private final Button homeBtn;
	private final TextView titleView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		homeBtn = new Button(context);
		homeBtn.setText("返回");
		homeBtn.setVisibility(View.GONE);
		addView(homeBtn);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		addView(titleView);
	}

	public void setTitle(int resid) {
		titleView.setText(resid);
	}

	public void setDisplayHomeAsUpEnabled(boolean show) {
		homeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Unlike the library's ActionBar, whose setHomeAction also makes the home button visible, this
	 * stub leaves it hidden until setDisplayHomeAsUpEnabled(true) is called.
	 */
	public void setHomeAction(final Action action) {
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(action.getDrawable(), 0, 0, 0);
		homeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
	}
}
