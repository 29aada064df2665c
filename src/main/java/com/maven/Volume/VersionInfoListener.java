/*
 * Shows or hides the version text on CompanyInfoActivity at each click, using
 * developersInfoExpanded as the open or closed flag and changing that activity's shared views to
 * match.
 */
package com.maven.Volume;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

final class VersionInfoListener
  implements View.OnClickListener
{
  final CompanyInfoActivity activity;

  VersionInfoListener(CompanyInfoActivity companyInfoActivity)
  {
    this.activity = companyInfoActivity;
  }

  @Override
  public final void onClick(View v)
  {
    // Opening also hides the developers layout and clears versionInfoExpanded when that is set.
    if (!activity.developersInfoExpanded)
    {
        if (activity.versionInfoExpanded)
        {
            activity.developersInfoViewLayout.setVisibility(View.GONE);
            activity.versionInfoExpanded = (!activity.versionInfoExpanded);
        }
        else
        {
            activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.TOP));
        }
        activity.versionText.setVisibility(View.VISIBLE);
        activity.marginImage.setVisibility(View.GONE);
    }
    else
    {
        activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER));
        activity.versionText.setVisibility(View.GONE);
        activity.marginImage.setVisibility(View.INVISIBLE);
    }
    activity.developersInfoExpanded = (!activity.developersInfoExpanded);
  }
}
