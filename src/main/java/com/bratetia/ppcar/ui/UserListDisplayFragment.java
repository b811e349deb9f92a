/*
 * Shows the activity's shared nearbyUsers list in a pull-to-refresh list and fills it page by
 * page. Load-more and pull-down events go to UserListRefreshHandler and UserListReloadHandler,
 * each built with this fragment. The fragment's refresh and reload both end in requestUsers, which
 * runs a ProgressAsyncTask whose reply reaches UserListHandler. A reload asks for offset 0 with
 * what 1, and a next page asks from the current list size with what 0. Type and gender filters are
 * read from the activity at each request.
 */
package com.bratetia.ppcar.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.NearUsersActivity;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.NearbyUserRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

/**
 * Nearby users as a list: pull down reloads the first page (message 1), the footer loads the next
 * one (message 0).
 */
public class UserListDisplayFragment extends Fragment {
	NearUsersActivity activity;
	NearUserAdapter adapter;
	PullToRefreshListView pageHelper;
	ListView listView;
	TextView emptyView;
	Handler handler = new UserListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_list_display, null);
		activity = (NearUsersActivity) getActivity();
		pageHelper = (PullToRefreshListView) view.findViewById(R.id.lst_users);
		// The inner ListView is taken from the wrapper because the item click listener must go on
		// the list itself.
		listView = (ListView) pageHelper.getRefreshableView();
		emptyView = (TextView) view.findViewById(R.id.tv_usr_empty);
		// The adapter wraps the activity's nearbyUsers list directly, so the users that replies
		// add show up here.
		adapter = new NearUserAdapter(activity, activity.nearbyUsers);
		pageHelper.setListAdapter(adapter);
		pageHelper.setLoadmoreListener(new UserListRefreshHandler(this));
		pageHelper.setOnRefreshListener(new UserListReloadHandler(this));
		listView.setOnItemClickListener(new UserListItemClickListener(this));
		// The first page loads as soon as the view is built.
		reload();
		return view;
	}

	public void refreshUsers() {
		reload();
	}

	// next page
	void refresh() {
		// With 15 users already listed, the request starts at offset 15.
		requestUsers(0, activity.nearbyUsers.size());
	}

	// first page again
	void reload() {
		requestUsers(1, 0);
	}

	private void requestUsers(int what, int start) {
		new ProgressAsyncTask(activity, handler, false).execute(new ApiRequest[] {
				new NearbyUserRequest(1019, handler.obtainMessage(what), activity, start,
						activity.selectedType, activity.selectedGender) });
	}
}
