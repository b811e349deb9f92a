/*
 * Binds BaseRecord entries into grid cells that show an avatar, the distance from the current
 * location, an age label with a gender badge, and a car marker. Cell views are cached in a
 * UserGridViewHolder stored in each cell's tag. Each record's getContent value is used as the
 * avatar URL, getRemark as the input AgeUtil turns into an age, getUnit as the gender code, and
 * getStartDate to decide whether the car block is shown.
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

public class UserGridAdapter extends BaseAdapter 
{
	Context context;
	LayoutInflater inflater;
	List users;
	/**
	 * The gender icons are loaded once in the constructor and shared by every cell; their bounds
	 * are set again before each use.
	 */
	Drawable maleIcon;
	Drawable femaleIcon;
	
	public UserGridAdapter(Context context, List users2)
	{
		this.users = users2;
		this.context = context;
		
		this.inflater = LayoutInflater.from(context);
		this.maleIcon = this.context.getResources().getDrawable(R.drawable.ic_malepng_white);
		this.femaleIcon = this.context.getResources().getDrawable(R.drawable.ic_female_white);
	}
	
	/**
	 * Swaps in the new list and tells the attached view to redraw from it.
	 */
	public void setUsers(List users)
	{
		this.users = users;
		// 刷新数据
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return users.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return users.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Every element must be a BaseRecord, because it is cast here.
		BaseRecord user = (BaseRecord) users.get(position);
		UserGridViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new UserGridViewHolder(this);
			
			convertView = inflater.inflate(R.layout.user_grid_item, null);
			viewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.imv_user_profile);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.tv_user_dist);
			viewHolder.ageView = (TextView) convertView
					.findViewById(R.id.tv_user_age);
			viewHolder.carInfoContainer = (ViewGroup) convertView
					.findViewById(R.id.usr_car_info_cont);
			viewHolder.carFlagView = (ImageView) convertView.findViewById(R.id.imv_usr_car_flag);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (UserGridViewHolder) convertView.getTag();
		}
		
		// The tag holds the URL so the loader's callback can skip results meant for a cell's
		// earlier record. No default drawable is passed to the loader.
		viewHolder.avatarView.setTag(user.getContent());
		Drawable cachedImage = PPCarBMapApiApp.imageLoader.getDrawable(user
				.getContent(), new TagCheckedImageCallback(
				viewHolder.avatarView, user
						.getContent()), null);
		viewHolder.avatarView.setImageDrawable(cachedImage);
		
		// Coordinates are multiplied by 1e6 and cast to int, because GeoPoint takes integer
		// microdegrees; for example, 39.9 becomes 39900000.
		double dist = DistanceCalculator.getDistanceKm(
				new GeoPoint((int) (AppConfig.getInstance().getLat() * 1e6),
						(int) (AppConfig.getInstance().getLng() * 1e6)),
				new GeoPoint((int) (user.getLng() * 1e6), (int) (user
						.getLat() * 1e6)));
		// Above 1000 km the distance is shown as whole kilometres (1234.7 gives "1234km");
		// otherwise it is shown with two decimals (3.456 gives "3.46km").
		if (dist > 1e3)
		{
			viewHolder.distanceView.setText(String.format("%dkm",
					(int) dist));
		}
		else
		{
			viewHolder.distanceView.setText(String.format("%1$.2fkm",
					dist));
		}
		
		// An empty value leaves the age text blank instead of calling AgeUtil.
		viewHolder.ageView.setText(user.getRemark().isEmpty()?"":Integer.toString(AgeUtil.getAge(user.getRemark())));
		// "M" selects the male icon on a blue background. Any other value, including an empty
		// string, selects the female icon on a pink background.
		if (user.getUnit().equals("M"))
		{
			// setCompoundDrawables needs explicit bounds, so they are set here, with the height
			// padded by 2 pixels.
			maleIcon.setBounds(0, 0, maleIcon.getIntrinsicWidth(), maleIcon.getIntrinsicHeight() + 2);
			viewHolder.ageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.photo_bg_blue));
			viewHolder.ageView.setCompoundDrawables(null, null, maleIcon, null);
		}
		else
		{
			femaleIcon.setBounds(0, 0, femaleIcon.getIntrinsicWidth(), femaleIcon.getIntrinsicHeight() + 2);
			viewHolder.ageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.photo_bg_pink));
			viewHolder.ageView.setCompoundDrawables(null, null, femaleIcon, null);
		}
		
		// An empty start date hides the car block with GONE, so the block takes no space in the
		// cell.
		if (user.getStartDate().isEmpty())
		{
			viewHolder.carInfoContainer.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.carInfoContainer.setVisibility(View.VISIBLE);
			viewHolder.carFlagView.setImageResource(R.drawable.ic_car_up);
		}
		return convertView;
	}

}
