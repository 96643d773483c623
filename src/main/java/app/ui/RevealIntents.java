package app.ui;

import com.dormeno.app.MainActivity;
import android.content.Context;
import android.content.Intent;
import app.fs2.XFile;

/**
 * Intents that open the main screen at a file (reveal_scheme, reveal_path, reveal_file).
 */
public final class RevealIntents {

	private RevealIntents() {
	}

	public static Intent createRevealIntent(Context ctx, String scheme, String path, String name) {
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.setFlags(603979776);
		intent.putExtra("reveal_scheme", scheme);
		intent.putExtra("reveal_path", path);
		if (name != null) {
			intent.putExtra("reveal_file", name);
		}
		return intent;
	}

	/**
	 * Opens the main screen at the folder that holds file, pointing at the file.
	 */
	public static void openPath(Context ctx, XFile file) {
		ctx.startActivity(createRevealIntent(ctx, file.scheme, file.getParentPath(), file.path));
	}
}
