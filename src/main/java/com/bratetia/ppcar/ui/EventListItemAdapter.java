/*
 * Binds event rows from a list of WorkEvent items and opens chats from them. getView reuses row
 * views through an EventViewHolder kept in the view's tag, fills in sponsor, places, distance,
 * time, avatar and car icon, then sets up the bottom button by mode: in "Published" it becomes a
 * match button backed by MatchClickListener, in "Favorite" a chat button backed by
 * EventItemChatClickListener, which calls back into openChat. Click listeners are rebuilt on each
 * bind with the current position.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DistanceCalculator;

import java.util.ArrayList;

public class EventListItemAdapter extends EventListAdapter {
    /**
     * Selects the bottom-button behaviour in getView; only "Published" and "Favorite" change it,
     * and since getView calls mode.equals it must be non-null.
     */
    String mode = null;

    public EventListItemAdapter(Context context, ArrayList items,
                                String mode) {
        super(context, items);
        this.mode = mode;
    }

    // 打开聊天对话界面
    final void openChat(int userCode, boolean isFriend, String nickname) {
        // The adapter's context must be a MainActivity, since the chat is started from it for a
        // result.
        MainActivity mainActivity = (MainActivity) context;
        AppConfig appConfig = AppConfig.getInstance();
        // With an incomplete profile the user is logged out to the main screen instead of entering
        // the chat.
        if (appConfig.isProfileIncomplete())
            PPCarBMapApiApp.logoutToMain(mainActivity);
        else {
            Intent intent = new Intent(mainActivity, ChatMsgActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("userCode", userCode);
            bundle.putBoolean("isFriend", isFriend);
            bundle.putString("nickname", nickname);
            intent.putExtras(bundle);
            // The chat's result returns to MainActivity's onActivityResult under request code 7.
            mainActivity.startActivityForResult(intent, 7);
        }
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        EventViewHolder holder;
        // A fresh view is inflated and its children looked up once; recycled views bring their
        // holder back through getTag. Several holder fields show other content than their names:
        // priceView holds the departure, seatsView the destination, countView the distance,
        // statusView the start time and distanceView the remaining time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_list_item, null);
            holder = new EventViewHolder(this);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_sponsor);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_evt_type);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.imv_sponsor);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_dept);
            holder.seatsView = (TextView) convertView.findViewById(R.id.tv_dest);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.tv_dept_time);
            holder.container = (ViewGroup) convertView
                    .findViewById(R.id.evt_list_item_ext_cont);
            holder.contentView = convertView
                    .findViewById(R.id.btn_evt_list_item_ext_evt_dt);
            holder.footerView = convertView
                    .findViewById(R.id.btn_evt_list_item_match);
            holder.bottomView = convertView
                    .findViewById(R.id.btn_evt_list_item_chat);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.tv_evt_itm_dist);
            holder.distanceView = (TextView) convertView
                    .findViewById(R.id.tv_time_span);
            holder.actionView = convertView
                    .findViewById(R.id.btn_evt_list_item_fvt);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.imv_passenger);
            holder.noteView = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.expanded = false;

            convertView.setTag(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }
        WorkEvent item = (WorkEvent) items.get(position);
        holder.nameView.setText(item.getNickname());
        holder.timeView.setText(item.getSubtypeResId());
        String place;
        AppConfig appConfig = AppConfig.getInstance();
        // The configured address prefix is cut only when the departure starts with it, so a
        // departure of the prefix plus "Road 1" shows as "Road 1"; otherwise the full text is
        // kept.
        if (item.getDeparture().indexOf(appConfig.getAddressPrefix()) == 0)
            place = item.getDeparture().substring(appConfig.getAddressPrefix().length());
        else
            place = item.getDeparture();
        holder.priceView.setText(place);
        // GeoPoint takes integer microdegrees, so a latitude of 39.9 becomes 39900000; the cast
        // truncates any finer fraction. Distance runs from the user's configured position to the
        // event's departure point and is formatted through the distance string resource.
        GeoPoint from = new GeoPoint((int) (AppConfig.getInstance().getLatitude() * 1E6),
                (int) (AppConfig.getInstance().getLongitude() * 1E6));
        GeoPoint to = new GeoPoint((int) (item.getDepLatitude() * 1E6),
                (int) (item.getDepLongitude() * 1E6));
        double distance = DistanceCalculator.getDistanceKm(from, to);
        holder.countView.setText(String.format(
                context.getString(R.string.distance),
                distance));
        // The destination is shortened the same way, except for TRAVEL events, which show the full
        // destination.
        if (item.getDestination().indexOf(appConfig.getAddressPrefix()) == 0
                && !item.getEventSubTypeCode().equals("TRAVEL"))
            place = item.getDestination().substring(appConfig.getAddressPrefix().length());
        else
            place = item.getDestination();
        holder.seatsView.setText(place);

        if (item.getEventSubTypeCode().equals("GO_WORK")
                || item.getEventSubTypeCode().equals("OFF_WORK")
                || item.getEventSubTypeCode().equals("WORK")) {
            // The start time is expected as "yyyy-MM-dd HH:mm:ss"; dts[1].substring(0, 5) keeps
            // "HH:mm", so 08:30:00 shows as 08:30.
            String[] dts = item.getStartTime().split(" ");
            if (item.getEventSubTypeCode().equals("WORK")) {
                // For WORK the end time comes from getLatitude(), taken from its second
                // space-separated part; with fewer than two parts "18:00" is used, giving for
                // example 08:30-18:00.
                String[] times = item.getLatitude().split(" ");
                holder.statusView
                        .setText(dts[1].substring(0, 5)
                                + "-"
                                + ((times.length < 2) ? "18:00"
                                : times[1].substring(0, 5)));
            } else
                holder.statusView.setText(dts[1].substring(0, 5));
            holder.distanceView.setVisibility(View.INVISIBLE);
        } else {
            String[] dts = item.getStartTime().split(" ");
            // dts[0].substring(5) drops the "yyyy-" part, so other events show "MM-dd HH:mm".
            holder.statusView.setText(dts[0].substring(5) + " "
                    + dts[1].substring(0, 5));
            holder.distanceView.setVisibility(View.VISIBLE);
            // The time_span label is prefixed only when formatRemainingTime returns non-empty
            // text; otherwise the view is blank.
            holder.distanceView.setText(AgeUtil.formatRemainingTime(item.getStartTime()).isEmpty() ? "" : context.getString(R.string.time_span)
                    + AgeUtil.formatRemainingTime(item.getStartTime()));
        }
        // The view's tag is set to the photo URL before the request, and the callback receives
        // that view and URL together.
        holder.avatarView.setTag(item.getPhotoUrl());
        holder.avatarView.setImageDrawable(PPCarBMapApiApp.imageLoader
                .getDrawable(item.getPhotoUrl(),
                        new TagCheckedImageCallback(holder.avatarView, item
                                .getPhotoUrl()), null));

        // Only OWNER events show an icon: the car-brand image, or the fixed taxi icon when the car
        // type is TAXI; every other event mode hides it.
        if (item.getEventMode().equals("OWNER"))
            if (!item.getCarType().equals("TAXI")) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setTag(item.getSmallCarBrandUrl());
                holder.iconView.setImageDrawable(PPCarBMapApiApp.imageLoader
                        .getDrawable(item.getSmallCarBrandUrl(),
                                new TagCheckedImageCallback(holder.iconView,
                                        item.getSmallCarBrandUrl()), null));
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.icon_taxi);
            }
        else
            holder.iconView.setVisibility(View.GONE);

        // Expansion state comes from expandedItems by position rather than from the holder, so a
        // recycled view does not carry another row's state.
        if (expandedItems.get(position))
            holder.container.setVisibility(View.VISIBLE);
        else
            holder.container.setVisibility(View.GONE);

        // Listeners are replaced on every bind so they carry this row's position, not the one the
        // recycled view last showed.
        holder.avatarView.setOnClickListener(new EventProfileClickListener(
                this, position));
        holder.contentView.setOnClickListener(new EventDetailClickListener(
                this, position));
        // 根据mode决定bottomView对应的操作：匹配或聊天
        if (mode.equals("Published")) {
            holder.actionView.setVisibility(View.GONE);
            // A closed event gets neither the match button nor the footer view.
            if (item.getState().equals("CLOSE")) {
                holder.bottomView.setVisibility(View.GONE);
                holder.footerView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
                // The chat button's label and icon are reused for matching.
                TextView ts = (TextView) holder.bottomView
                        .findViewById(R.id.chat_desc);
                ts.setText("匹配");
                ImageView im = (ImageView) holder.bottomView.findViewById(R.id.chat_icon);
                im.setImageResource(R.drawable.ic_eventmacth);
                holder.bottomView.setOnClickListener(new MatchClickListener(
                        this, position));
                holder.footerView.setVisibility(View.VISIBLE);
            }
        } else if (mode.equals("Favorite")) {
            // In Favorite mode, chat is offered only when the data source is empty, and the favourite
            // button is relabelled to cancel.
            if (item.getDataSource().isEmpty()) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.bottomView.setOnClickListener(new EventItemChatClickListener(
                        this, position));
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
            TextView ts = (TextView) holder.actionView.findViewById(R.id.favorite_desc);
            ts.setText(R.string.cancel_favorite);
            ImageView im = (ImageView) holder.actionView.findViewById(R.id.favorite_icon);
            im.setImageResource(R.drawable.ic_cancelfavourate);
        }
        // 更新状态
        holder.noteView.setText(item.getStateText());
        return convertView;
    }
}
