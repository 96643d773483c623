/*
 * Accepts a VIEW intent carrying an http or https link, passes it through SiteUtils.parseHttpUrl
 * and opens the result with WebsiteIntents.viewUrlIntent. Any other action, a different scheme, or
 * a null result from parseHttpUrl shows a short failure toast. The activity finishes in every
 * case.
 */
package com.dormeno.app.ui;

import collections.Collections2;

import app.ui.WebsiteIntents;

import com.dormeno.app.R;

import internal.Intrinsics;

import app.util.SiteUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Collection;
import java.util.Locale;

public final class WebsiteLinkActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String url = null;
        String scheme = null;
        boolean isView = Intrinsics.areEqual(getIntent().getAction(), "android.intent.action.VIEW");
        if (isView) {
            Collection validSchemes = Collections2.listOf(new String[]{"http", "https"});
            if (uri != null) {
                String scheme2 = uri.getScheme();
                if (scheme2 != null) {
                    // Lowercased with Locale.ROOT so that HTTPS matches whatever the device
                    // locale.
                    scheme = scheme2.toLowerCase(Locale.ROOT);
                } else {
                    scheme = null;
                }
            }
            // A missing uri or scheme leaves scheme null, which is not in the list.
            if (validSchemes.contains(scheme)) {
                url = SiteUtils.parseHttpUrl(String.valueOf(uri));
            }
        }
        if (url == null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, R.string.failed, 0).show();
        } else {
            Uri uri3 = WebsiteActivity.DEFAULT_URI;
            startActivity(WebsiteIntents.viewUrlIntent(this, url));
        }
        finish();
    }
}
