/*
 * Runs off the UI thread to post one route to the current user's route_add endpoint.
 * RouteAddCallback supplies the form body and turns the reply into handler messages for
 * CommonRoutesActivity.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.CommonRoute;

class AddRouteTask implements Runnable {
    final CommonRoutesActivity activity;
    final CommonRoute route;

    AddRouteTask(CommonRoutesActivity activity,
                 CommonRoute route) {
        this.activity = activity;
        this.route = route;
    }

    public void run() {
        int userId = AppConfig.getInstance().getUserId();
        HttpRequest request = new HttpRequest(
                RequestMethod.POST, "/users/" + userId + "/route_add.json");
        // Code 6 is obtained first so that its StringBuffer can serve as the error sink for
        // execute. It is sent only when execute returns false, with arg1 set to 0 and obj still
        // holding that buffer.
        Message message = this.activity.handler.obtainMessage(6);
        message.obj = new StringBuffer();
        if (!request
                .execute(new RouteAddCallback(this.activity, this.route),
                        (StringBuffer) message.obj)) {
            message.arg1 = 0;
            this.activity.handler.sendMessage(message);
        }
    }
}
