package com.bratetia.ppcar.ui;

enum FooterState 
{
	LV_NORMAL, // 正常状态
	LV_LOADING, // 加载中状态
	/**
	 * All items loaded; footer taps no longer call onLoadMore.
	 */
	LV_OVER
}
