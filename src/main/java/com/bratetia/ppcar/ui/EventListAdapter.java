/*
 * Adapts a list of WorkEvent objects to ListView rows through a view holder. Each bind fills
 * names, trimmed departure and destination, distance from the AppConfig location, time labels,
 * images and action buttons. Click listeners are built with the adapter and the row position. At
 * most one row is expanded: toggleExpanded keeps selectedPosition and the expandedItems bit in
 * step, and setItems clears both. readBitSet and writeBitSet store a BitSet in a Parcel as a count
 * followed by indices, and EventListSavedState uses them.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DistanceCalculator;

import java.util.ArrayList;
import java.util.BitSet;

public class EventListAdapter extends BaseAdapter  {
    Context context;
    /**
     * Raw list; getView casts every element to WorkEvent.
     */
    ArrayList items;
    private ViewGroup parentView;
    /**
     * toggleExpanded keeps at most one bit set, the one at selectedPosition.
     */
    protected BitSet expandedItems;
    protected int selectedPosition = ListView.INVALID_POSITION;
    LayoutInflater inflater;

    public EventListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        expandedItems = new BitSet();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * context must be a MainActivity. Shows a three-entry menu docked at the bottom of the window,
     * and EventLoginDialogListener handles the choice.
     */
    final void showLoginDialog() {
        final MainActivity activity = (MainActivity) this.context;
        final CharSequence[] items = { "登录", "注册", "取消" };
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("操作");
        builder.setItems(items, new EventLoginDialogListener(this, activity));
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        dialog.show();
    }

    /**
     * Inverse of writeBitSet: reads a count, then that many indices. The sequence 2, 2, 5 rebuilds
     * {2, 5}.
     */
    static BitSet readBitSet(Parcel parcel) {
        int cardinality = parcel.readInt();
        BitSet set = new BitSet();

        for(int i = 0; i < cardinality; ++i) {
            set.set(parcel.readInt());
        }
        return set;
    }

    /**
     * Writes the cardinality, then each set index in ascending order. Starting i at -1 makes the
     * first search begin at bit 0, and nextSetBit returning -1 ends the loop. {2, 5} is written as
     * 2, 2, 5.
     */
    static void writeBitSet(Parcel parcel, BitSet set) {
        int cardinality = set.cardinality();
        parcel.writeInt(cardinality);

        int i = -1;
        while (true) {
            i = set.nextSetBit(i + 1);
            if(i == -1) {
                return;
            }
            parcel.writeInt(i);
        }
    }


    /**
     * With nothing selected, tapping 3 gives {3} and selection 3. Tapping 3 again clears it to {}
     * with no selection. Tapping 7 while 3 is selected gives {7} and selection 7.
     */
    public void toggleExpanded(int position) {
        if (selectedPosition == ListView.INVALID_POSITION) {
            expandedItems.set(position, true);
            selectedPosition = position;
        } else if (position == selectedPosition) {
            expandedItems.set(selectedPosition, false);
            selectedPosition = ListView.INVALID_POSITION;
        } else {
            expandedItems.set(position, true);
            expandedItems.set(selectedPosition, false);
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * Positions refer to the old list, so expansion state is dropped with it.
     */
    public void setItems(ArrayList items) {
        this.items=items;
        selectedPosition=ListView.INVALID_POSITION;
        expandedItems.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and does not follow an event if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EventViewHolder item;
        parentView = parent;
        // A fresh row is inflated once and its holder stored as the view tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_list_item, null);
            item = new EventViewHolder(this);
            item.nameView = (TextView)convertView.findViewById(R.id.tv_sponsor);
            item.timeView = (TextView)convertView.findViewById(R.id.tv_evt_type);
            item.avatarView = (ImageView)convertView.findViewById(R.id.imv_sponsor);
            item.priceView = (TextView)convertView.findViewById(R.id.tv_dept);
            item.seatsView= (TextView)convertView.findViewById(R.id.tv_dest);
            item.statusView = (TextView)convertView.findViewById(R.id.tv_dept_time);
            item.container = (ViewGroup) convertView.findViewById(R.id.evt_list_item_ext_cont);
            item.contentView= convertView.findViewById(R.id.btn_evt_list_item_ext_evt_dt);
            item.bottomView = convertView.findViewById(R.id.btn_evt_list_item_chat);
            item.footerView = convertView.findViewById(R.id.btn_evt_list_item_match);
            item.countView = (TextView)convertView.findViewById(R.id.tv_evt_itm_dist);
            item.distanceView = (TextView)convertView.findViewById(R.id.tv_time_span);
            item.actionView = convertView.findViewById(R.id.btn_evt_list_item_fvt);
            item.iconView = (ImageView)convertView.findViewById(R.id.imv_passenger);
            item.noteView = (TextView) convertView.findViewById(R.id.tv_status);
            item.expanded = false;
            item.selected = false;
            convertView.setTag(item);
        } else {
            item = (EventViewHolder) convertView.getTag();
        }

        WorkEvent event = (WorkEvent)items.get(position);
        item.nameView.setText(event.getNickname());
        item.timeView.setText(event.getSubtypeResId());
        AppConfig conf = AppConfig.getInstance();
        // Drops a leading current-city name: with city name C, departure "C East Rd" shows " East
        // Rd", while one not starting with C is shown whole.
        String city = event.getDeparture().indexOf(conf.getCityName()) == 0
                ? event.getDeparture().substring(conf.getCityName().length()) : event.getDeparture();
        item.priceView.setText(city);
        // AppConfig's location in microdegrees, the same scale as the event point below.
        GeoPoint current = new GeoPoint((int) (AppConfig.getInstance().getLatitude() * 1E6),
                (int) (AppConfig.getInstance().getLongitude() * 1E6));
        // Both points are in microdegrees; the distance is from the AppConfig location to the
        // event's getDepLatitude/getDepLongitude pair.
        GeoPoint taPoint = new GeoPoint((int)(event.getDepLatitude() * 1E6), (int)(event.getDepLongitude()*1E6));
        item.countView.setText(String.format(context.getString(R.string.distance), DistanceCalculator.getDistanceKm(current, taPoint)));
        // Same trimming for the destination, except TRAVEL events always show it in full.
        String place =  event.getDestination().indexOf(conf.getCityName()) == 0
                            && !event.getEventSubTypeCode().equals("TRAVEL")
                            ? event.getDestination().substring(conf.getCityName().length())
                            : event.getDestination();
        item.seatsView.setText(place);

        // getStartTime must hold a space-separated date and time whose time part has at least 5
        // characters. Commute types show only HH:mm. WORK shows a range whose end falls back to
        // "18:00" when getLatitude has no time part.
        if (event.getEventSubTypeCode().equals("GO_WORK")
                || event.getEventSubTypeCode().equals("OFF_WORK")
                || event.getEventSubTypeCode().equals("WORK")) {
            String[] datetime = event.getStartTime().split(" ");
            if (event.getEventSubTypeCode().equals("WORK")) {
                String[] dateend = event.getLatitude().split(" ");
                // A start of "D 08:30:00" and an end of "D 17:45:00" show "08:30-17:45".
                item.statusView.setText(datetime[1].substring(0, 5) + "-" + (dateend.length < 2? "18:00":dateend[1].substring(0, 5)));
            } else {
                item.statusView.setText(datetime[1].substring(0, 5));
            }
            item.distanceView.setVisibility(View.INVISIBLE);
        } else {
            // For other types "yyyy-MM-dd HH:mm:ss" shows as "MM-dd HH:mm", and the remaining-time
            // label is shown only when formatRemainingTime returns non-empty text.
            String[] datetimestrings = event.getStartTime().split(" ");
            item.statusView.setText(datetimestrings[0].substring(5)+" "+ datetimestrings[1].substring(0, 5));
            item.distanceView.setVisibility(View.VISIBLE);
            item.distanceView.setText((AgeUtil.formatRemainingTime(event.getStartTime()).isEmpty() ? "" :  context.getString(R.string.time_span)+AgeUtil.formatRemainingTime(event.getStartTime())));
        }
        // The tag records the URL this view should display, and the callback gets the same view
        // and URL. Other branches reset the tag to "" so a recycled view carries no stale URL.
        item.avatarView.setTag(event.getPhotoUrl());
        item.avatarView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
                event.getPhotoUrl(), new TagCheckedImageCallback(item.avatarView, event.getPhotoUrl()), null));

        // OWNER rows show the brand image, or the taxi icon when the brand is TAXI; other car
        // types hide the icon entirely.
        if (event.getCarType().equals("OWNER")) {
            if (!event.getCarBrand().equals("TAXI")) {
                item.iconView.setVisibility(View.VISIBLE);
                item.iconView.setTag(event.getSmallCarBrandUrl());
                item.iconView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
                        event.getSmallCarBrandUrl(), new TagCheckedImageCallback(item.iconView, event.getSmallCarBrandUrl()), null));
            } else {
                item.iconView.setTag("");
                item.iconView.setVisibility(View.VISIBLE);
                item.iconView.setImageResource(R.drawable.icon_taxi);
            }
        } else {
            item.iconView.setTag("");
            item.iconView.setImageDrawable(null);
            item.iconView.setVisibility(View.GONE);
        }

        // An empty getDataSource shows the action button. The event owner (getSponsorCode equal to the user
        // id) gets match, everyone else gets chat.
        if (event.getDataSource().isEmpty()) {
            item.bottomView.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) item.bottomView.findViewById(R.id.chat_icon);
            TextView iconText = (TextView) item.bottomView.findViewById(R.id.chat_desc);
            if (event.getSponsorCode() == AppConfig.getInstance().getUserId()) {
                icon.setImageResource(R.drawable.ic_eventmacth);
                iconText.setText(R.string.match_event);
                item.bottomView.setOnClickListener(new EventMatchClickListener(this, position));
                item.actionView.setVisibility(View.GONE);
            } else {
                icon.setImageResource(R.drawable.ic_send_message);
                iconText.setText(R.string.chat);
                item.bottomView.setOnClickListener(new EventChatClickListener(this, position));
            }
        } else {
            item.bottomView.setVisibility(View.GONE);
        }
        
        // Each bind resyncs the expanded area from expandedItems, because recycled views keep old
        // visibility.
        if (expandedItems.get(position)) {
            item.container.setVisibility(View.VISIBLE);
        } else {
            item.container.setVisibility(View.GONE);
        }

        // For other users' events, a getIsFavorite of "1" means already favourited, so the action
        // offers cancel.
        if (event.getSponsorCode() != AppConfig.getInstance().getUserId()) {
            item.footerView.setVisibility(View.GONE);
            item.actionView.setVisibility(View.VISIBLE);
            if (event.getIsFavorite().equals("1")) {
                item.selected = true;
                TextView favorite = (TextView) convertView.findViewById(R.id.favorite_desc);
                favorite.setText(R.string.cancel_favorite);
                ImageView icon = (ImageView) convertView.findViewById(R.id.favorite_icon);
                icon.setImageResource(R.drawable.ic_cancelfavourate);
            } else {
                item.selected = false;
                TextView favorite = (TextView) convertView.findViewById(R.id.favorite_desc);
                favorite.setText(R.string.favorite);
                ImageView icon = (ImageView) convertView.findViewById(R.id.favorite_icon);
                icon.setImageResource(R.drawable.ic_favourate);
            }
        } else {
            // For the user's own events the action button is hidden. Bottom and footer show only
            // when the state is OPEN, which overrides the bottomView choice made above.
            item.actionView.setVisibility(View.GONE);
            if (event.getState().equals("OPEN")) {
                item.bottomView.setVisibility(View.VISIBLE);
                item.footerView.setVisibility(View.VISIBLE);
            } else {
                item.bottomView.setVisibility(View.GONE);
                item.footerView.setVisibility(View.GONE);
            }
        }

        item.noteView.setVisibility(View.GONE);

        // Listeners are rebuilt on every bind so a recycled row acts on its current position.
        item.avatarView.setOnClickListener(new EventProfileClickListener(this, position));
        item.contentView.setOnClickListener(new EventDetailClickListener(this, position));  // event detail

        return convertView;
    }
}
