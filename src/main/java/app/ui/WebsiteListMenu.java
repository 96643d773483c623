package app.ui;

import android.os.Environment;
import android.widget.Toast;

import app.util.SiteUtils;

import com.dormeno.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Two entries of the websites group's menu (a long press on the group row, job 62): export the
 * website list to Download/twig-websites.json, or import it from there, through
 * SiteUtils.exportList/importList.
 */
public final class WebsiteListMenu {
    public static final String FILE_NAME = "twig-websites.json";

    private WebsiteListMenu() {
    }

    /** The exported list's file in the public Download folder. */
    public static File listFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
    }

    /** which 0 exports the list to listFile(), 1 imports it from there and rebuilds the pane's tree. */
    public static Object run(BrowserFragment pane, int which) {
        final android.content.Context context = pane.requireContext();
        File file = listFile();
        try {
            if (which == 0) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), SiteUtils.exportList(context).getBytes(StandardCharsets.UTF_8));
                Toast.makeText(context, context.getString(R.string.websites_exported, file.getPath()), Toast.LENGTH_SHORT).show();
            } else {
                int count = SiteUtils.importList(context, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                pane.getViewModel().rebuildList();
                Toast.makeText(context, context.getString(R.string.websites_imported, count), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.websites_list_failed, String.valueOf(e.getMessage())), Toast.LENGTH_LONG).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
