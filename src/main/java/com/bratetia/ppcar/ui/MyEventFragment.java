/*
 * Shows the user's own carpool events in two tabs, published and favorite, each a pull-to-refresh
 * list backed by an EventListItemAdapter over an ArrayList. onCreateView wires the tabs, the host
 * activity's header buttons and the list callbacks, then creates the EventHandler before the first
 * refreshEvents call. The order matters because each server request obtains its reply Message from
 * that handler. refreshEvents and loadMore share the loadTask field and the showingFavorites flag:
 * a running load is cancelled before a new one starts, and the flag picks which list is requested.
 */
package com.bratetia.ppcar.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.EventFinishRequest;
import com.bratetia.ppcar.request.EventListRequest;
import com.bratetia.ppcar.request.FavoriteEventRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.DensityUtil;

import java.util.ArrayList;

public class MyEventFragment extends Fragment {
    
	final int codeOne=1;
	final int codeTwo=2;
	final int codeThree=3;
	final int codeFour=4;
	/**
	 * Chooses between request 1014 and 1015 in refreshEvents and loadMore, and makes
	 * scheduleEventWorker a no-op; it starts false, so the first load fetches published events.
	 */
	boolean showingFavorites = false;
	ListView publishedListView;
	ListView favoriteListView;
	TextView publishedEmptyView;
	TextView favoriteEmptyView;
	/**
	 * Raw lists of WorkEvent items; loadMore uses their sizes as the paging offset.
	 */
	ArrayList publishedEvents;
	ArrayList favoriteEvents;

	TabHost tabHost;
	PullToRefreshListView publishedList;
	PullToRefreshListView favoriteList;
	EventListItemAdapter publishedAdapter;
	EventListItemAdapter favoriteAdapter;

