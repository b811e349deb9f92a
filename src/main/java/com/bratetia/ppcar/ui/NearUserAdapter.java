/*
 * Binds nearby-user BaseRecords into user_list_item rows through NearUserViewHolder. BaseRecord's
 * generic getters carry the user fields: code is the nickname, content the avatar URL, remark the
 * input to AgeUtil.getAge, unit the gender flag, email the company, subType the brand logo URL,
 * groupName the time given to formatElapsedTime, extra the signature, and status the user id.
 * setUsers swaps in a new list and redraws.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DistanceCalculator;

import java.util.List;

public class NearUserAdapter extends BaseAdapter{
	/**
	 * Loaded once and shared by all rows; their bounds are set again on each bind.
	 */
	Drawable maleIcon = null;
	Drawable femaleIcon = null;
	Context context;
	List users;
	LayoutInflater inflater;
	
	public NearUserAdapter(Context context, List users) {
		super();
		this.context = context;
		this.users = users;
		inflater = LayoutInflater.from(this.context);
		maleIcon = context.getResources().getDrawable(R.drawable.ic_malepng);
		femaleIcon = context.getResources().getDrawable(R.drawable.ic_female);
	}
	
	/**
	 * Replaces the backing list instead of adding to it.
	 */
	public void setUsers(List users) {
		this.users = users;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearUserViewHolder holder = null;
        if (convertView == null) {

			holder = new NearUserViewHolder(this);
			convertView = inflater.inflate(R.layout.user_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.imv_user);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_usr_nickname);
			holder.age = (TextView) convertView.findViewById(R.id.tv_usr_age);
			holder.company = (TextView) convertView.findViewById(R.id.tv_usr_cmpny);
			holder.brandImage = (ImageView) convertView.findViewById(R.id.imv_usr_brand);
			holder.activeDays = (TextView) convertView.findViewById(R.id.tv_abd_days);
			holder.signature = (TextView) convertView.findViewById(R.id.tv_usr_sig);
			
			convertView.setTag(holder);
		}else {
			holder = (NearUserViewHolder) convertView.getTag();
		}
        BaseRecord br = (BaseRecord)users.get(position);
        
        holder.avatar.setTag(br.getContent());
        
        // A new listener on each bind keeps the click tied to the recycled row's current position.
        holder.avatar.setOnClickListener(new NearUserClickListener(this, position));
        
		holder.avatar.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(br.getContent(),
				new TagCheckedImageCallback(holder.avatar, br.getContent()), null));
        
		holder.nickname.setText(br.getCode());
		// remark, unit, email, subType and groupName must be non-null, since each one is tested
		// with isEmpty or equals directly.
		if (! br.getRemark().isEmpty()) {
			holder.age.setText(Integer.toString(AgeUtil.getAge(br.getRemark())));
		} else {
			holder.age.setText("");
		}
		// Any unit other than M, including an empty one, gets the female icon.
		if(br.getUnit().equals("M")) {
			// setCompoundDrawables draws nothing without bounds; here the icon is sized 2 px wider
			// and 3 px taller than its intrinsic size.
			maleIcon.setBounds(0, 0,
					maleIcon.getIntrinsicWidth() + 2,
					maleIcon.getIntrinsicHeight() + 3);
			holder.age.setCompoundDrawables(null, null, maleIcon, null);
		} else {
			femaleIcon.setBounds(0, 0,
					femaleIcon.getIntrinsicWidth() + 2,
					femaleIcon.getIntrinsicHeight() + 3);
			holder.age.setCompoundDrawables(null, null, femaleIcon, null);
		}
		// GONE collapses the row, and the else branch must set VISIBLE again for recycled rows.
		if(br.getEmail().isEmpty()) {
			holder.company.setVisibility(View.GONE);
		} else {
			holder.company.setVisibility(View.VISIBLE);
			holder.company.setText(br.getEmail());
		}
		if(br.getSubType().isEmpty()) {
			holder.brandImage.setVisibility(View.GONE);
		} else {
			holder.brandImage.setVisibility(View.VISIBLE);
			holder.brandImage.setTag(br.getSubType());
			holder.brandImage.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(br.getSubType(),
					new TagCheckedImageCallback(holder.brandImage, br.getSubType()), null));
		}
		// Degrees are truncated to integer microdegrees, e.g. 116.397 becomes about 116397000.
		double dist = DistanceCalculator.getDistanceKm(
				new GeoPoint((int)(AppConfig.getInstance().getLat() * 1E6), (int)(AppConfig.getInstance().getLng() * 1E6)),
				new GeoPoint((int)(br.getLng() * 1E6), (int)(br.getLat() * 1E6))
			);
		// The distance is shown only together with the active time; with no groupName the line is
		// blank.
		if(!br.getGroupName().isEmpty()) {
			// The format string receives the distance as a double first, then the formatted
			// elapsed time.
			holder.activeDays.setText(
					String.format(context.getString(R.string.usr_dist_activated_tip),
							dist,
							AgeUtil.formatElapsedTime(br.getGroupName())));
		} else {
			holder.activeDays.setText("");
		}
		
		holder.signature.setText(br.getExtra());
		
        return convertView;
	}
}
