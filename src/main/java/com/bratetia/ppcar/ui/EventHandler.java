/*
 * Applies results posted by worker threads to MyEventFragment on the looper of the thread that
 * constructs it. The target list, published or favorites, is chosen by the fragment's
 * showingFavorites flag at the moment a message is handled. Message 1 appends a page, 2 replaces
 * the whole list, 3 and 4 call refreshEvents (4 first marks the activity as having published an
 * event), and 11 removes one row by position. Any other code reaches default and is ignored.
 */
package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * 事件处理类，用于线程和UI线程的交互
 */
@SuppressWarnings("unchecked")
class EventHandler extends Handler {
    final MyEventFragment fragment;

    EventHandler(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // firstLoad is decided before appending, from whether the list was empty. A page with
            // fewer than 10 events is treated as the last one, so onLoadComplete(true); 10 or more
            // leave loading open. Example: 7 new events after 20 existing gives
            // onLoadComplete(true).
            case 1:
                ArrayList events = (ArrayList) msg.obj;
                boolean firstLoad = false;
                if (!this.fragment.showingFavorites) {
                    firstLoad = this.fragment.publishedEvents.size() == 0;
                    // For an empty page, addAll leaves the list unchanged. The list either
                    // finishes its refresh (first load) or is told there is no more data. The
                    // empty view appears only if the list is still empty.
                    if(events.size() == 0) {
                        this.fragment.publishedEvents.addAll(events);
                        this.fragment.publishedAdapter.notifyDataSetChanged();
                        if (firstLoad)
                            this.fragment.publishedList.onRefreshStarted();
                        else
                            this.fragment.publishedList.onLoadComplete(true);

                        if(this.fragment.publishedEvents.size() == 0)
                        {
                            this.fragment.publishedEmptyView.setVisibility
                                    (View.VISIBLE);
                            this.fragment.publishedListView.setEmptyView(this
                                    .fragment.publishedEmptyView);
                        }
                    } else {
                        // A non-empty page hides the empty view before its events are appended.
                        this.fragment.publishedEmptyView.setVisibility
                                (View.GONE);
                        this.fragment.publishedEvents.addAll(events);
                        this.fragment.publishedAdapter.notifyDataSetChanged();
                        if (firstLoad)
                            this.fragment.publishedList.onRefreshStarted();
                        else {
                            if(events.size()<10) //load last page, no more
                                this.fragment.publishedList.onLoadComplete(true);
                            else // full page, there may be more data
                                this.fragment.publishedList.onLoadComplete(false);
                        }
                    }
                } else {
                    firstLoad = this.fragment.favoriteEvents.size() == 0;
                    // For favorites, an empty page on a first load also shows the empty view; on a
                    // later load it only marks loading complete.
                    if(events.size() == 0) {
                        this.fragment.favoriteEvents.addAll(events);
                        this.fragment.favoriteAdapter.notifyDataSetChanged();
                        if (firstLoad) {
                            this.fragment.favoriteList.onRefreshStarted();
                            this.fragment.favoriteEmptyView.setVisibility(View
                                    .VISIBLE);
                            this.fragment.favoriteListView.setEmptyView(this
                                    .fragment.favoriteEmptyView);
                        }
                        else
                            this.fragment.favoriteList.onLoadComplete(true);
                    } else {
                        this.fragment.favoriteEmptyView.setVisibility(View
                                .GONE);
                        this.fragment.favoriteEvents.addAll(events);
                        this.fragment.favoriteAdapter.notifyDataSetChanged();
                        if (firstLoad)
                            this.fragment.favoriteList.onRefreshStarted();
                        else {
                            if(events.size()<10) //load last page, no more
                                this.fragment.favoriteList.onLoadComplete(true);
                            else // full page, there may be more data
                                this.fragment.favoriteList.onLoadComplete(false);
                        }
                    }
                }
                break;
            // Replaces the list, so the fragment field now refers to the posted ArrayList itself,
            // and later appends from message 1 go into that object.
            case 2:
                if (!this.fragment.showingFavorites) {
                    this.fragment.publishedEvents = (ArrayList) msg.obj;
                    this.fragment.publishedAdapter.setItems(
                            this.fragment.publishedEvents);
                    // An empty result finishes the refresh, hides the footer and shows the empty
                    // view.
                    if(this.fragment.publishedEvents.size() == 0) {
                        this.fragment.publishedList.onRefreshStarted();
                        this.fragment.publishedList.hideFooter();
                        this.fragment.publishedEmptyView.setVisibility
                                (View.VISIBLE);
                        this.fragment.publishedListView.setEmptyView(this
                                .fragment.publishedEmptyView);
                    } else {
                        this.fragment.publishedEmptyView.setVisibility
                                (View.GONE);
                        this.fragment.publishedList.onRefreshStarted();
                        // Fewer than 10 rows means a single page, so the footer is hidden and the
                        // adapter is set on the ListView again. Example: 9 rows hide the footer,
                        // while 10 keep it for loading more.
                        if (this.fragment.publishedEvents.size() < 10) {
                            this.fragment.publishedList.hideFooter();
                            this.fragment.publishedListView.setAdapter(
                                    this.fragment.publishedAdapter
                            );
                        }
                    }
                } else {
                    this.fragment.favoriteEvents = (ArrayList) msg.obj;
                    this.fragment.favoriteAdapter.setItems(
                            this.fragment.favoriteEvents
                    );
                    if(this.fragment.favoriteEvents.size() == 0) {
                        this.fragment.favoriteList.onRefreshStarted();
                        this.fragment.favoriteList.hideFooter();
                        this.fragment.favoriteEmptyView.setVisibility(View
                                .VISIBLE);
                        this.fragment.favoriteListView.setEmptyView(this
                                .fragment.favoriteEmptyView);
                    } else {
                        this.fragment.favoriteEmptyView.setVisibility(View
                                .GONE);
                        this.fragment.favoriteList.onRefreshStarted();
                        if (this.fragment.favoriteEvents.size() < 10) {
                            this.fragment.favoriteList.hideFooter();
                            this.fragment.favoriteListView.setAdapter(
                                    this.fragment.favoriteAdapter
                            );
                        }
                    }
                }
                break;
            // Posted by DeleteEventRequest after an ok reply.
            case 3:
                this.fragment.refreshEvents();
                break;
            case 4:
                // Recorded on the activity before the lists are reloaded.
                this.fragment.activity.eventPublished = true;
                this.fragment.refreshEvents();
                break;
            case 11:
                // obj must be a boxed Integer; null or any other type throws here.
                int position = (Integer) msg.obj;
                this.fragment.removeItem(position);
                break;
            default:
                break;
        }
    }
}
