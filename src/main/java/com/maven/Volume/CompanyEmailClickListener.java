/*
 * Opens a send-message chooser prefilled with one recipient, a subject and an HTML body, launched
 * from the info activity it holds, which is its only state.
 */
package com.maven.Volume;

import android.content.Intent;
import android.text.Html;
import android.view.View;

final class CompanyEmailClickListener implements View.OnClickListener {
    final CompanyInfoActivity activity;

    CompanyEmailClickListener(CompanyInfoActivity companyInfoActivity) {
        this.activity = companyInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"contact@company.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "the subject");
        // Html.fromHtml turns the body into styled text, which matches the text/html type set on
        // the next line.
        intent.putExtra("android.intent.extra.TEXT", Html.fromHtml("the content"));
        intent.setType("text/html");
        this.activity.startActivity(intent);
    }
}
