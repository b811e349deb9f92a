package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CommonRoute;
import com.bratetia.ppcar.util.JsonOptHelper;

/**
 * Shared by the favorite-route and both recommended-event requests. listType selects the codes: 0
 * gives 1/2, 1 gives 16/17, 2 gives 19/20 (success/error).
 */
class FavoriteRoutesCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    private int listType;
    private int pageSize;
    private int start;

    public FavoriteRoutesCallback(CommonRoutesActivity paramCommonRoutesActivity, int paramInt1, int paramInt2, int paramInt3) {
        this.activity = paramCommonRoutesActivity;
        this.start = 0;
        this.pageSize = 0;
        this.listType = 0;
        this.start = paramInt1;
        this.pageSize = paramInt2;
        this.listType = paramInt3;
    }

    @Override
    public boolean parseReply(String response, StringBuffer error) {
        boolean bool = true;
        try {
            JSONObject localObject1 = (JSONObject) new JSONTokener(response)
                    .nextValue();
            AppConfig localAppConfig = AppConfig.getInstance();
            String str4 = JsonOptHelper.optString(localObject1, "result", "");
            if (str4.equals("ok")) {
                JSONArray localObject2 = (JSONArray) JsonOptHelper.optJSONArray(localObject1, "favorite_route", null);
                // A missing "favorite_route" array returns false and sends no message.
                if (localObject2 == null) {
                    bool = false;
                } else {
                    // An empty array still sends an empty list with the success code.
                    ArrayList localObject3 = new ArrayList();
                    int i = localObject2.length();
                    Message localMessage = null;
                    // If any element is not an object, getJSONObject throws. The catch then drops
                    // the whole page and sends no message.
                    for (int j = 0; j < i; j++) {
                        JSONObject localCommonRoute = localObject2.getJSONObject(j);
                        CommonRoute localObject5 = new CommonRoute();
                        // The route id comes from "usercode". Remove and rename later parse it
                        // with Integer.parseInt.
                        String str1 = JsonOptHelper.optString(localCommonRoute, "usercode", "");
                        localObject5.setRouteId(str1);
                        String str2 = JsonOptHelper.optString(localCommonRoute, "name", "");
                        localObject5.setName(str2);
                        String str14 = JsonOptHelper.optString(localCommonRoute, "event_sub_type_code", "");
                        localObject5.setType(str14);			//event_sub_type_code
                        String str12 = JsonOptHelper.optString(localCommonRoute, "departure", "");
                        localObject5.setDeparture(str12);		//departure
                        // Coordinates are stored as strings in the note, time, detail and memo
                        // slots. RouteAddCallback reads them back from the same slots, so both
                        // sides must change together.
                        String str5 = JsonOptHelper.optString(localCommonRoute, "dep_longitude", "");
                        localObject5.setNote(str5);			//dep_longitude
                        String str6 = JsonOptHelper.optString(localCommonRoute, "dep_latitude", "");
                        localObject5.setTime(str6);			//dep_latitude
                        String str7 = JsonOptHelper.optString(localCommonRoute, "destination", "");
                        localObject5.setArrival(str7);		//destination
                        String str8 = JsonOptHelper.optString(localCommonRoute, "dest_longitude", "");
                        localObject5.setDetail(str8);		//dest_longitude
                        String str9 = JsonOptHelper.optString(localCommonRoute, "dest_latitude", "");
                        localObject5.setMemo(str9);			//dest_latitude
                        String str10 = JsonOptHelper
                                .optString(localCommonRoute,
                                        "updated_at", "");
                        localObject5.setSpare(str10);		//updated_at
                        String str11 = JsonOptHelper
                                .optString(localCommonRoute,
                                        "route_code", "");
                        localObject5.setKey(str11);			//route_code
                        localObject3.add(localObject5);
                    }
                    // listType must be 0, 1 or 2, as only those obtain a message.
                    if (this.listType == 0) {
                        localMessage = this.activity.handler
                                .obtainMessage(1);
                    } else if (this.listType == 1) {
                        localMessage = this.activity.handler
                                .obtainMessage(16);
                    } else if (this.listType == 2) {
                        localMessage = this.activity.handler
                                .obtainMessage(19);
                    }
                    localMessage.obj = localObject3;
                    this.activity.handler.sendMessage(localMessage);
                }
            } else {
                Message localObject3 = null;
                // Error replies pass "error_code" as obj, not the "error_message" field the other
                // callbacks use.
                String str2 = JsonOptHelper.optString(localObject1,
                        "error_code", "");
                if (this.listType == 0) {
                    localObject3 = this.activity.handler
                            .obtainMessage(2);
                } else if (this.listType == 1) {
                    localObject3 = this.activity.handler
                            .obtainMessage(17);
                } else if (this.listType == 2) {
                    localObject3 = this.activity.handler
                            .obtainMessage(20);
                }
                ((Message) localObject3).obj = str2;
                this.activity.handler.sendMessage((Message) localObject3);
                // Server-side errors return true, like success.
                return bool;
            }
        } catch (Exception localException) {
            String str3 = localException.getLocalizedMessage();
            error.append(str3);
            // Parse failures return false without sending any message, unlike the add, remove and
            // rename callbacks.
            bool = false;
        }
        return bool;
    }

    @Override
    public void writeFileParts(DataOutputStream paramDataOutputStream) {
    }

    @Override
    public String writeParams(DataOutputStream request) {
        StringBuffer localStringBuffer = new StringBuffer();
        AppConfig localAppConfig = AppConfig.getInstance();
        String str1 = localAppConfig.getHash();
        int i = localAppConfig.getUserId();
        String str2 = Double.toString(localAppConfig
                .getLongitude());
        String str3 = Double.toString(localAppConfig
                .getLatitude());
        localStringBuffer.append("usercode=").append(i);
        localStringBuffer.append("&hash=").append(str1);
        localStringBuffer.append("&longitude=").append(str2);
        localStringBuffer.append("&latitude=").append(str3);
        // For example, start 32 and page size 16 append "&start=32&page_size=16".
        localStringBuffer.append("&start=").append(this.start);
        localStringBuffer.append("&page_size=").append(this.pageSize);
        if (request != null)
            try {
                request.write(localStringBuffer.toString().getBytes(Charset.forName("utf-8")));
            } catch (Exception localException) {
                throw rethrowUnchecked(localException);
            }

        return localStringBuffer.toString();
    }

    @Override
    public void setBoundary(String token) {

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
