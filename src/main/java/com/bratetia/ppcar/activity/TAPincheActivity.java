/*
 * Lists another user's carpool events, page by page. The friend code from the launching Intent
 * goes into every EventListRequest. Each request runs through a ProgressAsyncTask whose reply
 * reaches uiHandler: code 4 replaces the list (offset 0) and code 7 appends to it (offset
 * items.size()). Pull-to-refresh calls refreshList, the load-more callback calls loadMore, and
 * onResume rebuilds the adapter and refreshes on every return. Tapping a row opens
 * PincheEventDetailActivity, whose result updates that row's favourite flag. Chat results are
 * written to the ChatMsgProvider chats table.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.EventListRequest;
import com.bratetia.ppcar.request.FavoriteEventRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.ClickableListAdapter;
import com.bratetia.ppcar.ui.PullToRefreshListView;
import com.bratetia.ppcar.ui.LoadCallback;
import com.bratetia.ppcar.ui.RefreshCallback;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.AgeUtil;

import java.util.ArrayList;
import java.util.List;

public class TAPincheActivity extends BaseActivity
{
	
	/**
	 * Static and set in onCreate to the latest instance. Cleared when that instance is destroyed.
	 */
	public static Context context = null;
    // 列表显示
    ListView listView = null;
    // 下拉刷新列表
    PullToRefreshListView pullRefreshList;
    // 本列表显示适配器
    ClickableListAdapter adapter = null;
    // 显示数据对象
    List items = new ArrayList();
    // 空列表显示
    TextView emptyView;
    // 请求等待对话框
    ProgressDialog progressDialog = null;
    // 获取数据的方式
    private String type = null;
    // 刷新列表任务
    private ProgressAsyncTask refreshTask = null;
    // 载入更多任务
    ProgressAsyncTask loadMoreTask = null;
    // 返回键
    private Button backButton;
    /**
     * Read from the friend_code extra (0 when absent); sent with each list request and passed on
     * as user_code to the detail screen.
     */
    private int friendCode;
	// 消息代码
    private final int msgCode9 = 9;
    private final int msgCode10 = 10;
    private final int msgCode11 = 11;
    private final int msgCode12 = 12;
    private final int msgCode13 = 13;
    private final int msgCode14 = 14;
    private final int msgCode15 = 15;
    private final int msgCode16 = 16;
    private final int msgCode17 = 17;
    private final int msgCode18 = 18;

    /**
     * Request code that onActivityResult matches to store the last chat message returned by a chat
     * screen.
     */
    public final int chatRequestCode = 60;

    // 页尺寸
    private final int pageSize = 10;
    
    //position
    BaseRecord locationProvider = new BaseRecord();
 
    // handler
    private Handler uiHandler = new TAPincheHandler(this);

    // ==============事件监听器==================

    // 返回按钮关闭窗口
    class TAPincheCloseListener implements OnClickListener
    {
		@Override
		public void onClick(View v)
		{
			TAPincheActivity.this.finish();
		}
    }
    
    // 下拉刷新
    class TAPincheLoadListener implements LoadCallback
    {
    	@Override
        public void onReload()
    	{
            refreshList();
        }
    }
    
    // 加载更多
    class TAPincheRefreshListener implements RefreshCallback
    {
        @Override
        public void onRefresh()
        {
        	loadMore();
        }
    }

    // 拼车活动列表选择项目点击事件
    class TAPincheItemClickListener implements OnItemClickListener
    {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id)
		{
			String eventCode = ((WorkEvent)adapter.getItem(position)).getEventCode();
			Intent eventDetail = new Intent(TAPincheActivity.this, PincheEventDetailActivity.class);
			Bundle extras = new Bundle();
			extras.putString("type", "taevent");
			extras.putString("startfrom", "PincheMatchActivity");
			extras.putString("event_code", eventCode);
			// The row position goes to the detail screen and comes back in its result, where
			// updateFavoriteState uses it to find the row.
			extras.putInt("position", position);
			extras.putString("favorite", "0");
			extras.putInt("user_code", friendCode);
			eventDetail.putExtras(extras);
			// Request code 50 is the one onActivityResult checks for favourite changes.
			startActivityForResult(eventDetail, 50);
		}
    }
    
    // =============消息处理器===========
    
	private class TAPincheHandler extends Handler{
    	public TAPincheHandler(Context context){
        	super();
    	}
    	
    	@Override
    	public void handleMessage(Message msg){
    		// Codes 13 and 16 are replies to favourite and unfavourite requests, with arg2 as the
    		// row position. Codes 4 and 7 are the first page and the next page. arg1 1 means
    		// success; otherwise obj holds the error text.
    		switch(msg.what){
    			// 收藏回应结果
    			case 13:
    				if(msg.arg1 == 1){
    					setFavoriteSuccess(msg.arg2);
    				}else{
    					showFavoriteFailure(msg.arg1, (String)msg.obj);
    				}
    				break;
    			// 取消收藏回应结果
    			case 16:
    				if(msg.arg1 == 1){
    					setUnfavorite(msg.arg2);
    				}else{
    					showUnfavoriteFailure(msg.arg1, (String)msg.obj);
    				}
    				break;
    			// 拼车活动获取回应结果
    			case 4:
    				clearRefreshTask("Refresh");
    				if(msg.arg1 == 1){
    					showFirstPage((ArrayList)msg.obj);
    				}else{
    					Toast.makeText(TAPincheActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
    				}
    				break;
    			case 7:
    				clearRefreshTask("loadMore");
    				if(msg.arg1 == 1){
    					appendPage((ArrayList)msg.obj);				
    				}else{
    					Toast.makeText(TAPincheActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
    				}
    				break;
    			default:
    				break;
    		}
    	}
	}

    /**
     * An isFavorite of "1" marks a row as favourite, and setUnfavorite clears it to "".
     */
    private void setFavoriteSuccess(int position){
    	WorkEvent item = (WorkEvent)adapter.getItem(position);
        String plate = "1";
        item.setIsFavorite(plate);
    	Toast.makeText(TAPincheActivity.this, getString(R.string.favorite_ok), Toast.LENGTH_SHORT).show();	
    	// notifyDataSetChanged redraws the rows so the new favourite state shows.
    	adapter.notifyDataSetChanged();
    }
    
    private void showFavoriteFailure(int error, String reason){
    	Toast.makeText(TAPincheActivity.this, getString(R.string.favorite_fail) + reason, Toast.LENGTH_SHORT).show();	
    }
    
    private void setUnfavorite(int position){
    	WorkEvent item = (WorkEvent)adapter.getItem(position);
        item.setIsFavorite("");
    	Toast.makeText(TAPincheActivity.this, getString(R.string.cancel_favorite_ok), Toast.LENGTH_SHORT).show();	
    	adapter.notifyDataSetChanged();
    }
    
    private void showUnfavoriteFailure(int error, String reason){
    	Toast.makeText(TAPincheActivity.this, getString(R.string.cancel_favorite_fail) + ":" + reason, Toast.LENGTH_SHORT).show();	
    }

    private void requestUserInfo(String from_code, int user_code){
    	// The pre-built code-13 message travels with the request and returns to uiHandler, where
    	// case 13 handles it.
    	Message msg = uiHandler.obtainMessage(13);

    	ProgressAsyncTask task = new ProgressAsyncTask(TAPincheActivity.this, uiHandler, false);
    	
    	task.execute(new ApiRequest[]{new FavoriteEventRequest(1008, msg, TAPincheActivity.this, from_code, user_code)});
    }

    private void requestCancelFavorite(String from_code, int user_code){
    	// Same flow as requestUserInfo, but with request 1007 and reply code 16.
    	Message msg = uiHandler.obtainMessage(16);

    	ProgressAsyncTask task = new ProgressAsyncTask(TAPincheActivity.this, uiHandler, false);
    	
    	task.execute(new ApiRequest[]{new FavoriteEventRequest(1007, msg, TAPincheActivity.this, from_code, user_code)});
    }
    
    /**
     * The label argument is not read; only refreshTask is set to null.
     */
    private void clearRefreshTask(String str){
        refreshTask = null;
    }
    
    private void refreshAdapter(){
        adapter = new ClickableListAdapter(this, items);
		pullRefreshList.setListAdapter(adapter);
		loadList();
    }

    private void loadList(){
        refreshList();
    }
 
    /**
     * 刷新列表.
     */
    public void refreshList()
    {
    	// cancel(true) may interrupt the running task; refreshTask is then replaced, so at most
    	// one refresh is tracked.
    	if(refreshTask!=null && refreshTask.getStatus() == AsyncTask.Status.RUNNING){
    		refreshTask.cancel(true);
    	}
		
    	AppConfig app = AppConfig.getInstance();
		// 获取返回消息代码
		Message msg = uiHandler.obtainMessage(4);
		
		refreshTask = new ProgressAsyncTask(TAPincheActivity.this, uiHandler, false);

		// Offset 0 asks for the first page; the location is read from AppConfig at call time.
		ApiRequest[] requests = {new EventListRequest(1018,
				msg,
				this,
				0,
				app.getLatitude(),
				app.getLongitude(),
				friendCode)};
		refreshTask.execute(requests);
    }
    
    /**
     * Updates the chats row that matches the current user and getUserCode(), or inserts a new row
     * when no match exists. The cursor is closed on every path.
     */
    public void saveUser(UserProfile user){
    	ContentResolver contentResolver = getContentResolver();
		int currentUser = AppConfig.getInstance().getUserCode();

		// Selection arguments for usercode=? and friendcode=?: the signed-in user's code and the
		// profile's code, both as strings.
		String[] userUserCode = new String[] { Integer.toString(currentUser), Integer.toString(user.getUserCode()) };
		Cursor cursor = null;
		try{
			cursor = contentResolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", userUserCode, null);
			// A match means this pair already has a chats row, so it is updated in place rather
			// than duplicated.
			if (cursor != null && cursor.moveToFirst()){
				ContentValues updateValues = new ContentValues();
				updateValues.put("nickname", user.getNickname());
				updateValues.put("photourl", user.getPhotoUrl());
                updateValues.put("sex", user.getGender());
                // On update, an empty getBirthday() stores an age of 18. The insert path always
                // calls AgeUtil.calculateAge.
                updateValues.put("age", user.getBirthday().isEmpty() ? 18 : AgeUtil.getAge(user.getBirthday()));
                if(user.isFriend()){
                    updateValues.put("attentioned", 1);
                }
                else{
                    updateValues.put("attentioned", 0);
                }
                updateValues.put("latitude", user.getLatitude());
                updateValues.put("longitude", user.getLongitude());
				contentResolver.update(ChatMsgProvider.CHATS_URI, updateValues, "usercode=? and friendcode=?", userUserCode);
			}
			else{
				ContentValues insertValues = new ContentValues();
				// A new row records the owner and partner codes that the update path matches on.
				insertValues.put("usercode", currentUser);
				insertValues.put("friendcode", user.getUserCode());
				insertValues.put("nickname", user.getNickname());
				insertValues.put("photourl", user.getPhotoUrl());
				if(user.isFriend()){
					insertValues.put("attentioned", 1);
				}
				else{
					insertValues.put("attentioned", 0);
				}				
                insertValues.put("sex", user.getGender());
                insertValues.put("age", AgeUtil.getAge(user.getBirthday()));
                insertValues.put("latitude", user.getLatitude());
                insertValues.put("longitude", user.getLongitude());
				contentResolver.insert(ChatMsgProvider.CHATS_URI, insertValues);
			}
		}
		finally{
			if (cursor != null){
				cursor.close();
			}
		}    	
    }

    /**
     * 加载更多.
     */
    public void loadMore()
    {
    	if(loadMoreTask!=null && loadMoreTask.getStatus() == AsyncTask.Status.RUNNING){
    		loadMoreTask.cancel(true);
    	}
		
    	AppConfig app = AppConfig.getInstance();
		// 获取返回消息代码
		Message msg = uiHandler.obtainMessage(7);
		
		loadMoreTask = new ProgressAsyncTask(TAPincheActivity.this, uiHandler, false);

		// Offset items.size() continues after the rows already shown: with 20 rows loaded, the
		// next request starts at 20.
		ApiRequest[] requests = {new EventListRequest(1018,
				msg,
				this,
				items.size(),
				app.getLatitude(),
				app.getLongitude(),
				friendCode)};
		loadMoreTask.execute(requests);
    }

    private void showFirstPage(ArrayList taEventList){
    	refreshTask = null;
		// A fresh list and adapter are built, so rows from earlier pages are dropped rather than
		// merged.
		items = null;
		items = new ArrayList();
		items.addAll(taEventList);
		adapter = null;
		adapter = new ClickableListAdapter(this, items);
		pullRefreshList.setListAdapter(adapter);
		adapter.reset();
		adapter.notifyDataSetChanged();
		// An empty first page shows emptyView and registers it as the ListView's empty view.
		if (taEventList.size()==0){
			pullRefreshList.onRefreshStarted();
			emptyView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
		}
		else{
			emptyView.setVisibility(View.GONE);
			pullRefreshList.onRefreshStarted();
			// A short first page hides the load-more footer and also sets the adapter directly on
			// the inner ListView.
			if(taEventList.size() < pageSize){
				pullRefreshList.hideFooter();
				listView.setAdapter(this.adapter);
			}
		}
		
    }
    /**
     * 显示下一页.
     */
    private void appendPage(ArrayList taEventList)
    {
    	// isFirstRefresh is true when nothing was shown before this page; it must be read before
    	// addAll changes the size.
    	boolean isFirstRefresh = false;
    	if(items.size()==0){
    		isFirstRefresh = true;
    	}
    	items.addAll(taEventList);
		adapter.notifyDataSetChanged();
		if(taEventList.size()!=0){
			emptyView.setVisibility(View.GONE);
			if(isFirstRefresh){
				pullRefreshList.onRefreshStarted();
			}
			else{
				// onLoadComplete gets true for a short page and false for a full one: with
				// pageSize 10, a 4-row page passes true and a 10-row page passes false.
				if(taEventList.size() < pageSize){
					pullRefreshList.onLoadComplete(true);
				}
				else{
					pullRefreshList.onLoadComplete(false);
				}
			}
		}
		else{
			if(isFirstRefresh){
				pullRefreshList.onRefreshStarted();
				emptyView.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyView);
			}
			else{
				// An empty page after existing rows also passes true.
				pullRefreshList.onLoadComplete(true);
			}
		}
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // RESULT_OK handles the favourite result from request 50 and RESULT_CANCELED skips it.
		 // Any other result code returns before the chat branch, so chat results are stored only
		 // for OK and CANCELED.
		 switch(resultCode){
		 	case RESULT_OK:
		 		
		 		switch(requestCode){
			 		case 50:
						if (data != null) {
							Bundle extras = data.getExtras();
							// getBoolean returns false for a missing key, so a result without this
							// flag clears the favourite.
							boolean favorite = extras.getBoolean("is_favorite");
							int listPosition = extras.getInt("position");
							String eventCode = extras.getString("event_code");
							updateFavoriteState(listPosition, favorite, eventCode);
						}
			 			break;
			 		default:
			 			break;
		 		}
		 		break;
		 	case RESULT_CANCELED:
		 		break;
		 	default:
		 		return;
		 }
		 
		 switch(requestCode){
		 	case chatRequestCode:
		 		if (data!=null){
		 			Bundle extras = data.getExtras();
		 			boolean isPosition = extras.getBoolean("isPosition");
		 			String lastMsg = extras.getString("lastmsg");
		 			String time = extras.getString("lastime"); 		
		 			int toUserCode = extras.getInt("tousercode"); 		
		 			// isReceivedFromPartner is false here, so an existing row's unread count is
		 			// reset to 0.
		 			saveChatRecord(toUserCode, lastMsg, time, isPosition, false);
		 		}
		 		
		 		break;
		 	default:
		 		break;
		 }
	}
	
	/**
	 * Returns without writing when there is no partner code or no signed-in user code.
	 */
	private void saveChatRecord(int partnerCode, String message, String time, boolean isPosition, boolean isReceivedFromPartner){
		if(partnerCode == 0){
			return;
		}
		ContentResolver contentResolver = getContentResolver();
    	int currentUser = 0;
		int sUserCode = AppConfig.getInstance().getUserCode();
		if (sUserCode != 0){
			currentUser = sUserCode;
		}else{
			return;
		}

		String[] userFriendCode = new String[] { Integer.toString(currentUser), Integer.toString(partnerCode) };
		Cursor cursor = null;
		try{
			cursor = contentResolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", userFriendCode, null);
			if (cursor != null && cursor.moveToFirst()){
				ContentValues updateValues = new ContentValues();
				int newMessageNumber = 0;
				String posiText = getResources().getString(R.string.position);
				
				// A shared position is stored as the localized position string instead of the
				// message text.
				if(isPosition){
					updateValues.put("lastmsg", posiText);
				}
				else{
					updateValues.put("lastmsg", message);
				}
				if(isReceivedFromPartner){
					// A received message bumps the stored unread count (for example, 3 becomes 4);
					// a sent one resets it to 0.
					int newMessageNum = cursor.getInt(MainActivity.columnNewMsgNum)+1;
					updateValues.put("newmsgnum", newMessageNum);
				}
				else{
					updateValues.put("newmsgnum", newMessageNumber);
				}
				
				updateValues.put("lasttime", time);			
				contentResolver.update(ChatMsgProvider.CHATS_URI, updateValues, "usercode=? and friendcode=?", userFriendCode);
			}
			else{
				ContentValues insertValues = new ContentValues();
				insertValues.put("usercode", currentUser);
				insertValues.put("friendcode", partnerCode);
				String posiText = getResources().getString(R.string.position);
				
				if(isPosition){
					insertValues.put("lastmsg", posiText);
				}
				else{
					insertValues.put("lastmsg", message);
				}
				// On insert, the unread count is written only for a received message, as 1;
				// otherwise no newmsgnum value is put.
				if(isReceivedFromPartner){
					insertValues.put("newmsgnum", 1);
				}
				insertValues.put("lasttime", time);			
				contentResolver.insert(ChatMsgProvider.CHATS_URI, insertValues);
			}
		}
		finally{
			if (cursor != null){
				cursor.close();
			}
		}    	
	}

	private void updateFavoriteState(int position, boolean favorite, String eventCode){
		WorkEvent item = (WorkEvent)adapter.getItem(position);
        String plate;
        // Mirrors the reply handlers, so a change made on the detail screen shows without
        // reloading the list.
        if(favorite){
            plate = "1";
        }
        else{
        	plate = "";
        }
        item.setIsFavorite(plate);
		adapter.notifyDataSetChanged();
	}

	private void initViews()
	{
		pullRefreshList = (PullToRefreshListView)findViewById(R.id.pdv_ta_event);
		// Row clicks and the empty view are set on this inner ListView, not on the pull-to-refresh
		// wrapper.
		listView = (ListView)pullRefreshList.getRefreshableView();

		// 加载更多
        pullRefreshList.setLoadmoreListener(new TAPincheRefreshListener());
        // 下拉刷新
        pullRefreshList.setOnRefreshListener(new TAPincheLoadListener());
		
		// 空视图
        emptyView = (TextView) findViewById(R.id.tv_ta_event_empty);
        
        // 关闭按钮
        backButton = (Button)findViewById(R.id.ta_pinche_main_backbtn);
        backButton.setOnClickListener(new TAPincheCloseListener());
		
		listView.setOnItemClickListener(new TAPincheItemClickListener());
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        friendCode = intent.getIntExtra("friend_code", 0);
        type = intent.getStringExtra("type");
		setContentView(R.layout.ta_pinche_main);
		
		initViews();
	}
	
    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so the list is
        // rebuilt over the current items and reloaded from offset 0.
        refreshAdapter();
    }	
	
    @Override
    protected void onStart()
    {
        super.onStart();
        
        Analytics.startSession(this, "YOUR_API_KEY");
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	
    	Analytics.endSession(this);
    }

    @Override
    protected void onDestroy()
    {
        // Cleared only while it still refers to this instance, so a newer instance's reference
        // survives.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
}
