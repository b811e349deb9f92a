/*
 * Holds the child views that ChatMessageAdapter looks up once per inflated row; any view that a
 * row type does not use stays null.
 */
package com.bratetia.ppcar.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * viewholder for chatting item
 *
 */
class ViewHolder
{
	public TextView sendTime;
	public ProgressBar progressBar;
	public TextView content;
	public TextView failedView;
	public ImageView userHead;
	public ImageView positionImage;
	public TextView positionText;
}
