/*
 * Nearby-users screen: it hosts UserGridDisplayFragment in users_stub, with a header holding back,
 * a title that refreshes on click, and a list/grid switch. A filter popup with gender and type
 * segmented buttons is built once, on first use, and set again from selectedGender and
 * selectedType each time it is shown. The class also writes to the ChatMsgProvider chats table,
 * keyed by the pair (current user's code, other user's code). saveNearUser stores a profile in
 * that row. saveChatMessage, run when the detail screen returns, stores the last message and
 * unread count, and for a new row starts NearUsersFindFriendTask on a new thread. Both query
 * first, then update the row if it exists or insert one otherwise.
 */
package com.bratetia.ppcar.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.ui.SegmentedButton;
import com.bratetia.ppcar.ui.UserGridDisplayFragment;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DensityUtil;

import java.util.ArrayList;

public class NearUsersActivity extends BaseFragmentActivity {

    public static NearUsersActivity instance;

    /**
     * Starts false, matching the ic_listmode icon set on the switch in onCreate.
     */
    public boolean listMode = false;

    /**
     * Created empty in onCreate.
     */
    public ArrayList nearbyUsers;

    /**
     * selectGender recognises "ALL", "M" and "F"; any other value leaves the pushed button
     * unchanged.
     */
    public String selectedGender = "ALL";
    /**
     * selectType recognises "ALL", "CAR" and "TAXI"; any other value leaves the pushed button
     * unchanged.
     */
    public String selectedType = "ALL";
    Fragment contentFragment;

    ImageButton switchButton;
    Button backButton;
    TextView titleView;
    SegmentedButton genderFilter;
    SegmentedButton typeFilter;
    public ViewGroup headerContainer;
    PopupWindow filterPopup;

    /**
     * Created when the activity is constructed, with no message handling of its own.
     */
    public Handler handler = new Handler();

    public void showFilterPopup() {
        // Built and wired only on the first call; later calls reuse the same popup, buttons and
        // listeners.
        if (this.filterPopup == null) {
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupContent = inflator.inflate(R.layout.user_filter_pop, null);
            this.genderFilter = (SegmentedButton) popupContent.findViewById(R.id.sgbtn_usr_filter1);
            this.genderFilter.setButtons(
                    this.getString(R.string.filter_all),
                    this.getString(R.string.capital_off),
                    this.getString(R.string.capital_on));
            this.genderFilter.setOnClickListener(new GenderSelectListener(this));
            this.typeFilter = (SegmentedButton) popupContent.findViewById(R.id.sgbtn_usr_filter2);
            this.typeFilter.setButtons(
                    this.getString(R.string.filter_all),
                    this.getString(R.string.owner),
                    this.getString(R.string.passenger));
            this.typeFilter.setOnClickListener(new RelationSelectListener(this));
            Button confirmButton = (Button) popupContent.findViewById(R.id.btn_usr_filter_confirm);
            confirmButton.setOnClickListener(new FilterConfirmListener(this));

            this.filterPopup = new PopupWindow(popupContent, DensityUtil.dpToPx(280.0F), DensityUtil.dpToPx(150.0F));
        }
        // Runs on every show, so the buttons reflect the stored selection rather than whatever was
        // pushed last time.
        this.selectGender(this.genderFilter);
        this.selectType(this.typeFilter);
        this.filterPopup.setFocusable(true);
        // A background drawable is set together with outside-touchable, so touches outside the
        // popup can dismiss it.
        this.filterPopup.setBackgroundDrawable(new BitmapDrawable());
        this.filterPopup.setOutsideTouchable(true);

        // 弹窗在屏幕中水平居中
        WindowManager windowMgr = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowMgr.getDefaultDisplay().getWidth();
        int popupWidth = this.filterPopup.getWidth();
        // Example: on a 1080 px screen with density 3, the 280dp popup is 840 px, giving 540 − 420
        // = 120. The offset is measured from the header's left edge, so the popup is centred only
        // when the header starts at x = 0.
        int xOffset = screenWidth / 2 - popupWidth / 2;
        this.filterPopup.showAsDropDown(this.headerContainer, xOffset, 0);

    }

