/*
 * Holds a list row's title and index; a new holder starts with an empty title and index -1.
 */
package com.bratetia.ppcar.activity;

class ListItemHolder
{
	final PincheEventDetailActivity activity;
	public String title;
	public int index;
	
	ListItemHolder(PincheEventDetailActivity activity) {
		this.activity = activity;
		this.title = "";
		this.index = -1;
	}
}
