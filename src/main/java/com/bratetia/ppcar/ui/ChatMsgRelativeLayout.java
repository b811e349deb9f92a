package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the chat screen; tells its resize listener when its size changes (soft keyboard).
 */
public class ChatMsgRelativeLayout extends RelativeLayout {
	private ScrollChangeListener resizeListener;

	public ChatMsgRelativeLayout(Context context) {
		super(context);
	}

	public ChatMsgRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(ScrollChangeListener listener) {
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null)
			resizeListener.onScrollChanged(w, h, oldw, oldh);
	}
}
