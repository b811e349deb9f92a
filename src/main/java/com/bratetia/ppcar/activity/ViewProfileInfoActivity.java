/*
 * Shows another user's profile and the actions on it. onCreate parses the user id from the intent,
 * wires each action area to its own listener class, and starts FriendSearchTask on userInfo with a
 * message from ViewProfileHandler. showPhotos lays the record's pictures into a four-column grid
 * of fixed-size cells, and rebuilds it after a canceled result. updateChatRecord and
 * saveUserProfile insert or update the ChatMsgProvider row keyed by the own user code and the
 * friend code. Static instance and context hold the newest profile screen until it is destroyed.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FriendSearchTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DensityUtil;
import com.bratetia.ppcar.util.ErrorMessages;

public class ViewProfileInfoActivity extends BaseActivity
{
  /**
   * Record handed to FriendSearchTask. showPhotos reads getContent as the avatar URL and points as
   * the photo URLs, and sendAccusation takes its status as the report id.
   */
  BaseRecord userInfo;
  TextView titleText;
  TextView  signatureText;
  TextView  nicknameText;
  TextView  usercodeText;
  TextView  companyText;
  TextView  careerText;
  TextView  carCategoryText;
  Button  backButton;
  String         userId;
  Handler        handler;
  ProgressDialog progressDialog;
  /**
   * Gender icons are loaded once in onCreate. showPhotos gives them intrinsic bounds before
   * attaching them, because setCompoundDrawables draws nothing without bounds.
   */
  Drawable       maleDrawable;
  Drawable       femaleDrawable;
  /**
   * Container that showPhotos fills with absolutely placed cells. It must be emptied before
   * showPhotos runs again, as onActivityResult does.
   */
  ViewGroup      photoContainer;
  
  /**
   * Zero starts no thread. Any other code is fetched on a new thread by ViewProfileFindFriendTask.
   */
  private void loadFriendInfo(int friendCode)
  {
    if (friendCode != 0) {
      new Thread(new ViewProfileFindFriendTask(this, friendCode)).start();
    }
  }
  
  /**
   * Inserts or updates the chat row for the pair (own user code, friendCode). When isPosition is
   * set, the position string replaces the message text. When unread is set, the message
   * counts as unread.
   */
  private void updateChatRecord(int friendCode, String lastMsg, String lastTime, boolean isPosition, boolean unread)
  {
    // A zero friend code or a zero own user code leaves nothing to key the row on, so the method
    // returns without touching the provider.
    if (friendCode == 0) {
      return;
    }
    ContentResolver resolver = getContentResolver();
    int userCode = AppConfig.getInstance().getUserCode();
    if (0 == userCode) {
      return;
    }
    String[] selectionArgs = new String[2];
    selectionArgs[0] = Integer.toString(userCode);
    selectionArgs[1] = Integer.toString(friendCode);
    Cursor cursor = null;
    try
    {
      // Only the first matching row is read. Its newmsgnum column, at
      // MainActivity.columnNewMsgNum, feeds the unread count.
      cursor = resolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", selectionArgs, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        ContentValues values = new ContentValues();
        String positionText = getResources().getString(R.string.position);
        if (isPosition) {
          values.put("lastmsg", positionText);
        } else {
          values.put("lastmsg", lastMsg);
        }
        if (unread)
        {
          // friendCode is reused here and holds the new unread count from this point on, no longer
          // the friend code. For example, a stored 3 becomes 4.
          friendCode = cursor.getInt(MainActivity.columnNewMsgNum) + 1;
          values.put("newmsgnum", Integer.valueOf(friendCode));
        }
        else
        {
          // The only caller here, onActivityResult, passes unread as false, so an existing row's
          // newmsgnum is reset to 0.
          values.put("newmsgnum", Integer.valueOf(0));
        }
        values.put("lasttime", lastTime);
        resolver.update(ChatMsgProvider.CHATS_URI, values, "usercode=? and friendcode=?", selectionArgs);
      }
      else
      {
        // No row exists yet, so one is inserted. This insert carries no nickname or photo columns,
        // which is why loadFriendInfo follows it.
        ContentValues values = new ContentValues();
        values.put("usercode", Integer.valueOf(userCode));
        values.put("friendcode", Integer.valueOf(friendCode));
        String positionText = getResources().getString(R.string.position);
        if (isPosition) {
          values.put("lastmsg", positionText);
        } else {
          values.put("lastmsg", lastMsg);
        }
        // When unread is false, newmsgnum is left out of the insert altogether.
        if (unread) {
          values.put("newmsgnum", Integer.valueOf(1));
        }
        values.put("lasttime", lastTime);
        resolver.insert(ChatMsgProvider.CHATS_URI, values);
        // friendCode still holds the friend code here, because only the update branch reuses the
        // variable as a count.
        loadFriendInfo(friendCode);
      }
      // The return inside try still runs finally. The cursor is therefore closed on every path,
      // including when query, update or insert throws.
      return;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
  
  /**
   * Dismisses the progress dialog, shows a long toast and closes the screen.
   */
  final void onAccusationFinished()
  {
    this.progressDialog.dismiss();
    Toast.makeText(this, getString(R.string.accusation_finish), Toast.LENGTH_LONG).show();
    finish();
  }

  /**
   * Same as onAccusationFinished, without the toast.
   */
  final void dismissAndFinish()
  {
    this.progressDialog.dismiss();
    finish();
  }
  
  final void showPhotos() {
      // The cell count comes from points, but cell 0 shows getContent() rather than points[0]. An
      // empty points list adds no cells at all.
      int length = this.userInfo.getPoints().size();
      LayoutInflater inflater = getLayoutInflater();
      // The cell side is the display width minus 10 dp on each side, split four ways with integer
      // division. For example, a 720 px screen where 10 dp is 20 px gives (720 - 20 - 20) / 4 =
      // 170 px.
      int imgWidth = (getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dpToPx(10.0F) - DensityUtil.dpToPx(10.0F)) / 4;

      for (int i = 0; i < length; i++)
      {
          ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.profile_pht_item, null);
          // viewContent is the info overlay. Cell 0 fills it with text, and every other cell hides
          // it.
          ViewGroup viewContent = (ViewGroup) contentView.findViewById(R.id.prfl_usr_info_cont);

          contentView.setClickable(true);
          ImageView imgView;
          if (i == 0) {
              //该区域显示用户头像
              imgView = (ImageView) contentView.findViewById(R.id.imv_profile_pht);
              imgView.setScaleType(ImageView.ScaleType.FIT_XY);
              // The view is tagged with the same URL given to TagCheckedImageCallback. Whatever
              // getDrawable returns now is set at once.
              imgView.setTag(userInfo.getContent());
              imgView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(userInfo.getContent(), new TagCheckedImageCallback(imgView, userInfo.getContent()), null));

              // getEmail() text goes into the company view. Empty text leaves the layout's own
              // text in place.
              if (!userInfo.getEmail().isEmpty()) {
                  TextView companyView = (TextView) contentView.findViewById(R.id.tv_prfl_usr_company);
                  companyView.setText(userInfo.getEmail());
              }

              // getRemark() is passed to AgeUtil.getAge as the birth date. The gender icon is
              // attached only when it is non-empty.
              if (!userInfo.getRemark().isEmpty()) {
                  TextView ageView = (TextView) contentView.findViewById(R.id.tv_prfl_usr_age);
                  ageView.setText(Integer.toString(AgeUtil.getAge(userInfo.getRemark())));

                  // Only the exact value "M" picks the male icon. Any other unit, including an
                  // empty one, gets the female icon.
                  if (userInfo.getUnit().equals("M")) {
                      this.maleDrawable.setBounds(0, 0, this.maleDrawable.getIntrinsicWidth(), this.maleDrawable.getIntrinsicHeight());
                      ageView.setCompoundDrawables(null, null, this.maleDrawable, null);
                  } else {
                      this.femaleDrawable.setBounds(0, 0, this.femaleDrawable.getIntrinsicWidth(), this.femaleDrawable.getIntrinsicHeight());
                      ageView.setCompoundDrawables(null, null, this.femaleDrawable, null);
                  }
              }

              // Cell 0 sits at the container's top-left with zero margins.
              RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
              layoutParams.setMargins(0, 0, 0, 0);
              layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
              layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
              contentView.setLayoutParams(layoutParams);
              this.photoContainer.addView(contentView);
          }
          else
          {
              viewContent.setVisibility(View.GONE);
              ImageView photoView = (ImageView)contentView.findViewById(R.id.imv_profile_pht);
              photoView.setScaleType(ImageView.ScaleType.FIT_XY);
              photoView.setTag(this.userInfo.getPoints().get(i));
              photoView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable((String)this.userInfo.getPoints().get(i), new TagCheckedImageCallback(photoView, (String)this.userInfo.getPoints().get(i)), null));
              // The rules are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP, the same as cell 0, so only
              // the margins place the cell.
              RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
              cellParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
              cellParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
              // Cells 1 to 3 fill the first row at left margin i * side. From index 4 on, cells go
              // to top margin side with left margin (i - 4) * side. With a side of 170, cell 2
              // lands at (340, 0) and cell 5 at (170, 170).
              if (i < 4)
              {
                  cellParams.setMargins(0 + i * (cellParams.width + 0), 0, 0, 0);
                  contentView.setLayoutParams(cellParams);
                  this.photoContainer.addView(contentView);
              }
              else
              {
                  cellParams.setMargins(0 + (i - 4) * (cellParams.width + 0), 0 + cellParams.height, 0, 0);
                  contentView.setLayoutParams(cellParams);
                  this.photoContainer.addView(contentView);
              }
          }
          // The listener gets the cell index i, which equals the points index of the URL shown in
          // every cell after 0.
          contentView.setOnClickListener(new PhotoGalleryClickListener(this, i));
      }

  }

  /**
   * Maps the server error code to text through ErrorMessages, closes the progress dialog, then
   * shows a long toast.
   */
  final void onRequestFailed(String errorCode)
  {
    String message = ErrorMessages.getErrorMessage(errorCode);
    this.progressDialog.dismiss();
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  final void showOperationDialog()
  {
      // ViewProfileMenuListener receives the clicked index in this array order: 0 blacklist, 1
      // accusation, 2 cancel.
      CharSequence[] items = new CharSequence[] { getString(R.string.doblacklist), getString(R.string.doaccusation), getString(R.string.cancel) };
      // Built on the static context, which onCreate and onStart point at this screen.
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setItems(items, new ViewProfileMenuListener(this));
      builder.setTitle(getString(R.string.operation));
      // create() comes before setGravity because only the created dialog has a window. The dialog
      // is kept in operationDialog.
      this.operationDialog = builder.create();
      // Gravity.BOTTOM shows the list as a bottom sheet.
      this.operationDialog.getWindow().setGravity(Gravity.BOTTOM);
      this.operationDialog.show();
  }

  /**
   * Same steps as onRequestFailed.
   */
  final void onOperationFailed(String errorCode)
  {
    String message = ErrorMessages.getErrorMessage(errorCode);
    this.progressDialog.dismiss();
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  final void showAccusationDialog()
  {
      // Five reasons, then cancel. ViewProfileItemListener is handed this same items array along
      // with the clicks.
      CharSequence[] items = new CharSequence[] { getString(R.string.accusation_one), getString(R.string.accusation_two), getString(R.string.accusation_three), getString(R.string.accusation_four), getString(R.string.accusation_five), getString(R.string.cancel) };
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setItems(items, new ViewProfileItemListener(this, items));
      builder.setTitle(getString(R.string.operation));
      this.accusationDialog = builder.create();
      this.accusationDialog.getWindow().setGravity(Gravity.BOTTOM);
      this.accusationDialog.show();
  }

  /**
   * An opaque drawable (PixelFormat.OPAQUE) uses RGB_565. Anything else needs alpha and uses
   * ARGB_8888. The drawable keeps the requested bounds afterwards.
   */
  public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    // Bounds must be set before draw so the drawable covers the whole bitmap rather than whatever
    // bounds it had before.
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }
  /**
   * Inserts or updates the chat row keyed on the own user code and userProfile.getUserCode() as
   * the friend code.
   */
  public void saveUserProfile(UserProfile userProfile) {
    ContentResolver resolver = getContentResolver();
    int userCode = AppConfig.getInstance().getUserCode();

    String[] selectionArgs = new String[2];
    selectionArgs[0] = Integer.toString(userCode);
    selectionArgs[1] = Integer.toString(userProfile.getUserCode());
    Cursor cursor = null;
    try {
      cursor = resolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", selectionArgs, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        ContentValues values = new ContentValues();
        values.put("nickname", userProfile.getNickname());
        values.put("photourl", userProfile.getPhotoUrl());
        values.put("sex", userProfile.getGender());
        // An empty birthday keeps the default age of 18; otherwise AgeUtil computes it.
        // attentioned stores isFriend() as 1 or 0.
        int age = 18;
        if (!userProfile.getBirthday().isEmpty())
          age = AgeUtil.getAge(userProfile.getBirthday());
        values.put("age", Integer.valueOf(age));
        if (userProfile.isFriend()) {
          values.put("attentioned", Integer.valueOf(1));
        } else {
          values.put("attentioned", Integer.valueOf(0));
        }
        values.put("latitude", userProfile.getLatitude());
        values.put("longitude", userProfile.getLongitude());
        // Only profile columns change here. An existing row keeps its lastmsg, lasttime and
        // newmsgnum.
        resolver.update(ChatMsgProvider.CHATS_URI, values, "usercode=? and friendcode=?", selectionArgs);
      } else {
        // The new row's usercode and friendcode are the key queried above. No chat columns are
        // set, and the age comes from AgeUtil.getAge on the birthday as given.
        ContentValues values = new ContentValues();
        values.put("usercode", Integer.valueOf(userCode));
        values.put("friendcode", Integer.valueOf(userProfile.getUserCode()));
        values.put("nickname", userProfile.getNickname());
        values.put("photourl", userProfile.getPhotoUrl());
        if (userProfile.isFriend()) {
          values.put("attentioned", Integer.valueOf(1));
        } else {
          values.put("attentioned", Integer.valueOf(0));

        }
          values.put("sex", userProfile.getGender());
          values.put("age", Integer.valueOf(AgeUtil.getAge(userProfile.getBirthday())));
          values.put("latitude", userProfile.getLatitude());
          values.put("longitude", userProfile.getLongitude());
          resolver.insert(ChatMsgProvider.CHATS_URI, values);
      }
    }
    finally{
      if (cursor != null)
        cursor.close();
    }
  }

  public void addToBlacklist(String friendCode) {
    // The blacklist request runs on its own BlacklistAddRunnable thread, and this method returns
    // at once.
    new Thread(new BlacklistAddRunnable(this, friendCode)).start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only RESULT_CANCELED is handled. Any canceled result rebuilds the photo
      // grid, and requestChat first updates the chat row.
      switch (resultCode) {
          case RESULT_CANCELED:

              switch (requestCode)
              {
                  case requestChat:
                      // With null data, only the grid rebuild below happens. The time is read
                      // under the key lastime and the friend under tousercode. Because unread is
                      // false, the row's newmsgnum ends at 0.
                      if (data != null) {
                          Bundle extras = data.getExtras();
                          boolean isPosition = extras.getBoolean("isPosition");
                          String lastmsg = extras.getString("lastmsg");
                          String lastTime = extras.getString("lastime");
                          boolean unread = false;
                          updateChatRecord(extras.getInt("tousercode"), lastmsg, lastTime, isPosition, unread);
                      }
                      break;
              }
              // showPhotos only adds views, so the container is emptied first. Otherwise each
              // canceled return would stack another full set of cells.
              this.photoContainer.removeAllViews();
              showPhotos();
              break;
      }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.viewprofileinfo);
    // context and instance point at the newest profile screen. onDestroy clears them only while
    // they still point here.
    context = this;
    instance = this;
    this.userInfo = new BaseRecord();
    // The same record is published to photoOwner and handed to FriendSearchTask below.
    PPCarBMapApiApp.photoOwner = this.userInfo;

    this.titleText = ((TextView)findViewById(R.id.header_2_title));
    this.signatureText = ((TextView)findViewById(R.id.view_profile_signature_content));
    this.nicknameText = ((TextView)findViewById(R.id.view_profile_ui_nickname));
    this.usercodeText = ((TextView)findViewById(R.id.view_profile_ui_usercode));
    this.companyText = ((TextView)findViewById(R.id.view_profile_ui_company));
    this.careerText = ((TextView)findViewById(R.id.view_profile_ui_career));
    this.carCategoryText = ((TextView)findViewById(R.id.view_profile_ci_catg));
    this.photoContainer = ((ViewGroup)findViewById(R.id.profile_pht_img_cont));
    this.chatView = findViewById(R.id.view_profile_chat_con);
    this.chatView.setOnClickListener(new ViewProfileChatListener(this));


    this.addFriendView = findViewById(R.id.add_friend_con);
    this.addFriendText = ((TextView)this.addFriendView.findViewById(R.id.add_friend_text));
    this.addFriendView.setOnClickListener(new ViewProfileFriendClickListener(this));
    this.blacklistView = findViewById(R.id.la_black_con);
    this.blacklistView.setOnClickListener(new ViewProfileActionListener(this));
    this.ppcarButton = ((Button)findViewById(R.id.view_profile_button_ppcar));
    this.ppcarButton.setOnClickListener(new ViewProfileTapincheListener(this));

    this.backButton = ((Button)findViewById(R.id.header_2_btn1));
    this.backButton.setText(getString(R.string.back));
    this.backButton.setBackgroundResource(R.drawable.selector_btn_back);
    this.backButton.setPadding(DensityUtil.dpToPx(5.0F), 0, 0, 0);
    this.backButton.setOnClickListener(new ViewProfileCloseListener(this));
    this.addFriendButton = ((Button)findViewById(R.id.header_2_btn2));
    this.addFriendButton.setText(getString(R.string.char_add_ppcar_friend));

    this.addFriendButton.setOnClickListener(new ViewProfileAddFriendListener(this));
    // The handler must exist before the message for the search task is obtained from it below.
    this.handler = new ViewProfileHandler(this);

    this.maleDrawable = getResources().getDrawable(R.drawable.ic_malepng);
    this.femaleDrawable = getResources().getDrawable(R.drawable.ic_female);
    Intent intent = getIntent();
    // userid must be a decimal string. It is parsed here and again for the task, and parseInt
    // throws on anything else, including null.
    if (intent != null) {
      this.userId = intent.getStringExtra("userid");
      this.userInfo.setUserId(Integer.parseInt(this.userId));
    }
    // The handler receives msgLoadProfile once request 1010 finishes.
    Message message = this.handler.obtainMessage(msgLoadProfile);
    new ProgressAsyncTask(this, this.handler, true).execute(new ApiRequest[] { new FriendSearchTask(1010, message, this, Integer.parseInt(this.userId), this.userInfo) });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Back on screen after another profile screen was destroyed and cleared context.
    context = this;
    // Paired with endSession in onStop.
    Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
  }

  @Override
  protected void onStop() {
    super.onStop();
    Analytics.endSession(this);
  }

  @Override
  protected void onDestroy() {
    // Checking identity first means that when an older profile screen is destroyed later, it
    // leaves the newer screen's reference in place.
    if (instance == this) {
      instance = null;
    }
    if (context == this) {
      context = null;
    }
    super.onDestroy();
  }

  public void sendAccusation(String reason) {
    // The report id is userInfo.getStatus() in decimal, e.g. status 42 sends "42". The request
    // runs on a new AccusationSubmitTask thread.
    String accuseId = Integer.toString(this.userInfo.getStatus());
    new Thread(new AccusationSubmitTask(this, accuseId, reason)).start();
  }

  /**
   * Set in onCreate and cleared in onDestroy only if it still refers to the destroyed screen.
   */
  public static ViewProfileInfoActivity instance;
  Button ppcarButton;
  Button addFriendButton;
  View   addFriendView;
  TextView addFriendText;
  View    blacklistView;
  /**
   * The what value of the message handed to FriendSearchTask in onCreate.
   */
  final int msgLoadProfile = 0;
  Bundle dataBundle = new Bundle();
  String extraInfo = null;
  /**
   * The chat request whose result onActivityResult handles.
   */
  public final int requestChat = 1024;
  public final int requestTypeTwo = 2;
  public final int requestTypeThree = 3;
  AlertDialog operationDialog = null;
  AlertDialog accusationDialog = null;
  /**
   * Static, so it holds a screen until onDestroy nulls it. Both dialog builders read it.
   */
  public static Context context;
  View chatView;

}
