/*
 * Wraps one ProgressDialog per helper. show does nothing while the dialog is already showing;
 * otherwise it sets the message, falling back to a default string when the message is empty, and
 * opens the dialog as non-cancelable. dismiss closes the dialog only while it is showing and the
 * Activity is not destroyed.
 */
package vn.galvevik.customview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import vn.galvevik.sytario.R;

public class ProgressHelper
{
    ProgressDialog progressDialog;
  Context context;
  
  public ProgressHelper(Context context)
  {
    this.context = context;
    this.progressDialog = new ProgressDialog(context);
  }
  
  public void dismiss() {
    try
    {
      // The destroyed check casts the context to Activity. If the cast fails, the exception is
      // caught and its message is printed.
      if ((this.progressDialog != null) && (this.progressDialog.isShowing()) && 
        (!((Activity)this.context).isDestroyed()))
      {
        this.progressDialog.dismiss();
      }
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
    }
  }
  
  public boolean isShowing() {
    try
    {
      // Returns false if this call throws.
      return this.progressDialog.isShowing();
    }
    catch (Exception ex) {}
    return false;
  }
  
  public void show(String message)
  {
    try
    {
      if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
        return;
      }
      if (TextUtils.isEmpty(message)) {
        this.progressDialog.setMessage(this.context.getString(R.string.default_progress_message));
      } else {
        this.progressDialog.setMessage(message);
      }
      this.progressDialog.show();
      this.progressDialog.setCancelable(false);
    }
    catch (Exception localException) {}
  }
}
