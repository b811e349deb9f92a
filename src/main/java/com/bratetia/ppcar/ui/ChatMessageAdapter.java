/*
 * Shows a list of ChatMessage objects as chat rows and picks one of four layouts from each
 * message's getMsgType. Types 0 and 1 show text, and types 2 and 3 show a position image with a
 * caption. Types 1 and 3 also show a sending progress bar and a failed label. getView inflates a
 * new row once, caches its child views in a ViewHolder tag, and rebinds every field on each call.
 * The click listeners in this package read the messages and activity fields directly, and they
 * find their message through the row position stored in a view tag.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import java.util.List;

/**
 * 用于显示聊天信息的adapter
 *
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Both fields are package-visible so the click listeners in this package can read the list and
     * start activities from this activity.
     */
    Activity activity;
    List messages;
    private LayoutInflater inflater;
	
	/**
	 * The constructor keeps the caller's list itself rather than a copy, so getCount and getItem
	 * see later changes to that list.
	 */
	public ChatMessageAdapter(Activity context, List messages) {
	
		this.activity = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a message when the list is
		// reordered.
		return position;
	}

	@Override
	public int getViewTypeCount()  
	{  
	    // This must match the number of distinct getMsgType values (0 to 3), because ListView
	    // keeps one recycle pool per view type.
	    return 4;
	}  

	@Override
	public int getItemViewType(int position) 
	{  
	    // getMsgType doubles as the view type and must be 0..3. ListView only hands back a
	    // convertView of the same type, so the cached holder always matches the layout.
	    ChatMessage message = (ChatMessage) messages.get(position);
	    int type = message.getMsgType();
	    return type;  
	} 
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage message = (ChatMessage) messages.get(position);
		int type = message.getMsgType();
		
		final ViewHolder vh;
		
		// Only a freshly inflated row looks up its child views; a recycled row of the same type
		// reuses the holder stored in its tag.
		if(convertView == null){
			vh = new ViewHolder();
			
			switch (type) {
			   case 0:
				   // The layout is inflated without a parent, so the row is attached later by the
				   // ListView itself.
				   convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
				   vh.content = (TextView) convertView.findViewById(R.id.tv_chatcontent_send);
				   break;
			   case 1:
				   convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
					vh.content = (TextView) convertView.findViewById(R.id.tv_chatcontent_rec);
					vh.progressBar = (ProgressBar) convertView.findViewById(R.id.head_progressBar);
					vh.failedView =(TextView) convertView.findViewById(R.id.tv_failed);
				   break;
			   case 2:
				   convertView = inflater.inflate(R.layout.chatting_item_msg_position_left, null);
				   vh.positionImage = (ImageView) convertView.findViewById(R.id.tv_chatposition_rec);
				   // One listener is created per inflated row. It finds its message at click time
				   // through the position tag set during binding, so it stays correct after the
				   // row is recycled.
				   vh.positionImage.setOnClickListener(new ReceivedPositionClickListener(this));
				   vh.positionText = (TextView) convertView.findViewById(R.id.tv_position_text);
				   break;
			   case 3:
				   convertView = inflater.inflate(R.layout.chatting_item_msg_position_right, null);
					vh.positionImage =  (ImageView) convertView.findViewById(R.id.tv_chatposition_send);
					vh.progressBar = (ProgressBar) convertView.findViewById(R.id.head_progressBar);
					vh.failedView =(TextView) convertView.findViewById(R.id.tv_failed);
					
					vh.positionImage.setOnClickListener(new SentPositionClickListener(this));
					vh.positionText = (TextView) convertView.findViewById(R.id.tv_position_text);
				   break; 
			   default:
				   break;
			}
			// These two views are looked up for every type, because the time and avatar binding
			// below runs for all rows.
			vh.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			vh.userHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// set content for text
		if(type == 0 || type == 1){
			vh.content.setText(message.getContent());
			// The row position is stored on the text view, and the view is registered for a
			// context menu on every bind, so a long press can be tied back to this message.
			vh.content.setTag(position);
			activity.registerForContextMenu(vh.content);
		}
		
		// set content for image
		if(type == 2 || type == 3){
			vh.positionText.setText(message.getPositionText());
			// The position click listeners read this tag back to find the message that the row
			// shows now.
			vh.positionImage.setTag(position);
			activity.registerForContextMenu(vh.positionImage);
		}

		// set image progress bar and failed flag
		if(type == 3 || type == 1){
			// For outgoing types, isSending drives the progress bar and isFailed the failed
			// label. Both are set every bind so recycled rows don't keep the old state.
			if(message.isSending()){
				vh.progressBar.setVisibility(View.VISIBLE);
			}else{
				vh.progressBar.setVisibility(View.GONE);
			}
			if(message.isFailed()){
				vh.failedView.setVisibility(View.VISIBLE);
			}else{
				vh.failedView.setVisibility(View.GONE);
			}	
		}
		
		//set user head
		if(message.getPhotoUrl() != null){
			// The avatar carries its URL as a tag, and the loader gets a callback built from the
			// same view and URL. Whatever getDrawable returns is shown straight away.
			vh.userHead.setTag(message.getPhotoUrl());
			vh.userHead.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(message.getPhotoUrl(), new TagCheckedImageCallback(vh.userHead, message.getPhotoUrl()), null));
			// A new listener is made on each bind so that it holds the current position, and a
			// recycled row opens the profile of its new message.
			vh.userHead.setOnClickListener(new UserProfileClickListener(this, position));
		}
		
		//set send time
		if (message.isShowTime()) {
			vh.sendTime.setVisibility(View.VISIBLE);
			vh.sendTime.setText(message.getTime());
		} else {
			vh.sendTime.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
