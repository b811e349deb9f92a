/*
 * Blacklist screen showing blocked users in a pull-to-refresh list with paging, where selected
 * users can be restored. Loading and paging run on background threads, and results come back
 * through the package-private methods refreshList, appendItems, onLoadError and onRestoreError,
 * which touch views and so have to run on the UI thread, as through BlackListHandler. The restore
 * button first switches into selection mode, making every row selectable; a second press leaves
 * that mode and starts the restore thread. The editing flag, items list and adapter are shared
 * state that these methods keep in step.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.BlackListView;
import com.bratetia.ppcar.ui.BlacklistAdapter;
import com.bratetia.ppcar.ui.OnRefreshListener;
import com.bratetia.ppcar.ui.UserInfo;
import com.bratetia.ppcar.util.AppPreferences;
import com.bratetia.ppcar.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements
		View.OnClickListener, OnRefreshListener {

	BlacklistAdapter adapter;
    Context context = null;
    
    BlackListView listView;
	
    /**
     * Raw list of UserInfo rows: replaced as a whole by refreshList and extended at the end by
     * appendItems.
     */
    List items = new ArrayList();
    boolean editing = false;
    private int selectedPositions[] = null;

    private Button backButton;
    private Button restoreButton;
    
	private BroadcastReceiver receiver = new LoginReceiver(this);

	ArrayList<UserInfo> restoredItems = null;

	ProgressDialog progressDialog = null;

	private Thread loadThread = null;
	/**
	 * Holds the page-loading thread started by onLoadMore; appendItems and onRestoreError set it
	 * back to null.
	 */
	private Thread restoreThread = null;

	Handler handler = new BlackListHandler(this);
	
	public static BlackListActivity instance;

	void showToast(String error_code) {
		String error_message = ErrorMessages.getErrorMessage(error_code);
		Toast toast = Toast.makeText(this, error_message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	/**
	 * The footer for loading more appears only when a full page arrived: 16 users enable it, and
	 * 15 disable it.
	 */
	void refreshList(ArrayList users) {
		
		loadThread = null;
		
		if ( users != null && users.size() != 0
				&& users.size() >= 16 )
			listView.enableFooter(true);
		else
			listView.enableFooter(false);

		items = null;
		items = new ArrayList();
		
		items.addAll(users);

		adapter = null;
		// A new adapter is built over the new list, because the old adapter still refers to the
		// replaced list.
		adapter = new BlacklistAdapter(this, items);
		listView.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();

		listView.onRefreshComplete();
	}
  
	/**
	 * Passing true makes every row selectable and keeps existing selections; passing false also
	 * clears every row's selected flag.
	 */
	void setAllChecked(boolean checked) {
		int size = items.size();
		for ( int i=0; i<size; i++ ) {
		    if (checked)
		    	((UserInfo)items.get(i)).setSelectable(true);
		    else {
	    	    ((UserInfo)items.get(i)).setSelectable(false);
		    	((UserInfo)items.get(i)).setSelected(false);
		    }
		}
		
		adapter.notifyDataSetChanged();
	}

	void onLoadError(String error_code) {
		loadThread = null;
		listView.onRefreshComplete();
	}

	/**
	 * Unlike refreshList, this keeps the current adapter and notifies it, because the same list
	 * object grows.
	 */
	void appendItems(ArrayList list) {
		restoreThread = null;

		int size = items.size();
		items.addAll(size, list);
		adapter.notifyDataSetChanged();
		listView.setLoadOver(false);
	}

	void updateButtons(boolean selecting) {
		if ( selecting ) {
			restoreButton.setText(getString(R.string.blacklist_finish));
			backButton.setText(getString(R.string.cancel));
		} else {
			restoreButton.setText(getString(R.string.blacklist_restore));
			backButton.setText(getString(R.string.configure_title));			
		}
	}
	
	private void initViews() {

		listView = (BlackListView) findViewById(R.id.blacklistview);

		backButton = (Button) findViewById(R.id.blacklist_main_backbtn);
		backButton.setOnClickListener(this);
		restoreButton = (Button) findViewById(R.id.blacklist_restorebtn);
		restoreButton.setOnClickListener(this);
		
		listView.setOnRefreshListener(this);


		listView.setOnItemClickListener(new BlackListItemClickListener(this));
		
	}
	
	final void onRestoreError(String errorCode) {	
 
		restoreThread = null;

		listView.setLoadOver(false);
	}

	/**
	 * The list gets an adapter over the current, still empty items before the load starts, and its
	 * footer stays off until refreshList decides.
	 */
	private void showLoadingDialog() {
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		
		adapter = new BlacklistAdapter(this, items);
		listView.setAdapter(adapter);
		
	    startLoad();
		
	    listView.enableFooter(false);
	}

	/**
	 * Leaves selection mode and drops all selections and any restored items before showing the
	 * error code in a dialog built with the context set in onCreate.
	 */
	final void showRestoreError(String errorCode) {

		setAllChecked(false);
		restoredItems = null;
		editing = false;

		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setMessage("恢复失败："+errorCode);
		ab.setPositiveButton("确定", null);
		ab.show();
	}

	private void startLoad() {
		loadThread = new Thread(new BlackListLoadRunnable(this));
		loadThread.start();
	}
	
	  private void startRestore() {
		  Thread restoreThread = new Thread(new BlackListRecoverRunnable(this));
		  restoreThread.start();
	  }

	
	@Override
	public void onRefresh() {
		// Interrupting a running load and ending its refresh indicator comes before a new
		// BlackListLoadThread starts, so only the newest load is referenced from loadThread.
		if ( loadThread != null ) {
		    if ( loadThread.isAlive() ) {
		        loadThread.interrupt();
			
		        if ( listView.isLoading() ) listView.onRefreshComplete();
		    }
		}
		
		loadThread = new BlackListLoadThread(this);
        loadThread.start();
    }

	@Override
	public void onLoadMore() {
		if ( restoreThread != null ) {
		    if ( restoreThread.isAlive() ) {
		    	restoreThread.interrupt();
			
		        if ( listView.isLoading() ) listView.setLoadOver(false);
		    }
		}

		// The number of rows already shown is passed as the paging offset: with 16 rows, the page
		// thread starts from 16.
		int curSize = items.size();
		
		restoreThread = new BlackListPageThread(this, curSize);
		restoreThread.start();
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		    case R.id.blacklist_main_backbtn:
			    // In selection mode, back acts as cancel and restores the button labels and row
			    // states; outside it, the screen closes.
			    if ( editing ) {
			       editing = false;
			       updateButtons(editing);
			       setAllChecked(editing);		    	
			    } else {
			    	editing = false;
			        this.finish();
			    }
			    break;
		    case R.id.blacklist_restorebtn:
		    	
		    	// A restore press while logged out closes the screen instead of entering selection
		    	// mode.
		    	if ( !AppPreferences.isLoggedIn() ) {
		    		editing = false;
	    			this.finish();
		    		break;
		    	}
		    	
		    	// An empty list never enters selection mode.
		    	if ( items.size() == 0 ) break;
		    	
		    	// The second press ends selection mode and starts the restore; the button labels
		    	// are left as they are here.
		    	if ( editing ) {
		    		editing = false;
			        startRestore();	
		    	} else {
		    		editing = true;
		    		updateButtons(editing);
		            setAllChecked(editing);		    		
		    	}
		    	
		    	break;
		    default:
		    	break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        context = this;
        instance = this;
        
		setContentView(R.layout.blacklist_main);
		
		initViews();
		
		// The first load runs only when the user is logged in. Otherwise the list
		// stays empty until a pull-to-refresh.
		if ( AppPreferences.isLoggedIn() && AppConfig.getInstance().isLoggedIn()) {
	         showLoadingDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only if it still refers to this object, so a newer blacklist screen keeps its
		// reference.
		if ( instance == this ) instance = null;

	}
}
