// Stand-in for the SlidingMenu library's SlidingMenu: the content slides right to show the menu behind it.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	// by default a swipe opens the menu only from the content's left edge
	private static final int EDGE_DP = 48;

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private int touchModeAbove;
	private int behindWidth;
	private int behindOffset;
	private float downX;
	private boolean swiping;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	/**
	 * Shadow and fade settings are ignored in this stub, unlike SlidingMenu, which draws a shadow
	 * and fades the menu as it opens.
	 */
	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behindWidth = 0;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * The content jumps into place at once, while the library scrolls it there with an animation.
	 */
	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(behindWidth > 0 ? behindWidth : Math.max(getWidth() - behindOffset, 0));
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			swiping = slidingEnabled && (menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN
					|| downX < EDGE_DP * getResources().getDisplayMetrics().density);
			return false;
		}
		return swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The content moves only when the finger lifts, unlike the library, where it follows the
		// drag.
		if (swiping && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dx > slop) {
				showMenu();
			} else if (dx < -slop) {
				showContent();
			}
		}
		return swiping;
	}
}
