/*
 * Feeds the brand list to a ListView, showing a letter header on each row where the first letter
 * of a brand's initial changes, and lets a side index jump to a letter. Rows before startPosition
 * form one pinned group whose first row shows the "顶" header. Every entry must be a CarModel with
 * a non-empty initial, because each bind and each lookup takes its first character.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.ui.CarModel;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

import java.util.ArrayList;

class CarBrandAdapter extends BaseAdapter implements SectionIndexer 
{
	final ProfileCarTypeSelectActivity activity;
	
	ArrayList list;
	Context context;
	LayoutInflater inflater;
	int startPosition;
	
	public CarBrandAdapter(ProfileCarTypeSelectActivity activity, Context context, ArrayList list, int startPosition)
	{
		this.activity = activity;
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.startPosition = startPosition;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		 // 39030 is the code point of '顶', the section of the entries before startPosition
		 if (sectionIndex == 39030)
		 {
			 return 0;
		 }
		 else
		 {
			 // Scans from startPosition and returns the first row whose uppercased first initial
			 // character equals sectionIndex as a char code. For example, sectionIndex 66 matches
			 // the first initial that starts with b or B. The result is -1 when no row has that
			 // letter.
			 for (int i = startPosition; i < list.size(); i++) 
			 {
				 CarModel item = (CarModel)list.get(i);
				 if (item.initial.substring(0, 1).toUpperCase().charAt(0) == sectionIndex)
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BrandViewHolder holder;
		// On first use the row is inflated and its views are cached in a holder stored as the view
		// tag. Recycled rows take that holder back instead of looking the views up again.
		if (view == null) {
			view = inflater.inflate(R.layout.car_brand_item, null);
			holder = new BrandViewHolder(this);
			holder.logoView = (ImageView)view.findViewById(R.id.imv_car_brand_sel);
			holder.nameView = (TextView)view.findViewById(R.id.tv_car_brand_tlt_sel);
			holder.letterView = (TextView)view.findViewById(R.id.tv_alpha_catlog);
			view.setTag(holder);
		} else {
			holder = (BrandViewHolder)view.getTag();
		}
		CarModel cm = (CarModel)list.get(position);
		String catalog = cm.initial.substring(0, 1).toUpperCase();
		// Visibility is set on every branch because a recycled row keeps the header state of the
		// item it showed before.
		if(position<startPosition)
		{
			 if (position == 0)
			 {
                 holder.letterView.setVisibility(View.VISIBLE);
                 holder.letterView.setText("顶");
			 }
			 else
				 holder.letterView.setVisibility(View.GONE);
		}
		else
		{
			 if(position == startPosition)
			 {
                 holder.letterView.setVisibility(View.VISIBLE);
                 holder.letterView.setText(catalog);
			 }
			 else
			 {
				 // A header shows only when the letter differs from the previous row's letter. For
				 // example, initials a, ab, b starting at startPosition show the headers A, none,
				 // B.
				 CarModel pre = (CarModel)list.get(position-1);
				 if (catalog.equals(pre.initial.substring(0, 1).toUpperCase()))
					 holder.letterView.setVisibility(View.GONE);
				 else
				 {
		             holder.letterView.setVisibility(View.VISIBLE);
		             holder.letterView.setText(catalog);
				 }
			 }
		}
		holder.nameView.setText(cm.name);
		// The logo tag and the callback get the same URL, and whatever getDrawable returns
		// replaces the image left from a recycled row.
		holder.logoView.setTag(cm.logoUrl);
		Drawable cachedImage = PPCarBMapApiApp.imageLoader.getDrawable(cm.logoUrl,
				new TagCheckedImageCallback(holder.logoView, cm.logoUrl), null);
		holder.logoView.setImageDrawable(cachedImage);
		return view;
	}
}
