/*
 * Lists friends fetched page by page through FriendSearchRequest, and lets the user follow or
 * invite each one. Every server call is an ApiRequest run by ProgressAsyncTask with a Message from
 * WeiboFriendHandler: 1055 fetches a page of 16, 1012 follows, 1013 invites. friendList is handed
 * to WeiboFriendAdapter, and updateFriendState edits an entry in it and then refreshes the list.
 * Each call obtains its message from handler, so onCreate creates the handler before calling
 * loadFriends.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.model.ContactInfo;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FriendRequest;
import com.bratetia.ppcar.request.FriendSearchRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.ClickMoreListView;
import com.bratetia.ppcar.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class WeiboFriendActivity extends BaseActivity
{
  Handler               handler;
  TextView              inviteText;
  Button                backButton;
  ClickMoreListView     listView;
  BaseAdapter                  adapter;
  /**
   * what values for handler messages. Of these, this class requests only msgFriendList, msgFollow
   * and msgInvite.
   */
  final int msgDefault = 0;
  final int msgFriendList = 2;
  private final int msgPrepare = 5;
  private final int msgFollow = 6;
  private final int msgFollowDone = 7;
  private final int msgInvitePrepare = 8;
  private final int msgInvite = 9;
  private final int msgInviteDone = 10;
  /**
   * Page index sent with every friend-list request, starting at 0.
   */
  int pageIndex = 0;

  public List friendList = new ArrayList();

  final void followFriend(int position, String friendCode)
  {
    BaseRecord record = new BaseRecord();
    Message message = this.handler.obtainMessage(msgFollow);
    // Follow uses request 1012 and invite uses 1013. Both carry the list position and a fresh
    // empty BaseRecord, and both pass false to ProgressAsyncTask, as loadMoreFriends does.
    new ProgressAsyncTask(this, this.handler, false).execute(new ApiRequest[] { new FriendRequest(1012, message, this, friendCode, record, position) });
  }

    /**
     * position must be a valid index into friendList, or get throws. Only relation is written,
     * via setRelation, before the list refreshes.
     */
    final void updateFriendState(int position, String friendCode, String relation)
    {
        ContactInfo friend = (ContactInfo)this.friendList.get(position);
        friend.setRelation(relation);
        this.adapter.notifyDataSetChanged();
    }


  /**
   * The code is mapped through ErrorMessages and shown as a long toast centered vertically.
   * showMessage does exactly the same.
   */
  final void showError(String errorCode)
  {
    String message = ErrorMessages.getErrorMessage(errorCode);
    Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    toast.show();
  }

  final void loadMoreFriends()
  {
    Message message = this.handler.obtainMessage(msgFriendList);
    // Differs from loadFriends only in the false flag. Both send pageIndex with a page size of 16,
    // so the same page is requested again unless pageIndex changes.
    new ProgressAsyncTask(this, this.handler, false).execute(new ApiRequest[] { new FriendSearchRequest(1055, message, this, this.pageIndex, 16, true, "YOUR_WEIBO_APP_KEY") });
  }

  private void initAdapter()
  {
    // The adapter gets this activity twice plus friendList. updateFriendState later mutates that
    // list before calling notifyDataSetChanged.
    this.adapter = new WeiboFriendAdapter(this, this, this.friendList);
    this.listView.setAdapter(this.adapter);
  }

    public void loadFriends()
    {
        Message message = this.handler.obtainMessage(msgFriendList);
        new ProgressAsyncTask(this, this.handler, true).execute(new ApiRequest[] { new FriendSearchRequest(1055, message, this, this.pageIndex, 16, true, "YOUR_WEIBO_APP_KEY") });
    }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.weibo_friend);
    instance = this;
    
    this.inviteText = ((TextView)findViewById(R.id.invite_sina_weibo_friend));
    
    this.backButton = ((Button)findViewById(R.id.header_btn_back));

    
    this.inviteText.setOnClickListener(new InviteFriendClickListener(this));
    
    
    this.backButton.setOnClickListener(new CloseClickListener(this));
    this.listView = ((ClickMoreListView)findViewById(R.id.addedpp_list));

    initAdapter();
    // Pull-down on the list is handled by RefreshListenerImpl, constructed with this activity.
    this.listView.setOnPullDownListener(new RefreshListenerImpl(this));

    // The handler is assigned before loadFriends, which obtains its message from it.
    this.handler = new WeiboFriendHandler(this);
    loadFriends();
  }

        @Override
        protected void onDestroy()
    {
      super.onDestroy();
      // The static instance is cleared only if it still refers to this screen.
      if (instance == this)
        instance = null;
      // imageLoader is static and shared, so clearing it here affects every screen using it.
      PPCarBMapApiApp.imageLoader.clearQueue();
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

  final void inviteFriend(int position, String friendCode)
  {
    Message message = this.handler.obtainMessage(msgInvite);
    BaseRecord record = new BaseRecord();
    new ProgressAsyncTask(this, this.handler, false).execute(new ApiRequest[] { new FriendRequest(1013, message, this, friendCode, record, position) });
  }

  final void showMessage(String errorCode)
  {
    String message = ErrorMessages.getErrorMessage(errorCode);
    Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    toast.show();
  }

  public static WeiboFriendActivity instance;

}
