package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetia.ppcar.R;

/**
 * Subclass of FrameLayout to serve as the header of the PullToRefreshList. A
 * header could contain an arrow representing the current status of the
 * PullToRefreshList, a ProgressBar indicating that new data in the list is
 * loading and the label of the view.
 */
public class PullToRefreshHeader extends FrameLayout 
{
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView labelView;

    private final Animation rotateDownAnimation;
    private final Animation rotateUpAnimation;

    private String releaseLabel;
    private String pullLabel;
    private String refreshingLabel;

    /**
     * Constructor
     * @param context
     * @param gradientState Selects the arrow image; 2 uses the upward arrow.
     * @param releaseLabel The label when the header is in Release state.
     * @param pullLabel The label when the header is in Pull state.
     * @param refreshingLabel The label when the header is in Refresh state.
     */
    public PullToRefreshHeader(Context context, int gradientState,
            String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        
        // Inflate this view
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.pull_to_refresh_header, this);
        // These IDs must exist in pull_to_refresh_header; the header is attached to this view as
        // it is inflated.
        labelView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        arrowView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) header
                .findViewById(R.id.pull_to_refresh_progress);

        // Animations to rotate the arrow in the two directions.
        final float ARROW_ROTATION = -180;
        // A pivot of 0.5 relative to self rotates the arrow about its own center.
        final float START_OFFSET = 0.5f;
        // Each flip takes 150 ms. Both animations share one linear interpolator.
        final long ANIMATION_DURATION = 150;
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateUpAnimation = new RotateAnimation(0, ARROW_ROTATION,
                Animation.RELATIVE_TO_SELF, START_OFFSET,
                Animation.RELATIVE_TO_SELF, START_OFFSET);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(ANIMATION_DURATION);
        // Fill-after keeps the arrow at -180 degrees once the animation ends, so it stays flipped
        // until another animation or clearAnimation.
        rotateUpAnimation.setFillAfter(true);
        // The exact reverse of the up animation, going from -180 back to 0 degrees.
        rotateDownAnimation = new RotateAnimation(ARROW_ROTATION, 0,
                Animation.RELATIVE_TO_SELF, START_OFFSET,
                Animation.RELATIVE_TO_SELF, START_OFFSET);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(ANIMATION_DURATION);
        rotateDownAnimation.setFillAfter(true);

        // Initialize the labels and the arrow image
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        // Any value other than 2 selects the default arrow. Listing default first does not change
        // which values it catches.
        switch (gradientState) {
        	default:
                arrowView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        		break;
            case 2:
                arrowView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
                break;
        }
    }
    
    /**
     * Show the pull message.
     */
    public void resetToPull() {
        // Only the label and the visibility change. Any rotation left on the arrow stays as it is.
        labelView.setText(pullLabel);
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Show an animation of the arrow switching to release direction.
     */
    public void flipToRelease() {
        labelView.setText(releaseLabel);
        // Clearing first stops any rotation in progress, so the flip always runs from 0 to -180.
        arrowView.clearAnimation();
        arrowView.startAnimation(rotateUpAnimation);
    }

    /**
     * Show the loading indicator.
     */
    public void showRefreshing() {
        labelView.setText(refreshingLabel);
        arrowView.clearAnimation();
        // clearAnimation returns the arrow to 0 degrees. INVISIBLE hides it but keeps its space in
        // the layout.
        arrowView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Show an animation of switching the arrow to pull direction.
     */
    public void flipToPull() {
        labelView.setText(pullLabel);
        arrowView.clearAnimation();
        arrowView.startAnimation(rotateDownAnimation);
    }

    /**
     * Change the pull label.
     * @param pullLabel The new pull label.
     */
    public void setPullLabel(String pullLabel) {
        // The new label shows at the next state change; the text on screen is not updated now. The
        // same holds for the other two label setters.
        this.pullLabel = pullLabel;
    }

    /**
     * Change the refreshing label.
     * @param refreshingLabel
     */
    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * Change the release label
     * @param releaseLabel
     */
    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /**
     * Change the text color.
     */
    public void setTextColor(int color) {
        labelView.setTextColor(color);
    }
}
