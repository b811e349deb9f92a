/*
 * Shows the activity's shared nearbyUsers list in a grid and fills it page by page. Each request
 * runs in a ProgressAsyncTask, and the reply goes to UserGridHandler in a message whose what tells
 * the two kinds apart. Creating the view and pulling the header ask for offset 0 with what 1.
 * Pulling the footer asks from the current list size with what 0. The activity's selectedType and
 * selectedGender are read anew at each request, so calling refreshUsers after changing them
 * applies the new filter.
 */
package com.bratetia.ppcar.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.NearUsersActivity;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.NearbyUserRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

/**
 * Nearby users as a grid: pull down reloads the first page (message 1), pull up loads the next
 * one (message 0).
 */
public class UserGridDisplayFragment extends Fragment implements OnHeaderRefreshListener, OnFooterRefreshListener {
	NearUsersActivity activity;
	UserGridAdapter adapter;
	PullToRefreshView pageHelper;
	GridView gridView;
	/**
	 * Built when the field is initialized, before onCreateView runs, and bound to this fragment so
	 * replies can reach its adapter and views.
	 */
	Handler handler = new UserGridHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_grid_display, null);
		activity = (NearUsersActivity) getActivity();
		pageHelper = (PullToRefreshView) view.findViewById(R.id.ptr_users_grid);
		gridView = (GridView) view.findViewById(R.id.grdv_users);
		// The adapter gets the activity's own list, not a copy made here, so entries that replies
		// add to nearbyUsers are what the grid draws.
		adapter = new UserGridAdapter(activity, activity.nearbyUsers);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new UserGridItemClickListener(this));
		pageHelper.setOnHeaderRefreshListener(this);
		pageHelper.setOnFooterRefreshListener(this);
		pageHelper.setbFirstLoad(true);
		refreshUsers();
		return view;
	}

	public void refreshUsers() {
		requestUsers(1, 0);
	}

	/**
	 * what becomes the reply message's code, and start is the offset of the first user to fetch;
	 * 1019 is passed through unchanged.
	 */
	private void requestUsers(int what, int start) {
		new ProgressAsyncTask(activity, handler, false).execute(new ApiRequest[] {
				new NearbyUserRequest(1019, handler.obtainMessage(what), activity, start,
						activity.selectedType, activity.selectedGender) });
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshUsers();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The offset is the number of users already held: with 20 shown, the next request starts
		// at 20.
		requestUsers(0, activity.nearbyUsers.size());
	}
}
