/*
 * Forwards a click on its view to CreditActivity.onBackClick, which decides how back navigation
 * works there.
 */
package com.vellator.quchuan.activities.store;

import android.view.View;
import android.view.View.OnClickListener;

class CreditClickListener implements OnClickListener
{
  final CreditActivity activity;

  CreditClickListener(CreditActivity creditactivity)
  {
    this.activity = creditactivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.onBackClick();
  }
}
