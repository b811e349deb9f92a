/*
 * Opens PositionMapActivity for the position message whose row was tapped. It reads the row index
 * from the clicked view's tag and fetches that ChatMessage from the adapter's list. It then passes
 * the message's two coordinates, with canLongClick set to false, in a Bundle on the Intent.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.activity.PositionMapActivity;

/**
 * 查看收到坐标
 */
class ReceivedPositionClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    ReceivedPositionClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position that ChatMessageAdapter.getView sets on each bind, so it
        // always refers to the row currently shown.
        int position = (Integer) view.getTag();
        ChatMessage message = (ChatMessage) adapter.messages.get(position);
        Intent intent = new Intent(adapter.activity, PositionMapActivity.class);
        Bundle bundle = new Bundle();
        double longtitude = message.getLatitude();
        double latitude = message.getLongitude();
        bundle.putDouble("longtitude", longtitude);
        bundle.putDouble("latitude",latitude);
        bundle.putBoolean("canLongClick", false);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
