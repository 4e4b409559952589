/*
 * Wraps each subclass screen in a shared title-bar frame that has a title text, backward and
 * forward buttons, and a content area. onCreate installs the frame and looks up its views. It then
 * wires both buttons to one listener, which dispatches to the onBackward and onForward hooks. The
 * setContentView overrides place the subclass layout inside the content area instead of replacing
 * the frame. Subclasses must therefore call them only after super.onCreate has run.
 */
package com.garletix.shopping.bean;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garletix.shopping.R;
import com.garletix.shopping.views.BaseActivity;

public class BaseTitleBarActivity extends BaseActivity {
    
    private TextView mTvTitle;
    private Button mBtnBackward;
    private Button mBtnForward;
    private FrameLayout mContentLayout;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLayoutView();
        
        findViews();
        
        setupViews(savedInstanceState);
        
        setListener();
    }
    
    private void setLayoutView(){
        // This calls the superclass version because the overrides below would try to fill
        // mContentLayout, which is still null at this point.
        super.setContentView(R.layout.title_bar_frame);
    }
    
    private void findViews(){
    	mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnBackward = (Button) findViewById(R.id.btn_backward);
        mBtnForward = (Button) findViewById(R.id.btn_forward);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
    }
    
    private void setupViews(Bundle savedInstanceState){ 
		
	}
    
    private void setListener(){
        TitleBarButtonOnClickListener titleBarOnClickListener = new TitleBarButtonOnClickListener();
        mBtnBackward.setOnClickListener(titleBarOnClickListener);
        mBtnForward.setOnClickListener(titleBarOnClickListener);
    }
    
    /**
     * Showing sets the text from a string resource. Hiding uses INVISIBLE, so the button still
     * takes up its space in the bar.
     */
    protected void showBackwardView(int backwardResId, boolean show) {
        if(mBtnBackward != null) {
            if (show) {
                mBtnBackward.setText(backwardResId);
                mBtnBackward.setVisibility(View.VISIBLE);
            } else {
                mBtnBackward.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    protected void showForwardView(int forwardResId, boolean show) {
        if(mBtnForward != null) {
            if (show) {
                mBtnForward.setVisibility(View.VISIBLE);
                mBtnForward.setText(forwardResId);
            } else {
        		mBtnForward.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * The default backward action closes the screen; a subclass can override this.
     */
    protected void onBackward(View backwardView) {
        this.finish();
    }

    /**
     * Empty by default, so the forward button does nothing until a subclass overrides this.
     */
    protected void onForward(View forwardView) {
    	
    }
    
    /**
     * Writes to the bar's own TextView, not the window title, so it needs onCreate to have run
     * first.
     */
    @Override
	public void setTitle(int titleId) {
		mTvTitle.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
	}
	
	@Override
	public void setTitleColor(int textColor) {
		mTvTitle.setTextColor(textColor);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Clearing first makes each call replace the previous content instead of stacking on it.
		// onContentChanged is then raised as after a normal content change.
		mContentLayout.removeAllViews();
		View.inflate(this, layoutResID, mContentLayout);
		onContentChanged();
	}

	@Override
	public void setContentView(View view) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(view);
		onContentChanged();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(view, params);
		onContentChanged();
	}
	
	class TitleBarButtonOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_backward:
				onBackward(v);
				break;

			case R.id.btn_forward:
				onForward(v);
				break;
			default:
				break;
			}
		}
		
	}
}
