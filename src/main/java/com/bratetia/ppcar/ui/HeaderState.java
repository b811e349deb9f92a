package com.bratetia.ppcar.ui;

// HeaderView状态
enum HeaderState 
{
	/**
	 * Cycle: normal, pull, release, loading, then back to normal.
	 */
	LV_NORMAL, // 正常状态
	LV_PULL_REFRESH, // 下拉刷新状态
	LV_RELEASE_REFRESH, // 松开刷新状态
	LV_LOADING // 刷新中状态
}
