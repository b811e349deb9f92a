/*
 * Backs the friend list with FriendItem rows grouped under section headers. Section strings come
 * from activity.getSectionLetter applied to each item's sort letter. The constructor scans the
 * list once and records on the activity where each section starts and its header. getView repeats
 * the same neighbour test to decide whether a row shows its header. getPositionForSection finds
 * the first row whose section string begins with a given character. The list must already be
 * ordered by section for each header to appear once.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

import java.util.HashMap;
import java.util.List;

class FriendAdapter extends BaseAdapter implements SectionIndexer {
	private List friends;
	private LayoutInflater inflater;
	final MyPPCarFriendActivity activity;
	
	public FriendAdapter(MyPPCarFriendActivity activity, Context context, List friends) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);  
		this.friends = friends;
		
		// Each adapter construction replaces the activity's index structures, so they describe
		// this adapter's list.
		this.activity.letterIndex = new HashMap<String, Integer>();  
		// The array covers the whole list, but only positions that start a section get a value and
		// the rest stay null. For example, section strings A, A, B give sectionLetters [A, null,
		// B] and letterIndex {A=0, B=2}.
		this.activity.sectionLetters = new String[friends.size()];  
        
        for (int i = 0; i < friends.size(); i++)
        {  
        	// current letter  
        	String currentStr = this.activity.getSectionLetter(((FriendItem)friends.get(i)).getSortLetter());  
        	// previous letter  
        	String previewStr = (i - 1) >= 0 ? this.activity.getSectionLetter(((FriendItem)friends.get(i - 1)).getSortLetter()) : " ";  
        	Log.d("MyPPCarFriendActivity", currentStr);
        	Log.d("MyPPCarFriendActivity", previewStr);
        	if (!previewStr.equals(currentStr))  
        	{  
        		String name = this.activity.getSectionLetter(((FriendItem)friends.get(i)).getSortLetter());  
			   // If a section string appears again later in an unsorted list, this put overwrites
			   // its earlier position.
			   activity.letterIndex.put(name, i);  
			   this.activity.sectionLetters[i] = name;  
        	}  
        }  
	}
	
	public int getCount() {
		return friends.size();
	}

	public Object getItem(int position) {
		return friends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        if (convertView == null) {
            // Each row is inflated once and its child views are cached in a FriendViewHolder tag
            // that recycled rows reuse.
            convertView = inflater.inflate(R.layout.myppcar_friend_listitem, null);
            holder = new FriendViewHolder(this);
            holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.signatureView = (TextView) convertView
					.findViewById(R.id.signature);
			holder.photoView = (ImageView) convertView.findViewById(R.id.user_photo_image_view);
			holder.nicknameView.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
		FriendItem user = (FriendItem)friends.get(position);
        holder.photoView.setTag(user.getPhotoUrl());
        Drawable d = PPCarBMapApiApp.imageLoader
				.getDrawable(user.getPhotoUrl(),
						new TagCheckedImageCallback(holder.photoView, user.getPhotoUrl()), null);
        holder.photoView.setImageDrawable(d);
		holder.nicknameView.setText(user.getNickname());
		holder.signatureView.setText(user.getSignature());	
		
		// current letter  
    	String currentStr = activity.getSectionLetter(((FriendItem)friends.get(position)).getSortLetter());  
    	// previous letter  
    	String previewStr = (position - 1) >= 0 ? activity.getSectionLetter(((FriendItem)friends.get(position - 1)).getSortLetter()) : " ";  
    	// This is the same neighbour test as in the constructor, so the header shows only on the
    	// first row of each section.
    	if (!previewStr.equals(currentStr))  
    	{  
    		holder.alphaView.setVisibility(View.VISIBLE);  
            holder.alphaView.setText(currentStr);  
    	}  
    	else  
    	{  
    		holder.alphaView.setVisibility(View.GONE);  
    	}  
        return convertView;
	}

	@Override  
    public int getPositionForSection(int section) {  
        for (int i = 0; i < friends.size(); i++)
        {  
        	String sortStr = activity.getSectionLetter(((FriendItem)friends.get(i)).getSortLetter());  
        	// An empty section string throws here.
        	char firstChar = sortStr.charAt(0);  
        	// The int section is compared as a character code: section 66 matches the first row
        	// whose section string begins with 'B'; no match returns -1.
        	if (firstChar == section)
        	{  
        		return i;  
        	}  
        }  
        return -1;  
    }
	
	@Override  
    public int getSectionForPosition(int position) {  
        return 0;  
    }
	
	@Override  
	   public Object[] getSections() {  
	       return new Object[0];  
	   }
}
