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

/**
 * Builds the form body for adding a route and turns the JSON reply into handler messages: 7 with
 * the route on success, 8 with text otherwise.
 */
class RouteAddCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    private CommonRoute route;

    public RouteAddCallback(CommonRoutesActivity paramCommonRoutesActivity, CommonRoute paramCommonRoute) {
        this.activity = paramCommonRoutesActivity;
        this.route = null;
        this.route = paramCommonRoute;
    }

    @Override
    public boolean parseReply(String response, StringBuffer error) {
        // Returns true both for "ok" and for a server-side error reply. Returns false only when
        // the reply cannot be read as a JSON object.
        boolean bool = true;
        try {
            // A reply whose top-level value is not an object throws ClassCastException, which the
            // catch below handles.
            JSONObject localObject1 = (JSONObject) new JSONTokener(
                    response).nextValue();
            Message localMessage;
            if (JsonOptHelper.optString(localObject1, "result", "").equals("ok")) {
                String str4 = JsonOptHelper.optString(localObject1, "route_code", "");
                localMessage = this.activity.handler.obtainMessage(7);
                // The server's route_code becomes the route key, which remove and rename send back
                // later. A missing field sets an empty key.
                this.route.setKey(str4);
                localMessage.obj = this.route;
                this.activity.handler.sendMessage(localMessage);
            } else {
                String str3 = JsonOptHelper.optString(localObject1, "error_message", "");
                error.append(str3);
                // obj carries the whole error buffer, including any text already in it before this
                // call.
                str3 = error.toString();
                localMessage = this.activity.handler.obtainMessage(8);
                localMessage.obj = str3;
                this.activity.handler.sendMessage(localMessage);
                return bool;
            }
        } catch (Exception localException) {
            String str1 = localException.getLocalizedMessage();
            error.append(str1);

            // A fixed literal is shown to the user. The exception text stays only in the error
            // buffer.
            String str2 = "\u5176\u5b83\u9519\u8bef";
            Message localMessage = this.activity.handler.obtainMessage(8);
            localMessage.obj = str2;
            this.activity.handler.sendMessage(localMessage);
            bool = false;
        }
        return bool;
    }

    @Override
    public void writeFileParts(DataOutputStream paramDataOutputStream) {
    }

    @Override
    public String writeParams(DataOutputStream request) {
        AppConfig localAppConfig = AppConfig.getInstance();
        String str1 = localAppConfig.getHash();
        int i = localAppConfig.getUserId();
        // Double.toString gives the plain decimal form, for example 116.4 becomes "116.4".
        String str2 = Double.toString(localAppConfig
                .getLongitude());
        String str3 = Double.toString(localAppConfig
                .getLatitude());
        String str4 = this.route.getName();
        String str5 = this.route.getDeparture();
        String str6 = this.route.getNote();
        String str7 = this.route.getTime();
        String str8 = this.route.getArrival();
        String str9 = this.route.getDetail();
        String str10 = this.route.getMemo();
        String str11 = this.route.getType();
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("usercode=").append(i);
        localStringBuffer.append("&hash=").append(str1);
        localStringBuffer.append("&longitude=").append(str2);
        localStringBuffer.append("&latitude=").append(str3);
        localStringBuffer.append("&route[name]=").append(encodeValue(str4));
        localStringBuffer.append("&route[usercode]=").append(i);
        localStringBuffer.append("&route[departure]=").append(encodeValue(str5));
        // Coordinates travel in the note, time, detail and memo slots, the same slots
        // FavoriteRoutesCallback fills from the list reply.
        localStringBuffer.append("&route[dep_longitude]=").append(str6);
        localStringBuffer.append("&route[dep_latitude]=").append(str7);
        localStringBuffer.append("&route[destination]=").append(encodeValue(str8));
        localStringBuffer.append("&route[dest_longitude]=").append(str9);
        localStringBuffer.append("&route[dest_latitude]=").append(str10);
        localStringBuffer.append("&route[event_sub_type_code]=").append(str11);
        // With a null stream only the body string is returned. Otherwise the same UTF-8 bytes are
        // also written.
        if (request != null)
            try {
                request.write(localStringBuffer.toString().getBytes(Charset.forName("utf-8")));
            } catch (Exception localException) {
                // The write's checked exception leaves unchecked, since this method declares none.
                throw rethrowUnchecked(localException);
            }

        return localStringBuffer.toString();
    }

    @Override
    public void setBoundary(String token) {

    }

    // Form-encodes a value as UTF-8, a space as %20; a null value becomes the text "null" as before
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
