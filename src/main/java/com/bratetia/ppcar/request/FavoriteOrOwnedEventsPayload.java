/*
 * Builds the body for listing the user's own or favorite events, reusing the paging state
 * inherited from EventSearch.
 */
package com.bratetia.ppcar.request;

import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

import java.io.DataOutputStream;

public class FavoriteOrOwnedEventsPayload extends EventSearch {
    /**
     * True sends type=FAVORITE and false sends type=OWNER.
     */
    boolean favorite;
    public FavoriteOrOwnedEventsPayload(Message msg, double lng, double lat, int paging, boolean mine) {
        super(msg, lng, lat, paging);
        this.favorite = mine;
    }
    @Override
    protected String buildBody(DataOutputStream out)  {
        StringBuffer buffer = new StringBuffer();
        try {
            // friend_code repeats the user's own code. The position comes from AppConfig rather
            // than from the constructor's coordinates, and the page size is fixed at 10.
            buffer.append("usercode=")
                    .append(Integer.toString(AppConfig.getInstance().getUserCode()))
                    .append("&friend_code=")
                    .append(Integer.toString(AppConfig.getInstance().getUserCode()))
                    .append("&hash=")
                    .append(AppConfig.getInstance().getHash())
                    .append("&type=")
                    .append( favorite ? "FAVORITE" : "OWNER")
                    .append("&longitude=")
                    .append(Double.toString(AppConfig.getInstance().getLongitude()))
                    .append("&latitude=")
                    .append(Double.toString(AppConfig.getInstance().getLatitude()))
                    .append("&start=")
                    .append(start)
                    .append("&page_size=")
                    .append("10");
            // The stream argument is not written to; only the returned string carries the body.
            return buffer.toString();
        } finally {
        }
    }
}
