/*
 * setButtons rebuilds the row and tags each button with its index; onClick reads that tag back to
 * select the button and notify the listener.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of buttons of which one is pushed; a tap pushes it and tells the FilterListener its index.
 */
public class SegmentedButton extends LinearLayout implements View.OnClickListener {
	private FilterListener listener;

	public SegmentedButton(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SegmentedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setButtons(String... titles) {
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			Button button = new Button(getContext());
			button.setText(titles[i]);
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly among the buttons.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Selecting the first button here does not call the listener. With no titles the row is
		// left empty.
		setPushedButtonIndex(0);
	}

	public void setPushedButtonIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			// An index outside the row leaves no button selected.
			getChildAt(i).setSelected(i == index);
		}
	}

	/**
	 * An overload taking a FilterListener, separate from View's setOnClickListener.
	 */
	public void setOnClickListener(FilterListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		setPushedButtonIndex(index);
		if (listener != null)
			listener.onFilterSelected(index);
	}
}
