/*
 * A non-cancelable progress dialog with a custom layout holding a title, a message and a circular
 * indeterminate bar. The views are looked up in onCreate, which the platform runs on the first
 * show(), so the title and message setters only take effect once the dialog has been shown. show
 * and dismiss also start and stop the bar's animation.
 */
package com.prirovia.committo3.customui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.prirovia.committo3.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class CommitTo3ProgressDialog extends ProgressDialog
{
                    CircularProgressBar mCircularProgressBar;
          private   TextView            mTitleTV;
          private   TextView            mContentTV;

  /**
   * Constructor: Creates a Dialog with a custom layout.
   *
   * @param context
   */
  public CommitTo3ProgressDialog(Context context)
  {
    super(context, R.style.CustomDialogStyle);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    //set content view and indeterminate
    setContentView(R.layout.custom_progress_dialog);
    setIndeterminate(true);
    setCancelable(false);


    mCircularProgressBar = (CircularProgressBar) findViewById(R.id.progressbar_circular);
    mTitleTV             = (TextView)            findViewById(R.id.progress_dialog_title);
    mContentTV           = (TextView)            findViewById(R.id.progress_dialog_content);
  }


  /**
   * A call made before the first show() finds mTitleTV still null and is dropped without effect;
   * setCustomMessage behaves the same way.
   */
  public void setCustomTitle(String titleStr)
  {
    if (mTitleTV!=null)
    {
      mTitleTV.setText(titleStr);
    }
  }


  public void setCustomMessage(String contentStr)
  {
    if (mContentTV!=null)
    {
      mContentTV.setText(contentStr);
    }
  }


  @Override
  public void show()
  {
    // super.show() must come first because it triggers onCreate, which assigns
    // mCircularProgressBar; the cast assumes the layout's bar uses a CircularProgressDrawable.
    super.show();

    if (mCircularProgressBar!=null)
    {
      CircularProgressDrawable c =(CircularProgressDrawable) mCircularProgressBar.getIndeterminateDrawable();
      c.start();
    }
  }


  @Override
  public void dismiss()
  {
    super.dismiss();

    if (mCircularProgressBar!=null)
    {
      CircularProgressDrawable c =(CircularProgressDrawable) mCircularProgressBar.getIndeterminateDrawable();
      c.progressiveStop();
    }
  }

}
