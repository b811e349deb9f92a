/*
 * Handles incoming broadcasts whose extras use the keys XMPPService.broadcastMessage writes,
 * copying them into fields that toBundle and the helpers read. A chat or position message is
 * alerted and rebroadcast under msgReceivedAction when this package owns the top task. Otherwise
 * it is written to a per-conversation SQLite file, the chats row is updated through
 * ChatMsgProvider, and a status-bar notification is posted. A user_login message for this device's
 * token is broadcast at once in the foreground, or else a one-second ForegroundChecker timer is
 * started. Any other type is alerted and rebroadcast.
 */
package com.bratetia.ppcar.xmpp;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.db.ChatMsgSchema;
import com.bratetia.ppcar.db.DatabaseHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.AppPreferences;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Compared with the package of the top task's activity to decide whether the app is in the
     * foreground.
     */
    private final String packageName = "com.bratetia.ppcar";
    /**
     * Action used by broadcastChatMessage to pass a chat message on to listeners.
     */
    private final String msgReceivedAction = "com.bratetia.ppcar.activity.ChatMsgActivity.MSG_RECEIVED";
    /**
     * Set at the start of every onReceive; all helpers below use it, so none may run before it is
     * set.
     */
    Context context = null;
    /**
     * Message fields start as empty strings, are overwritten by parseExtras on each receive, and
     * are packed back by toBundle.
     */
    private String type;
    private String content;
    private String time;
    private String fromUser;
    private String nickname;
    private String photoUrl;
    private String latitude;
    private String longitude;
    private String hash;
    private String eventCode;
    private String deviceToken;
    /**
     * Id passed to every notify call here; a new notification with the same id replaces the one
     * already shown.
     */
    public static int notificationId = 0;
    private NotificationStore dbHelper = null;
    /**
     * Timer driving ForegroundChecker for login messages; onReceive cancels any earlier timer and
     * task before starting a new pair.
     */
    Timer timer = null;
    private TimerTask timerTask = null;

    public NotificationReceiver()
    {
        super();
        type = "";
        content = "";
        time = "";
        fromUser = "";
        nickname = "";
        photoUrl = "";
        latitude = "";
        longitude = "";
        hash = "";
        eventCode = "";
        deviceToken = "";
        context = null;
        dbHelper = null;
        timer = null;
        timerTask = null;
    }

    /**
     * Created when the receiver is constructed, so it posts to the looper of the constructing
     * thread.
     */
    Handler handler = new ReceiverHandler(this);

    /**
     * Rebuilds the outgoing extras from the fields, turning the from value into an int userCode: a
     * from of "42" becomes userCode 42, while a null or non-numeric fromUser makes parseInt throw
     * NumberFormatException.
     */
    private Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("userCode", Integer.parseInt(fromUser));
        bundle.putString("type", type);
        bundle.putString("content", content);
        bundle.putString("time", time);
        bundle.putString("photourl", photoUrl);
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        bundle.putString("hash", hash);
        bundle.putString("nick", nickname);
        bundle.putString("event_code", eventCode);
        bundle.putString("device_token", deviceToken);
        return bundle;
    }

    /**
     * Looks up profile details for a chat partner on a new thread; a code of 0 is ignored.
     */
    private void loadUserInfo(int userCode) {
        if (userCode == 0)
            return;
        (new Thread(new FindFriendTask(this, userCode))).start();
    }

    /**
     * Copies each extra into its field; Bundle.getString yields null for a missing key, so an
     * absent extra replaces the empty-string default with null.
     */
    private void parseExtras(Bundle bundle) {
        type = bundle.getString("type");
        content = bundle.getString("content");
        time = bundle.getString("time");
        photoUrl = bundle.getString("photourl");
        fromUser = bundle.getString("from");
        nickname = bundle.getString("nick");
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");
        hash = bundle.getString("hash");
        eventCode = bundle.getString("event_code");
        deviceToken = bundle.getString("device_token");
    }

    /**
     * Plays a sound only when mute is off and the new-message alarm is on, choosing ms when ready
     * is true and ms_get otherwise. Vibration is checked on its own, so it still happens while
     * muted.
     */
    private void notifyAlert(boolean ready) {
        if (!AppPreferences.isMuteOn()) {
            if (AppPreferences.isNewAlarmOn()) {
                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                MediaPlayer mp;
                if (ready)
                    mp = MediaPlayer.create(context, R.raw.ms);
                else
                    mp = MediaPlayer.create(context, R.raw.ms_get);
                // Volume is the alarm stream's current level over its maximum: level 4 of 7 gives
                // 4/7 ≈ 0.57. The float cast keeps this from being integer division, which would
                // yield 0.
                float vol = (float) audio.getStreamVolume(AudioManager.STREAM_ALARM) / audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                mp.setVolume(vol, vol);
                mp.setOnCompletionListener(new PlaybackCompletionListener(this));
                mp.start();
            }
        }
        if (AppPreferences.isVibrateOn()) { // if "Vibrate on"
            Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(300); // 震动0.3秒
        }
    }

    private void broadcastChatMessage() {
        Intent brdIntent = new Intent(msgReceivedAction);
        brdIntent.putExtras(toBundle());
        context.sendBroadcast(brdIntent);
    }

    /**
     * Posts a status-bar entry titled with the sender code and the message text; tapping it opens
     * MainActivity with the message extras plus source=chat.
     */
    private void showNotification(boolean ready) {
        // 获取系统通知栏服务
        NotificationManager notificationManager = (NotificationManager) PPCarBMapApiApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // 点击通知后打开MainActivity
        Intent intent = new Intent();
        intent.putExtras(toBundle());
        intent.putExtra("source", "chat");
        intent.setClass(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP removes
        // activities above an existing MainActivity instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes a matching pending intent take the newest extras, so tapping
        // opens the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 创建一个新的通知
        Notification notification = new Notification(R.drawable.ic_mainmenu_car, fromUser + ": " + content, System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, fromUser, content, pendingIntent);

        if (!AppPreferences.isMuteOn()) {
            if (AppPreferences.isNewAlarmOn()) {
                if (ready)
                    notifyAlert(true);
                else
                    notifyAlert(false);
            }
            if (AppPreferences.isVibrateOn()) { // if "Vibrate on"
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(300); // 震动0.3秒
            }
        }
        // 显示该通知信息
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Sends the parsed extras under the login action; onReceive calls it directly when the app is
     * in the foreground.
     */
    final void broadcastLoginMessage() {
        Intent brdIntent = new Intent("com.bratetia.ppcar.activity.LOGINMSG_RECEIVED");
        brdIntent.putExtras(toBundle());
        context.sendBroadcast(brdIntent);
    }

    // 每收到一条聊天消息或位置消息后，就更新聊天列表里面的消息
    public void updateChatList(int friendCode, String msgContent, String time, boolean isPosition, boolean newMsg) {
        // Keeps one chats row per pair of current user and friend, returning early when friendCode
        // or the logged-in user code is 0. An existing row gets the new last message and time, and
        // newmsgnum is incremented when newMsg is true (3 becomes 4) or reset to 0 otherwise. A
        // missing row is inserted with newmsgnum 1 for a new message, and then its partner's
        // profile is fetched.
        int userCode;
        if (friendCode == 0)
            return;
        ContentResolver resolver = context.getContentResolver();
        AppConfig config = AppConfig.getInstance();
        userCode = config.getUserCode();
        if (userCode == 0)
            return;

        String[] where = new String[2];
        where[0] = Integer.toString(userCode);
        where[1] = Integer.toString(friendCode);

        Cursor cursor = null;
        try {
            // columnNewMsgNum indexes into MainActivity.columns, so the projection here must be
            // that same array.
            cursor = resolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", where, null);
            if (cursor != null && cursor.moveToFirst()) { // 更新lastmsg值
                ContentValues values = new ContentValues();
                String posNotify = context.getResources().getString(R.string.position);
                // Position messages store the localized position label as the last message instead
                // of their content.
                if (isPosition)
                    values.put("lastmsg", posNotify);
                else
                    values.put("lastmsg", msgContent);

                if (newMsg)
                    values.put("newmsgnum", (cursor.getInt(MainActivity.columnNewMsgNum) + 1));
                else
                    values.put("newmsgnum", 0);
                values.put("lasttime", time);
                resolver.update(ChatMsgProvider.CHATS_URI, values, "usercode=? and friendcode=?", where);
            }
            else { // 添加新的一条聊天消息
                ContentValues values = new ContentValues();
                values.put("usercode", userCode);
                values.put("friendcode", friendCode);
                String posNotify = context.getResources().getString(R.string.position);
                if (isPosition)
                    values.put("lastmsg", posNotify);
                else
                    values.put("lastmsg", msgContent);

                // When newMsg is false, no newmsgnum value is written for the new row.
                if (newMsg)
                    values.put("newmsgnum", 1);
                values.put("lasttime", time);
                resolver.insert(ChatMsgProvider.CHATS_URI, values);

                // Only newly inserted rows trigger the profile lookup.
                loadUserInfo(friendCode);
            }
        }
        finally {
            // The cursor is closed on every path, including when update or insert throws.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Upserts a partner's profile into the chats row for the current user and that partner:
     * nickname, photo, sex, age, location and the friend flag, which is 1 for a friend and 0
     * otherwise. An empty birthday stores age 18; otherwise AgeUtil.getAge derives the age from
     * the birthday string.
     */
    public void saveFriend(UserProfile pi) {
        ContentResolver resolver = context.getContentResolver();
        AppConfig config = AppConfig.getInstance();
        int user_code = config.getUserCode();
        int attentioned = 0; // 添加新用户信息后初始无好友标记

        // 更新chats列表，保存用户信息
        String[] where = new String[2];
        where[0] = Integer.toString(user_code);
        where[1] = Integer.toString(pi.getUserCode());

        Cursor c = null;
        try {
            c = resolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", where, null);
            if (c != null && c.moveToFirst()) { // 该用户消息项已存在
                ContentValues values = new ContentValues();

                values.put("nickname", pi.getNickname());
                values.put("photourl", pi.getPhotoUrl());
                values.put("sex", pi.getGender());
                values.put("age", (pi.getBirthday().isEmpty())?18:AgeUtil.getAge(pi.getBirthday()));
                if (pi.isFriend())
                    values.put("attentioned", 1);
                else
                    values.put("attentioned", attentioned);
                values.put("latitude", pi.getLatitude());
                values.put("longitude", pi.getLongitude());
                resolver.update(ChatMsgProvider.CHATS_URI, values, "usercode=? and friendcode=?", where);
            } else { // 直接添加新的一条消息项
                ContentValues values = new ContentValues();

                values.put("usercode", user_code);
                values.put("friendcode", pi.getUserCode());
                values.put("nickname", pi.getNickname());
                values.put("photourl", pi.getPhotoUrl());
                if (pi.isFriend())
                    values.put("attentioned", 1);
                else
                    values.put("attentioned", attentioned);
                values.put("latitude", pi.getLatitude());
                values.put("longitude", pi.getLongitude());
                values.put("sex", pi.getGender());
                values.put("age", (pi.getBirthday().isEmpty())?18:AgeUtil.getAge(pi.getBirthday()));
                resolver.insert(ChatMsgProvider.CHATS_URI, values);
            }
        }
		finally {
            if (c != null)
                c.close();
        }
    }


    /**
     * Stores context, parses the extras and dispatches on the type extra, which must be present
     * because equals is called on it directly.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.e("NotificationReceiver", "onReceive");
        if (bundle == null)
            Log.e("NotificationReceiver", "onReceive() But Bundle is NULL!");
        else {
            String msgType = bundle.getString("type");
            parseExtras(bundle);
            if (msgType.equals("chat") || msgType.equals("position")) {
                boolean foreground = false;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the first running task is examined: the app counts as foreground when that
                // task's top activity belongs to this package, and an empty list means background.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
                String topActivityName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
                if (topActivityName.equals(packageName))
                    foreground = true;
                // In the foreground the message is only alerted and rebroadcast; no database write
                // or notification happens here.
                if (foreground) {
                    notifyAlert(false);
                    broadcastChatMessage();
                }
                else {
                    int userCode = AppConfig.getInstance().getUserCode();
                    int friendCode = Integer.parseInt(fromUser);
                    // Each conversation has its own database file named userCode_friendCode.db;
                    // user 12 and friend 34 give 12_34.db.
                    String msgTableName = Integer.toString(userCode) + "_" + Integer.toString(friendCode) + ".db";
                    // msgtype 0 marks a text chat and 2 a position; type matches msgType here
                    // because both come from the same type extra.
                    int msgType_ = 0;

                    ChatMsgSchema schema = new ChatMsgSchema();
                    DatabaseHelper helper = new DatabaseHelper(this.context, msgTableName, 2, schema);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    if (type.equals("chat")) {
                        msgType_ = 0;
                        ContentValues values = new ContentValues();
                        values.put("msgtype", msgType_);
                        values.put("content", content);
                        values.put("time", time);
                        values.put("photourl", photoUrl);
                        db.insert("chatmsg", null, values); // 插入一条聊天消息到数据库中
                        updateChatList(friendCode, content, time, false, true);
                    }
                    else if (type.equals("position")) {
                        msgType_ = 2;
                        ContentValues values = new ContentValues();
                        values.put("msgtype", msgType_);
                        values.put("longitude", longitude);
                        values.put("latitude", latitude);
                        values.put("content", content);
                        values.put("time", time);
                        values.put("photourl", photoUrl);
                        db.insert("chatmsg", null, values); // 插入一条聊天消息到数据库中
                        updateChatList(friendCode, content, time, true, true);
                    }
                    db.close(); db = null;
                    // Passing false here carries through to notifyAlert, selecting the ms_get
                    // sound.
                    showNotification(false);
                }
            }
            else if (msgType.equals("user_login")) {
                String myDeviceToken = AppConfig.getInstance().getDeviceToken();
                // Login messages for another device token are ignored.
                if (deviceToken.equals(myDeviceToken)) {
                    // 程序在前台时直接广播登录消息，否则启动定时任务
                    boolean foreground = false;
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
                    String topActivityName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
                    if (topActivityName.equals(packageName))
                        foreground = true;
                    if (foreground) {
                        broadcastLoginMessage();
                    }
                    else {
                        // Cancelling the previous timer and task first leaves at most one
                        // ForegroundChecker scheduled per receiver instance.
                        if (timer != null) {
                            if (timerTask != null) {
                                timerTask.cancel();
                                timerTask = null;
                            }
                            timer.cancel();
                            timer = null;
                        }

                        // Runs on a daemon thread, first immediately and then every 1000 ms.
                        timer = new Timer(true);
                        timerTask = new ForegroundChecker(this);
                        timer.schedule(timerTask, 0, 1000);
                    }
                }
            }
            else {
                // Every other type plays the ms sound and is rebroadcast whether or not the app is
                // in the foreground.
                notifyAlert(true);
                broadcastChatMessage();
            }

        }
    } // end of onReceive()
}
