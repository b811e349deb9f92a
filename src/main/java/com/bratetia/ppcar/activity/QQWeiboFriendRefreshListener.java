/*
 * Fetches the next page of friends when the list asks for more.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.OnLoadMoreListener;

class QQWeiboFriendRefreshListener implements OnLoadMoreListener
{
    final QQWeiboFriendActivity activity;

    QQWeiboFriendRefreshListener(QQWeiboFriendActivity host)
    {
        activity = host;
    }

    @Override
    public void onLoadMore()
    {
        activity.loadFriends();
    }

}
