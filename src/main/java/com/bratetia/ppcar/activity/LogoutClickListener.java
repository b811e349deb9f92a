/*
 * Opens a confirm dialog on click. It is built on the static AccountManagerActivity.instance, and
 * its positive button hands this listener to ConfirmDialogClickListener. The negative button has a
 * null listener, so it only closes the dialog.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

class LogoutClickListener
  implements View.OnClickListener
{
  final AccountManagerActivity activity;

  LogoutClickListener(AccountManagerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(AccountManagerActivity.instance);
    builder.setTitle("\u6ce8\u9500");
    builder.setMessage("\u786e\u8ba4\u6ce8\u9500?");
    builder.setPositiveButton("\u6ce8\u9500", new ConfirmDialogClickListener(this));
    builder.setNegativeButton("\u53d6\u6d88", null);
    builder.show();
  }
}
