package com.bratetia.ppcar.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bratetia.ppcar.model.WorkEvent;

import java.util.ArrayList;

// Inner class of MainDisplayFragment
class MainDisplayHandler extends Handler
{
    final MainDisplayFragment fragment;
    final TextView view;

    MainDisplayHandler(MainDisplayFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes 0 to 3 drive location and list loading. Codes 10 to 15 drive favorites. Other
        // codes are ignored.
        switch (message.what) {
            // The message includes information about the current location of
            // the user.
            case 0:
                StringBuffer sb = new StringBuffer();
                Bundle b = message.getData();

                // Bundle.getDouble returns 0.0 for a missing key, so missing coordinates show as
                // zero.
                sb.append("longitude: ").append(b.getDouble("long")).append("\n");
                sb.append("latitude: ").append(b.getDouble("lat")).append("\n");
                
                view.setText(sb.toString());
                break;
            // A further page of events has been loaded.
            case 1:
            	ArrayList<WorkEvent> moreData = 
            			(ArrayList<WorkEvent>) message.obj;
            	// An empty page marks the end of the list. The empty view is shown only if no
            	// events were loaded at all.
            	if (moreData.size() == 0) {
            		fragment.mainActivity.pendingItems.addAll(moreData);            		
            		fragment.adapter.notifyDataSetChanged();
            		// No more events
            		fragment.refreshList.onLoadComplete(true);
            		if (fragment.mainActivity.pendingItems.size() == 0 ) {
            			fragment.emptyView.setVisibility(View.VISIBLE);
            			fragment.listView.setEmptyView(fragment.emptyView); 
            		}
            	} else {
                    fragment.emptyView.setVisibility(View.GONE); 
            		// Emptiness is checked before appending. If the list was empty, this page
            		// counts as the first one and ends the pull refresh. Pages hold 10 items: a
            		// later page with fewer than 10 means no more data.
            		boolean isEmpty = fragment.mainActivity.pendingItems.size() == 0;
            		fragment.mainActivity.pendingItems.addAll(moreData);
            		fragment.adapter.notifyDataSetChanged();
            		// For the first page, end the refresh to reset the label.
            		if (isEmpty) {
                        fragment.refreshList.onRefreshStarted();
            		} else if (moreData.size() < 10) {
            			// For other pages, refresh the label of footer when no more data.
                        fragment.refreshList.onLoadComplete(true);
            		} else {
            			// For other pages, refresh the label of footer when more data available.
                        fragment.refreshList.onLoadComplete(false);
            		}
            	}
            	break;
            // Load the event list for the first page.
            case 2:
                // eventList is replaced by the received list itself. obj must be an ArrayList of
                // WorkEvent.
                ArrayList<WorkEvent> data = (ArrayList<WorkEvent>) message.obj;
                fragment.mainActivity.pendingItems = data;
                fragment.adapter.setItems(data);
                if(fragment.mainActivity.pendingItems.size() == 0){
                    // An empty first page hides the load-more footer, attaches the adapter again
                    // and shows the empty view.
                    fragment.refreshList.hideFooter();
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setEmptyView(fragment.emptyView);
                }else{
                    fragment.emptyView.setVisibility(View.GONE);
                    // For the first page, end the refresh to reset the label.
                    fragment.refreshList.onRefreshStarted();
                    // With fewer than 10 items the first page is the only page, so the load-more
                    // footer is hidden.
                    if (fragment.mainActivity.pendingItems.size() < 10) {
                        fragment.refreshList.hideFooter();
                        fragment.listView.setAdapter(fragment.adapter);
                    }
                }
                // Load more data from the very beginning.
                fragment.mainActivity.pendingRefresh = false;                
                break;
                
            // Reload the event list.
            case 3:
                fragment.reloadEvents();
                break;
            // 取消收藏
            case 10:
            	// Only arg1 0 is reported here; other arg1 values are ignored. Cases 10, 12, 13
            	// and 15 need a non-null obj, because toString is called on it.
            	if (message.arg1 == 0) {
            		fragment.showCancelFavoriteError(0, message.obj.toString());
            	}
            	break;
            // 确认取消收藏
            case 11:
            	// obj must be a boxed Integer holding the list position; unboxing null throws.
            	int pos = (Integer) message.obj; 
            	fragment.cancelFavorite(pos);
            	break;
            // 取消收藏错误回调函数
            case 12:
            	// 不管是因为什么错误， 都要通知用户
            	fragment.showCancelFavoriteError(message.arg1, message.obj.toString());
            	break;
            // 收藏
            case 13:
            	if (message.arg1 == 0) {
            		fragment.showFavoriteError(0, message.obj.toString());
            	}
        		break;
        	// 确认收藏事件
            case 14:
            	// obj must be a boxed Integer holding the list position, as in case 11.
            	int index = (Integer) message.obj;
            	fragment.markFavorite(index);
            	break;
            // 收藏操作错误处理
            case 15:
            	fragment.showFavoriteError(message.arg1, message.obj.toString());
            	break;
        }
    }
}
