package com.prirovia.committo3.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class CommitTo3Switch extends Switch
{

  private Switch                                        mSwitch;
  private CompoundButton.OnCheckedChangeListener        mListener;

  public CommitTo3Switch(Context context)
  {
    super(context);
  }


  /**
   * Wraps another Switch; the listener and checked-state calls below act on that wrapped switch.
   * A switch inflated from a layout wraps none and acts on itself.
   */
  public CommitTo3Switch(Context context, Switch mSwitch)
  {
    this(context);
    this.mSwitch = mSwitch;
  }


  public CommitTo3Switch(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }


  public CommitTo3Switch(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }


  /**
   * Only the first non-null listener is remembered, so silentlySetChecked restores that one even
   * if a later listener was set.
   */
  @Override
  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
  {
    if (mListener == null)
    {
      mListener = listener;
    }

    if (mSwitch == null)
    {
      super.setOnCheckedChangeListener(listener);
    }
    else
    {
      mSwitch.setOnCheckedChangeListener(listener);
    }
  }


  /**
   * Changes the checked state without notifying the listener, by detaching it for the duration of
   * the change.
   */
  public void silentlySetChecked(boolean checked)
  {
    toggleListener(false);

    (mSwitch == null ? this : mSwitch).setChecked(checked);

    toggleListener(true);
  }


  private void toggleListener(boolean on)
  {
    if (on)
    {
      // Restore saved listener
      setOnCheckedChangeListener(mListener);
    }
    else
    {
      // Remove listener
      setOnCheckedChangeListener(null);
    }
  }

}
