/*
 * Holds the child views of one blacklist row so BlacklistAdapter can rebind a recycled row without
 * looking up each view again.
 */
package com.bratetia.ppcar.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class BlacklistViewHolder 
{
	final BlacklistAdapter owner;
	
	public BlacklistViewHolder(BlacklistAdapter adapter)
	{
		this.owner = adapter;
	}
	
	public TextView nicknameView;
	public ImageView photoView;
	public TextView signatureView;
	public ImageView selectView;
	public ImageView checkedView;
}
