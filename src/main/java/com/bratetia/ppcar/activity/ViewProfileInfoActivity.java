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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * Profile screen for another user. onCreate loads the user's record, then the screen lays out
 * photos and offers chat, friend, blacklist and accusation actions.
 */
public class ViewProfileInfoActivity extends BaseActivity
{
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
  Drawable       maleDrawable;
  Drawable       femaleDrawable;
  ViewGroup      photoContainer;
  
  /**
   * Runs on a background thread. A code of 0 starts nothing.
   */
  private void loadFriendInfo(int paramInt)
  {
    if (paramInt != 0) {
      new Thread(new ViewProfileFindFriendTask(this, paramInt)).start();
    }
  }
  
  /**
   * Inserts or updates the chat row for the pair (own user code, paramInt). When paramBoolean1 is
   * set, the position string replaces the message text. When paramBoolean2 is set, the message
   * counts as unread.
   */
  private void updateChatRecord(int paramInt, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (paramInt == 0) {
      return;
    }
    ContentResolver localContentResolver = getContentResolver();
    int i1 = AppConfig.getInstance().getUserCode();
    // A zero code on either side leaves no pair to key the row on, so the provider is never
    // touched.
    if (0 == i1) {
      return;
    }
    String[] arrayOfString = new String[2];
    arrayOfString[0] = Integer.toString(i1);
    arrayOfString[1] = Integer.toString(paramInt);
    Cursor localCursor = null;
    try
    {
      localCursor = localContentResolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", arrayOfString, null);
      if ((localCursor != null) && (localCursor.moveToFirst()))
      {
        ContentValues localContentValues = new ContentValues();
        String str = getResources().getString(R.string.position);
        if (paramBoolean1) {
          localContentValues.put("lastmsg", str);
        } else {
          localContentValues.put("lastmsg", paramString1);
        }
        if (paramBoolean2)
        {
          // paramInt is reused here and holds the new unread count from this point on, no longer
          // the friend code. For example, a stored 3 becomes 4.
          paramInt = localCursor.getInt(MainActivity.columnNewMsgNum) + 1;
          localContentValues.put("newmsgnum", Integer.valueOf(paramInt));
        }
        else
        {
          // A message not counted as unread resets the stored count to 0.
          localContentValues.put("newmsgnum", Integer.valueOf(0));
        }
        localContentValues.put("lasttime", paramString2);
        localContentResolver.update(ChatMsgProvider.CHATS_URI, localContentValues, "usercode=? and friendcode=?", arrayOfString);
      }
      else
      {
        // No row exists yet, so one is created keyed on both codes.
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("usercode", Integer.valueOf(i1));
        localContentValues.put("friendcode", Integer.valueOf(paramInt));
        String str = getResources().getString(R.string.position);
        if (paramBoolean1) {
          localContentValues.put("lastmsg", str);
        } else {
          localContentValues.put("lastmsg", paramString1);
        }
        if (paramBoolean2) {
          localContentValues.put("newmsgnum", Integer.valueOf(1));
        }
        localContentValues.put("lasttime", paramString2);
        localContentResolver.insert(ChatMsgProvider.CHATS_URI, localContentValues);
        // Only this insert path starts loadFriendInfo. Existing rows are just updated.
        loadFriendInfo(paramInt);
      }
      return;
    }
    finally
    {
      // The cursor is closed on every path, including the return and any exception.
      if (localCursor != null) {
        localCursor.close();
      }
    }
  }
  
  /**
   * Dismisses the progress dialog, shows a long toast (1 is LENGTH_LONG) and closes the screen.
   */
  final void onAccusationFinished()
  {
    this.progressDialog.dismiss();
    Toast.makeText(this, getString(R.string.accusation_finish), 1).show();
    finish();
  }

  final void dismissAndFinish()
  {
    this.progressDialog.dismiss();
    finish();
  }
  
