/*
 * Shows the bitmaps from the shared gallery bundle in a ViewFlipper, one full-size ImageView each,
 * starting at the "selected_index" intent extra. Every touch goes through onTouchEvent into a
 * GestureDetector that calls back into this activity. A horizontal fling of more than 120 pixels
 * flips with slide animations, and a single tap toggles the hidden header. While a PhotoLoadThread
 * runs for the selected index, a progress dialog is shown. The thread and
 * ProfilePhotoGalleryHandler both receive this activity.
 */
package com.bratetia.ppcar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.util.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * Full-screen pager over the bitmaps handed over in PPCarBMapApiApp.galleryBitmaps. A fling
 * flips between photos and a single tap toggles the header.
 */
public class ProfilePhotoGalleryActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    /**
     * Receives every touch from onTouchEvent and reports gestures back to this activity's
     * OnGestureListener methods.
     */
    GestureDetector gestureDetector;
    Handler handler;

    Button backButton;
    TextView titleView;
    ViewGroup headerContainer;
    Dialog progressDialog;

    /**
     * The left pair animates showNext and the right pair animates showPrevious. Only the two
     * in-animations carry a GalleryAnimationListener.
     */
    Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;

    ViewFlipper flipper;

    ArrayList<PhotoSlot> photos;

    /**
     * Taken from the bundle size, this sets how many views are added to the flipper, even if fewer
     * slots were filled.
     */
    int photoCount;

    /**
     * Index of the photo shown first. It is also passed to PhotoLoadThread, and it stays 0 until
     * onCreate reads the intent.
     */
    private int selectedIndex;
    
    public static ProfilePhotoGalleryActivity instance;
    final int initialCount = 1;
    

    /**
     * The index must lie within photos, because get throws for any index past the slots that were
     * added.
     */
    private View createPhotoView(int index) {
        ImageView img = new ImageView(this);

        PhotoSlot slot = photos.get(index);

        img.setImageBitmap(slot.bitmap);

        return img;

    }

    public ProfilePhotoGalleryActivity() {
        super();
        this.photos = new ArrayList();
        selectedIndex = 0;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        
        setContentView(R.layout.profile_photo_gallery);
        
        backButton = (Button) this.findViewById(R.id.header_1_lft_btn1);
        titleView = (TextView) this.findViewById(R.id.header_1_lft_title);
        backButton.setOnClickListener(new ProfilePhotoGalleryCloseListener(this));

        titleView.setText(getString(R.string.photo));
        Intent intent = this.getIntent();
        this.selectedIndex = intent.getIntExtra("selected_index", 0);

        // The bitmaps come through a static field, as several would not fit in the intent. For
        // example, bitmaps under "0", "1" and "2" make photoCount 3.
        Bundle extras = PPCarBMapApiApp.galleryBitmaps;
        this.photoCount = extras.size();

        headerContainer = (ViewGroup) this.findViewById(R.id.header_1btn_lft_cont);
        headerContainer.setVisibility(View.GONE);

        // Keys are read as "0" up to size-1. A slot is added only when the value is a Bitmap, and
        // add(i, slot) needs every earlier index already filled.
        for (int i = 0; i < extras.size(); i++) {

            PhotoSlot slot = new PhotoSlot(this);

            Object obj = extras.get(String.valueOf(i));

            if (obj instanceof Bitmap) {
                slot.bitmap = (Bitmap) obj;
                this.photos.add(i, slot);
            }
        }

        this.handler = new ProfilePhotoGalleryHandler(this);
        // This constructor takes only the listener, so this activity receives every gesture the
        // detector recognises.
        gestureDetector = new GestureDetector(this);

        flipper = (ViewFlipper) findViewById(R.id.flipper);

        // Views are added in index order, so flipper child i shows photos.get(i).
        for (int i = 0; i < photoCount; i++) {
        	flipper.addView(createPhotoView(i), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        slideInLeft.setAnimationListener(new GalleryAnimationListener(this));
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.push_left_out);

        slideInRight = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        slideInRight.setAnimationListener(new GalleryAnimationListener(this));
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

        // ViewAnimator wraps an index that is out of range: with 3 photos, 5 shows child 0 and -1
        // shows child 2.
        flipper.setDisplayedChild(this.selectedIndex);

        progressDialog = ProgressDialogUtil.createProgressDialog(this);
        // The thread gets the activity and the selected index, and the dialog is shown right after
        // it starts.
        Thread thread = new PhotoLoadThread(ProfilePhotoGalleryActivity.this, this.selectedIndex);
        thread.start();
        progressDialog.show();

    }

    @Override
    public boolean onDown(MotionEvent event) {
        // empty, this method has to be implemented, because the OnGestureListener interface requires it
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // The x positions are measured from where the fling started to where it ended. For
        // example, 400 then 250 gives 150, which is more than 120, so the next photo is shown. 250
        // then 400 shows the previous one, while a 100-pixel move or a purely vertical fling does
        // nothing. showNext and showPrevious wrap around at either end.
        if (event1.getX() - event2.getX() > 120) {
            flipper.setInAnimation(slideInLeft);
            flipper.setOutAnimation(slideOutLeft);

            flipper.showNext();

        } else if (event2.getX() - event1.getX() > 120) {
            flipper.setInAnimation(slideInRight);
            flipper.setOutAnimation(slideOutRight);

            flipper.showPrevious();

        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // empty, this method has to be implemented, because the OnGestureListener interface requires it
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // empty, this method has to be implemented, because the OnGestureListener interface requires it
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        // empty, this method has to be implemented, because the OnGestureListener interface requires it
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Each tap flips the header between GONE and VISIBLE, starting from the GONE state set in
        // onCreate.
        if (headerContainer.getVisibility() == View.VISIBLE) {
            headerContainer.setVisibility(View.GONE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is returned as this touch event's result.
        return this.gestureDetector.onTouchEvent(event);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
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
		if (instance == this) instance = null;
	}

}