    /**
     * 选中性别
     */
    void selectGender(SegmentedButton genderFilter1) {
        // Button order follows the setButtons call: 0 all, 1 and 2 the two gender labels.
        if (this.selectedGender.equals("ALL")) {
            genderFilter1.setPushedButtonIndex(0);
        } else if (this.selectedGender.equals("M")) {
            genderFilter1.setPushedButtonIndex(1);
        } else if (this.selectedGender.equals("F")) {
            genderFilter1.setPushedButtonIndex(2);
        }
    }

    /**
     * Upserts the other user's profile into the current user's chats row; the selection arguments
     * are the current user's code first, then the other user's code.
     */
    public void saveNearUser(UserProfile mUserProfile) {
        Cursor c = null;
        ContentResolver cr = getContentResolver();
        AppConfig mAppConfig = AppConfig.getInstance();
        int uid = mAppConfig.getUserCode();
        String[] mwhere = {Integer.toString(uid), Integer.toString(mUserProfile.getUserCode())};

        try {
            // 判断联系人是否存在
            c = cr.query(ChatMsgProvider.CHATS_URI,
                    MainActivity.columns,
                    "usercode=? and friendcode=?",
                    mwhere, null);
            // moveToFirst is false on an empty cursor, so no match falls through to the insert
            // branch.
            if (c != null && c.moveToFirst()) {  //存在更新信息
                ContentValues cv = new ContentValues();
                cv.put("nickname", mUserProfile.getNickname());
                cv.put("photourl", mUserProfile.getPhotoUrl());
                cv.put("sex", mUserProfile.getGender());
                // An empty birthday stores 18. The insert branch below has no such check and
                // passes the birthday to AgeUtil.getAge as it is.
                if (!mUserProfile.getBirthday().isEmpty()) {
                    cv.put("age", AgeUtil.getAge(mUserProfile.getBirthday()));
                } else {
                    cv.put("age", 18);
                }
                if (mUserProfile.isFriend())
                    cv.put("attentioned", 1);
                else
                    cv.put("attentioned", 0);

                cv.put("latitude", mUserProfile.getLatitude());
                cv.put("longitude", mUserProfile.getLongitude());

                // The update uses the same selection as the query, so it touches only the row that
                // was found.
                cr.update(ChatMsgProvider.CHATS_URI, cv, "usercode=? and friendcode=?", mwhere);
            } else {   //添加好友
                ContentValues cv = new ContentValues();
                // The key columns are written only on insert; the update branch never changes
                // them.
                cv.put("usercode", uid);
                cv.put("friendcode", mUserProfile.getUserCode());
                cv.put("nickname", mUserProfile.getNickname());
                cv.put("photourl", mUserProfile.getPhotoUrl());
                if (mUserProfile.isFriend())
                    cv.put("attentioned", 1);
                else
                    cv.put("attentioned", 0);
                cv.put("sex", mUserProfile.getGender());
                cv.put("age", AgeUtil.getAge(mUserProfile.getBirthday()));
                cv.put("latitude", mUserProfile.getLatitude());
                cv.put("longitude", mUserProfile.getLongitude());
                cr.insert(ChatMsgProvider.CHATS_URI, cv);
            }
        } finally {
            // The cursor is closed on every path, including when a query or write throws.
            if (c != null)
                c.close();
        }
    }

    /**
     * 选中车辆类型
     */
    void selectType(SegmentedButton typeFilter1) {
        if (this.selectedType.equals("ALL")) {
            typeFilter1.setPushedButtonIndex(0);
        } else if (this.selectedType.equals("CAR")) {
            typeFilter1.setPushedButtonIndex(1);
        } else if (this.selectedType.equals("TAXI")) {
            typeFilter1.setPushedButtonIndex(2);
        }
    }


    /**
     * Used as a case label in onActivityResult, so it must stay final with a constant value.
     */
    public final int detailRequestCode = 7;

    private void fetchUserInfo(int uid) {
        // A uid of 0 is skipped; otherwise the task runs on a new plain thread, not on the UI
        // thread.
        if (uid != 0)
            new Thread(new NearUsersFindFriendTask(this, uid)).start();
    }

