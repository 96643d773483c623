/*
 * Feeds a list of resolved app entries to a list view, showing each entry's label and icon as
 * loaded from the given PackageManager on top of the row that ArrayAdapter builds.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class AppChooserAdapter extends ArrayAdapter {
	public final PackageManager packageManager;

	public AppChooserAdapter(Context context, ArrayList arrayList, PackageManager packageManager) {
		// Passes the row layout and its text view id to ArrayAdapter; getView then overwrites that
		// text with the app label.
		super(context, 2131427401, 2131231027, arrayList);
		this.packageManager = packageManager;
	}

	public final View getView(int i, View view, ViewGroup viewGroup) {
		l2.h_2.e("parent", viewGroup);
		View view2 = super.getView(i, view, viewGroup);
		l2.h_2.d("getView(...)", view2);
		ResolveInfo resolveInfo = (ResolveInfo) getItem(i);
		// A null item leaves the base row as ArrayAdapter produced it.
		if (resolveInfo == null) {
			return view2;
		}
		PackageManager packageManager2 = this.packageManager;
		((TextView) view2.findViewById(2131231027)).setText(resolveInfo.loadLabel(packageManager2));
		ImageView imageView = (ImageView) view2.findViewById(2131231000);
		// The tint is cleared so the app icon shows in its own colours rather than a theme tint.
		imageView.setImageTintList(null);
		imageView.setImageDrawable(resolveInfo.loadIcon(packageManager2));
		return view2;
	}
}
