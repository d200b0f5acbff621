/*
 * A one-method adapter that keeps a reference to the activity it forwards clicks to.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.view.View;

/**
 * Sends the click to the activity's onRightClick method.
 */
class RightClickListener
  implements android.view.View.OnClickListener{
	final BaseActivity activity;

	RightClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

    @Override
	public void onClick(View view)
	{
		// The clicked view is not passed on, so every view given this listener triggers the same
		// call.
		activity.onRightClick();
	}

}
