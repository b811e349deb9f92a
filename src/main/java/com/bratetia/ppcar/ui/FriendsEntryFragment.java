/*
 * Shows the friends entry screen inside MainActivity, reusing the shared header: the right button
 * is hidden, the title is set and the left button becomes a back button. Three entries each get a
 * click listener that holds this fragment. The friend entry's label is refreshed with the stored
 * count each time the fragment resumes.
 */
package com.bratetia.ppcar.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.AppConfig;

public class FriendsEntryFragment extends Fragment {

	/**
	 * Kept as a field so onResume can relabel it after onCreateView has set it.
	 */
	TextView myPpFriendView;
	MainActivity mainActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friends, null);

		mainActivity = (MainActivity)getActivity();

		mainActivity.headerButton2.setVisibility(View.GONE);

		mainActivity.headerTitle.setText(R.string.friends_title);

		// Back button
		mainActivity.headerButton1.setText(R.string.back);
		mainActivity.headerButton1.setOnClickListener(new FriendsToDisplayClickListener(this));

		TextView friendView = (TextView)view.findViewById(R.id.tv_add_frnd_descp);
		friendView.setOnClickListener(new FriendsEntryAddClickListener(this));

		// Near users
		friendView = (TextView)view.findViewById(R.id.tv_nrby_usrs_descp);
		friendView.setOnClickListener(new NearUsersClickListener(this));

		// My ppcar friends
		myPpFriendView = (TextView)view.findViewById(R.id.tv_my_pp_friend_descp);
		myPpFriendView.setOnClickListener(new MyFriendsClickListener(this));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		int friendCount = AppConfig.getInstance().getFriendCount();
		// With no friends the label keeps the layout's text; a count of 3 appends "(3)" to the
		// string resource.
		if (friendCount > 0) {
			myPpFriendView.setText(getString(R.string.my_ppcar_friend) + "(" + String.valueOf(friendCount) + ")");
		}
	}
}
