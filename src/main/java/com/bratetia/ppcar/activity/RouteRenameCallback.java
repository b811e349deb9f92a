/*
 * Renames one route on the server and tells CommonRoutesActivity's handler the outcome.
 * writeParams sends the route key, hash, location and the encoded new name. parseReply returns the
 * route with code 13 plus a Bundle of newname and position so the list row can be updated, or
 * error text with code 14. The route object itself is not renamed here.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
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

class RouteRenameCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    private String newName;
    private CommonRoute route;
    /**
     * The row index in the activity's list; it is passed back unchanged in the success Bundle.
     */
    private int position;

    public RouteRenameCallback(CommonRoutesActivity activity,
                               CommonRoute route, String newName, int position) {
        this.activity = activity;
        this.route = null;
        this.newName = null;
        this.position = 0;
        this.route = route;
        this.newName = newName;
        this.position = position;
    }

    @Override
    public boolean parseReply(String response, StringBuffer error) {
        boolean parsed = true;
        try {
            JSONObject reply = (JSONObject) new JSONTokener(
                    response).nextValue();
            Message message;
            // Only result is checked. The Bundle's newname is the name sent in the request, not
            // one taken from the reply.
            if (JsonOptHelper.optString(reply, "result", "").equals("ok")) {
                message = this.activity.handler.obtainMessage(13);
                message.obj = this.route;
                Bundle data = new Bundle();
                data.putString("newname", this.newName);
                data.putInt("position", this.position);
                message.setData(data);
                this.activity.handler.sendMessage(message);
            } else {
                // The server message is added to the caller's buffer, and the full buffer is sent
                // with code 14. This path returns true.
                String errorText = JsonOptHelper.optString(reply, "error_message", "");
                error.append(errorText);
                errorText = error.toString();
                message = this.activity.handler.obtainMessage(14);
                message.obj = errorText;
                this.activity.handler.sendMessage(message);
                return parsed;
            }
        } catch (Exception e) {
            // A parse failure records the exception text in the caller's buffer, sends a fixed
            // text with code 14, and returns false.
            String errorText = e.getLocalizedMessage();
            error.append(errorText);
            String otherError = "\u5176\u5b83\u9519\u8bef";
            Message message = this.activity.handler.obtainMessage(14);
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
        String longitude = Double.toString(config
                .getLongitude());
        String latitude = Double.toString(config
                .getLatitude());
        String routeCode = this.route.getKey();
        StringBuffer body = new StringBuffer();
        // Unlike the other route callbacks, the body names no usercode; the route is identified by
        // route_code together with hash.
        body.append("&hash=").append(hash);
        body.append("&route_code=").append(routeCode);
        body.append("&longitude=").append(longitude);
        body.append("&latitude=").append(latitude);
        // newName is URL-encoded as UTF-8, a space as %20, before it is appended.
        String encodedName;
        try {
            // For example, a new name of Work Trip is sent as new_name=Work%20Trip.
            encodedName = URLEncoder.encode(this.newName, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            throw rethrowUnchecked(e);
        }
        body.append("&new_name=").append(encodedName);

        // A null stream skips the write; the body text is returned either way.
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
        throw (T) thrown;
    }
}
