/*
 * Screen of links and expandable sections. Its behaviour lives in four click listeners that
 * receive this activity: VersionInfoListener, CompanyInfoExpandListener,
 * CompanyWebsiteClickListener and CompanyEmailClickListener. onCreate only inflates the layout,
 * caches the views in package-visible fields the listeners can reach, and hides the developers
 * section at start.
 */
package com.maven.Volume;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CompanyInfoActivity extends Activity
{
  LinearLayout homepageLayout;
  /**
   * Starts false to match developersInfoViewLayout being set to GONE in onCreate; the expand
   * listener reads and flips it.
   */
  boolean developersInfoExpanded = false;
  FrameLayout infoParentLayout;
  
  LinearLayout developersInfoLayout;
  LinearLayout developersInfoViewLayout;
  TextView versionText;
  ImageView marginImage;
  LinearLayout supportMailLayout;
  LinearLayout versionInfoLayout;
  /**
   * Starts false; the version listener owns its later value.
   */
  boolean versionInfoExpanded = false;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requested before setContentView, or the call throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.company_information);
    homepageLayout = ((LinearLayout)findViewById(R.id.llHomepage));
    supportMailLayout = ((LinearLayout)findViewById(R.id.llSupportMail));
    versionInfoLayout = ((LinearLayout)findViewById(R.id.llVersionInfo));
    developersInfoLayout = ((LinearLayout)findViewById(R.id.llDevelopersInfo));
    developersInfoViewLayout = ((LinearLayout)findViewById(R.id.llDevelopersInfo_view));
    developersInfoViewLayout.setVisibility(View.GONE);
    infoParentLayout = ((FrameLayout)findViewById(R.id.llInfoparent));
    marginImage = ((ImageView)findViewById(R.id.llmarginImage));
    versionText = ((TextView)findViewById(R.id.llversionText));
    // Listeners are attached only after every view field is assigned, so a click never sees a null
    // field.
    versionInfoLayout.setOnClickListener(new VersionInfoListener(this));
    developersInfoLayout.setOnClickListener(new CompanyInfoExpandListener(this));
    homepageLayout.setOnClickListener(new CompanyWebsiteClickListener(this));
    supportMailLayout.setOnClickListener(new CompanyEmailClickListener(this));
  }
}
