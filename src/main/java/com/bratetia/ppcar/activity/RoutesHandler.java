/*
 * Dispatches messages for the common routes screen, where the what code selects an action on
 * CommonRoutesActivity, its routes list and its adapter. Codes 1, 7, 10 and 13 change the list in
 * place and notify the adapter. Codes 16 and 19 pass pages to the refresh and load-more callbacks.
 * The remaining codes show toasts or dialogs, or call failure callbacks. Codes 0, 6, 12, 15 and 18
 * act only when arg1 is 0.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.CommonRoute;
import com.bratetia.ppcar.util.ErrorMessages;

import java.util.ArrayList;

class RoutesHandler extends Handler {
	final CommonRoutesActivity activity;


	RoutesHandler(CommonRoutesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// This case shows the mapped error text and also finishes the activity.
			if (msg.arg1 == 0) {
				String msgStr = ErrorMessages.getErrorMessage(msg.obj.toString());
				Toast toast = Toast.makeText(CommonRoutesActivity.activeContext, msgStr, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
				toast.show();
				activity.finish();
			}
			break;
		case 1:
			ArrayList<CommonRoute> routes = (ArrayList<CommonRoute>) msg.obj;
			// A page shorter than the default 16 hides the load-more footer: 15 routes hide it,
			// and 16 or more show it.
			if (routes == null || routes.size() == 0 || routes.size() < 16) {
				//默认加载16条
				activity.routesListView.enableFooter(false);
			} else {
				activity.routesListView.enableFooter(true);
			}
			activity.routes.addAll(routes);
			activity.routeAdapter.notifyDataSetChanged();
			break;
		case 2:
			String msgStr = ErrorMessages.getErrorMessage(msg.obj.toString());
			Toast toast = Toast.makeText(CommonRoutesActivity.activeContext, msgStr, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
			toast.show();
			break;
		// Asks the user for a name for the new route; confirming hands the route to
		// RouteNameSaveListener, which uploads it.
		case 3:
			final CommonRoute newRoute = (CommonRoute)msg.obj;
			final EditText inputText = new EditText(CommonRoutesActivity.activeContext);
			AlertDialog.Builder builder = new AlertDialog.Builder(CommonRoutesActivity.activeContext);
			builder.setTitle(activity.getString(R.string.add_route_name));
			builder.setView(inputText);	
			builder.setPositiveButton(activity.getString(R.string.confirm), new RouteNameSaveListener(this, inputText, newRoute));
			builder.show();
			break;
		case 8:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(CommonRoutesActivity.activeContext);
			builder2.setMessage("路线添加失败： " + msg.obj.toString());
			builder2.setPositiveButton("确定", null);
			builder2.show();
			break;
		case 6:
			if (msg.arg1 == 0) {
				String msgStr2 = ErrorMessages.getErrorMessage( msg.obj.toString());
				Toast toast2 = Toast.makeText(CommonRoutesActivity.activeContext, msgStr2, Toast.LENGTH_SHORT);
				toast2.show();
			}
			break;
		case 7:
			final CommonRoute addedItem = (CommonRoute) msg.obj;
			// An added route is inserted at the top of the list, not appended.
			activity.routes.add(0, addedItem);
			activity.routeAdapter.notifyDataSetChanged();
			break;
		case 10:
			final CommonRoute deletedRoute = (CommonRoute)msg.obj;
			// Removal uses CommonRoute equality and removes only the first equal element; if none
			// matches, the list is unchanged.
			activity.routes.remove(deletedRoute);
			activity.routeAdapter.notifyDataSetChanged();
			break;
		case 11:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(CommonRoutesActivity.activeContext);
			String deleteError = "其它原因";
			String deleteErrorCode = msg.obj.toString();
			// The two listed error codes select specific reasons; any other code shows the generic
			// reason.
			if (deleteErrorCode.equals("E001024001")) {
				deleteError = "常用路线不存在";
			} else if (deleteErrorCode.equals("E001024002")) {
				deleteError = "失败";
			}
			builder3.setMessage("路线删除失败： " + deleteError);
			builder3.setPositiveButton("确定", null);
			builder3.show();
			break;
		case 12:
			if (msg.arg1 == 0) {
				AlertDialog.Builder builderRename = new AlertDialog.Builder(CommonRoutesActivity.activeContext);
				builderRename.setMessage("路线名称修改失败，请重试");
				builderRename.setPositiveButton("确定", null);
				builderRename.show();
			}
			break;
		case 13:
			Bundle bundle = msg.getData();
			String newName = bundle.getString("newname");
			int position = activity.routes.indexOf((CommonRoute) msg.obj);
			// The route in obj is looked up by CommonRoute equality, since the list may have
			// changed while the request was in flight.
			if (position >= 0) {
				CommonRoute selectedRoute = activity.routes.get(position);
				selectedRoute.setName(newName);
				activity.routeAdapter.notifyDataSetChanged();
			}
			break;
		case 14:
			AlertDialog.Builder builderRename = new AlertDialog.Builder(CommonRoutesActivity.activeContext);
			String renameErrorCode = msg.obj.toString();				
			String reason = "其它原因";
			if (renameErrorCode.equals("E001031001")) {
				reason = "常用路线不存在";
			}
			builderRename.setMessage("路线名称修改失败： " + reason);
			builderRename.setPositiveButton("确定", null);
			builderRename.show();
			break;
		case 15:
			// Codes 15 and 18 pass a fixed resource string to the refresh and load-more failure
			// callbacks; codes 17 and 20 pass the text in obj to the same callbacks.
			if (msg.arg1 == 0) {
				activity.onRefreshFailed(activity.getString(R.string.pull_refresh_fail));
			}
			break;
		case 16:
			ArrayList<CommonRoute> routes1 = (ArrayList<CommonRoute>) msg.obj;
			activity.onRoutesLoaded(routes1);
			break;
		case 17:
			activity.onRefreshFailed(msg.obj.toString());
			break;
		case 18:
			if (msg.arg1 == 0) {
				activity.onLoadMoreFailed(activity.getString(R.string.load_fail));
			}
			break;
		case 19:
			ArrayList<CommonRoute> routes2 = (ArrayList<CommonRoute>) msg.obj;			
			activity.onMoreRoutesLoaded(routes2);
			break;
		case 20:
			activity.onLoadMoreFailed(msg.obj.toString());
			break;				
		default:
			break;
		}
	}
}
