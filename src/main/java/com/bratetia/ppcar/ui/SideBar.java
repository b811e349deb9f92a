/*
 * Vertical letter index drawn beside a list. onDraw draws each index char in a band of itemHeight,
 * and onSizeChanged splits the view's height evenly among the chars. onTouchEvent maps the touch y
 * to a band and shows that char in a popup to the left of the bar. It also scrolls the ListView to
 * the matching section through the adapter's SectionIndexer. setIndexChars, setPopWindow and
 * setListView must be called before the view is laid out or touched, because those methods read
 * their fields.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratetia.ppcar.util.DensityUtil;

public class SideBar extends View {

	private char[] indexChars;
	private ListView listView;
	private TextView popupText;
	PopupWindow popup;
	private SectionIndexer indexer = null;

	/**
	 * Starts at 20 dp and is replaced in onSizeChanged once the real height is known.
	 */
	private int itemHeight = DensityUtil.dpToPx(20.0F);

	int height = 0;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);

	}

	public void setIndexChars(char[] chars) {
		indexChars = chars;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint indexPaint = new Paint();
		indexPaint.setColor(0xff595c61);
		indexPaint.setTextSize(DensityUtil.dpToPx(14.0F));
		indexPaint.setTextAlign(Paint.Align.CENTER);
		// Each char's baseline is at (i + 1) × itemHeight, so char i sits at the bottom of band i.
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < indexChars.length; i++) {
			canvas.drawText(String.valueOf(indexChars[i]), widthCenter,
					itemHeight + (i * itemHeight), indexPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		height = h;
		int size = indexChars.length;
		// Integer division: a height of 540 with 27 chars gives 20 px bands. The leftover pixels
		// of an uneven split lie below the last band, and touches there are clamped to the last
		// char.
		itemHeight = height / size;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			super.onTouchEvent(event);
			int y = (int) event.getY();
			// With 20 px bands, y = 65 gives idx 3, which is 'C' in SelectCarFragment's chars.
			// Truncation toward zero also maps small negative y to 0.
			int idx = y / itemHeight;
			if (idx >= indexChars.length) {
				idx = indexChars.length - 1;
			} else if (idx < 0) {
				idx = 0;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {

				TextView textV = (TextView) popup.getContentView();
				textV.setText(indexChars[idx] + "");

				int[] location = new int[2];
				getLocationOnScreen(location);

				// touch left the bar while the popup is showing: hide it
				if ((event.getRawY() > location[1] + getHeight()
						|| event.getRawY() < location[1]) && popup.isShowing()) {
					popup.dismiss();
				} else {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Places the popup's right edge 20 px left of the bar, at the finger's
						// screen height.
						popup.showAtLocation(this, Gravity.NO_GRAVITY, location[0]
								- popup.getWidth() - 20,
								(int) event.getRawY());
					} else if (popup.isShowing()) {
						popup.update(location[0] - popup.getWidth() - 20,
								(int) event.getRawY(), popup.getWidth(),
								popup.getHeight());
					} else {
						popup.showAtLocation(this, Gravity.NO_GRAVITY,
								location[0] - popup.getWidth() - 20,
								(int) event.getRawY());
					}

					// ListView wraps its adapter when headers or footers exist; then the indexer is
					// taken from inside the wrapper.
					if (indexer == null) {
						indexer = (SectionIndexer) (listView.getAdapter() instanceof HeaderViewListAdapter
								? ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() : listView.getAdapter());
					}
					// The char itself is passed as the section value, not idx. A result of -1
					// means no such section, and the list is left where it was.
					int position = indexer.getPositionForSection(indexChars[idx]);

					if (position == -1) {
						return true;
					}
					listView.setSelection(position);
				}

			} else {
				// Any other action, such as up or cancel, hides the popup.
				popup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The touch is always consumed, even when an exception was caught and printed.
		return true;
	}

	public void setListView(ListView _list) {
		listView = _list;
		// The list's adapter must be set before this call, because it is cast and cached here.
		SectionIndexer sectionIndexer = (SectionIndexer) _list.getAdapter();
		indexer = sectionIndexer;
	}

	public void setPopWindow(PopupWindow _popup) {
		popup = _popup;
	}

	public void setTextView(TextView textView) {
		popupText = textView;
	}

}
