/*
 * Toggles the info screen between two layouts on each click by reading and flipping two boolean
 * flags that live on the activity. When versionInfoExpanded is set, the parent layout is centred
 * again and the developers panel is hidden. Otherwise the parent is pinned to the top and the
 * developers panel is shown. In that case, if developersInfoExpanded was set, the version text is
 * hidden and that flag is cleared instead of changing the layout. versionInfoExpanded flips at the
 * end of every click.
 */
package com.maven.Volume;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

final class CompanyInfoExpandListener implements View.OnClickListener {
    final CompanyInfoActivity activity;

    CompanyInfoExpandListener(CompanyInfoActivity companyInfoActivity) {
        this.activity = companyInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.versionInfoExpanded) {
            this.activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            this.activity.developersInfoViewLayout.setVisibility(View.GONE);
            this.activity.marginImage.setVisibility(View.INVISIBLE);
        } else {
            if (this.activity.developersInfoExpanded) {
                this.activity.versionText.setVisibility(View.GONE);
                this.activity.developersInfoExpanded = !this.activity.developersInfoExpanded;
            } else {
                this.activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));
            }
            this.activity.developersInfoViewLayout.setVisibility(View.VISIBLE);
            this.activity.marginImage.setVisibility(View.GONE);
        }
        this.activity.versionInfoExpanded = !this.activity.versionInfoExpanded;
    }
}
