/*
 * Serves three route lists for CommonRoutesActivity: it builds the form body for a paged request
 * and parses the JSON reply into CommonRoute objects. listType picks the handler codes: 1 and 2
 * for list 0, 16 and 17 for list 1, and 19 and 20 for list 2. These pair with the failure codes 0,
 * 15 and 18 used by the tasks that create this callback. start and pageSize are only echoed into
 * the body.
 */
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

class FavoriteRoutesCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    /**
     * Selects which success/error message pair parseReply sends; the tasks here pass 0, 1 or 2.
     */
    private int listType;
    private int pageSize;
    private int start;

    public FavoriteRoutesCallback(CommonRoutesActivity activity, int start, int pageSize, int listType) {
        this.activity = activity;
        this.start = 0;
        this.pageSize = 0;
        this.listType = 0;
        this.start = start;
        this.pageSize = pageSize;
        this.listType = listType;
    }

    @Override
    public boolean parseReply(String response, StringBuffer error) {
        boolean parsed = true;
        try {
            // The reply must be a JSON object. Any other top-level value fails the cast and is
            // handled by the catch below.
            JSONObject reply = (JSONObject) new JSONTokener(response)
                    .nextValue();
            AppConfig config = AppConfig.getInstance();
            String result = JsonOptHelper.optString(reply, "result", "");
            if (result.equals("ok")) {
                JSONArray routeArray = JsonOptHelper.optJSONArray(reply, "favorite_route", null);
                // A successful reply with no favorite_route array returns false without sending
                // any message or filling the error buffer.
                if (routeArray == null) {
                    parsed = false;
                } else {
                    ArrayList routes = new ArrayList();
                    int count = routeArray.length();
                    Message message = null;
                    // Each array item becomes one CommonRoute, and every missing field defaults to
                    // an empty string. An item that is not an object throws and aborts the whole
                    // list.
                    for (int j = 0; j < count; j++) {
                        JSONObject item = routeArray.getJSONObject(j);
                        CommonRoute route = new CommonRoute();
                        String routeId = JsonOptHelper.optString(item, "usercode", "");
                        route.setRouteId(routeId);
                        String name = JsonOptHelper.optString(item, "name", "");
                        route.setName(name);
                        String subTypeCode = JsonOptHelper.optString(item, "event_sub_type_code", "");
                        route.setType(subTypeCode);			//event_sub_type_code
                        String departure = JsonOptHelper.optString(item, "departure", "");
                        route.setDeparture(departure);		//departure
                        String depLongitude = JsonOptHelper.optString(item, "dep_longitude", "");
                        // Coordinates and timestamps reuse the route's generic text slots.
                        // RouteAddCallback.writeParams reads them back through getNote, getTime,
                        // getDetail and getMemo, so the two classes must stay in step.
                        route.setNote(depLongitude);			//dep_longitude
                        String depLatitude = JsonOptHelper.optString(item, "dep_latitude", "");
                        route.setTime(depLatitude);			//dep_latitude
                        String destination = JsonOptHelper.optString(item, "destination", "");
                        route.setArrival(destination);		//destination
                        String destLongitude = JsonOptHelper.optString(item, "dest_longitude", "");
                        route.setDetail(destLongitude);		//dest_longitude
                        String destLatitude = JsonOptHelper.optString(item, "dest_latitude", "");
                        route.setMemo(destLatitude);			//dest_latitude
                        String updatedAt = JsonOptHelper
                                .optString(item,
                                        "updated_at", "");
                        route.setSpare(updatedAt);		//updated_at
                        String routeCode = JsonOptHelper
                                .optString(item,
                                        "route_code", "");
                        route.setKey(routeCode);			//route_code
                        routes.add(route);
                    }
                    // For example, listType 1 with three items sends code 16 whose obj is the
                    // three-route list.
                    if (this.listType == 0) {
                        message = this.activity.handler
                                .obtainMessage(1);
                    } else if (this.listType == 1) {
                        message = this.activity.handler
                                .obtainMessage(16);
                    } else if (this.listType == 2) {
                        message = this.activity.handler
                                .obtainMessage(19);
                    }
                    message.obj = routes;
                    this.activity.handler.sendMessage(message);
                }
            } else {
                // A non-ok result sends only the error_code text and returns true, so the caller
                // sees a parsed reply even though the server refused.
                Message message = null;
                String errorCode = JsonOptHelper.optString(reply,
                        "error_code", "");
                if (this.listType == 0) {
                    message = this.activity.handler
                            .obtainMessage(2);
                } else if (this.listType == 1) {
                    message = this.activity.handler
                            .obtainMessage(17);
                } else if (this.listType == 2) {
                    message = this.activity.handler
                            .obtainMessage(20);
                }
                message.obj = errorCode;
                this.activity.handler.sendMessage(message);
                return parsed;
            }
        } catch (Exception e) {
            // A parse failure appends the exception text to the caller's buffer and returns false;
            // this path sends no handler message.
            String errorText = e.getLocalizedMessage();
            error.append(errorText);
            parsed = false;
        }
        return parsed;
    }

    @Override
    public void writeFileParts(DataOutputStream dos) {
    }

    @Override
    public String writeParams(DataOutputStream request) {
        StringBuffer body = new StringBuffer();
        AppConfig config = AppConfig.getInstance();
        String hash = config.getHash();
        int userId = config.getUserId();
        String longitude = Double.toString(config
                .getLongitude());
        String latitude = Double.toString(config
                .getLatitude());
        body.append("usercode=").append(userId);
        body.append("&hash=").append(hash);
        body.append("&longitude=").append(longitude);
        body.append("&latitude=").append(latitude);
        body.append("&start=").append(this.start);
        body.append("&page_size=").append(this.pageSize);
        // A null stream only skips the write, so the method can also be called just to get the
        // body text. The same string is returned either way.
        if (request != null)
            try {
                request.write(body.toString().getBytes(Charset.forName("utf-8")));
            } catch (Exception e) {
                throw rethrowUnchecked(e);
            }

        return body.toString();
    }

    @Override
    public void setBoundary(String token) {

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked IOException from the
        // stream leaves writeParams without a throws clause. The cast is erased at runtime, so the
        // original exception object is thrown unchanged and nothing is ever returned.
        throw (T) thrown;
    }
}
