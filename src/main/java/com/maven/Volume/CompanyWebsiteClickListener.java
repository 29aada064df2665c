/*
 * On click, asks the system to open a fixed web address through a view intent, launched from the
 * info activity it holds.
 */
package com.maven.Volume;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CompanyWebsiteClickListener implements View.OnClickListener {
    final CompanyInfoActivity activity;

    CompanyWebsiteClickListener(CompanyInfoActivity companyInfoActivity) {
        this.activity = companyInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.company.example")));
    }
}
