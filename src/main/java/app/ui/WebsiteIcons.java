/*
 * Loads icons for saved websites, each keyed by a SHA-256 hex string of the site's id and URL.
 * Lookups go first to a process-wide BitmapLruCache. On a miss, TaskRunnable2 is queued on a
 * single background thread. load also tags the ImageView with a "website-icon:" key, records it in
 * a weak map, and hands the key to its callback. The same key names a PNG file under the cache
 * directory, and clearCached drops the memory entry before queuing a TaskRunnable job. URL helpers
 * decide whether a page URL belongs to a site.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dormeno.app.R;

import app.dialog.CallbackLambda;
import app.dialog.NamedThreadFactory;
import app.dialog.TaskRunnable;
import app.dialog.TaskRunnable2;
import app.dialog.Website;
import app.util.HashUtils;
import app.util.SiteUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WebsiteIcons {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final BitmapLruCache memoryCache = new BitmapLruCache(4096, 3);
    /**
     * Weak keys let an ImageView that nothing else references drop out of the map.
     */
    public static final WeakHashMap<ImageView, String> tagMap = new WeakHashMap<>();
    public static final ExecutorService executor;

    static {
        // One thread runs all fetch and clear jobs one at a time in submission order, so a clear
        // queued after a fetch for the same site runs after that fetch.
        ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory(21));
        T2.i.d("newSingleThreadExecutor(...)", service);
        executor = service;
    }

    // Hex SHA-256 of the site's id and URL.
    public static String cacheKey(Website website) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Id and URL are joined with a newline before hashing. For example, id "a" and URL "b"
            // hash the UTF-8 bytes of "a\nb".
            byte[] bytes = HashUtils.builderOf(website.id, "\n").append(website.url).toString().getBytes(kotlin.text.Charsets.UTF_8);
            T2.i.d("getBytes(...)", bytes);
            byte[] digest = messageDigest.digest(bytes);
            T2.i.d("digest(...)", digest);
            return F2.h_2.W(digest, "", LambdaFunctions.BYTE_TO_HEX_4);
        } catch (Throwable th) {
            // Any throwable, such as a missing algorithm, is rethrown as is, without wrapping,
            // through sneakyRethrow.
            throw sneakyRethrow(th);
        }
    }

    public static void fetchInto(Website website, kotlin.jvm.functions.Function1 function1, Context context) {
        T2.i.e("ctx", context);
        T2.i.e("site", website);
        Bitmap cachedBitmap = getCachedBitmap(website);
        if (cachedBitmap != null) {
            function1.invoke(cachedBitmap);
        } else {
            // The application context is passed, so the queued job does not keep the caller's
            // activity alive.
            executor.execute(new TaskRunnable2(website, function1, context.getApplicationContext()));
        }
    }

    public static final String hostOf(Uri uri) {
        String host = uri.getHost();
        if (host != null) {
            // The host is lower-cased with Locale.ROOT, so the comparison ignores case and does
            // not depend on the device locale.
            String lowerCase = host.toLowerCase(Locale.ROOT);
            T2.i.d("toLowerCase(...)", lowerCase);
            return b3.j_2.Y0(lowerCase, "www.");
        }
        return null;
    }

    public static final int portOf(Uri uri) {
        if (uri.getPort() >= 0) {
            return uri.getPort();
        }
        return T2.i.a(uri.getScheme(), "https") ? 443 : 80;
    }

    public static void clearCached(Context context, Website website) {
        T2.i.e("ctx", context);
        T2.i.e("site", website);
        String cacheKey = cacheKey(website);
        memoryCache.remove(cacheKey);
        executor.execute(new TaskRunnable(context.getApplicationContext(), 24, website));
    }

    public static Bitmap getCachedBitmap(Website website) {
        T2.i.e("site", website);
        String cacheKey = cacheKey(website);
        return (Bitmap) memoryCache.get(cacheKey);
    }

    public static void load(ImageView imageView, Website website) {
        T2.i.e("site", website);
        String str = "website-icon:".concat(cacheKey(website));
        imageView.setTag(str);
        // The tag is set and recorded before the cache lookup, so a later load on the same view
        // overwrites it.
        tagMap.put(imageView, str);
        Bitmap cachedBitmap = getCachedBitmap(website);
        if (cachedBitmap != null) {
            imageView.setImageBitmap(cachedBitmap);
            return;
        }
        // On a miss the generic public icon is set at once, before the fetch is queued.
        imageView.setImageResource(R.drawable.ic_public_white_24);
        Context context = imageView.getContext();
        T2.i.d("getContext(...)", context);
        fetchInto(website, new CallbackLambda(imageView, 28, str), context);
    }

    // True when the URL is on the site's host and port, also allowing an http to https upgrade.
    public static boolean sameSite(Website website, String str) {
        T2.i.e("site", website);
        if (str == null) {
            return false;
        }
        Uri parse = Uri.parse(website.url);
        Uri parse2 = Uri.parse(str);
        // The page URL must use http or https, and any other scheme never matches.
        if (!F2.E_2.X0(new String[]{"http", "https"}).contains(parse2.getScheme())) {
            return false;
        }
        T2.i.b(parse);
        return hostOf(parse) != null && T2.i.a(hostOf(parse), hostOf(parse2)) && ((T2.i.a(parse.getScheme(), parse2.getScheme()) && portOf(parse) == portOf(parse2)) || (T2.i.a(parse.getScheme(), "http") && T2.i.a(parse2.getScheme(), "https") && portOf(parse) == 80 && portOf(parse2) == 443));
    }

    public static Website findSite(Context context, Website website) {
        Iterator it = SiteUtils.loadSites(context).iterator();
        while (it.hasNext()) {
            Website website2 = (Website) it.next();
            // The first stored site with equal id and URL is returned, or null when there is none.
            if (T2.i.a(website2.id, website.id) && T2.i.a(website2.url, website.url)) {
                return website2;
            }
        }
        return null;
    }

    /** The drawable resId drawn into a bitmap of its own size (a site's placeholder icon); null when it has none. */
    public static Bitmap drawableBitmap(Context context, int resId) {
        android.graphics.drawable.Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // Width and height are at least 1, because drawables without an intrinsic size report -1.
        return androidx.core.graphics.drawable.DrawableKt.toBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), null);
    }

    /** Same as getCachedBitmap. */
    public static Bitmap getCached(Website website) {
        return getCachedBitmap(website);
    }

    /** Same as sameSite: the page URL belongs to the site (WebsiteChromeClient). */
    public static boolean matchesSite(Website website, String url) {
        return sameSite(website, url);
    }

    /** The stored icon file of the site (cacheFile). */
    public static File iconFile(Context context, Website website) {
        return cacheFile(context, website);
    }

    /** The folder the icons are stored in, created when missing; null when it cannot be made. */
    public static File iconsDirectory(Context context, Website website) {
        File dir = cacheFile(context, website).getParentFile();
        // Returns null when the parent is missing, or when it is not a directory and cannot be
        // created.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            return null;
        }
        return dir;
    }

    public static File cacheFile(Context context, Website website) {
        return new File(context.getCacheDir(), HashUtils.concat("website-icons/", cacheKey(website), ".png"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable th) throws T {
        throw (T) th;
    }
}
