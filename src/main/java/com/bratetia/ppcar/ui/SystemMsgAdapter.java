/*
 * Binds each SystemMsgItem from the given list to a system_msg_item row: content, time, and a
 * photo taken from the app's image loader. For type 4 rows, a click starts PincheMatchActivity
 * with the notice's event code. Rows are recycled through convertView, so every bind rewrites the
 * row tag and the click listener.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PincheMatchActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import java.util.List;

/**
 * Rows of the system notices. Each row is tagged with its position for the context menu; a
 * recommended-events notice (type 4) opens the matches of its event.
 */
public class SystemMsgAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<SystemMsgItem> items;

	public SystemMsgAdapter(Activity activity, List<SystemMsgItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.system_msg_item, null);
			// Context-menu registration happens once, when a row view is first inflated; recycled
			// rows keep it.
			activity.registerForContextMenu(convertView);
		}
		final SystemMsgItem item = items.get(position);
		// Rewritten on every bind, because a recycled view still carries the position of the row
		// it showed before.
		convertView.setTag(Integer.valueOf(position));
		((TextView) convertView.findViewById(R.id.tv_sys_msg_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.tv_sys_msg_time)).setText(item.getRecTime());
		ImageView photo = (ImageView) convertView.findViewById(R.id.imv_sys_msg_photo);
		// The view's tag and the callback both get this row's URL before the loader is asked for
		// the drawable.
		photo.setTag(item.getImageUrl());
		photo.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(item.getImageUrl(),
				new TagCheckedImageCallback(photo, item.getImageUrl()), null));
		if (item.getViewType() == 4) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, PincheMatchActivity.class);
					intent.putExtra("activatedfrom", "ChatSystemMsgViewAdapter");
					// The final item is captured at bind time, so the click uses the event code of
					// the row bound then.
					intent.putExtra("event_code", item.getEventCode());
					activity.startActivity(intent);
				}
			});
		} else {
			// Clearing is needed because a recycled view may still hold a type-4 listener that
			// would open another notice's event.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}
}
