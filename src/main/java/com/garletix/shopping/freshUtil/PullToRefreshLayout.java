/*
 * Tracks a vertical offset from touch moves and lays out the header, content and footer shifted by
 * it. dispatchTouchEvent grows the offset while the content sits at an edge and flips the hint
 * text at the threshold. On release it either locks into refreshing or loading and calls the
 * listener, or springs back to 0. The caller ends the work with refreshFinish or loadmoreFinish,
 * which show the result and reset a second later; until then further pulls are ignored.
 */
package com.garletix.shopping.freshUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletix.shopping.R;

/**
 * 下拉刷新、上拉加载的布局。依次包含三个子View：头部(refresh_head)、内容、底部(load_more)。
 * 内容在顶部时下拉超过头部高度刷新，在底部时上拉超过底部高度加载更多。
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	/**
	 * Any state other than INIT freezes the offset: moves and releases are skipped until hide
	 * resets it.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;
	private float lastY;
	// 内容的位移，下拉为正，上拉为负
	private float offset;
	private View refreshView, pullableView, loadmoreView;
	private TextView stateTextView, loadStateTextView;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

		void startRefesh(PullToRefreshLayout pullToRefreshLayout);

		void startLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Needs exactly these three children in this order. The header must contain state_tv and the
	 * footer must contain loadstate_tv.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		stateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With offset 0 the header sits just above the top and the footer just below the content.
		// With offset 80 all three move down by 80px.
		int y = (int) offset;
		refreshView.layout(0, y - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), y);
		pullableView.layout(0, y, pullableView.getMeasuredWidth(), y + pullableView.getMeasuredHeight());
		y += pullableView.getMeasuredHeight();
		loadmoreView.layout(0, y, loadmoreView.getMeasuredWidth(), y + loadmoreView.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving gives drag resistance: a 100px finger move shifts the content 50px.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (state != INIT) {
				break;
			}
			// A pull starts only at an edge. Once the offset is non-zero it follows the finger
			// both ways, clamped at 0, so a pull-down cannot turn into a pull-up within one
			// gesture.
			if (offset > 0 || offset == 0 && dy > 0 && !pullableView.canScrollVertically(-1)) {
				offset = Math.max(0, offset + dy);
				stateTextView.setText(offset >= refreshView.getHeight() ? R.string.release_to_refresh
						: R.string.pull_to_refresh);
			} else if (offset < 0 || offset == 0 && dy < 0 && !pullableView.canScrollVertically(1)) {
				offset = Math.min(0, offset + dy);
				loadStateTextView.setText(-offset >= loadmoreView.getHeight() ? R.string.release_to_load
						: R.string.pullup_to_load);
				// Fires on every move of a pull-up, so the listener receives repeated calls.
				mListener.startLoadMore(this);
			} else {
				break;
			}
			requestLayout();
			// 拉动时不让内容滚动或响应点击
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state != INIT) {
				break;
			}
			if (offset > 0 && offset >= refreshView.getHeight()) {
				state = REFRESHING;
				// Snaps the offset so the header is fully visible while refreshing.
				offset = refreshView.getHeight();
				stateTextView.setText(R.string.refreshing);
				mListener.startRefesh(this);
				mListener.onRefresh(this);
			} else if (offset < 0 && -offset >= loadmoreView.getHeight()) {
				state = LOADING;
				offset = -loadmoreView.getHeight();
				loadStateTextView.setText(R.string.loading);
				mListener.onLoadMore(this);
			} else {
				offset = 0;
			}
			requestLayout();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void refreshFinish(int refreshResult) {
		stateTextView.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		hide();
	}

	public void loadmoreFinish(int refreshResult) {
		loadStateTextView.setText(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		hide();
	}

	// 显示结果一秒后收回头部和底部
	private void hide() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = INIT;
				offset = 0;
				requestLayout();
			}
		}, 1000);
	}
}
