/*
 * Profile completion screen: onCreate reads the intent extras, and bindViews fills the nickname,
 * birthday, gender, mobile and photo views from them and wires their click handling. A new photo
 * comes from takePhoto or a gallery pick; onActivityResult sends either one to a 640x640 square
 * crop, then loads the crop, re-encodes it as JPEG under /temple on external storage and records
 * that path in localPhotoPath. The save button runs validateAndSubmit, which needs a nickname and
 * mobile text before submitProfile sends a BaseRecord and photo lists through a ProfileUpdateTask.
 * Without a mobile extra, the mobile views open PerfectMyMobilePhone, and the returned number is
 * shown in onResume.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.ProfileUpdateTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.ErrorMessages;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PerfectMyProfileActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy only while
	 * it still points here.
	 */
	public static Context context;
	private Button backButton, saveButton;
	private TextView titleView;
	private TextView photoDescView;
	private EditText nicknameInput;
	TextView birthdayView;
	private TextView mobileView, mobileDescView;
	private RelativeLayout birthdayRow;
	private View mobileRow;
	private ImageView photoView;

	private RadioGroup genderGroup;
	/**
	 * Defaults to "M" and is sent by submitProfile as the record's unit.
	 */
	String gender = "M";

	private Bundle extras;
	private String nickname = null, mobile = null;
	ProgressDialog progressDialog;
	/**
	 * photoUrl keeps the remote photo from the extras; localPhotoPath is set only after a cropped
	 * image has been written. submitProfile prefers the local path when it is non-empty.
	 */
	String birthday = null, photoUrl = "", localPhotoPath = "";
	/**
	 * True when the extras carried a mobile number; it decides whether onResume overwrites the
	 * mobile text.
	 */
	private boolean mobileVerified = false;

	/**
	 * startActivityForResult codes; onActivityResult tells results apart by these values, and
	 * requestMobile marks the mobile verification screen.
	 */
	private final int requestZero = 0x00;
	private final int requestOne = 0x01;
	private final int requestTwo = 0x02;
	private final int requestMobile = 0x0A;

	/**
	 * Photo flow codes 1000 to 1003: the camera and gallery results each lead to their own crop
	 * request.
	 */
	private final int requestCamera = 0x03E8;
	private final int requestGallery = 0x03E9;
	private final int requestCameraCrop = 0x03EA;
	private final int requestGalleryCrop = 0x03EB;
	private String pendingPath = null;
	/**
	 * Target of the camera capture and of both crop outputs; set by takePhoto or the gallery
	 * branch and read when a crop result arrives.
	 */
	private Uri photoUri = null;
	private File cropFile;
	private String photoDirPath = Environment.getExternalStorageDirectory()
			+ "/temple";
	private Intent intent;

	private Handler handler = new ProfileHandler(this);

	/**
	 * Relies on onCreate having set extras and the layout first, since every view lookup and extra
	 * read happens here.
	 */
	private void bindViews() {
		photoDescView = (TextView) findViewById(R.id.profilephoto_desc);
		nicknameInput = (EditText) findViewById(R.id.nickname_edit);
		birthdayView = (TextView) findViewById(R.id.birthday_edit);
		birthdayRow = (RelativeLayout) findViewById(R.id.thirdline);
		genderGroup = (RadioGroup) findViewById(R.id.gender_select_rgp_perf);
		mobileRow = findViewById(R.id.fifthline);
		mobileView = (TextView) findViewById(R.id.mobile_edit);
		mobileDescView = (TextView) findViewById(R.id.mobile_descp);
		photoView = (ImageView) findViewById(R.id.myprofile_photo);

		String bundleNickname1 = extras.getString("nickname");
		birthday = extras.getString("birthday");
		String bundleMobile = extras.getString("mobile");

		String bundlePhotoUrl = extras.getString("photo_thumbnail_url");
		String bundleGender = extras.getString("gender");

		// 确定默认生日，如果没有生日或生日格式不对则取"1990-01-01"

		boolean birthdayCorrupted = birthday == null || birthday.isEmpty()
				|| (!birthday.matches("\\d{4}-\\d{2}-\\d{2}"));

		// The regex checks only the shape, so "1990/1/1" falls back to the default while any
		// ddd-dd-dd string such as "2020-13-45" is passed to AgeUtil.parseTime.
		Time birth = birthdayCorrupted ? AgeUtil.parseTime("1990-01-01")
				: AgeUtil.parseTime(birthday);
		if (birthdayCorrupted) {
			birthdayView.setText("1990-01-01");
		} else {
			birthdayView.setText(birthday);
		}
		// The birthday listener receives the parsed starting date, the default one when the extra
		// was unusable.
		birthdayRow.setOnClickListener(new BirthdayClickListener(this, birth));

		if (bundleNickname1 != null && bundleNickname1.length() > 0) {
			nicknameInput.setText(bundleNickname1);
		}

		// A non-empty mobile extra counts as verified and is shown as text. Otherwise the text is
		// hidden, a description and arrow appear, and both views become clickable so onClick opens
		// verification.
		if (bundleMobile != null && bundleMobile.length() > 0) {
			mobileVerified = true;
			mobileView.setText(bundleMobile);
		} else {
			mobileVerified = false;
			mobileDescView.setText(R.string.mobile_verify_desc);
			mobileView.setVisibility(View.INVISIBLE);

			final ImageView rightFlag = (ImageView) findViewById(R.id.phoneline_right_flag);
			rightFlag.setVisibility(View.VISIBLE);

			mobileView.setClickable(true);
			mobileView.setOnClickListener(this);
			mobileDescView.setClickable(true);
			mobileDescView.setOnClickListener(this);
		}

		genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
		// 性别不是"M"时选中女性,否则选中男性
		if (bundleGender != null && !bundleGender.equals("M")) {
			genderGroup.check(R.id.gender_select_female_rb_perf);
		} else {
			genderGroup.check(R.id.gender_select_male_rb_perf);
		}
		
		// The tag is set before the drawable is requested, and the callback receives the same view
		// and URL. photoUrl is stored so submitProfile can resend it when no new photo is picked.
		if (bundlePhotoUrl != null && bundlePhotoUrl.length() > 0) {
			photoUrl = bundlePhotoUrl;
			photoView.setTag(bundlePhotoUrl);
			photoView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
					bundlePhotoUrl, new TagCheckedImageCallback(photoView,
							bundlePhotoUrl), null));
		}
		photoDescView.setOnClickListener(new AddPhotoClickListener(this));
	}

	// 从 Uri 读取图片
	private Bitmap loadBitmap(Uri put) {
		// Returns null when the Uri cannot be opened or the stream does not decode; the stream is
		// closed in finally whenever it was opened.
		Bitmap bmp = null;
		ContentResolver resolver = getContentResolver();
		try {
			InputStream is = resolver.openInputStream(put);
			try {
				bmp = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	// 关闭进度框并提示错误信息
	void showError(String error) {
		// The error code is turned into display text through ErrorMessages, and the toast is
		// centred vertically.
		progressDialog.dismiss();
		Toast t = Toast.makeText(this, ErrorMessages.getErrorMessage(error),
				Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.show();
	}

	// 拍照
	final void takePhoto() {
		// Captures into DCIM/Camera under a name from createPhotoFileName, and photoUri keeps the
		// file so the camera result branch can crop it.
		Intent captureIntent = new Intent();
		captureIntent.setAction("android.media.action.IMAGE_CAPTURE");
		String dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				+ "/Camera";

		File file = new File(dir);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
		String name = dir + "/" + createPhotoFileName();
		file = new File(name);
		// A file from a capture in the same second would have the same name, so it is deleted
		// first.
		if (file.exists()) {
			file.delete();
		}
		photoUri = Uri.fromFile(file);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(captureIntent, requestCamera);
	}

	/**
	 * The nickname is checked before the mobile; each failure shows a centred toast and returns
	 * without submitting.
	 */
	private void validateAndSubmit() {
		String inputNickname = nicknameInput.getText().toString();
		// The mobile text comes from mobileView, which onResume fills from mobile when the number
		// was not verified in the extras.
		String inputMobile = mobileView.getText().toString();

		if (inputNickname == null || inputNickname.length() == 0) {
			Toast t = Toast.makeText(this, getString(R.string.must_input_name),
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			t.show();
			return;
		}

		if (inputMobile == null || inputMobile.length() == 0) {
			Toast t = Toast.makeText(this,
					getString(R.string.must_verify_phone), Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			t.show();
			return;
		}

		nickname = inputNickname;
		mobile = mobileView.getText().toString();
		submitProfile();
	}


	// 保存成功后更新本地资料并关闭页面
	final void saveProfile() {
		// Stores the submitted values in the shared AppConfig before closing the screen.
		AppConfig.getInstance().setNickname(nickname);
		AppConfig.getInstance().setMobile(mobile);
		finish();
	}

	// 提交更新资料和上传头像
	private void submitProfile() {
	 
		// Field mapping: gender goes to unit, the displayed birthday to remark, nickname to code
		// and mobile to phone.
		BaseRecord record = new BaseRecord();
		record.setUnit(gender);
		record.setRemark(birthdayView.getText().toString());

		record.setCode(nickname);
		record.setPhone(mobile);
		
		ArrayList<String> photoNames = new ArrayList<String>();
		ArrayList<String> photoFiles = new ArrayList<String>();
		ArrayList<String> photoPaths = new ArrayList<String>();

		// With a new local photo, the name and file lists both get "image_0.jpg" and the path list
		// gets the file. Otherwise only the name list gets photoUrl, and the file and path lists
		// stay empty.
		if (!localPhotoPath.isEmpty()) {
			photoNames.add("image_0.jpg");
			photoFiles.add("image_0.jpg");
			photoPaths.add(localPhotoPath);
		} else {
			photoNames.add(photoUrl);
		}
		// 添加提交动作
		Message msg = handler.obtainMessage(1);
		new ProgressAsyncTask(this, handler, true)
				.execute(new ApiRequest[] { new ProfileUpdateTask(1021, msg, this, photoNames,
						photoFiles, photoPaths, record) });
	}

	@Override
	public void onClick(View arg0) {
		// header_2_btn1 closes and header_2_btn2 saves; the three mobile ids open
		// PerfectMyMobilePhone under requestMobile.
		switch (arg0.getId()) {
		case R.id.header_2_btn1:
			// 返回
			finish();
			break;
		case R.id.header_2_btn2:
			// 保存资料
			validateAndSubmit();
			break;
		case R.id.mobile_edit:
		case R.id.mobile_descp:
		case R.id.fifthline:
			// 手机号
			Intent perfectMobile = new Intent(this, PerfectMyMobilePhone.class);
			startActivityForResult(perfectMobile, requestMobile);
			break;
		}
	}

	// 按当前时间生成图片文件名
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// 'IMG' is quoted as a literal, and the name has only second resolution, so two calls
		// within one second return the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled pick, capture or crop is ignored. The
		// chain is gallery to gallery crop, camera to camera crop, and either crop to load and
		// save.
		if (resultCode == RESULT_OK) {
			if (requestCode == requestGallery && resultCode == RESULT_OK
					&& data != null) {
				Uri selectedUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(selectedUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				String picturePath = cursor.getString(cursor
						.getColumnIndex(filePathColumn[0]));
				Log.d("path", "" + picturePath);
				cursor.close();

				String srcFileDirPath = Environment
						.getExternalStorageDirectory() + "/temple";
				String fileName = createPhotoFileName();
				// The crop output goes to a timestamped file in /temple, and photoUri now points
				// there so the crop result branch loads it.
				cropFile = new File(srcFileDirPath, fileName);
				photoUri = Uri.fromFile(cropFile);

				// 裁剪图片
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				cropIntent.setDataAndType(selectedUri, "image/*");
				cropIntent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				cropIntent.putExtra("outputX", 640);
				cropIntent.putExtra("outputY", 640);
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				// 是否返回bitmap对象
				cropIntent.putExtra("return-data", false);
				cropIntent.putExtra("scale", true);
				cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				cropIntent.putExtra("scaleUpIfNeeded", true);
				cropIntent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				cropIntent.putExtra("noFaceDetection", true);
				startActivityForResult(cropIntent, requestGalleryCrop);
			} else if (requestCode == requestCamera && resultCode == RESULT_OK) {
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				// The camera crop reads and writes the same photoUri, because "output" is the key
				// MediaStore.EXTRA_OUTPUT names.
				cropIntent.setDataAndType(photoUri, "image/*");
				cropIntent.putExtra("crop", "true");
				cropIntent.putExtra("outputX", 640);
				cropIntent.putExtra("outputY", 640);
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("return-data", false);
				cropIntent.putExtra("scale", true);
				cropIntent.putExtra("scaleUpIfNeeded", true);
				cropIntent.putExtra("output", photoUri);
				cropIntent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				cropIntent.putExtra("noFaceDetection", true);

				startActivityForResult(cropIntent, requestCameraCrop);
			} else if ((requestCode == requestCameraCrop && resultCode == RESULT_OK)
					|| (requestCode == requestGalleryCrop && resultCode == RESULT_OK)) {
				// Both crop results are read from photoUri, and a failed decode ends handling
				// without changing localPhotoPath.
				if (photoUri != null) {

					Bitmap bitmap = loadBitmap(photoUri);
					if (bitmap == null) {
						return;
					}
					// Asks the media scanner to index the cropped file.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Re-encoded at JPEG quality 100 in memory and written to /temple/<epoch
					// millis>.jpeg, a name separate from the crop output.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] bitmapByte = bos.toByteArray();
					File file = null;
					String dest = Environment.getExternalStorageDirectory()
							+ "/temple";
					file = new File(dest);
					if (!file.exists()) {
						file.mkdir();
					}
					String fileName = Long.toString(new Date().getTime())
							+ ".jpeg";
					file = new File(dest, fileName);
					// Deleted and recreated so the write starts from an empty file.
					file.delete();

					FileOutputStream fileOutputStream = null;
					boolean written = false;

					try {
						if (!file.exists()) {
							file.createNewFile();
						}
						fileOutputStream = new FileOutputStream(file);
						BufferedOutputStream bufferedStream = new BufferedOutputStream(
								fileOutputStream);
						bufferedStream.write(bitmapByte);
						bufferedStream.flush();
						// Set only after the flush succeeds, so a failed write leaves
						// localPhotoPath at its previous value.
						written = true;
					} catch (IOException e) {
						e.printStackTrace();
					}

					dest = dest + "/" + fileName;
					if (written) {
						localPhotoPath = dest;
					}

					if (bos != null) {
						try {
							bos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (bitmap != null) {
						photoView.setImageBitmap(bitmap);
					}
				}
			} else if (requestCode == requestMobile) {
				// 提交成功后
				mobile = data.getExtras().getString("mobilephone");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before bindViews, and the layout is set before any findViewById
		// call.
		context = this;
		intent=getIntent();
		extras = getIntent().getExtras();
		setContentView(R.layout.perfect_myprofile_main);

		titleView = (TextView) findViewById(R.id.header_2_title);
		titleView.setText(getString(R.string.perfect_myprofile));
		backButton = (Button) findViewById(R.id.header_2_btn1);
		backButton.setText(getString(R.string.back));
		backButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.header_2_btn2);
		saveButton.setText(getString(R.string.save));
		saveButton.setOnClickListener(this);

		bindViews();
		
		// The keyboard is kept hidden when the screen opens, even though the nickname field is
		// editable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Before any verification, mobile is null, which TextView shows as empty, so
		// validateAndSubmit then asks for phone verification.
		if (!mobileVerified) {
			mobileView.setVisibility(View.VISIBLE);
			mobileView.setText(mobile);
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions open in onStart and close in onStop.
		Analytics.startSession(this, "YOUR_APP_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (context == this) {
			context = null;
		}
	}

}
