package com.maven.Volume;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Each click switches the version-info panel: collapse puts the layout back in the centre, expand
 * moves it to the top and shows the developers panel.
 */
final class CompanyInfoExpandListener implements View.OnClickListener {
    final CompanyInfoActivity activity;

    CompanyInfoExpandListener(CompanyInfoActivity companyInfoActivity) {
        this.activity = companyInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.versionInfoExpanded) {
            // Gravity 17 is CENTER and 48 is TOP; -1 is MATCH_PARENT. Visibility 0, 4 and 8 are
            // VISIBLE, INVISIBLE and GONE.
            this.activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 17));
            this.activity.developersInfoViewLayout.setVisibility(8);
            this.activity.marginImage.setVisibility(4);
        } else {
            if (this.activity.developersInfoExpanded) {
                this.activity.versionText.setVisibility(8);
                // When the developers panel was open, its flag is cleared and the version text
                // hidden instead of changing the gravity.
                this.activity.developersInfoExpanded = !this.activity.developersInfoExpanded;
            } else {
                this.activity.infoParentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 48));
            }
            this.activity.developersInfoViewLayout.setVisibility(0);
            this.activity.marginImage.setVisibility(8);
        }
        this.activity.versionInfoExpanded = !this.activity.versionInfoExpanded;
    }
}