	Handler handler;
	MainActivity activity;
	/**
	 * Only the latest list load is kept, so the next refresh or load-more can cancel it while it
	 * runs.
	 */
	ProgressAsyncTask loadTask;
	View rootView = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.my_event_collect, null);
		activity = (MainActivity) getActivity();
		tabHost = (TabHost) view.findViewById(R.id.tab_host);
		tabHost.setup();
		rootView = view;

		tabHost.addTab(tabHost.newTabSpec("Published").setIndicator(activity.getString(R.string.my_published)).setContent(R.id.tab_1_cont));
		tabHost.addTab(tabHost.newTabSpec("Favorite").setIndicator(activity.getString(R.string.my_favorite)).setContent(R.id.tab_2_cont));

		activity.headerButton2.setVisibility(View.VISIBLE);
		activity.headerButton2.setText(R.string.common_route);
		activity.headerButton2.setOnClickListener(new CommonRoutesClickListener(this));

		activity.headerButton1.setText(R.string.back);
		activity.headerButton1.setOnClickListener(new MyEventBackClickListener(this));

		activity.headerTitle.setText(R.string.slide_menu_mycarpool);

		publishedEvents = new ArrayList();
		favoriteEvents = new ArrayList();

		publishedList = (PullToRefreshListView) view.findViewById(R.id.lstv_published_evt);
		favoriteList = (PullToRefreshListView) view.findViewById(R.id.lstv_favorite_evt);

		publishedEmptyView = (TextView) view.findViewById(R.id.tv_my_evt_empty);
		favoriteEmptyView = (TextView) view.findViewById(R.id.tv_fvt_evt_empty);

		publishedAdapter = new EventListItemAdapter(activity, publishedEvents, "Published");
		favoriteAdapter = new EventListItemAdapter(activity, favoriteEvents, "Favorite");

		publishedListView = (ListView) publishedList.getRefreshableView();
		favoriteListView = (ListView) favoriteList.getRefreshableView();

		// Each tab indicator is forced to 50dp high. When its title sits in a RelativeLayout, the
		// bottom alignment is cleared (anchor 0 removes a rule) and CENTER_IN_PARENT is set with
		// 0xffffffff, which as an int is -1, the value RelativeLayout treats as TRUE.
		TabWidget tw = tabHost.getTabWidget();
		for(int i= 0;i<tw.getChildCount();i++)
		{
			tw.getChildAt(i).getLayoutParams().height = DensityUtil.dpToPx(50.0F);
			TextView tv = (TextView) tw.getChildAt(i).findViewById(android.R.id.title);
			ViewGroup.LayoutParams params = tv.getLayoutParams();
			if (params instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.CENTER_IN_PARENT, 0xffffffff);
				tv.setTextSize(15);
				tv.setTextColor(getResources().getColorStateList(android.R.color.black));
			}
		}
		// Tab 0 starts with the selected background, matching showingFavorites being false.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_selected);
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_unselected);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		// Must exist before refreshEvents below, which obtains its Message from this handler;
		// swapping the order would dereference a null handler.
		handler = new EventHandler(this);

		publishedList.setLoadmoreListener(new MyEventReloadCallback(this));
		publishedList.setOnRefreshListener(new MyEventUpdateCallback(this));
		favoriteList.setLoadmoreListener(new MyEventReloadCallback(this));
		favoriteList.setOnRefreshListener(new MyEventUpdateCallback(this));

		publishedList.setListAdapter(publishedAdapter);
		favoriteList.setListAdapter(favoriteAdapter);
		publishedListView.setFadingEdgeLength(0);
		favoriteListView.setFadingEdgeLength(0);
		// Only the published list gets a context menu, which is why onContextItemSelected indexes
		// publishedEvents.
		publishedListView.setOnCreateContextMenuListener(new EventContextMenuListener(this));

		refreshEvents();
		publishedListView.setOnItemClickListener(new EventItemClickListener(this));
		favoriteListView.setOnItemClickListener(new EventItemSelectListener(this));
		return view;
	}

	@Override
	public void onResume() {
		// The null checks cover a resume before the adapters exist; otherwise both adapters redraw
		// from their current lists.
		if(favoriteAdapter != null)
			favoriteAdapter.notifyDataSetChanged();

		if(publishedAdapter != null)
			publishedAdapter.notifyDataSetChanged();

		super.onResume();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch(item.getItemId()) {
		case 0:
			// Item id 0 is the only handled entry; the event's code is passed on as the id.
			scheduleEventWorker(((WorkEvent)publishedEvents.get(info.position)).getEventCode());
			return true;
		default:
			return false;
		}
	}

	/**
	 * An out-of-range idx makes ArrayList.remove throw. On success a toast is shown and the
	 * current tab is reloaded from the server.
	 */
	void removeItem(int idx) {
		WorkEvent itm = (WorkEvent)favoriteEvents.remove(idx);

		Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
		refreshEvents();
	}

	void scheduleEventWorker(String evtId) {
		// While the favorites tab is showing nothing happens; otherwise a DeleteEventThread for
		// evtId runs on its own thread.
		if(showingFavorites)
			return;

		DeleteEventThread dlt = new DeleteEventThread(this, evtId);
		dlt.start();
	}

	void fetchEventDetail(String itemId) {
		// The reply reaches the handler tagged codeFour. This task is not stored in loadTask, so a
		// later refresh never cancels it.
		Message msg = handler.obtainMessage(codeFour);
		ProgressAsyncTask task = new ProgressAsyncTask(activity, handler, true);
		task.execute(new ApiRequest[] { 
				new EventFinishRequest(1057, msg, activity, itemId)}
		);
	}

	final void sendEventAction(String evtId, int action) {
		// The reply is tagged 11 and, like fetchEventDetail's, is not tracked in loadTask.
		Message msg = handler.obtainMessage(11);
		ProgressAsyncTask task = new ProgressAsyncTask(activity, handler, false);
		task.execute(new ApiRequest[] { 
				new FavoriteEventRequest(1008, msg, activity, evtId, action)}
		);
	}


	/**
	 * Replaces the current tab's list from the start. Any running load is cancelled, then a
	 * request with offset 0 is sent, carrying the latitude and longitude held by AppConfig; its
	 * reply reaches the handler tagged codeTwo.
	 */
	public void refreshEvents() {
		if(loadTask != null && loadTask.getStatus()  == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		Message msg = handler.obtainMessage(codeTwo);
		double lat = AppConfig.getInstance().getLatitude();
		double lng = AppConfig.getInstance().getLongitude();
		loadTask = new ProgressAsyncTask(activity, handler, false);

		// 1014 lists the published events, 1015 the favorite ones
		if(!showingFavorites) {
			loadTask.execute(new ApiRequest[] { new EventListRequest(1014, msg, activity, 
					0, lat, lng)}
			);
		}else{
			loadTask.execute(new ApiRequest[] { new EventListRequest(1015, msg, activity, 
					0, lat, lng)
			});
		}
	}

	/**
	 * Asks for the next page by passing the current list size as the offset; for example, with 20
	 * published events loaded the request starts at 20. It cancels a running load the way
	 * refreshEvents does, but tags its reply codeOne, so the handler receives a different what
	 * value than for a refresh.
	 */
	final void loadMore() {
		if(loadTask != null && loadTask.getStatus()  == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		Message msg = handler.obtainMessage(codeOne);
		double lat = AppConfig.getInstance().getLatitude();
		double lng = AppConfig.getInstance().getLongitude();
		loadTask = new ProgressAsyncTask(activity, handler, false);

		if(!showingFavorites) {
			loadTask.execute(new ApiRequest[] { new EventListRequest(1014, msg, activity, 
					publishedEvents.size(), lat, lng)}
			);
		}else{
			loadTask.execute(new ApiRequest[] { new EventListRequest(1015, msg, activity, 
					favoriteEvents.size(), lat, lng)
			});
		}
	}
}