  /**
   * Builds a grid four cells wide and at most two rows high. Each square cell is (screen width -
   * 10dp - 10dp) / 4. For example, a 720px screen where 10dp is 20px gives (720 - 40) / 4 = 170px.
   */
  final void showPhotos() {
      int length = this.userInfo.getPoints().size();
      LayoutInflater localLayoutInflater = getLayoutInflater();
      int imgWidth = (getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dpToPx(10.0F) - DensityUtil.dpToPx(10.0F)) / 4;

      for (int i = 0; i < length; i++)
      {
          ViewGroup contentView = (ViewGroup) localLayoutInflater.inflate(R.layout.profile_pht_item, null);
          ViewGroup viewContent = (ViewGroup) contentView.findViewById(R.id.prfl_usr_info_cont);

          contentView.setClickable(true);
          ImageView imgView;
          // Cell 0 shows the avatar from getContent() with the info overlay. Every other cell
          // shows only the photo at that index.
          if (i == 0) {
              //该区域显示用户头像
              imgView = (ImageView) contentView.findViewById(R.id.imv_profile_pht);
              imgView.setScaleType(ImageView.ScaleType.FIT_XY);
              imgView.setTag(userInfo.getContent());
              imgView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(userInfo.getContent(), new TagCheckedImageCallback(imgView, userInfo.getContent()), null));

              // An empty email or remark leaves the matching text view as the layout set it.
              if (!userInfo.getEmail().isEmpty()) {
                  TextView localTextView = (TextView) contentView.findViewById(R.id.tv_prfl_usr_company);
                  localTextView.setText(userInfo.getEmail());
              }

              if (!userInfo.getRemark().isEmpty()) {
                  TextView localTextView = (TextView) contentView.findViewById(R.id.tv_prfl_usr_age);
                  localTextView.setText(Integer.toString(AgeUtil.getAge(userInfo.getRemark())));

                  // Only an exact "M" gets the male icon. Any other unit value, including an empty
                  // one, gets the female icon.
                  if (userInfo.getUnit().equals("M")) {
                      // setCompoundDrawables draws with the drawable's own bounds, so they must be
                      // set here or the icon has zero size.
                      this.maleDrawable.setBounds(0, 0, this.maleDrawable.getIntrinsicWidth(), this.maleDrawable.getIntrinsicHeight());
                      localTextView.setCompoundDrawables(null, null, this.maleDrawable, null);
                  } else {
                      this.femaleDrawable.setBounds(0, 0, this.femaleDrawable.getIntrinsicWidth(), this.femaleDrawable.getIntrinsicHeight());
                      localTextView.setCompoundDrawables(null, null, this.femaleDrawable, null);
                  }
              }

              RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
              layoutParams.setMargins(0, 0, 0, 0);
              layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
              layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
              contentView.setLayoutParams(layoutParams);
              this.photoContainer.addView(contentView);
          }
          else
          {
              // The info overlay belongs to cell 0 only.
              viewContent.setVisibility(View.GONE);
              ImageView localObject1 = (ImageView)contentView.findViewById(R.id.imv_profile_pht);
              ((ImageView)localObject1).setScaleType(ImageView.ScaleType.FIT_XY);
              ((ImageView)localObject1).setTag(this.userInfo.getPoints().get(i));
              ((ImageView)localObject1).setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable((String)this.userInfo.getPoints().get(i), new TagCheckedImageCallback((ImageView)localObject1, (String)this.userInfo.getPoints().get(i)), null));
              // addRule(9) and addRule(10) are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP, the same as
              // cell 0, so only the margins place the cell.
              RelativeLayout.LayoutParams localObject2 = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
              ((RelativeLayout.LayoutParams)localObject2).addRule(9);
              ((RelativeLayout.LayoutParams)localObject2).addRule(10);
              // Indices 1-3 sit on the first row at left = i * width. Indices from 4 up sit on the
              // second row at left = (i - 4) * width and top = height. With width 170, i = 2 gives
              // left 340, and i = 5 gives left 170, top 170.
              if (i < 4)
              {
                  ((RelativeLayout.LayoutParams)localObject2).setMargins(0 + i * (((RelativeLayout.LayoutParams)localObject2).width + 0), 0, 0, 0);
                  contentView.setLayoutParams((ViewGroup.LayoutParams)localObject2);
                  this.photoContainer.addView(contentView);
              }
              else
              {
                  ((RelativeLayout.LayoutParams)localObject2).setMargins(0 + (i - 4) * (((RelativeLayout.LayoutParams)localObject2).width + 0), 0 + ((RelativeLayout.LayoutParams)localObject2).height, 0, 0);
                  contentView.setLayoutParams((ViewGroup.LayoutParams)localObject2);
                  this.photoContainer.addView(contentView);
              }
          }
          // Each cell's listener receives its own index i.
          contentView.setOnClickListener(new PhotoGalleryClickListener(this, i));
      }

  }

  /**
   * The error code is mapped through ErrorMessages before display.
   */
  final void onRequestFailed(String paramString)
  {
    String str = ErrorMessages.getErrorMessage(paramString);
    this.progressDialog.dismiss();
    Toast.makeText(this, str, 1).show();
  }

  final void showOperationDialog()
  {
      // The listener receives the tapped item's index, so reordering this array changes which
      // action runs.
      CharSequence[] arrayOfCharSequence = new CharSequence[] { getString(R.string.doblacklist), getString(R.string.doaccusation), getString(R.string.cancel) };
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
      localBuilder.setItems(arrayOfCharSequence, new ViewProfileMenuListener(this));
      localBuilder.setTitle(getString(R.string.operation));
      this.operationDialog = localBuilder.create();
      // Gravity 80 is Gravity.BOTTOM, which shows the list as a bottom sheet.
      this.operationDialog.getWindow().setGravity(80);
      this.operationDialog.show();
  }

  final void onOperationFailed(String paramString)
  {
    String str = ErrorMessages.getErrorMessage(paramString);
    this.progressDialog.dismiss();
    Toast.makeText(this, str, 1).show();
  }

  final void showAccusationDialog()
  {
      // Five reasons and then cancel. The listener gets the array too, so it can read the chosen
      // text.
      CharSequence[] arrayOfCharSequence = new CharSequence[] { getString(R.string.accusation_one), getString(R.string.accusation_two), getString(R.string.accusation_three), getString(R.string.accusation_four), getString(R.string.accusation_five), getString(R.string.cancel) };
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
      localBuilder.setItems(arrayOfCharSequence, new ViewProfileItemListener(this, arrayOfCharSequence));
      localBuilder.setTitle(getString(R.string.operation));
      this.accusationDialog = localBuilder.create();
      this.accusationDialog.getWindow().setGravity(80);
      this.accusationDialog.show();
  }

  /**
   * Opacity -1 is PixelFormat.OPAQUE, which uses RGB_565. Anything else needs alpha and uses
   * ARGB_8888. The drawable keeps the requested bounds afterwards.
   */
  public Bitmap drawableToBitmap(Drawable paramDrawable2, int paramInt1, int paramInt2) {
    Bitmap localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, paramDrawable2.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    Canvas localCanvas = new Canvas(localBitmap);
    paramDrawable2.setBounds(0, 0, paramInt1, paramInt2);
    paramDrawable2.draw(localCanvas);
    return localBitmap;
  }
  /**
   * Inserts or updates the chat row keyed on the own user code and userProfile.getUserCode() as
   * the friend code.
   */
  public void saveUserProfile(UserProfile userProfile) {
    ContentResolver localContentResolver = getContentResolver();
    int i1 = AppConfig.getInstance().getUserCode();

    String[] arrayOfString = new String[2];
    arrayOfString[0] = Integer.toString(i1);
    arrayOfString[1] = Integer.toString(userProfile.getUserCode());
    Cursor localCursor = null;
    try {
      localCursor = localContentResolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", arrayOfString, null);
      if ((localCursor != null) && (localCursor.moveToFirst())) {
        ContentValues localContentValues1 = new ContentValues();
        localContentValues1.put("nickname", userProfile.getNickname());
        localContentValues1.put("photourl", userProfile.getPhotoUrl());
        localContentValues1.put("sex", userProfile.getGender());
        // In the update path, an empty value keeps age at 18.
        int i = 18;
        if (!userProfile.getBirthday().isEmpty())
          i = AgeUtil.getAge(userProfile.getBirthday());
        localContentValues1.put("age", Integer.valueOf(i));
        if (userProfile.isFriend()) {
          localContentValues1.put("attentioned", Integer.valueOf(1));
        } else {
          localContentValues1.put("attentioned", Integer.valueOf(0));
        }
        localContentValues1.put("latitude", userProfile.getLatitude());
        localContentValues1.put("longitude", userProfile.getLongitude());
        localContentResolver.update(ChatMsgProvider.CHATS_URI, localContentValues1, "usercode=? and friendcode=?", arrayOfString);
      } else {
        ContentValues localContentValues2 = new ContentValues();
        localContentValues2.put("usercode", Integer.valueOf(i1));
        localContentValues2.put("friendcode", Integer.valueOf(userProfile.getUserCode()));
        localContentValues2.put("nickname", userProfile.getNickname());
        localContentValues2.put("photourl", userProfile.getPhotoUrl());
        if (userProfile.isFriend()) {
          localContentValues2.put("attentioned", Integer.valueOf(1));
        } else {
          localContentValues2.put("attentioned", Integer.valueOf(0));

        }
          localContentValues2.put("sex", userProfile.getGender());
          localContentValues2.put("age", Integer.valueOf(AgeUtil.getAge(userProfile.getBirthday())));
          localContentValues2.put("latitude", userProfile.getLatitude());
          localContentValues2.put("longitude", userProfile.getLongitude());
          localContentResolver.insert(ChatMsgProvider.CHATS_URI, localContentValues2);
      }
    }
    finally{
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * The blacklist request runs off the UI thread.
   */
  public void addToBlacklist(String paramString) {
    new Thread(new BlacklistAddRunnable(this, paramString)).start();
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
      // Only resultCode 0 (RESULT_CANCELED) is handled. Any canceled result rebuilds the photo
      // grid, and request 1024 first updates the chat row.
      switch (paramInt2) {
          case 0:

              switch (paramInt1)
              {
                  case 1024:
                      if (paramIntent != null) {
                          Bundle localBundle = paramIntent.getExtras();
                          // These keys must match the sender's result extras exactly, including
                          // the single-t "lastime".
                          boolean bool1 = localBundle.getBoolean("isPosition");
                          String lastmsg = localBundle.getString("lastmsg");
                          String str3 = localBundle.getString("lastime");
                          // Returning from chat never increases the unread count.
                          boolean bool2 = false;
                          updateChatRecord(localBundle.getInt("tousercode"), lastmsg, str3, bool1, bool2);
                      }
                      break;
              }
              // The old cells must be removed, or showPhotos adds a second set on top.
              this.photoContainer.removeAllViews();
              showPhotos();
              break;
      }
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.viewprofileinfo);
    // The static context must be set before the dialog builders use it.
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
    this.handler = new ViewProfileHandler(this);

    this.maleDrawable = getResources().getDrawable(R.drawable.ic_malepng);
    this.femaleDrawable = getResources().getDrawable(R.drawable.ic_female);
    Intent localIntent = getIntent();
    if (localIntent != null) {
      this.userId = localIntent.getStringExtra("userid");
      // The userid extra is required and must be a decimal integer. parseInt throws on null or
      // non-numeric text, here and again at the request below.
      this.userInfo.setUserId(Integer.parseInt(this.userId));
    }
    // What 0 matches msgLoadProfile. The handler receives it once request 1010 finishes.
    Message localMessage = this.handler.obtainMessage(0);
    ProgressAsyncTask localProgressAsyncTask = new ProgressAsyncTask(this, this.handler, true);
    FriendSearchTask localFriendSearchTask = new FriendSearchTask(1010, localMessage, this, Integer.parseInt(this.userId), this.userInfo);
    localProgressAsyncTask.execute(new ApiRequest[] { localFriendSearchTask });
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
    if (instance == this) {
      instance = null;
    }
    if (context == this) {
      context = null;
    }
    super.onDestroy();
  }

  /**
   * Starts AccusationSubmitTask on a background thread, using getStatus() as the id string.
   */
  public void sendAccusation(String paramString) {
    String accuseId = Integer.toString(this.userInfo.getStatus());
    new Thread(new AccusationSubmitTask(this, accuseId, paramString)).start();
  }

  public static ViewProfileInfoActivity instance;
  Button ppcarButton;
  Button addFriendButton;
  View   addFriendView;
  TextView addFriendText;
  View    blacklistView;
  final int msgLoadProfile = 0;
  Bundle dataBundle = new Bundle();
  String extraInfo = null;
  /**
   * Must equal the 1024 case in onActivityResult.
   */
  public final int requestChat = 1024;
  public final int requestTypeTwo = 2;
  public final int requestTypeThree = 3;
  AlertDialog operationDialog = null;
  AlertDialog accusationDialog = null;
  public static Context context;
  View chatView;

}
