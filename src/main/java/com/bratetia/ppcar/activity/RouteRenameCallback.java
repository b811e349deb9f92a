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

/**
 * Renames by route code. Success sends 13 with the route plus a bundle of "newname" and
 * "position". Failure sends 14.
 */
class RouteRenameCallback implements PacketWriter {
    final CommonRoutesActivity activity;
    private String newName;
    private CommonRoute route;
    private int position;

    public RouteRenameCallback(CommonRoutesActivity paramCommonRoutesActivity,
                               CommonRoute paramCommonRoute, String paramString, int paramInt) {
        this.activity = paramCommonRoutesActivity;
        this.route = null;
        this.newName = null;
        this.position = 0;
        this.route = paramCommonRoute;
        this.newName = paramString;
        this.position = paramInt;
    }

    @Override
    public boolean parseReply(String response, StringBuffer error) {
        // Returns true for "ok" and for server error replies. Returns false only when the reply
        // cannot be parsed.
        boolean bool = true;
        try {
            JSONObject localObject1 = (JSONObject) new JSONTokener(
                    response).nextValue();
            Message localMessage;
            if (JsonOptHelper.optString(localObject1, "result", "").equals("ok")) {
                // The route object is not renamed here. The new name reaches the handler only
                // through the bundle.
                localMessage = this.activity.handler.obtainMessage(13);
                localMessage.obj = this.route;
                Bundle localBundle = new Bundle();
                localBundle.putString("newname", this.newName);
                localBundle.putInt("position", this.position);
                localMessage.setData(localBundle);
                this.activity.handler.sendMessage(localMessage);
            } else {
                String str3 = JsonOptHelper.optString(localObject1, "error_message", "");
                error.append(str3);
                // obj carries the whole error buffer, including any earlier contents.
                str3 = error.toString();
                localMessage = this.activity.handler.obtainMessage(14);
                localMessage.obj = str3;
                this.activity.handler.sendMessage(localMessage);
                return bool;
            }
        } catch (Exception localException) {
            String str1 = localException.getLocalizedMessage();
            error.append(str1);
            // A fixed literal is shown to the user. The exception text is kept in the error
            // buffer.
            String str2 = "\u5176\u5b83\u9519\u8bef";
            Message localMessage = this.activity.handler.obtainMessage(14);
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
        String str2 = Double.toString(localAppConfig
                .getLongitude());
        String str3 = Double.toString(localAppConfig
                .getLatitude());
        String str4 = this.route.getKey();
        StringBuffer localStringBuffer = new StringBuffer();
        // The body starts with "&hash=" and has no usercode field, for example
        // "&hash=h&route_code=k&longitude=...".
        localStringBuffer.append("&hash=").append(str1);
        localStringBuffer.append("&route_code=").append(str4);
        localStringBuffer.append("&longitude=").append(str2);
        localStringBuffer.append("&latitude=").append(str3);
        // newName is URL-encoded as UTF-8, a space as %20, before it is appended.
        String encodedName;
        try {
            encodedName = URLEncoder.encode(this.newName, "utf-8").replace("+", "%20");
        } catch (Exception localException) {
            throw rethrowUnchecked(localException);
        }
        localStringBuffer.append("&new_name=").append(encodedName);

        // A null stream returns the body only. Otherwise the UTF-8 bytes are also written.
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