    private void saveChatMessage(int uid, String msgContent, String currentTime, boolean isPosition, boolean unread) {
        if (uid != 0) {
            Cursor c = null;
            ContentResolver cr = this.getContentResolver();
            AppConfig mAppConfig = AppConfig.getInstance();
            int otheruid = mAppConfig.getUserCode();
            // The current user's code must also be non-zero, or nothing is written.
            if (otheruid != 0) {
                String[] mwhere = {Integer.toString(otheruid), Integer.toString(uid)};

                try {
                    // 判断聊天记录是否存在
                    c = cr.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?",
                            mwhere, null);
                    if (c != null && c.moveToFirst()) {  //聊天记录存在
                        ContentValues cv = new ContentValues();
                        // When isPosition is true, this resource text is stored instead of
                        // msgContent.
                        String mlastmsg = this.getResources().getString(R.string.position);
                        if (isPosition) {
                            cv.put("lastmsg", mlastmsg);
                        } else {
                            cv.put("lastmsg", msgContent);
                        }
                        if (unread) {
                            // The stored count is read and incremented, e.g. 3 becomes 4; when
                            // unread is false the count is reset to 0.
                            int newMsgLength = c.getInt(MainActivity.columnNewMsgNum);
                            cv.put("newmsgnum", ++newMsgLength);
                        } else {
                            cv.put("newmsgnum", 0);
                        }
                        cv.put("lasttime", currentTime);
                        cr.update(ChatMsgProvider.CHATS_URI, cv, "usercode=? and friendcode=?", mwhere);
                    } else {   //没有聊天记录，新建记录
                        ContentValues cv = new ContentValues();
                        cv.put("usercode", otheruid);
                        cv.put("friendcode", uid);
                        String mlastmsg = this.getResources().getString(R.string.position);
                        if (isPosition) {
                            cv.put("lastmsg", mlastmsg);
                        } else {
                            cv.put("lastmsg", msgContent);
                        }
                        // When unread is false, newmsgnum is not set on insert.
                        if (unread) {
                            cv.put("newmsgnum", 1);
                        }
                        cv.put("lasttime", currentTime);
                        cr.insert(ChatMsgProvider.CHATS_URI, cv);

                        // Fetch user information
                        this.fetchUserInfo(uid);
                    }
                } finally {
                    if (c != null)
                        c.close();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for detailRequestCode that carries data is handled; the inner
        // break leaves both switches.
        switch (resultCode) {
            case RESULT_CANCELED:
                switch (requestCode) {
                    case detailRequestCode:
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            // These extras keys, including "lastime", must match the ones the
                            // detail screen puts into the returned intent.
                            boolean isPosition = extras.getBoolean("isPosition");
                            String msgContent = extras.getString("lastmsg");
                            String currentTime = extras.getString("lastime");

                            // unread is false here, so an existing row's newmsgnum is reset to 0
                            // and a new row gets none.
                            saveChatMessage(extras.getInt("tousercode"), msgContent, currentTime, isPosition, false);
                        }
                        break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.users_nearby);

        // The fragment is created before the view fields it may read are set; it is attached at
        // the end of onCreate.
        this.contentFragment = new UserGridDisplayFragment();

        this.nearbyUsers = new ArrayList();

        this.backButton = (Button) findViewById(R.id.btn1_usr_header);
        this.backButton.setText(R.string.back);

        this.titleView = (TextView) findViewById(R.id.tv_usr_header_title);

        this.headerContainer = (ViewGroup) findViewById(R.id.user_header_cont);

        this.titleView.setOnClickListener(new NearUsersRefreshListener(this));
        this.backButton.setOnClickListener(new NearUsersCancelListener(this));

        this.switchButton = (ImageButton) findViewById(R.id.imbtn_usr_header_switch);
        this.switchButton.setImageResource(R.drawable.ic_listmode);
        this.switchButton.setOnClickListener(new ViewModeToggleListener(this));

        // Commits the grid fragment into users_stub, replacing any fragment already there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.users_stub, this.contentFragment)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startSession(this,
                "YOUR_ANALYTICS_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only when it still refers to this instance.
        if (instance == this) instance = null;
    }

}
