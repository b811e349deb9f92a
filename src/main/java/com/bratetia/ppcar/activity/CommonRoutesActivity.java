/*
 * Shows a pull-to-refresh list of saved routes and lets a logged-in user add one through the
 * publish screen. A refresh and a load-more each run on their own thread, held in refreshThread
 * and loadMoreThread. Their callbacks clear that field and update the shared routes list and its
 * adapter. If started with the "activatedfrom" extra equal to "publish", the add button is hidden
 * and item clicks go to RouteItemClickListener; otherwise they go to RouteOptionsClickListener. A
 * publish result becomes a CommonRoute posted to handler with message code index3, and a cancel
 * posts index4.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CommonRoute;
import com.bratetia.ppcar.ui.CommonRouteAdapter;
import com.bratetia.ppcar.ui.CommonRoutesListView;
import com.bratetia.ppcar.ui.OnRefreshListener;
import com.bratetia.ppcar.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class CommonRoutesActivity extends BaseActivity 
	implements View.OnClickListener,OnRefreshListener {
	
	/**
	 * Static reference set in onCreate; openPublish builds its Intent from it.
	 */
	public static Context activeContext = null;
	private Button backButton = null;
	private Button addButton = null;
	/*---------------------------------------------------------------------------*/
	CommonRoutesListView routesListView;
	CommonRouteAdapter routeAdapter;
  	/**
  	 * Backing list shared with routeAdapter: replaced by onRoutesLoaded, appended to by
  	 * onMoreRoutesLoaded.
  	 */
  	List<CommonRoute> routes = new ArrayList<CommonRoute>();	
	AlertDialog dialog=null;
	/**
	 * Numeric codes: index3 and index4 serve as handler message codes here, and index10 as the
	 * request code for the publish screen.
	 */
	private final int index0 = 0;
	private final int index1 = 1;
	private final int index2 = 2;
	private final int index3 = 3;
	private final int index4 = 4;
	private final int index5 = 5;
	private final int index6 = 6;
	private final int index7 = 7;
	private final int index8 = 8;
	private final int index9 = 9;
	private final int index10 = 10;
	private final int index11 = 11;
	private final int index12 = 12;
	private final int index13 = 13;
	private final int index14 = 14;
	private final int index15 = 15;	
	private final int index16 = 16;
	private final int index17 = 17;	
	private final int index18 = 18;
	private final int index19 = 19;
	private final int index20 = 20;
	/**
	 * Worker for the current refresh; set to null once a result or failure callback has run.
	 */
	private Thread refreshThread = null;
	private Thread loadMoreThread = null;
	private boolean fromPublish = false;
	private CommonRoutesActivity self = null;
	Intent intent = null;
	
	/**
	 * Runs RenameRouteTask on a new thread, passing route, type and the list position index
	 * through unchanged.
	 */
	final void syncRoute(CommonRoute route,String type,int index){
		new Thread(new RenameRouteTask(this,route,type,index)).start();
	}
	
	@Override
	public void onRefresh(){
		// A refresh still running is interrupted before a new one starts, and the list's
		// refreshing state is closed so it does not stay open behind the new request.
		if(refreshThread != null && refreshThread.isAlive()){
			refreshThread.interrupt();
			if(routesListView.isLoading()){
				routesListView.onRefreshComplete();
			}
		}
		
		refreshThread = new FetchEventsRecommendThread(this);
		refreshThread.start();
	}
	
	@Override
	public void onLoadMore(){
		// Same pattern for load-more: interrupt the old worker and reset the footer before
		// starting another.
		if(loadMoreThread != null && loadMoreThread.isAlive()){
			loadMoreThread.interrupt();
			//如果还是处于加载更多操作，弹出普通悬浮状态
			if(routesListView.isLoading()){
				routesListView.setLoadOver(false);
			}
		}
		
		// The current size is the offset of the next page: with 16 routes loaded, the next request
		// starts at 16.
		int index = routes.size();
		
		loadMoreThread = new FetchRecommendEventsThread(this, index);
		loadMoreThread.start();
	}
	
	void onRefreshFailed(String errCode){
		refreshThread = null;
		routesListView.onRefreshComplete();
	}
	
	/**
	 * Handles the first page. The load-more footer is turned on only when at least 16 items
	 * arrive: 0 items or null leave it off, 15 leave it off, 16 or more turn it on.
	 */
	void onRoutesLoaded(ArrayList result){
		refreshThread = null;
		if(result == null || result.size() ==0){
			routesListView.enableFooter(false);
		}else if(result.size() >= 16){
			routesListView.enableFooter(true);
		}else{
			routesListView.enableFooter(false);
		}
		// A new list and a new adapter replace the old ones, so any earlier pages are dropped on
		// refresh.
		routes = null;
		routes = new ArrayList();
		routes.addAll(result);			
		routeAdapter = null;
		routeAdapter = new CommonRouteAdapter(this, routes);
		routesListView.setAdapter(routeAdapter);
		routeAdapter.notifyDataSetChanged();
		routesListView.onRefreshComplete();
		
	}
	
	
	void onLoadMoreFailed(String errCode){
		loadMoreThread = null;
		routesListView.setLoadOver(false);
	}
	
	/**
	 * Appends the next page at the end of routes and keeps the same adapter, so
	 * notifyDataSetChanged is enough to show it.
	 */
	void onMoreRoutesLoaded(ArrayList result){
		loadMoreThread = null;
		int insertIndex = routes.size();
		routes.addAll(insertIndex,result);
		routeAdapter.notifyDataSetChanged();
		routesListView.setLoadOver(false);
	}
	
	/*---------------------------------------------------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeContext = this;
		self= this;
		intent = getIntent();
		if(intent!=null){
			// The value "publish" makes this screen a route picker for the publish flow.
			if(intent.getStringExtra("activatedfrom").equals("publish")){
				fromPublish = true;
			}
		}
		setContentView(R.layout.common_routes_main);
		
		// Login state decides whether the add button, the adapter and the first load are set up.
		initViews(AppPreferences.isLoggedIn());
		
		
	}
	
	/*--------------------------------------------------------------------------------*/	
	private void initViews(boolean isLoggedIn){
		routesListView = (CommonRoutesListView) findViewById(R.id.commonrouteslistview);
		 
		backButton	  = (Button)findViewById(R.id.common_routes_main_backbtn);
		backButton.setOnClickListener(this);		 
		
		// Only when logged in does the add button get a listener and the first load through
		// FetchFavoriteRoutesTask start.
		if(isLoggedIn){
			addButton = (Button)findViewById(R.id.common_routes_addbtn);
			addButton.setOnClickListener(this);
			setupAdapter();			
		}
		// The footer stays off until onRoutesLoaded sees a full page.
		routesListView.enableFooter(false);
		routesListView.setOnRefreshListener(this);
		if(fromPublish){
			findViewById(R.id.common_routes_addbtn).setVisibility(View.INVISIBLE);
			setupItemClick();
		}else{
			routesListView.setOnItemClickListener(new RouteOptionsClickListener(this));
		}
	}
	private void setupItemClick(){
		routesListView.
		setOnItemClickListener(new RouteItemClickListener(this));
	}
	private void setupAdapter(){
		routeAdapter = new CommonRouteAdapter(this, routes);
		routesListView.setAdapter(routeAdapter);
		loadRoutes();
	}
	
	private void openPublish(){
		Intent intent = new Intent(activeContext,PublishEventActivity.class);
		intent.putExtra("event_mode","FINDER");
		intent.putExtra("startfrom","CommonRoutesActivity");
		// index10 is the request code matched again in onActivityResult.
		startActivityForResult(intent,index10);
		
	}
	private void loadRoutes(){
		new Thread(new FetchFavoriteRoutesTask(this)).start();
	}
	void removeRoute(CommonRoute route){
		new Thread(new RemoveRouteTask(this,route)).start();
	}
	void uploadRoute(CommonRoute route){
		new Thread(new AddRouteTask(this,route)).start();
	}
	
	/*---------------------------------------------------------------------*/
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		// On RESULT_OK with request index10, the extras are copied into a new CommonRoute and sent
		// as msg.obj with code index3. A RESULT_CANCELED sends index4 whatever the request code
		// was.
		switch(resultCode){
		case RESULT_OK:{
			switch(requestCode){
			case index10:{
				Message msg  = handler.obtainMessage(index3);
				CommonRoute newRoute = new CommonRoute();
				newRoute.setArrival(intent.getStringExtra("Destination"));
				// Coordinates are stored as strings: destination longitude in detail, destination
				// latitude in memo, departure longitude in note, departure latitude in time. A
				// missing extra becomes "0.0".
				newRoute.setDetail(Double.toString(intent.getDoubleExtra("dest_longitude", 0.0)));
				newRoute.setMemo(Double.toString(intent.getDoubleExtra("dest_latitude", 0.0)));
				newRoute.setDeparture(intent.getStringExtra("Departure"));
				newRoute.setNote(Double.toString(intent.getDoubleExtra("dept_longitude", 0.0)));
				newRoute.setTime(Double.toString(intent.getDoubleExtra("dept_latitude", 0.0)));
				// The route id field is filled with the current user id from AppConfig.
				newRoute.setRouteId(Integer.toString(AppConfig.getInstance().getUserId()));
				newRoute.setType(intent.getStringExtra("evt_sub_type"));
				msg.obj 	 = newRoute;
				handler.sendMessage(msg);
				break;
			}
			default:break;		
			}
			
			break;
		}
		case RESULT_CANCELED:{
			Message msg  = handler.obtainMessage(index4);
			handler.sendMessage(msg);
			break;
		}
		default:break;
		}
	}
	/*---------------------------------------------------------------------*/
	
	@Override
	public void onClick(View clickedVw) {
		switch(clickedVw.getId()){
		case R.id.common_routes_main_backbtn:{
			finish();
			break;
		}
		case R.id.common_routes_addbtn:{
			openPublish();
			break;
		}
		default:break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}
	@Override
	protected void onStop() {
 		super.onStop();
 			Analytics.endSession(this);
	}
	
	/**
	 * Created as a field initializer, so handler exists before onCreate and onActivityResult use
	 * it.
	 */
	Handler handler = new RoutesHandler(this);
}
