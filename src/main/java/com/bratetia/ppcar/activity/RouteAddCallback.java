/*
 * Sends one new CommonRoute to the server and reports the outcome to CommonRoutesActivity's
 * handler. writeParams combines the route's text slots with AppConfig's user, hash and location
 * into a form body. parseReply reads result and either stamps the returned route_code onto the
 * same route object (code 7) or forwards error text (code 8). The route is shared with the caller,
 * so the key set here is visible to whoever holds that object.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CommonRoute;
import com.bratetia.ppcar.util.JsonOptHelper;

class RouteAddCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    private CommonRoute route;

    public RouteAddCallback(CommonRoutesActivity activity, CommonRoute route) {
        this.activity = activity;
        this.route = null;
        this.route = route;
    }

    @Override
    public boolean parseReply(String response, StringBuffer error) {
        boolean parsed = true;
        try {
            JSONObject reply = (JSONObject) new JSONTokener(
                    response).nextValue();
            Message message;
            // The route is changed before it is sent, so the handler receives it already carrying
            // its server key. An absent route_code leaves the key as an empty string.
            if (JsonOptHelper.optString(reply, "result", "").equals("ok")) {
                String routeCode = JsonOptHelper.optString(reply, "route_code", "");
                message = this.activity.handler.obtainMessage(7);
                this.route.setKey(routeCode);
                message.obj = this.route;
                this.activity.handler.sendMessage(message);
            } else {
                // The server's error_message is appended to the caller's buffer, and the whole
                // buffer, including anything already in it, is sent with code 8. This path still
                // returns true.
                String errorText = JsonOptHelper.optString(reply, "error_message", "");
                error.append(errorText);
                errorText = error.toString();
                message = this.activity.handler.obtainMessage(8);
                message.obj = errorText;
                this.activity.handler.sendMessage(message);
                return parsed;
            }
        } catch (Exception e) {
            // A reply that does not parse puts the exception text in the caller's buffer but gives
            // the handler a fixed error text instead, and returns false.
            String errorText = e.getLocalizedMessage();
            error.append(errorText);

            String otherError = "\u5176\u5b83\u9519\u8bef";
            Message message = this.activity.handler.obtainMessage(8);
            message.obj = otherError;
            this.activity.handler.sendMessage(message);
            parsed = false;
        }
        return parsed;
    }

    @Override
    public void writeFileParts(DataOutputStream dos) {
    }

    @Override
    public String writeParams(DataOutputStream request) {
        AppConfig config = AppConfig.getInstance();
        String hash = config.getHash();
        int userId = config.getUserId();
        String longitude = Double.toString(config
                .getLongitude());
        String latitude = Double.toString(config
                .getLatitude());
        // getNote, getTime, getDetail and getMemo hold the departure and destination coordinates.
        // These are the slots FavoriteRoutesCallback fills from dep_longitude, dep_latitude,
        // dest_longitude and dest_latitude.
        String name = this.route.getName();
        String departure = this.route.getDeparture();
        String depLongitude = this.route.getNote();
        String depLatitude = this.route.getTime();
        String destination = this.route.getArrival();
        String destLongitude = this.route.getDetail();
        String destLatitude = this.route.getMemo();
        String subTypeCode = this.route.getType();
        StringBuffer body = new StringBuffer();
        body.append("usercode=").append(userId);
        body.append("&hash=").append(hash);
        body.append("&longitude=").append(longitude);
        body.append("&latitude=").append(latitude);
        // Only name, departure and destination are encoded; coordinates, the subtype code, the
        // hash and the bracketed keys go in as they are. usercode appears twice, once at top level
        // and once as route[usercode].
        body.append("&route[name]=").append(encodeValue(name));
        body.append("&route[usercode]=").append(userId);
        body.append("&route[departure]=").append(encodeValue(departure));
        body.append("&route[dep_longitude]=").append(depLongitude);
        body.append("&route[dep_latitude]=").append(depLatitude);
        body.append("&route[destination]=").append(encodeValue(destination));
        body.append("&route[dest_longitude]=").append(destLongitude);
        body.append("&route[dest_latitude]=").append(destLatitude);
        body.append("&route[event_sub_type_code]=").append(subTypeCode);
        // A null stream skips the write; the body is still built and returned.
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

    // Form-encodes a value as UTF-8, a space as %20; a null value becomes the text "null" as before
    private static String encodeValue(String value) {
        try {
            // URLEncoder turns a space into + and a literal + into %2B, so the replace touches
            // only former spaces. For example, Home Office becomes Home%20Office and A+B becomes
            // A%2BB.
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this wrap is not expected to run.
            throw new RuntimeException(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
