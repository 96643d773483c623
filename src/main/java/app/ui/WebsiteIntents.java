package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dormeno.app.ui.WebsiteActivity;

public abstract class WebsiteIntents {
    public static Intent viewUrlIntent(Context ctx, String url) {
        T2.i.e("ctx", ctx);
        // 524288 is Intent.FLAG_ACTIVITY_NEW_DOCUMENT (0x80000), set on all three WebsiteActivity
        // intents.
        Intent intent = new Intent(ctx, WebsiteActivity.class).setAction("android.intent.action.VIEW").setData(Uri.parse(url)).addFlags(524288);
        T2.i.d("addFlags(...)", intent);
        return intent;
    }

    public static final Intent browsableIntent(Uri uri, ResolveInfo info) {
        ActivityInfo activityInfo = info.activityInfo;
        // Setting the component sends the URI to that one activity instead of letting the system
        // choose.
        Intent intent = new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.BROWSABLE").setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        T2.i.d("setComponent(...)", intent);
        return intent;
    }

    public static Intent websiteIntent(Context ctx, String id) {
        T2.i.e("ctx", ctx);
        T2.i.e("id", id);
        Intent intent = new Intent(ctx, WebsiteActivity.class).setAction("android.intent.action.VIEW").setData(new Uri.Builder().scheme("twig").authority("website").appendPath(id).build()).addFlags(524288);
        T2.i.d("addFlags(...)", intent);
        return intent;
    }

    public static Intent searchIntent(Context ctx, String query) {
        T2.i.e("ctx", ctx);
        Intent intent = new Intent(ctx, WebsiteActivity.class).setAction("android.intent.action.VIEW").setData(WebsiteActivity.SEARCH_URI).putExtra("search_address", query).addFlags(524288);
        T2.i.d("addFlags(...)", intent);
        return intent;
    }
}
