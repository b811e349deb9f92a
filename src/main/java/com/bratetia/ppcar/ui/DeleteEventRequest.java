/*
 * Builds the form body for the delete-event POST and reads the JSON reply; DeleteEventThread hands
 * it to HttpRequest.execute. On an ok result, parseReply posts message 3 to the fragment's
 * handler, and EventHandler answers that by calling refreshEvents. On any other result, the
 * server's error_message text is appended to the caller's buffer.
 */
package com.bratetia.ppcar.ui;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;

/**
 * Delete Event Request
 */
class DeleteEventRequest implements PacketWriter {
    /**
     * The request body is written by writeParams, and writeFileParts adds nothing.
     */
    final MyEventFragment fragment;

    /**
     * Sent as the event_code parameter, appended to the body as given without URL encoding.
     */
    String eventCode;

    public DeleteEventRequest(MyEventFragment _outer, String eventCode) {
        this.fragment = _outer;
        this.eventCode = eventCode;
    }

    @Override
    public void writeFileParts(DataOutputStream printer) {
    }

    @Override
    public boolean parseReply(String buffer, StringBuffer errorMsgBuffer) {
        try {
            JSONTokener jsonParser = new JSONTokener(buffer);
            JSONObject jsonObj = (JSONObject)jsonParser.nextValue();
            if(jsonObj.getString("result").equals("ok"))
            {
                //刷新事件列表
                this.fragment.handler.sendEmptyMessage(3);
                return true;
            }
            else{
                errorMsgBuffer.append(jsonObj.getString("error_message"));
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public String writeParams(DataOutputStream ps) {
        StringBuffer content = new StringBuffer();
        AppConfig cfg = AppConfig.getInstance();
        content.append("usercode=").append(Integer.toString(cfg.getUserCode()))
                .append("&hash=").append(cfg.getHash())
                .append("&longitude=").append(Double.toString(cfg.getLongitude()))
                .append("&latitude=").append(Double.toString(cfg.getLatitude()))
                .append("&event_code=").append(eventCode);

        if (ps != null) {
            try {
                ps.write(content.toString().getBytes(Charset.forName("utf-8")));
            } catch (IOException e) {
                // This override declares no checked exceptions, so the IOException is rethrown
                // unchanged through sneakyThrow rather than wrapped.
                throw sneakyThrow(e);
            }
        }
        return content.toString();
    }

    @Override
    public void setBoundary(String token) {
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site and the cast is erased, so the original exception object
        // propagates; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
