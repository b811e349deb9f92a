/*
 * Lists stored notifications from NotificationStore. onCreate loads every row into maps with
 * loadNotifications and binds eight keys to item views through a SimpleAdapter. It then inserts
 * either a ListView or an empty-state TextView at child index 1 of the container. postItemUpdate
 * packs an id, status and position into a what=0 message for NotificationHandler. updateItemIcon
 * marks a notification read (status 0) in the store and swaps its icon in place. The clear button
 * wipes the store and swaps the list for the empty view at that same index.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.xmpp.NotificationStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationListActivity extends BaseActivity implements
	View.OnClickListener {

    /**
     * Holds the total row count of the store query, whatever each row's status. clearNotifications
     * treats a value above 0 as meaning the list is the view at index 1.
     */
    private int unreadCount;
    ListView listView;
    private NotificationStore xmppManager = null;
    private ViewGroup container = null;
    private List notifications = null;
    private SimpleAdapter adapter = null;

    private Context context = null;

    private final int codeZero = 0;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;

    private void deleteSelected() {
    }

    // 被点击更新通知状态
    final void updateItemIcon(int id, int currStatus, int currPosition) {
	// Status 0 means read, so a notification that is already read causes no store write.
	final int updatedStatus = 0;
	
	if (currStatus != updatedStatus) {
	    int rowId = xmppManager.updateStatus(id, updatedStatus);

	    // Any return value of 0 or more counts as success, e.g. 1 swaps the icon.
	    if (rowId >= updatedStatus) {
		// SimpleAdapter returns the same map held in its data list, so changing it here changes
		// the row shown after notifyDataSetChanged.
		HashMap item = (HashMap) adapter.getItem(currPosition);
		item.put("img", R.drawable.xitongtongzhi);
		adapter.notifyDataSetChanged();
	    }
	}
    }
    // 无消息 提示
    private void showEmptyView() {
	TextView view = new TextView(NotificationListActivity.this);
	view.setText("\u65e0\u7cfb\u7edf\u901a\u77e5");
	view.setTextSize(20);
	view.setTypeface(Typeface.MONOSPACE, 3);
	view.setGravity(Gravity.CENTER_HORIZONTAL);
	view.setPadding(0, 50, 0, 0);

	// Index 1 is the same slot the ListView takes, so the empty view and the list replace each
	// other.
	container.addView(view, 1);
    }

    // 通过 handler 发送更新条目状态的消息
    final void postItemUpdate(int id, int currStatus, int currPosition) {
	// Only ints are sent, so the handler must read back the "id", "currStatus" and "currPosition"
	// keys.
	Message message = handler.obtainMessage(0);
	Bundle bundle = new Bundle();
	bundle.putInt("id", id);
	bundle.putInt("currStatus", currStatus);
	bundle.putInt("currPosition", currPosition);
	message.setData(bundle);
	handler.sendMessage(message);
    }

    // 清空通知
    private void clearNotifications() {
	// Nothing changes unless the delete succeeds and rows were loaded; with a count of 0 the empty
	// view is already showing.
	if (xmppManager.deleteDatabase() && unreadCount > 0) {
	    unreadCount = 0;
	    // Removes the ListView at index 1 before the empty view takes its place.
	    container.removeViewAt(1);
	    showEmptyView();
	}
    }
    //遍历列表中的每一个元素
    private List loadNotifications() {
	// Null arguments ask the store for every row.
	Cursor cursor = xmppManager.query(null, null, null, null);

	unreadCount = cursor.getCount();

	// When there are no rows, the cursor and store are closed and a fresh empty list is returned.
	if (unreadCount == 0) {
	    cursor.close();
	    xmppManager.close();
	    notifications = new ArrayList();
	    return notifications;
	}
	
	notifications = new ArrayList();
	
	while (cursor.moveToNext()) {
	    Map map = new HashMap();
	    
    	    // The columns are read by position (0 id, 2 sender, 4 status, 5 text, 6 timestamp), so
    	    // this order must match the store's table; column 3 is read and discarded.
    	    int id = cursor.getInt(0);
    	    String from = cursor.getString(2);
    	    cursor.getString(3);
    	    String info = cursor.getString(5);
    	    int status = cursor.getInt(4);
    	    long timestamp = cursor.getLong(6);
	    
    	    map.put("id", id);
    	    // The timestamp is taken as epoch milliseconds, as Date expects.
    	    Date date = new Date(timestamp);
    	    // New formatters are built for each row, using the default locale and time zone.
    	    String dateString = new SimpleDateFormat("yyyy-MM-dd")
    		    .format(date);
    	    // "HH" is a 24-hour clock, so 14:05:00 shows as "14:05:00".
    	    String timeString = new SimpleDateFormat("HH:mm:ss")
    		    .format(date);
    	    // A " : " separator is added after the sender for display.
    	    map.put("from", from + " : ");
	    
    	    map.put("info", info);
	    
    	    if (status == 0)
		// Icon
    		map.put("img", R.drawable.xitongtongzhi);
    	    else
    		map.put("img", R.drawable.unread);
	    //status状态 0 已阅 非0未阅
    	    map.put("status", status);
    	    // The delete drawable is bound to delete_btn in each row.
    	    map.put("delete", R.drawable.delete);
	    
    	    map.put("date", dateString);
    	    map.put("time", timeString);
	    
    	    notifications.add(map);

	}
	
	cursor.close();
	xmppManager.close();
	// The same list object is kept in notifications and returned to the adapter.
	return notifications;
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.clear_btn:
	    clearNotifications();
	    break;

	case R.id.back_btn:
	    finish();
	    break;

	case R.id.delete_btn:
	    deleteSelected();
	    break;

	default:
	    break;
	}
    }

    /**
     * Initialised when the activity is constructed, before onCreate runs.
     */
    private Handler handler = new NotificationHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.notification_list);
	Log.e("DEV", "onCreate");

	xmppManager = NotificationStore.getInstance();

	container = (ViewGroup) findViewById(R.id.notification_activity_view);

	listView = new ListView(this);

	listView.setOnItemClickListener(new NotificationItemClickListener(
		this));
	
    // loadNotifications runs here, so unreadCount is set before the count check below.
    adapter = new SimpleAdapter(
		// Context
		this,
		// 列表项的数据源
		loadNotifications(),
		// 列表项的视图
		R.layout.notification_list_item,
		// 列表项数据的数组中的相应项的键
		new String[] { "from", "info", "img", "date", "time", "delete",
			"id", "status" },
		// 相应的Textview
		new int[] { R.id.notification_from, R.id.notification_info,
			R.id.notification_icon, R.id.notification_date,
			R.id.notification_time, R.id.delete_btn,
			R.id.notification_id, R.id.notification_status });

	// The list is attached only when rows exist; otherwise the empty view fills index 1.
	if (adapter.getCount() > 0) {
	    listView.setAdapter(adapter);

	    container.addView(listView, 1);
	} else {
	    showEmptyView();
	}

	((Button) findViewById(R.id.back_btn)).setOnClickListener(this);
	((Button) findViewById(R.id.clear_btn)).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	Log.e("DEV", "onDestroy");
    }

    @Override
    protected void onStart() {
	super.onStart();
	Analytics.startSession(this,
		"YOUR_ANALYTICS_API_KEY");
    }

    @Override
    public void onStop() {
	super.onStop();
	Analytics.endSession(this);
    }

}
