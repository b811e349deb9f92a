package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one match row (BaseListAdapter): the event fields and the detail/chat/favourite bar.
 */
public class MatchViewHolder {
	public ImageView profileView;
	public TextView nicknameView;
	public TextView typeView;
	public TextView deptView;
	public TextView destView;
	public TextView timeView;
	public View extView;
	public View detailView;
	public View chatView;
	public View cancelView;
	public TextView favoriteText;
}
