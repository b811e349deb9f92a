/*
 * PullRefreshListView calls onRefresh on a released pull and onLoadMore on a footer tap.
 */
package com.bratetia.ppcar.ui;

/**
 * 拖曳刷新列表。当需要刷新列表时，实现此接口。
 */
public interface OnRefreshListener 
{
	public void onRefresh();		//当刷新列表时
  	
	public void onLoadMore();		//当加载更多的时后要实现此方法
}
