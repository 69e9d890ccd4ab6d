/*
 * On click, passes the activity's web view and its share URL, thumbnail, title and subtitle to the
 * static CreditActivity.creditsListener. When no listener is set, the click does nothing.
 */
package com.vellator.quchuan.activities.store;

import android.view.View;
import android.view.View.OnClickListener;

class CreditSubmitClickListener implements OnClickListener
{
  final CreditActivity activity;

  CreditSubmitClickListener(CreditActivity creditactivity)
  {
    this.activity = creditactivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (CreditActivity.creditsListener != null)
      CreditActivity.creditsListener.onShareClick(this.activity.webView, this.activity.shareUrl, this.activity.shareThumbnail, this.activity.shareTitle, this.activity.shareSubtitle);
  }
}
