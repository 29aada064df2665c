/*
 * Shows or hides the version text on CompanyInfoActivity at each click, using
 * developersInfoExpanded as the open or closed flag and changing that activity's shared views to
 * match.
 */
package com.maven.Volume;

import android.view.View;
import android.widget.FrameLayout;

final class VersionInfoListener
  implements View.OnClickListener
{
  final CompanyInfoActivity activity;

  VersionInfoListener(CompanyInfoActivity paramCompanyInfoActivity)
  {
    this.activity = paramCompanyInfoActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Opening also hides the developers layout and clears versionInfoExpanded when that is set.
    // Here 0, 4 and 8 are View VISIBLE, INVISIBLE and GONE, and gravity 48 is top while 17 is
    // centre.
    if (!activity.developersInfoExpanded)
    {
        if (activity.versionInfoExpanded)
        {
            activity.developersInfoViewLayout.setVisibility(8);
            activity.versionInfoExpanded = (!activity.versionInfoExpanded);
        }
        else
        {
            activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1,-1,48));
        }
        activity.versionText.setVisibility(0);
        activity.marginImage.setVisibility(8);
    }
    else
    {
        activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1,-1,17));
        activity.versionText.setVisibility(8);
        activity.marginImage.setVisibility(4);
    }
    activity.developersInfoExpanded = (!activity.developersInfoExpanded);
  }
}
