/*
 * List adapter for WorkEvent match rows in which at most one row is expanded. selectItem toggles
 * selectedIndex and refreshes the list, and getView shows the extension bar only on that row. Each
 * row is inflated once and its child views are kept in a MatchViewHolder set as the row's tag.
 * Photos are fetched through the shared image loader, with a callback given the image view and the
 * photo url.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.WorkEvent;

import java.util.List;

/**
 * Rows of WorkEvent matches; the selected row shows its detail/chat/favourite bar.
 */
public class BaseListAdapter extends BaseAdapter {
	Context context;
	List list;
	/**
	 * -1 means no row is expanded.
	 */
	int selectedIndex = -1;

	public BaseListAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Collapses the expanded row without notifying the list, so the change appears at the next
	 * redraw.
	 */
	public void reset() {
		selectedIndex = -1;
	}

	// a second tap on the selected row closes its bar
	public void selectItem(int position) {
		// Example: tapping row 3 while row 3 is expanded sets -1 and collapses it. Tapping row 5
		// then moves the bar to row 5.
		selectedIndex = (selectedIndex == position) ? -1 : position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchViewHolder holder;
		// Only new rows are inflated and get a holder; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pinche_match_item, null);
			holder = new MatchViewHolder();
			holder.profileView = (ImageView) convertView.findViewById(R.id.pinche_match_item_photo);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.pinche_match_item_nickname);
			holder.typeView = (TextView) convertView.findViewById(R.id.pinche_match_item_evt_type);
			holder.deptView = (TextView) convertView.findViewById(R.id.pinche_match_item_dept);
			holder.destView = (TextView) convertView.findViewById(R.id.pinche_match_item_dest);
			holder.timeView = (TextView) convertView.findViewById(R.id.pinche_match_item_dept_time);
			holder.extView = convertView.findViewById(R.id.match_list_item_ext_cont);
			holder.detailView = convertView.findViewById(R.id.match_list_ext_cont_detail);
			holder.chatView = convertView.findViewById(R.id.match_list_ext_cont_chat);
			holder.cancelView = convertView.findViewById(R.id.match_list_ext_cont_fav);
			holder.favoriteText = (TextView) convertView.findViewById(R.id.match_listfavorite_desc);
			convertView.setTag(holder);
		} else {
			holder = (MatchViewHolder) convertView.getTag();
		}
		// The list is untyped, so each element must be a WorkEvent or this cast fails.
		WorkEvent event = (WorkEvent) list.get(position);
		holder.nicknameView.setText(event.getNickname());
		holder.typeView.setText(event.getSubtypeResId());
		holder.deptView.setText(event.getDeparture());
		holder.destView.setText(event.getDestination());
		holder.timeView.setText(event.getStartTime());
		// Only an isFavorite value of "1" shows the cancel label; null or any other value shows
		// the favorite label.
		holder.favoriteText.setText("1".equals(event.getIsFavorite()) ? R.string.cancel_favorite : R.string.favorite);
		// The visibility is set on every bind, so a recycled row never keeps the bar of the row it
		// showed before.
		holder.extView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
		// The url is stored as the view's tag before the load, so a recycled row carries its
		// current url. The callback is built with the same view and url.
		holder.profileView.setTag(event.getPhotoUrl());
		holder.profileView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
				event.getPhotoUrl(), new TagCheckedImageCallback(holder.profileView, event.getPhotoUrl()), null));
		return convertView;
	}
}
