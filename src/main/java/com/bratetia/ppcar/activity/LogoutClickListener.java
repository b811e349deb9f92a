package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation first. Only the positive button goes on, through
 * ConfirmDialogClickListener, and the negative one just dismisses.
 */
class LogoutClickListener
  implements View.OnClickListener
{
  final AccountManagerActivity activity;

  LogoutClickListener(AccountManagerActivity paramAccountManagerActivity)
  {
    this.activity = paramAccountManagerActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Built on the static AccountManagerActivity.instance, which must be set when clicked.
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(AccountManagerActivity.instance);
    localBuilder.setTitle("\u6ce8\u9500");
    localBuilder.setMessage("\u786e\u8ba4\u6ce8\u9500?");
    localBuilder.setPositiveButton("\u6ce8\u9500", new ConfirmDialogClickListener(this));
    localBuilder.setNegativeButton("\u53d6\u6d88", null);
    localBuilder.show();
  }
}
