package com.soltebex.wxgeriatric_patient.question.activity;

import android.view.View;

/**
 * Sends the click to the activity's onRightClick method.
 */
class BackClickListener
  implements android.view.View.OnClickListener{
	final BaseActivity activity;

	BackClickListener(BaseActivity baseactivity)
	{
		activity = baseactivity;
	}

    @Override
	public void onClick(View view)
	{
		activity.onRightClick();
	}

}
