/*
 * Android service that logs in to the XMPP server with the credentials from its start intent,
 * running each login as an XmppLoginTask and cancelling a running one before starting another. It
 * publishes itself through a static instance between onCreate and onDestroy, holds one connection
 * at a time and disconnects a replaced one, and sends the current message fields as a system
 * broadcast. Returning START_STICKY lets the system restart it, possibly with a null intent, in
 * which case no login starts.
 */
package com.bratetia.ppcar.xmpp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import org.jivesoftware.smack.XMPPConnection;

public class XMPPService extends Service {
    /**
     * Null until onCreate and again after onDestroy, so getInstance callers must expect null.
     */
    private static XMPPService instance = null;
    /**
     * Application instance used as the broadcast sender.
     */
    private Context context;

    private final String logTag = "ZRL_XMPP";// XMPP服务的日志标签名称
    private final String serverHost = PPCarBMapApiApp.serverHost;
    private final String port = "5222";

    private String username = null;
    private String password = null;
    private NotificationStore listener;
    /**
     * retryConnection resets this to 0 before starting a new login; getStatus exposes it.
     */
    int status = 0;

    private XMPPConnection connection = null;
    String messageContent = "";
    String time = "";
    String fromUser = "0";
    String nickname = "";
    String photoUrl = "";
    String longitude = "0";
    String latitude = "0";
    String hash = "0";
    String extraValue = "0";
    String eventCode = "";
    String deviceToken = "";
    XmppLoginTask loginTask = null;

    public static XMPPService getInstance() {
        return instance;
    }

    public XMPPService() {
        super();
        username = null;
        password = null;
        connection = null;
        messageContent = "";
        time = "";
        fromUser = "0";
        nickname = "";
        photoUrl = "";
        longitude = "0";
        latitude = "0";
        hash = "0";
        extraValue = "0";
        eventCode = "";
        deviceToken = "";
        listener = null;
        loginTask = null;
    }

    /**
     * Packs the message fields under the keys NotificationReceiver.parseExtras reads, such as from
     * and nick, and broadcasts them; context is set in onCreate, so this works only after that.
     */
    void broadcastMessage(String msgType) {
        final String action = "com.bratetia.ppcar.xmppService.MSG_RECEIVED";
        Intent brdIntent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putString("type", msgType);
        bundle.putString("content", messageContent);
        bundle.putString("from", fromUser);
        bundle.putString("nick", nickname);
        bundle.putString("time", time);
        bundle.putString("photourl", photoUrl);
        bundle.putString("longitude", longitude);
        bundle.putString("latitude", latitude);
        bundle.putString("hash", hash);
        bundle.putString("event_code", eventCode);
        bundle.putString("device_token", deviceToken);
        brdIntent.putExtras(bundle);
        // 通过系统广播发送消息
        context.sendBroadcast(brdIntent);
    }

    /**
     * Adopts the given connection, disconnecting a different earlier one, then cancels any running
     * login and starts a new one with the stored credentials, which stay null if onStartCommand
     * never supplied them.
     */
    void retryConnection(XMPPConnection connection) {
        if (this.connection != null && this.connection != connection)
            this.connection.disconnect();
        this.connection = connection;

        status = 0;
        if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING)
            loginTask.cancel(true);
        loginTask = new XmppLoginTask(this);
        loginTask.execute(username, password, serverHost, port);
        Log.e("ZRL", "XMPP Fail");
    }

    // 设置连接
    final void setConnection(XMPPConnection connection, String username, String password) {
        // The old connection is disconnected only when a different object is supplied, so passing
        // the current one again keeps it open.
        if (this.connection != null && this.connection != connection)
            this.connection.disconnect();
        this.connection = connection;
    }

    final void clearMessageFields() {
        // Restores the constructor defaults: "0" for fromUser, the coordinates, hash and
        // extraValue, and empty strings for the rest.
        messageContent = "";
        fromUser = "0";
        time = "";
        nickname = "";
        photoUrl = "";
        longitude = "0";
        latitude = "0";
        hash = "0";
        extraValue = "0";
        eventCode = "";
        deviceToken = "";
    }

    public int getStatus() {
        return status;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        Log.e(logTag, "Enter onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(logTag, "Enter onCreate()");
        context = PPCarBMapApiApp.getInstance();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // The login is cancelled before the connection is dropped, and instance is cleared last.
        if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING)
            loginTask.cancel(true);
        if (connection != null)
            connection.disconnect();
        super.onDestroy();
        instance = null;
    }

    // 这是Service的方法。当该服务调用方法startService()开启时调用此方法
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(logTag, "Enter onStartCommand()");
        // A null intent or one without extras carries no credentials, so no login is started.
        if (intent != null) {

            Bundle bundle = intent.getExtras();// 获取intent中的bundle对象
            if (bundle != null) {
                username = bundle.getString("username");
                password = bundle.getString("password");

                if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING)
                    loginTask.cancel(true);
                // A new XmppLoginTask is created each time because an AsyncTask instance can
                // execute only once.
                loginTask = new XmppLoginTask(this);
                loginTask.execute(username, password, serverHost, port);
            }
        }
        return START_STICKY;
    }
}
