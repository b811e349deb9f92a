/*
 * Asks the server to delete one route and reports back to CommonRoutesActivity's handler.
 * writeParams identifies the route by its key together with its departure and destination names.
 * parseReply sends the same route object with code 10 on ok, or error text with code 11. Nothing
 * in the route is changed here.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CommonRoute;
import com.bratetia.ppcar.util.JsonOptHelper;

class RouteRemoveCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    private CommonRoute route;

    public RouteRemoveCallback(CommonRoutesActivity activity, CommonRoute route) {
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
            // On ok, no other reply fields are read; the handler gets back the same route object
            // the task was given.
            if (JsonOptHelper.optString(reply, "result", "").equals("ok")) {
                message = this.activity.handler.obtainMessage(10);
                message.obj = this.route;
                this.activity.handler.sendMessage(message);
            } else {
                // error_message is added to the caller's buffer, and the full buffer text is sent
                // with code 11. This path still returns true.
                String errorText = JsonOptHelper.optString(reply, "error_message", "");
                error.append(errorText);
                errorText = error.toString();
                message = this.activity.handler.obtainMessage(11);
                message.obj = errorText;
                this.activity.handler.sendMessage(message);
                return parsed;
            }
        } catch (Exception e) {
            // An unparseable reply puts the exception text in the caller's buffer, sends a fixed
            // text with code 11, and returns false.
            String errorText = e.getLocalizedMessage();
            error.append(errorText);

            String otherError = "\u5176\u5b83\u9519\u8bef";
            Message message = this.activity.handler.obtainMessage(11);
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
        String departure = this.route.getDeparture();
        String destination = this.route.getArrival();
        // The key is the route_code that FavoriteRoutesCallback or RouteAddCallback stored with
        // setKey; it is sent unencoded.
        String routeCode = this.route.getKey();
        StringBuffer body = new StringBuffer();
        body.append("usercode=").append(userId);
        body.append("&hash=").append(hash);
        body.append("&route_code=").append(routeCode);
        body.append("&longitude=").append(longitude);
        body.append("&latitude=").append(latitude);
        // Departure and destination are form-encoded with spaces as +, unlike RouteAddCallback,
        // which uses %20; for example, Main St becomes Main+St.
        body.append("&departure=").append(encodeFormValue(departure));
        body.append("&destination=").append(encodeFormValue(destination));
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

    // Form-encodes a value as UTF-8; a null value is sent as "null", as before
    private static String encodeFormValue(String value) {
        try {
            // With UTF-8 always available, the catch below is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
