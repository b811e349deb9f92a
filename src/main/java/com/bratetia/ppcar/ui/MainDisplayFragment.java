/*
 * Shows the nearby event list in MainActivity with pull-to-refresh and load-more, backed by the
 * activity's pendingItems list so fetched events outlive this view. Each network call wraps one
 * ApiRequest in a ProgressAsyncTask that reports to a MainDisplayHandler through a Message
 * obtained with a what code. Reloads and page loads each keep their task in a field, so a new
 * request cancels a running one in that field and onDestroyView cancels both. Favorite, unfavorite
 * and detail requests are sent the same way, and the favorite-state methods change an item's
 * isFavorite flag and redraw the list.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.EventFinishRequest;
import com.bratetia.ppcar.request.EventListRequest;
import com.bratetia.ppcar.request.FavoriteEventRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

public class MainDisplayFragment extends Fragment {
	MainActivity mainActivity;
	PullToRefreshListView refreshList;
	ListView listView;
	EventListAdapter adapter;
	Handler handler;

	ProgressAsyncTask refreshTask;
	ProgressAsyncTask loadMoreTask;
	TextView emptyView;

	/**
	 * What codes for the handler's messages; the favorite requests use the bare codes 14 and 11
	 * instead.
	 */
	final int refreshMessageWhat = 0x01;
	final int loadMoreMessageWhat = 0x02;
	final int detailMessageWhat = 0x03;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);
		mainActivity = (MainActivity) getActivity();

		if (mainActivity.filterContainer != null) {
			mainActivity.filterContainer.setVisibility(View.GONE);
		}
		mainActivity.headerButtonContainer.setVisibility(View.VISIBLE);

		PPCarBMapApiApp.getInstance().mapManager.start();

		refreshList = (PullToRefreshListView)view.findViewById(R.id.lst_event);
		TextView tv = (TextView)view.findViewById(R.id.tmptv);
		handler = new MainDisplayHandler(this, tv);

		mainActivity.headerButton2.setVisibility(View.VISIBLE);
		mainActivity.headerButton2.setText(R.string.map);
		mainActivity.headerButton2.setOnClickListener(new MapSwitchClickListener(this));

		// Display near by title
		mainActivity.headerTitle.setText(R.string.slide_menu_nearby);

		// Filter choice button
		mainActivity.headerButton1.setText(R.string.filter);

		emptyView = (TextView)view.findViewById(R.id.tv_main_empty);

		refreshList.setLoadmoreListener(new MainDisplayRefreshListener(this));

		refreshList.setOnRefreshListener(new MainDisplayReloadListener(this));

		listView = (ListView)refreshList.getRefreshableView();
		// The adapter shares the activity's pendingItems list, so appended pages and flag changes
		// show after notifyDataSetChanged.
		adapter = new EventListAdapter(getActivity(), mainActivity.pendingItems);
		listView.setFadingEdgeLength(0);
		refreshList.setListAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));

		// A fresh publish or an empty list triggers a reload from offset 0; otherwise the kept
		// items are shown and only the refresh state is started.
		if (mainActivity.eventPublished) {
			reloadEvents();
		}
		else if (mainActivity.pendingItems.size() == 0) {
			reloadEvents();
		}
		else {
			refreshList.onRefreshStarted();
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancelling running tasks here keeps their results from reaching a view that is gone.
		if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			refreshTask.cancel(true);
		}

		if (loadMoreTask != null && loadMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadMoreTask.cancel(true);
		}

		super.onDestroyView();
	}

	public void onResume()
	{
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Fetches from offset 0 using the loadMoreTask field and code 0x02. A running task in that
	 * field is cancelled first, so only the newest reload reports back.
	 */
	public void reloadEvents() {
		if (loadMoreTask != null && loadMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadMoreTask.cancel(true);
		}

		Message msg = handler.obtainMessage(loadMoreMessageWhat);
		loadMoreTask = new ProgressAsyncTask(mainActivity, handler, false);
		ApiRequest[] requests = new ApiRequest[1];
		requests[0] = new EventListRequest(1005, msg, mainActivity, mainActivity.filterConditions, 0, AppConfig.getInstance()
				.getLongitude(), AppConfig.getInstance().getLatitude());
		loadMoreTask.setFailureListener(new LoadFailureListener(this));
		loadMoreTask.execute(requests);
	}

	/**
	 * Requests the next page starting at the number of items already held, for example offset 20
	 * after twenty events. It goes through the refreshTask field and code 0x01, cancelling a
	 * running task there first.
	 */
	final void loadMoreEvents() {
		if (refreshTask!= null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			refreshTask.cancel(true);
		}

		Message msg = handler.obtainMessage(refreshMessageWhat);
		refreshTask = new ProgressAsyncTask(mainActivity, handler, false);
		ApiRequest[] requests = new ApiRequest[1];
		requests[0] = new EventListRequest(1005, msg, mainActivity, mainActivity.filterConditions,
				mainActivity.pendingItems.size(), AppConfig.getInstance().getLongitude(), AppConfig.getInstance()
				.getLatitude());
		refreshTask.setFailureListener(new LoadSuccessListener(this));
		refreshTask.execute(requests);
	}

	/**
	 * The favorite flag is kept in the event's isFavorite field: "1" for favorited, "0" otherwise. id
	 * is an adapter position.
	 */
	public void updateFavoriteState(int id, boolean isfav, String plate) {
		WorkEvent evt = (WorkEvent)adapter.getItem(id);
		if (isfav) {
			evt.setIsFavorite("1");
		}
		else {
			evt.setIsFavorite("0");
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the flag to "1" for the item at pos, shows a toast and redraws the list; pos must still
	 * be a valid adapter position.
	 */
	final void markFavorite(int pos) {
		WorkEvent evt = (WorkEvent)adapter.getItem(pos);
		evt.setIsFavorite("1");
		Toast.makeText(mainActivity, "收藏成功", Toast.LENGTH_SHORT).show();
		adapter.notifyDataSetChanged();
	}

	void showFavoriteError(int pos, String error) {
		Toast.makeText(mainActivity, "收藏失败: " + error, Toast.LENGTH_SHORT).show();
	}

	void requestFavorite(String id, int evtPos) {
		// The list position travels in the request alongside the event id.
		Message msg = handler.obtainMessage(14);
		new ProgressAsyncTask(mainActivity, handler, false).execute(
				new ApiRequest[]  {
					new FavoriteEventRequest(1007, msg, mainActivity, id, evtPos)});
	}

	void cancelFavorite(int pos) {
		WorkEvent evt = (WorkEvent)adapter.getItem(pos);
		evt.setIsFavorite("");
		Toast.makeText(mainActivity, "取消收藏", Toast.LENGTH_SHORT).show();
		adapter.notifyDataSetChanged();
	}

	void showCancelFavoriteError(int pos, String error) {
		Toast.makeText(mainActivity, "取消收藏失败: " + error, Toast.LENGTH_SHORT).show();
	}

	void requestCancelFavorite(String id, int evtPos) {
		Message msg = handler.obtainMessage(11);
		new ProgressAsyncTask(mainActivity, handler, false).execute(
				new ApiRequest[]  {
					new FavoriteEventRequest(1008, msg, mainActivity, id, evtPos)});
	}

	void requestEventDetail(String id) {
		Message msg = handler.obtainMessage(detailMessageWhat);
		// Unlike the other requests, this task gets true as its third argument, and the call is an
		// EventFinishRequest with code 1057.
		new ProgressAsyncTask(mainActivity, handler, true).execute(
				new ApiRequest[]  {
						new EventFinishRequest(1057, msg, mainActivity, id)});

	}

	final void showOperationDialog() {
		// The listener receives the chosen index: 0, 1 or 2 for the three entries in order.
		final CharSequence[] items = {"登录", "注册", "取消"};
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("操作");
		builder.setItems(items, new LoginRegisterDialogListener(this, mainActivity));
		AlertDialog dialog = builder.create();

		// The window's gravity places the dialog at the bottom of the screen instead of the
		// centre.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
}
