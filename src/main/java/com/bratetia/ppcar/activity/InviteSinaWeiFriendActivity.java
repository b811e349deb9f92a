/*
 * Shows a list of Weibo friends to invite, backed by the public friends list that is bound to an
 * InviteFriendAdapter. onCreate wires the back button and the pull-down listener, creates the
 * handler, binds the still-empty list and then calls refresh. refresh and loadMore build the same
 * FriendSearchRequest (code 1055, the current page, size 16) and run it through a
 * ProgressAsyncTask. They differ only in the boolean given to that task, and in that loadMore
 * first checks canLoadMore. Both hand the request a handler message with what=1, so results from
 * either path reach InviteSinaHandler the same way.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FriendSearchRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.ClickMoreListView;

import java.util.ArrayList;
import java.util.List;

public class InviteSinaWeiFriendActivity extends BaseActivity {

    /**
     * Holds the most recently created instance; it is assigned in onCreate and cleared in
     * onDestroy.
     */
    public static InviteSinaWeiFriendActivity instance;

    /**
     * Page number sent with every request; it starts at 0 and nothing in this class changes it.
     */
    int page = 0;
    /**
     * Raw-typed list that onCreate passes to the adapter, so the adapter works over this same list
     * object.
     */
    public List friends = new ArrayList();

    Button backButton;
    ClickMoreListView listView;

    BaseAdapter adapter;
    Handler handler;

    /**
     * A new adapter is built on each call, replacing any adapter set before.
     */
    private void bindFriends(List friendList) {
        adapter = new InviteFriendAdapter(this, this, friendList);
        listView.setAdapter(adapter);
    }

    /**
     * Gate checked by loadMore; it starts true and this class never sets it.
     */
    private boolean canLoadMore = true;

    /**
     * 加载更多
     */
    final void loadMore() {
        if (!canLoadMore) return;
        String openid = "YOUR_WEIBO_APP_KEY";
        // Uses the same what=1 as refresh, so the handler cannot tell the two requests apart by
        // message code.
        Message msg = handler.obtainMessage(1);
        // false here and true in refresh is the only difference between the two tasks.
        ProgressAsyncTask task = new ProgressAsyncTask(this, handler, false);
        task.execute(new ApiRequest[]{new FriendSearchRequest(
                1055,
                msg,
                InviteSinaWeiFriendActivity.this,
                page,
                16,
                false,
                openid)});
    }

    /**
     * 刷新微博朋友列表
     */
    public void refresh() {
        String openid = "YOUR_WEIBO_APP_KEY";
        Message msg = handler.obtainMessage(1);
        ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
        task.execute(new ApiRequest[]{new FriendSearchRequest(
                1055,
                msg,
                InviteSinaWeiFriendActivity.this,
                page,
                16,
                false,
                openid)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.invite_sina_weibo_friend);

        backButton = (Button) findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(new InviteSinaCloseListener(this));

        listView = (ClickMoreListView) findViewById(R.id.sina_weibo_fri_list);
        listView.setOnPullDownListener(new InviteCallback(this));

        // Must run before refresh below, because refresh calls handler.obtainMessage.
        handler = new InviteSinaHandler(this);

        bindFriends(friends);

        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared imageLoader whenever this screen is destroyed.
        PPCarBMapApiApp.imageLoader.clearQueue();
        // The static is cleared only if it still points to this instance, so a newer instance that
        // set it first keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts an analytics session for each onStart; onStop ends it.
        Analytics.startSession(this,
                "YOUR_ANALYTICS_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession(this);
    }

}
