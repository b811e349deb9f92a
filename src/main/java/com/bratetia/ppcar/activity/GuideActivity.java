/*
 * Shows an intro carousel in a ViewFlipper: three image pages and a final inflated page whose
 * enter_app image closes the guide through GuideCloseClickListener. Touches on the activity go to
 * a GestureDetector. onFling moves to the next or previous page when a horizontal swipe covers
 * more than 120 pixels, and it stops at the first and last page.
 */
package com.bratetia.ppcar.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;

public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	/**
	 * Must match the pages added in onCreate (three images plus the final page), because onFling
	 * treats pageCount - 1 as the last index.
	 */
	private int pageCount = 4;
	private View finalPage = null;
	private ImageView enterButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide);
		// The one-argument constructor uses this activity as the gesture listener.
		gestureDetector = new GestureDetector(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);

		LayoutInflater inflater = LayoutInflater.
		from(this);    
		
		finalPage = inflater.inflate(R.layout.guide_final_page, null);
 
		enterButton = (ImageView)finalPage.findViewById(R.id.enter_app);
		
		enterButton.setOnClickListener(new GuideCloseClickListener(this));
		viewFlipper.setBackgroundColor(Color.rgb(0xf5,0xf5,0xf5));
		viewFlipper.addView(createPageView(R.drawable.appintro_1));
		viewFlipper.addView(createPageView(R.drawable.appintro_2));
		viewFlipper.addView(createPageView(R.drawable.appintro_3));
		viewFlipper.addView(finalPage);
	}

	private View createPageView(int resId) {
		ImageView view = new ImageView(this);
		view.setImageResource(resId);
		return view;
	}	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// e1 is where the fling began and e2 where it ended, so a drop of more than 120 in x is a
		// left swipe. Example: from 400 to 250 gives 150, so the next page shows unless index 3 is
		// already displayed.
		if (e1.getX() - e2.getX() > 120) {
			if(viewFlipper.getDisplayedChild()==this.pageCount - 1){
				viewFlipper.stopFlipping();
				return false;
			}else{
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				viewFlipper.showNext();
				return true;
			}
		} else if (e1.getX() - e2.getX() < -120) {
			if(viewFlipper.getDisplayedChild()==0){
				viewFlipper.stopFlipping();
				return false;
			}else{
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
				viewFlipper.showPrevious();
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity is handed to the detector, which calls onFling.
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}	
}
