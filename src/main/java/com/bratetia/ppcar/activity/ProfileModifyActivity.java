/*
 * Lets the user edit their profile and photo grid, then sends the changes to the server. onCreate
 * finds the views, lays out thumbnails from AppConfig and fills the form from AppConfig. Camera
 * and gallery picks go through onClick, launchCamera and a crop step, all tied together by request
 * codes 1000–1005 in onActivityResult. The cropped image is saved to a temp file and added to the
 * grid by addPhotoThumbnail. photoUrls, photoNames, photoPaths and the thumbnail view ids must
 * stay aligned, and removePhoto re-aligns them after a delete. saveProfile packs the form into a
 * BaseRecord and runs ProfileUpdateTask, which reports back through handler.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.request.ProfileUpdateTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DensityUtil;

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

public class ProfileModifyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the same instance.
	 */
	public static ProfileModifyActivity current;
	TextView carInfoText;
	ViewGroup carTypeContainer;
	EditText drivingYearEdit;
	ViewGroup photoContainer;
	View dividerView1;
	View dividerView2;
	ScrollView scrollView;
	ViewGroup addPhotoItem;
	EditText emailEdit;
	/**
	 * Names of locally added photos, always of the form image_N.jpg, where N is the photo's
	 * position in this list.
	 */
	ArrayList photoNames;
	Handler handler;
	/**
	 * Temp-file paths kept parallel to photoNames, so index N here is the file for image_N.jpg.
	 */
	ArrayList photoPaths;
	private LinearLayout anchor;
	private PopupWindow popupMenu;
	private int prevClickedId;
	/**
	 * Id of the last photo tile handled by the 5000–5070 branch of onClick.
	 */
	private int clickedId;

	/**
	 * Picks a power-of-two inSampleSize that keeps both sides at least 640 px after decoding. For
	 * a 3000x2000 image: ratio 1 gives 1500/1000, both at least 640, so ratio becomes 2; then
	 * 750/500 fails because 500 is below 640, so 2 is returned and the image decodes at 1500x1000.
	 */
	private int computeSampleSize(InputStream is) {

		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		// Only the dimensions are read, so no pixel memory is allocated and the stream is
		// consumed.
		bfOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, bfOptions);
		int w = bfOptions.outWidth;
		int h = bfOptions.outHeight;
		int ratio = 1;
		// If the bounds decode fails, the size fields stay negative, the loop never runs and the
		// ratio is 1.
		while ((w / ratio) / 2 >= 640 && (h / ratio) / 2 >= 640)
			ratio *= 2;
		return ratio;
	}

	/**
	 * Returns null when the URI cannot be opened or read, or when BitmapFactory cannot decode the
	 * data.
	 */
	private Bitmap decodeSampledBitmap(Uri imageUri) {

		Bitmap bitmap = null;
		int ratio = 1;
		try {

			InputStream is = getContentResolver().openInputStream(imageUri);
			ratio = computeSampleSize(is);
			is.close();

			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
			bfOptions.inSampleSize = ratio;
			is = getContentResolver().openInputStream(imageUri);
			bitmap = BitmapFactory.decodeStream(is, null, bfOptions);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies the cached profile in AppConfig into the form; onCreate calls it last because it
	 * needs every view and radio group to be found already.
	 */
	private void fillProfileForm() {

		AppConfig info = AppConfig.getInstance();
		// An empty brand means no car, so the "none" category is checked.
		if (info.getCarBrand().isEmpty())
			catgGroup.check(R.id.profile_ci_catg_none);
		else
			catgGroup.check(R.id.profile_ci_catg);
		// Any gender value other than "M" selects the female button.
		if (info.getGender().equals("M"))
			genderGroup.check(R.id.gender_select_male_rb);
		else
			genderGroup.check(R.id.gender_select_female_rb);
		signatureEdit.setText(info.getSignature());
		nicknameEdit.setText(info.getNickname());
		phoneView.setText(info.getPhone());
		companyEdit.setText(info.getCompany());
		// The email field shows the record's name value, and saveProfile writes it back through
		// setName, so the two stay consistent.
		emailEdit.setText(info.getName());
		// The stored status is compared against localized strings; any value that matches neither
		// falls through to the third button.
		if (getString(R.string.car_status_new).equals(info.getCarStatus()))
			statusGroup.check(R.id.profile_ci_sts_newest);
		else if (getString(R.string.car_status_less_new)
				.equals(info.getCarStatus()))
			statusGroup.check(R.id.profile_ci_sts_newer);
		else
			statusGroup.check(R.id.profile_ci_catg_old);
		String brand_and_model;
		// For TAXI only the model is shown; for example, brand "TAXI" with model "X" displays "X",
		// not "TAXI X".
		if (info.getCarBrand().equals("TAXI"))
			brand_and_model = info.getCarModel();
		else
			brand_and_model = info.getCarBrand() + " " + info.getCarModel();
		carInfoText.setText(brand_and_model);
		drivingYearEdit.setText(info.getDrivingYears());

		careerView.setText(AppConfig.getInstance().getCareer());
		phoneView.setText(AppConfig.getInstance().getPhone());
		carInfoText.setText(brand_and_model);
		if (AppConfig.getInstance().getCarBrand().equals("TAXI"))
			carImageView.setImageResource(R.drawable.icon__large_taxi);
		else if (AppConfig.getInstance().getCarBrand().isEmpty())
			carImageView.setVisibility(View.INVISIBLE);
		else {
			carImageView.setVisibility(View.VISIBLE);
			// The tag holds the same URL that is handed to TagCheckedImageCallback.
			carImageView.setTag(AppConfig.getInstance().getBrandPhotoUrl());
			Drawable cached = PPCarBMapApiApp.imageLoader.getDrawable(
					AppConfig.getInstance().getBrandPhotoUrl(),
					new TagCheckedImageCallback(carImageView, AppConfig
							.getInstance().getBrandPhotoUrl()), null);
			carImageView.setImageDrawable(cached);
		}
	}

	/**
	 * Builds the initial grid from AppConfig's photo URLs: four square tiles per row, placed by
	 * margins, with the view id equal to the list index. The add-photo tile follows the last
	 * photo.
	 */
	private void addPhotoThumbnails() {

		AppConfig config = AppConfig.getInstance();
		int photoNum = config.getPhotoUrls().size();
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup v = null;
		// The tile side is a quarter of the screen width after 10 dp padding on each side. For
		// example, a 1080 px screen at density 3 gives (1080 - 2*30) / 4 = 255 px.
		int prefLength = (getWindowManager().getDefaultDisplay().getWidth()
				- DensityUtil.dpToPx(10.0F) * 2)
				/ 4;
		int i;
		for (i = 0; i < photoNum; i++) {

			v = (ViewGroup) inflater.inflate(R.layout.profile_pht_item, null);
			ViewGroup userInfoCont = (ViewGroup) v
					.findViewById(R.id.prfl_usr_info_cont);
			v.setId(i);
			v.setClickable(true);

			ImageView iv;
			// Tile 0 is the avatar and keeps the overlay with company, age and a gender icon; the
			// other tiles hide that overlay.
			if (i == 0) {

				iv = (ImageView) v.findViewById(R.id.imv_profile_pht);
				iv.setTag(config.getAvatarUrl());
				Drawable cached = PPCarBMapApiApp.imageLoader.getDrawable(
						config.getAvatarUrl(),
						new TagCheckedImageCallback(iv, config.getAvatarUrl()),
						null);
				iv.setImageDrawable(cached);
				if (!config.getCompany().isEmpty())
					((TextView) v.findViewById(R.id.tv_prfl_usr_company))
							.setText(config.getCompany());
				if (!config.getBirthday().isEmpty()) {

					TextView tv = (TextView) v
							.findViewById(R.id.tv_prfl_usr_age);
					tv.setText(Integer.toString(AgeUtil.getAge(config
							.getBirthday())));
					if (config.getGender().equals("M")) {

						// setCompoundDrawables does not size the drawable, so bounds are set to
						// its intrinsic size first.
						maleIcon.setBounds(0, 0, maleIcon.getIntrinsicWidth(),
								maleIcon.getIntrinsicHeight());
						tv.setCompoundDrawables(null, null, maleIcon, null);
					} else {

						femaleIcon.setBounds(0, 0,
								femaleIcon.getIntrinsicWidth(),
								femaleIcon.getIntrinsicHeight());
						tv.setCompoundDrawables(null, null, femaleIcon, null);
					}
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						prefLength, prefLength);
				params.setMargins(0, 0, 0, 0);
				v.setLayoutParams(params);
				photoContainer.addView(v);
			} else {

				userInfoCont.setVisibility(View.GONE);
				iv = (ImageView) v.findViewById(R.id.imv_profile_pht);
				iv.setTag(config.getPhotoUrls().get(i));
				Drawable d = PPCarBMapApiApp.imageLoader.getDrawable(
						config.getPhotoUrls().get(i),
						new TagCheckedImageCallback(iv, config
								.getPhotoUrls().get(i)), null);
				iv.setImageDrawable(d);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						prefLength, prefLength);
				// Tiles 0–3 sit on the first row at left = side * i. From index 4 on, a tile drops
				// one side-length down with left = side * (i - 4); for example, index 5 with a 255
				// px side sits at (255, 255).
				if (i < 4) {

					params.setMargins((params.width + 0) * i + 0, 0, 0, 0);
					v.setLayoutParams(params);
					photoContainer.addView(v);
				} else {

					params.setMargins(
							(i == 4 ? 0 : (params.width + 0) * (i - 4) + 0),
							params.height + 0, 0, 0);
					v.setLayoutParams(params);
					photoContainer.addView(v);
				}
			}
			// Appending in the same loop keeps photoUrls index equal to each tile's view id, which
			// removePhoto and addPhotoThumbnail rely on.
			photoUrls.add(config.getPhotoUrls().get(i));
			v.setOnClickListener(new PhotoMenuClickListener(this));
			v.setOnTouchListener(new PhotoDragTouchListener(this));
		}

		// add photo item
		if (addPhotoItem == null) {

			// The add tile is inflated once and reused; on later calls it is detached first so it
			// can be re-added at the new slot.
			addPhotoItem = (ViewGroup) inflater.inflate(
					R.layout.profile_pht_item, null);
			addPhotoItem.setClickable(true);
			ViewGroup userInfoContainer = (ViewGroup) addPhotoItem
					.findViewById(R.id.prfl_usr_info_cont);
			userInfoContainer.setVisibility(View.GONE);
			addPhotoItem.setOnClickListener(new ProfileModifyAddPhotoListener(this));
		} else
			photoContainer.removeView(addPhotoItem);
		((ImageView) addPhotoItem.findViewById(R.id.imv_profile_pht))
				.setImageResource(R.drawable.tuxiangjiazai);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				prefLength, prefLength);
		// After the loop, i equals the photo count, so the add tile takes the next free slot. With
		// 8 or more photos it is hidden, which caps the grid at 8.
		if (i < 4) {

			params.setMargins((params.width + 0) * i + 0, 0, 0, 0);
			addPhotoItem.setLayoutParams(params);
			photoContainer.addView(addPhotoItem, i);
		} else if (i < 8) {

			params.setMargins(
					(i == 4 ? 0 : (params.width + 0) * (i - 4) + 0),
					params.height + 0, 0, 0);
			addPhotoItem.setLayoutParams(params);
			photoContainer.addView(addPhotoItem, i);
		} else {
			
			addPhotoItem.setVisibility(View.GONE);
			photoContainer.addView(addPhotoItem, i);
		}
	}

	/**
	 * Prepares a fresh file in DCIM/Camera for the capture and remembers its URI in cameraUri. The
	 * 1000 result branch then crops that same file.
	 */
	final void launchCamera() {

		Intent launchCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				+ "/Camera";
		File dir = new File(root);
		if (!dir.exists())
			dir.mkdirs();
		String destPath = root + '/' + createPhotoFileName();
		File destFile = new File(destPath);
		// The name has only one-second resolution, so an older file with the same name is deleted
		// before capture.
		if (destFile.exists())
			destFile.delete();
		cameraUri = Uri.fromFile(destFile);
		launchCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(launchCamera, 1000);
	}

	/**
	 * Builds the popup with three buttons, camera, album and cancel. Their ids 10–12 are the cases
	 * onClick switches on, so they must not collide with thumbnail ids or 5000–5070.
	 */
	private View buildPhotoPopup() {

		LinearLayout layout = new LinearLayout(this);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(0xffc0c0c0);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(50, 50, 50, 50);
		layout.setGravity(Gravity.CENTER);
		layout.requestFocus();

		LinearLayout hintLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		hintLayout.setLayoutParams(layoutParams);
		hintLayout.setPadding(0, 0, 0, 0);

		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setLayoutParams(layoutParams);
		buttonLayout.setPadding(0, 10, 0, 30);

		LinearLayout verticalLayout = new LinearLayout(this);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		Button cameraButton = new Button(this);
		cameraButton.setId(10);
		cameraButton.setOnClickListener(this);
		cameraButton.setLayoutParams(layoutParams);
		cameraButton.setText(getString(R.string.camera));
		cameraButton.setBackgroundColor(0xffff0000);
		cameraButton.setTextColor(0xffffffff);

		Button photoButton = new Button(this);
		photoButton.setId(11);
		photoButton.setOnClickListener(this);
		photoButton.setLayoutParams(layoutParams);
		photoButton.setText(getString(R.string.album));
		photoButton.setBackgroundColor(0xffff0000);
		photoButton.setTextColor(0xffffffff);

		Button cancelButton = new Button(this);
		cancelButton.setId(12);
		cancelButton.setOnClickListener(this);
		cancelButton.setLayoutParams(layoutParams);
		cancelButton.setText(getString(R.string.cancel));
		cancelButton.setBackgroundColor(0xff000000);
		cancelButton.setTextColor(0xffffffff);

		buttonLayout.addView(photoButton);

		layout.addView(cameraButton);
		layout.addView(buttonLayout);
		layout.addView(cancelButton);
		return layout;
	}

	private String createPhotoFileName() {

		String time = "IMG";
		Date date = new Date(System.currentTimeMillis());
		// The quoted prefix is a literal, so names look like IMG_ followed by yyyyMMdd_HHmmss and
		// .jpg.
		SimpleDateFormat ft = new SimpleDateFormat("'" + time + "'_yyyyMMdd_HHmmss");
		return ft.format(date) + ".jpg";
	}

	/**
	 * Gallery pick (1001) is cropped into a new temp file (1003). Camera capture (1000) is cropped
	 * in place (1002). Either crop result is decoded, copied to a temp JPEG and added to the grid.
	 * 1004 returns an industry and 1005 returns a car brand and model.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1001 && resultCode == RESULT_OK
				&& data != null) {

			{

				Uri thisUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(thisUri, proj, null,
						null, null);
				cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// The resolved file path is only logged; cropping works from thisUri itself.
				String img_path = cursor.getString(column_index);
				Log.d("path", "" + img_path);
				cursor.close();

				String tmpRoot = Environment
						.getExternalStorageDirectory()
						+ "/temple";

				new File(tmpRoot).mkdirs();
				// cameraUri is pointed at the crop destination, so the 1003 branch decodes the
				// cropped file rather than the gallery original.
				cropFile = new File(tmpRoot, createPhotoFileName());
				cameraUri = Uri.fromFile(cropFile);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(thisUri, "image/*");
				intent.putExtra("crop", "true");
				// These extras ask for a square 640x640 crop. return-data false makes the crop
				// activity write to EXTRA_OUTPUT instead of returning a bitmap in the Intent.
				intent.putExtra("outputX", 640);
				intent.putExtra("outputY", 640);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("return-data", false);
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

				intent.putExtra("scaleUpIfNeeded", true);
				intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);

				startActivityForResult(intent, 1003);
			}
		} else if (requestCode == 1000
				&& resultCode == RESULT_OK) {

			if (popupMenu != null && popupMenu.isShowing())
				popupMenu.dismiss();

			Intent intent = new Intent("com.android.camera.action.CROP");
			// Input and output are both cameraUri, so the cropped image replaces the captured
			// file.
			intent.setDataAndType(cameraUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 640);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("return-data", false);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);

			startActivityForResult(intent, 1002);
		} else if ((requestCode == 1002 || requestCode == 1003)
				&& resultCode == RESULT_OK) {

			// cameraUri is only set by launchCamera or the 1001 branch in this instance; if it is
			// null, nothing is added.
			Bitmap bm = cameraUri == null ? null : decodeSampledBitmap(cameraUri);
			if (bm != null) {
				
				// trigger a media scan of the cropped file
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = cameraUri;
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// The decoded bitmap is re-encoded at full JPEG quality and held in memory before
				// being written to a millisecond-named file under /temple.
				bm.compress(CompressFormat.JPEG, 100, os);
				byte[] _data = os.toByteArray();
				String temRootDir = Environment
						.getExternalStorageDirectory()
						+ "/temple";
				File rootDir = new File(temRootDir);
				if (!rootDir.exists())
					rootDir.mkdir();
				String tmpName = Long.toString(new Date().getTime());
				tmpName += ".jpeg";
				File tmpFile = new File(temRootDir, tmpName);
				// Any file left with the same timestamp name is deleted, so the write starts from
				// an empty file.
				tmpFile.delete();

				boolean saved = false;
				FileOutputStream fos = null;
				try {

					if (!tmpFile.exists())
						tmpFile.createNewFile();
					fos = new FileOutputStream(tmpFile);
					fos.write(_data);
					saved = true;
				} catch (IOException e) {
					e.printStackTrace();
				}

				// just a tmp name
				String tempName = "image_"
						+ Integer.toString(photoNames.size()) + ".jpg";
				if (saved) {
					photoNames.add(tempName);
					photoPaths.add(temRootDir + '/' + tmpName);
				}
				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {

					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A thumbnail is added only when decoding and saving succeeded.
				if (bm != null && saved)
					addPhotoThumbnail(bm, tempName);
			}
		} else if (requestCode == 1004) {

			// This branch does not check resultCode; any returned Intent updates the career text,
			// and a missing extra becomes an empty string.
			if (data != null) {

				selectedIndustry = data.getStringExtra("selected_ind");
				if (selectedIndustry == null)
					selectedIndustry = "";
				careerView.setText(selectedIndustry);
			}
		} else if (requestCode == 1005
				&& resultCode == RESULT_OK) {

			// brand and model may become null here; saveProfile turns null into an empty string
			// before sending.
			brand = data.getStringExtra("selected_brand");
			model = data.getStringExtra("selected_model");
			brandPhotoUrl = data.getStringExtra("brand_pht_url");
			if (brand != null) {

				carInfoText.setVisibility(View.VISIBLE);
				carInfoText.setText(brand + " "
						+ (model == null ? "" : model));
				if (brand.equals("TAXI")) {
					carImageView.setVisibility(View.VISIBLE);
					carImageView.setImageResource(R.drawable.icon__large_taxi);
				} else {

					carImageView.setVisibility(View.VISIBLE);
					if (brandPhotoUrl != null) {

						carImageView.setTag(brandPhotoUrl);
						Drawable cached = PPCarBMapApiApp.imageLoader.getDrawable(
								brandPhotoUrl,
								new TagCheckedImageCallback(carImageView,
										brandPhotoUrl), null);
						carImageView.setImageDrawable(cached);
					}
				}
			} else {

				// No brand returned hides both the car image and its text.
				carImageView.setVisibility(View.INVISIBLE);
				carInfoText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Ids 10–12 come from the popup buttons, and ids 5000–5070 from tiles handled elsewhere.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case 10:
			launchCamera();
			break;
		case 11:
			Intent pickPhoto = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The gallery result arrives in onActivityResult as request 1001.
			startActivityForResult(pickPhoto, 1001);
			break;
		case 12:

			if (popupMenu != null && popupMenu.isShowing())
				popupMenu.dismiss();
			break;
		case 5000:
		case 5010:
		case 5020:
		case 5030:
		case 5040:
		case 5050:
		case 5060:
		case 5070:
			{
				clickedId = v.getId();
				// When the popup is not suppressed and the id differs from prevClickedId, or the
				// id is 5070, the code either dismisses a showing popup or asks for delete
				// confirmation, then leaves the switch. Otherwise a new popup is built below
				// anchor.
				if (!suppressPopup && (prevClickedId != clickedId || clickedId == 5070)) {
					if (popupMenu != null && popupMenu.isShowing())
						popupMenu.dismiss();
					else {

						new AlertDialog.Builder(this)
								.setTitle("确定删除？")
								.setMessage("您确定删除该图片吗？")
								.setIcon(R.drawable.icon)
								.setPositiveButton("删除",
										new EmptyDialogListener(this))
								.setNegativeButton("取消",
										new EmptyDialogListener(this)).create()
								.show();
					}
					break;
				}
				popupMenu = new PopupWindow(buildPhotoPopup(),
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				popupMenu.setTouchable(true);
				popupMenu.showAsDropDown(anchor);
				suppressPopup = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The order matters here. photoContainer, the gender icons and photoUrls must exist before
	 * addPhotoThumbnails, and every view must be found before fillProfileForm runs at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		current = this;
		setContentView(R.layout.profile_modify);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		anchor = new LinearLayout(this);
		anchor.setLayoutParams(params);
		photoNames = new ArrayList();
		photoPaths = new ArrayList();
		photoContainer = (ViewGroup) findViewById(R.id.profile_hz_img_cont);
		maleIcon = getResources().getDrawable(R.drawable.ic_malepng);
		femaleIcon = getResources().getDrawable(R.drawable.ic_female);
		scrollView = (ScrollView) findViewById(R.id.sclv_profile_mod);
		photoUrls = new ArrayList();
		addPhotoThumbnails();
		// saveProfile obtains its completion message from this handler, so it must exist before
		// Save can be pressed.
		handler = new ModifyFinishHandler(this);
		companyEdit = (EditText) findViewById(R.id.profile_ui_company_md);

		statusGroup = (RadioGroup) findViewById(R.id.profile_ci_status_grp);
		statusGroup.setOnCheckedChangeListener(new StatusCheckListener(this));
		genderGroup = (RadioGroup) findViewById(R.id.gender_select_rgp);
		genderGroup.setOnCheckedChangeListener(new ProfileModifyGenderListener(this));
		ageContainer = (ViewGroup) findViewById(R.id.profile_ui_age_md_cont);
		carTypeLayout = (ViewGroup) findViewById(R.id.profile_car_type_cont);

		statusContainer = (ViewGroup) findViewById(R.id.profile_ci_status_md_cont);
		fifthInfoContainer = (ViewGroup) findViewById(R.id.profile_ui_5_md_cont);
		signatureEdit = (EditText) findViewById(R.id.profile_edit_sig);
		nicknameEdit = (EditText) findViewById(R.id.profile_nickname_text);
		ageView = (TextView) findViewById(R.id.profile_ui_age_md);
		constellationView = (TextView) findViewById(R.id.profile_ui_cons_md);
		phoneView = (TextView) findViewById(R.id.profile_ui_mphone_md);

		// The listener opens the register screen; onResume then shows the updated number.
		phoneView.setOnClickListener(new OpenRegisterListener(this));

		careerView = (TextView) findViewById(R.id.profile_ui_career_md);

		careerView.setOnClickListener(new CareerSelectClickListener(this));
		careerView.setText(AppConfig.getInstance().getCareer());

		carTypeContainer = (ViewGroup) findViewById(R.id.profile_car_type_cont);
		carTypeContainer.setOnClickListener(new CarTypeSelectClickListener(
				this));

		carImageView = (ImageView) findViewById(R.id.profile_car_type_img);
		carInfoText = (TextView) findViewById(R.id.profile_car_type_info);

		drivingYearEdit = (EditText) findViewById(R.id.profile_di_drvyear_md);

		backButton = (Button) findViewById(R.id.header_2_btn1);
		finishButton = (Button) findViewById(R.id.header_2_btn2);
		titleView = (TextView) findViewById(R.id.header_2_title);

		backButton.setText(getText(R.string.back));
		backButton.setOnClickListener(new ProfileModifyCancelListener(this));
		finishButton.setText(getText(R.string.profile_finish));
		finishButton.setOnClickListener(new ProfileModifySaveListener(this));
		titleView.setText(getText(R.string.profile_title));

		birthday = AppConfig.getInstance().getBirthday();
		boolean defaultDate = false;
		// A missing birthday, or one not in yyyy-MM-dd form, is replaced by 1990-01-01, so the age
		// and date pickers always get a parseable date.
		if (birthday == null || birthday.isEmpty()
				|| !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
			birthday = "1990-01-01";
			defaultDate = true;
		}

		Time birthdayTime;
		if (defaultDate)
			birthdayTime = AgeUtil.parseTime("1990-01-01");
		else
			birthdayTime = AgeUtil.parseTime(birthday);

		if (!birthday.isEmpty())
			ageView.setText(Integer.toString(AgeUtil
					.getAge(birthday)));
		constellationView
				.setOnClickListener(new BirthdayPickerClickListener(this,
						birthdayTime));
		constellationView
				.setText(AgeUtil.getConstellation(this,
						birthdayTime.month + 1,
						birthdayTime.monthDay));
		ageContainer.setOnClickListener(new DatePickerClickListener(this,
				birthdayTime));

		// These fields start from the saved profile and are overwritten by the 1005 result, so an
		// unchanged car is sent back as it was.
		brand = AppConfig.getInstance().getCarBrand();
		model = AppConfig.getInstance().getCarModel();
		brandPhotoUrl = AppConfig.getInstance().getBrandPhotoUrl();

		usageType = AppConfig.getInstance().getCarStatus();
		catgGroup = (RadioGroup) findViewById(R.id.profile_ci_catg_grp);
		catgGroup.setOnCheckedChangeListener(new CategoryCheckListener(this));

		dividerView1 = findViewById(R.id.view_desperate1);
		dividerView2 = findViewById(R.id.view_desperate2);

		emailEdit = (EditText) findViewById(R.id.profile_ui_email_md);

		fillProfileForm();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ProfileMobileRegister stores a verified number in AppConfig; show it, as Save sends this text.
		phoneView.setText(AppConfig.getInstance().getPhone());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop.
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops a destroyed older instance from clearing the reference to a newer one.
		if (current == this)
			current = null;
	}

	final int photoMinCount = 0;
	final int photoStartCount = 0;
	Drawable maleIcon;
	Drawable femaleIcon;

	String extraInfo = "";
	ViewGroup carTypeLayout;

	/**
	 * Replaced in onCreate by the stored car status; saveProfile sends whatever value this field
	 * holds.
	 */
	String usageType = "一般";
	int statusIndex = 0;
	// 行业
	String selectedIndustry = "";

	String brand = "";
	String model = "";
	String brandPhotoUrl = "";

	/**
	 * saveProfile sends this field rather than reading genderGroup's checked button.
	 */
	String gender = "M";

	final int mode = 0;

	String tempPhotoName = "tmp_photo.jpg";

	private boolean suppressPopup = false;
	/**
	 * Shared by the capture, crop and decode steps in onActivityResult; it points to either the
	 * camera file or the crop file.
	 */
	private Uri cameraUri = null;
	private File cropFile;
	RadioGroup catgGroup;
	RadioGroup statusGroup;
	RadioGroup genderGroup;
	EditText nicknameEdit;
	EditText companyEdit;
	EditText signatureEdit;
	TextView ageView;
	TextView constellationView;
	TextView phoneView;
	TextView careerView;
	ViewGroup statusContainer;
	ViewGroup ageContainer;
	ViewGroup fifthInfoContainer;
	ImageView carImageView;
	ArrayList<String> photoUrls;
	Button backButton;
	Button finishButton;
	TextView titleView;
	String birthday;

	/**
	 * Builds the update from the current widgets and fields. OtherInfo is copied unchanged from
	 * AppConfig.
	 */
	void saveProfile() {

		BaseRecord update = new BaseRecord();
		update.setNickname(nicknameEdit.getText().toString());
		update.setSignature(signatureEdit.getText().toString());
		update.setCompany(companyEdit.getText().toString());
		update.setName(emailEdit.getText().toString());
		update.setGender(gender);
		update.setCareer(careerView.getText().toString());
		update.setOtherInfo(AppConfig.getInstance().getOtherInfo());
		update.setExtraInfo(extraInfo);
		update.setCarBrand(brand == null ? "" : brand);
		update.setCarModel(model == null ? "" : model);
		update.setCarStatus(usageType);
		update.setDrivingYears(drivingYearEdit.getText().toString());
		update.setBirthday(birthday);
		update.setPhone(phoneView.getText().toString());

		// The three photo lists are passed as they stand, with server URLs and local image_N names
		// together in photoUrls, and local files in photoNames and photoPaths.
		Message msg = handler.obtainMessage(0);
		new ProgressAsyncTask(this, handler, true)
				.execute(new ProfileUpdateTask(
						1021, msg, this,
						photoUrls, photoNames, photoPaths, update));
	}
	
	/**
	 * Adds a tile for a newly cropped photo at index photoUrls.size(), with the image_N name as
	 * its tag. It then drops any "default" placeholder and moves the add tile to the next free
	 * slot.
	 */
	void addPhotoThumbnail(Bitmap b, String name) {

		LayoutInflater inflater = getLayoutInflater();
		ViewGroup v = (ViewGroup)inflater.inflate(R.layout.profile_pht_item, null);
		ViewGroup userInfoContainer = (ViewGroup)v.findViewById(R.id.prfl_usr_info_cont);
		userInfoContainer.setVisibility(View.GONE);
		v.setId(photoUrls.size());
		v.setClickable(true);
		ImageView iv = (ImageView)v.findViewById(R.id.imv_profile_pht);
		iv.setTag(name);
		iv.setImageBitmap(b);
		// The add tile is detached so it can be re-added after the new tile at the new slot.
		photoContainer.removeView(addPhotoItem);
		int len = (getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dpToPx(10.0F) * 2) / 4;
		int i = photoUrls.size();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				len, len);
		if (i < 4) {

			params.setMargins((params.width + 0) * i + 0, 0, 0, 0);
			v.setLayoutParams(params);
			photoContainer.addView(v);
		} else {

			params.setMargins(
					(i == 4 ? 0 : (params.width + 0) * (i - 4) + 0),
					params.height + 0, 0, 0);
			v.setLayoutParams(params);
			photoContainer.addView(v);
		}
		photoUrls.add(name);

		// Example: the grid holds an avatar and a default tile, so the new photo becomes id 2.
		// Removing the default at index 1 shifts the new tile to id 1 in slot 1, leaving size 2
		// for the add tile.
		int defaultIndex = findDefaultPhotoIndex();
		if (defaultIndex >= 0)
			removePhoto(photoContainer.findViewById(defaultIndex));
		v.setOnClickListener(new PhotoPickClickListener(this));
		v.setOnTouchListener(new PhotoDragTouchListener(this));

		// adjust add-photo item
		i = photoUrls.size();
		params = new RelativeLayout.LayoutParams(
				len, len);
		if (i < 4) {

			params.setMargins((params.width + 0) * i + 0, 0, 0, 0);
			addPhotoItem.setLayoutParams(params);
			photoContainer.addView(addPhotoItem);
		} else if (i < 8) {

			params.setMargins(
					(i == 4 ? 0 : (params.width + 0) * (i - 4) + 0),
					params.height + 0, 0, 0);
			addPhotoItem.setLayoutParams(params);
			photoContainer.addView(addPhotoItem);
		} else {
			
			addPhotoItem.setVisibility(View.GONE);
			photoContainer.addView(addPhotoItem);
		}
	}
	
	/**
	 * Removes a tile and its photoUrls entry. Each later tile's id is lowered by one, and it takes
	 * the layout params of the tile before it, so the grid closes the gap. The freed last slot
	 * goes to the add tile.
	 */
	void removePhoto(View v) {

		int photoId = v.getId();
		ImageView iv = (ImageView)((ViewGroup)v)
				.findViewById(R.id.imv_profile_pht);
		String tag = (String)iv.getTag();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v
				.getLayoutParams();
		int maxIndex;
		// Computed before removal and capped at 8, the largest number of tiles the grid places.
		if (photoContainer.getChildCount() < 8)
			maxIndex = photoContainer.getChildCount();
		else
			maxIndex = 8;

		photoContainer.removeView(v);
		// photoId is an int, so this removes by index, which matches the tile's view id.
		photoUrls.remove(photoId);
		
		ArrayList newPhotoPaths = new ArrayList();
		// Only removing a local image_N photo renumbers the local names; removing a server URL
		// leaves them alone.
		if (tag.matches("image_.*")) {
			
			// re-name photos 
			int i = 0, j = 0;
			while (i < photoUrls.size()) {
				
				if (photoUrls.get(i).matches("image_.*")) {
					
					// Reads the single digit after "image_", which works while local indices stay
					// below 10. Example: removing image_1 from image_0, image_1, image_2 keeps
					// path 0, then moves path 2 to index 1 and renames it image_1.jpg.
					int temp = Integer.parseInt(photoUrls
							.get(i).substring(6, 7));
					photoUrls.set(i, "image_" + Integer.toString(j) + ".jpg");
					newPhotoPaths.add(j, photoPaths.get(temp));
					++j;
				}
				++i;
			}
			photoPaths.clear();
			photoPaths = newPhotoPaths;
			photoNames.clear();
			for (int k = 0; k < j; ++k)
				photoNames.add("image_" + Integer.toString(k) + ".jpg");
		}
		
		for (int i = photoId + 1; i < maxIndex; ++i) {
			
			View temp = photoContainer.findViewById(i);
			if (temp == null)
				continue;
			temp.setId(i - 1);
			RelativeLayout.LayoutParams tempP = (RelativeLayout.LayoutParams)temp
					.getLayoutParams();
			// Each shifted tile takes the slot of the one before it, and its old params carry on
			// to the next tile.
			temp.setLayoutParams(params);
			params = tempP;
		}
		// After the loop, params holds the last freed slot, which becomes the add tile's position;
		// the tile is shown again since the count dropped below 8.
		addPhotoItem.setLayoutParams(params);
		if (!addPhotoItem.isShown())
			addPhotoItem.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns the index of the first URL containing "default", or -1 when there is none.
	 */
	int findDefaultPhotoIndex() {
		
		for (int i = 0; i < photoUrls.size(); ++i) {
			
			if (photoUrls.get(i).matches(".*default.*"))
				return i;
		}
		return -1;
	}
}
