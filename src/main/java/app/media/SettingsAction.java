/*
 * Carries out one settings-screen action, chosen by id, on the SettingsActivity it holds. Toggle
 * and slider cases unbox the argument and write it under a key in the twig_prefs preferences.
 * Cache cases delete stored data and reset the passed subtitle TextView. Dialog cases build
 * Material dialogs whose listeners receive the activity and, often, a SubtitleUpdater for the same
 * TextView. Cases 14 and 16 lead into the password flow, and case 16 creates a case-15 instance of
 * this class as its follow-up callback.
 */
package app.media;

import app.ui.ThumbnailCache;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.platform.BiometricHelper;
import app.ui.ChoiceClickListener;
import app.dialogs.FieldsDialogListener;
import app.dialogs.FileNameResolver;
import app.dialogs.FormatUtils;
import app.dialogs.OrderDialogListener;
import app.dialogs.OrderableItems;
import app.dialogs.ShellState;
import app.secure.SecureStore;
import app.tasks.DialogHelper;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.SettingsActivity;
import app.shell.RootShell;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;
import androidx.activity.result.ActivityResultLauncher;

public final class SettingsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * Selects the branch in invoke; ids above 28 all run the default audio-cache branch.
     */
    public final int id;

    /**
     * Used as the Context for preferences, strings, dialogs and toasts, and as the owner of the
     * activity-result launchers.
     */
    public final SettingsActivity activity;

    /**
     * super(1) declares the arity of one that Function1 needs.
     */
    public SettingsAction(SettingsActivity settingsActivity, int id) {
        super(1);
        this.id = id;
        this.activity = settingsActivity;
    }


    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Each branch casts obj to the type it expects (Number, Boolean, TextView or
                // char[]); an argument of the wrong type throws ClassCastException.
                int intValue = ((Number) obj).intValue();
                SharedPreferences.Editor editPrefs = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs.putInt("row_text_size", O2.s_2.m(intValue, 0, 2)).apply();
                return W1.i.a;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs2 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs2.putBoolean("show_hidden", booleanValue).apply();
                return W1.i.a;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs3 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs3.putBoolean("sniff_types", booleanValue2).apply();
                // Only turning type sniffing off empties FileNameResolver.typeCache; turning it
                // back on keeps whatever the cache holds.
                if (!booleanValue2) {
                    FileNameResolver.typeCache.clear();
                }
                return W1.i.a;
            case 3:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs4 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs4.putBoolean("row_divider", booleanValue3).apply();
                return W1.i.a;
            case 4:
                int intValue2 = ((Number) obj).intValue();
                SharedPreferences.Editor editPrefs5 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs5.putInt("thumbs_grid", O2.s_2.m(intValue2, 0, 2)).apply();
                return W1.i.a;
            case 5:
                int intValue3 = ((Number) obj).intValue();
                SharedPreferences.Editor editPrefs6 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs6.putInt("grid_cell", O2.s_2.m(intValue3, 0, 2)).apply();
                return W1.i.a;
            case 6:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs7 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs7.putBoolean("thumbs_grid_names", booleanValue4).apply();
                return W1.i.a;
            case 7:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs8 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs8.putBoolean("slideshow_shuffle", booleanValue5).apply();
                return W1.i.a;
            case 8:
                boolean booleanValue6 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs9 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs9.putBoolean("slideshow_loop", booleanValue6).apply();
                return W1.i.a;
            case 9:
                boolean booleanValue7 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs10 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs10.putBoolean("slideshow_keep_awake", booleanValue7).apply();
                return W1.i.a;
            case 10:
                boolean booleanValue8 = ((Boolean) obj).booleanValue();
                SettingsActivity settingsActivity2 = this.activity;
                SharedPreferences.Editor editPrefs11 = DialogHelper.editPrefs(settingsActivity2, "ctx", "twig_prefs", 0);
                editPrefs11.putBoolean("thumbs_on", booleanValue8).apply();
                int settingsFlag = SettingsActivity.DEFAULT_FLAG;
                // The preference is written before applyThumbsSetting runs, and
                // SharedPreferences.apply updates the in-memory values at once, so a read of
                // thumbs_on inside that method sees the new value.
                settingsActivity2.applyThumbsSetting();
                return W1.i.a;
            case 11:
                boolean booleanValue9 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs12 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs12.putBoolean("thumbs_network", booleanValue9).apply();
                return W1.i.a;
            case 12:
                boolean booleanValue10 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs13 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs13.putBoolean("thumbs_embedded", booleanValue10).apply();
                return W1.i.a;
            case 13:
                TextView textView = (TextView) obj;
                l2.h_2.e("subtitle", textView);
                // Clear every thumbnail cache, in memory and on disk
                ThumbnailCache albumArt = ThumbnailCache.instance;
                Context context = this.activity;
                l2.h_2.e("ctx", context);
                // Both bitmap caches are emptied with evictAll, and the failed and pending path
                // sets are cleared, so no earlier entry is kept.
                ThumbnailCache.bitmapCache.evictAll();
                ThumbnailCache.failedPaths.clear();
                ThumbnailCache.pendingPaths.clear();
                // activePaths is replaced with a new empty set while holding the ThumbnailCache
                // instance monitor, rather than being cleared in place.
                synchronized (albumArt) {
                    ThumbnailCache.activePaths = new LinkedHashSet<>();
                }
                ThumbnailCache.smallBitmapCache.evictAll();
                File cacheDir = context.getCacheDir();
                // The thumbs_blacklist file in the app cache directory is deleted; the boolean
                // result is ignored, so a missing file causes no error.
                new File(cacheDir, "thumbs_blacklist").delete();
                AbstractMap sizeCache = ThumbnailCache.lockMap;
                // lockMap is cleared while holding its own monitor.
                synchronized (sizeCache) {
                    sizeCache.clear();
                }
                // listFiles returns null when the directory is missing or cannot be read, and the
                // loop is then skipped. Only entries directly inside are deleted, and a non-empty
                // subdirectory stays because File.delete fails on it.
                File[] files = ThumbnailCache.cacheDirectory(context).listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                // The subtitle is set to the formatted size of zero bytes without measuring the
                // directory again.
                textView.setText(FormatUtils.formatSize(0L));
                // A duration of 0 is Toast.LENGTH_SHORT; the first int is a string resource id.
                Toast.makeText(this.activity, 2131624455, 0).show();
                return W1.i.a;
            case 14:
                TextView textView2 = (TextView) obj;
                l2.h_2.e("sub", textView2);
                WeakHashMap dialogRefs = SecureDialogs.dialogRefs;
                SettingsActivity settingsActivity3 = this.activity;
                // SubtitleUpdater is bound to the row's TextView and the activity and is passed to
                // whichever dialog this branch shows.
                SubtitleUpdater subtitleUpdater = new SubtitleUpdater(0, textView2, settingsActivity3);
                l2.h_2.e("act", settingsActivity3);
                SecureStore secureStore = SecureStore.INSTANCE;
                // Without a stored password the user gets a two-field form for a new one;
                // otherwise a list of security options is shown.
                if (!SecureStore.hasPassword(settingsActivity3)) {
                    // No password yet: ask for a new one
                    kotlin.Pair form = SecureDialogs.buildForm(settingsActivity3, settingsActivity3.getString(2131624438),
                            X1.j_2.L0(new String[]{settingsActivity3.getString(2131624437), settingsActivity3.getString(2131624439)}));
                    View formView = (View) form.getFirst();
                    List fields = (List) form.getSecond();
                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity3);
                    builder.setTitle(2131624433);
                    builder.setView(formView);
                    // FieldsConfirmListener gets the form's field list, so it works on the fields
                    // the user typed into when the positive button is pressed.
                    builder.setPositiveButton(2131624213, new FieldsConfirmListener(fields, settingsActivity3, subtitleUpdater, 0));
                    builder.setNegativeButton(2131624211, null);
                    builder.show();
                } else {
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean hasBiometrics;
                    // Below API 28, biometrics are never offered. API 28 only checks for the
                    // fingerprint system feature. API 29 calls BiometricManager.canAuthenticate(),
                    // and API 30 and up go through BiometricHelper; a result of 0
                    // (BIOMETRIC_SUCCESS) counts as available.
                    if (sdkInt >= 28) {
                        if (sdkInt < 29) {
                            hasBiometrics = settingsActivity3.getPackageManager()
                                    .hasSystemFeature("android.hardware.fingerprint");
                        } else {
                            BiometricManager systemService = settingsActivity3.getSystemService(BiometricManager.class);
                            // A null BiometricManager service is treated the same as no
                            // biometrics.
                            if (systemService != null
                                    && (sdkInt >= 30 ? BiometricHelper.canAuthenticate(systemService) : systemService.canAuthenticate()) == 0) {
                                hasBiometrics = true;
                            } else {
                                hasBiometrics = false;
                            }
                        }
                    } else {
                        hasBiometrics = false;
                    }
                    String[] securityOptions = {settingsActivity3.getString(2131624429), settingsActivity3.getString(2131624431)};
                    java.util.Collection optionsCollection = kotlin.collections.ArraysKt.asList(securityOptions);
                    // The fixed options are copied into a new ArrayList because the list from
                    // asList has a fixed size and cannot take the optional third entry.
                    Collection collection = new ArrayList<>(optionsCollection);
                    if (hasBiometrics) {
                        // The third entry's label depends on whether biometrics are already
                        // enabled, so it reads as the opposite of the current state.
                        collection.add(settingsActivity3.getString(SecureStore.isBiometricEnabled(settingsActivity3) ? 2131624424 : 2131624426));
                    }
                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity3);
                    builder2.setTitle(2131624637);
                    // Items are passed as an array in list order, so a tapped index is 0 or 1 for
                    // the fixed options and 2 for the biometric entry when it is present.
                    builder2.setItems((CharSequence[]) collection.toArray(new String[0]), new ChoiceClickListener(settingsActivity3, 15, subtitleUpdater));
                    builder2.setNegativeButton(2131624211, null);
                    builder2.show();
                }
                return W1.i.a;
            case 15:
                // Case 16 creates this case as the callback given to FieldsDialogListener, and
                // this branch expects a char[] as its argument.
                char[] password = (char[]) obj;
                SettingsActivity settingsActivity6 = this.activity;
                // The char array is kept on the activity, not copied, so the result handler for
                // the picker launched below can use it later.
                settingsActivity6.charBuffer = password;
                int pickerFlag = PickerActivity.DEFAULT_FLAG;
                // return_path and pick_dir are both set, so the picker is asked for a directory
                // path; the intent goes to colorPickLauncher.
                Intent putExtra = FileUtilsKt.pickerIntent(settingsActivity6, settingsActivity6.getString(2131624051)).putExtra("return_path", true).putExtra("pick_dir", true);
                l2.h_2.d("putExtra(...)", putExtra);
                settingsActivity6.colorPickLauncher.launch(putExtra);
                return W1.i.a;
            case 16:
                l2.h_2.e("<anonymous parameter 0>", (TextView) obj);
                WeakHashMap dialogRefs2 = SecureDialogs.dialogRefs;
                SettingsActivity settingsActivity8 = this.activity;
                // A new SettingsAction with id 15 serves as the next step after the form in this
                // branch is confirmed.
                SettingsAction passwordAction = new SettingsAction(settingsActivity8, 15);
                l2.h_2.e("act", settingsActivity8);
                SecureStore secureStore2 = SecureStore.INSTANCE;
                // When SecureStore reports locked, only a message dialog is shown and no form is
                // built.
                if (SecureStore.isLocked(settingsActivity8)) {
                    String lockedMessage = settingsActivity8.getString(2131624050);
                    l2.h_2.d("getString(...)", lockedMessage);
                    SecureDialogs.showMessage(settingsActivity8, lockedMessage);
                } else {
                    // The form has a single field, so FieldsDialogListener receives a one-element
                    // field list.
                    kotlin.Pair form2 = SecureDialogs.buildForm(settingsActivity8, settingsActivity8.getString(2131624042),
                            a.a_2.h0(settingsActivity8.getString(2131624053)));
                    View formView2 = (View) form2.getFirst();
                    List fields2 = (List) form2.getSecond();
                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder3 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity8);
                    builder3.setTitle(2131624043);
                    builder3.setView(formView2);
                    builder3.setPositiveButton(2131624213, new FieldsDialogListener(fields2, settingsActivity8, passwordAction, 9));
                    builder3.setNegativeButton(2131624211, null);
                    builder3.show();
                }
                return W1.i.a;
            case 17:
                l2.h_2.e("<anonymous parameter 0>", (TextView) obj);
                SettingsActivity settingsActivity10 = this.activity;
                ActivityResultLauncher resultLauncher = settingsActivity10.themePickLauncher;
                int pickerFlag2 = PickerActivity.DEFAULT_FLAG;
                // Unlike case 15, only return_path is set here, so pick_dir is left out of this
                // picker request. The result goes to themePickLauncher.
                Intent putExtra2 = FileUtilsKt.pickerIntent(settingsActivity10, settingsActivity10.getString(2131624052)).putExtra("return_path", true);
                l2.h_2.d("putExtra(...)", putExtra2);
                resultLauncher.launch(putExtra2);
                return W1.i.a;
            case 18:
                TextView textView3 = (TextView) obj;
                l2.h_2.e("sub", textView3);
                String[] modeLabels = {this.activity.getString(2131624568), this.activity.getString(2131624569), this.activity.getString(2131624570)};
                SettingsActivity settingsActivity12 = this.activity;
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder4 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity12);
                SettingsActivity settingsActivity13 = this.activity;
                String string = settingsActivity13.getString(2131624642);
                l2.h_2.d("getString(...)", string);
                String string2 = this.activity.getString(2131624571);
                l2.h_2.d("getString(...)", string2);
                // Custom title: heading plus a smaller explanation line
                LinearLayout linearLayout = new LinearLayout(settingsActivity13);
                linearLayout.setOrientation(1);
                // setOrientation(1) is LinearLayout.VERTICAL. Padding is 20, 18, 20 and 4 dp
                // converted with the activity's density; at density 2.0 that is 40, 36, 40 and 8
                // px.
                linearLayout.setPadding((int) (((float) 20) * settingsActivity13.getDensity()), (int) (((float) 18) * settingsActivity13.getDensity()), (int) (((float) 20) * settingsActivity13.getDensity()), (int) (((float) 4) * settingsActivity13.getDensity()));
                TextView textView4 = new TextView(settingsActivity13);
                textView4.setText(string);
                textView4.setTextSize(19.0f);
                textView4.setTextColor(t.b_2.a(settingsActivity13, 2131034226));
                linearLayout.addView(textView4);
                TextView textView5 = new TextView(settingsActivity13);
                textView5.setText(string2);
                textView5.setTextSize(13.0f);
                textView5.setTextColor(t.b_2.a(settingsActivity13, 2131034227));
                // The explanation line is pushed 8 dp below the heading, which is 16 px at density
                // 2.0.
                textView5.setPadding(0, (int) (settingsActivity13.getDensity() * ((float) 8)), 0, 0);
                linearLayout.addView(textView5);
                builder4.setCustomTitle(linearLayout);
                CharSequence[] modeItems = modeLabels;
                RootShell rootShell = ShellState.shell;
                // The preselected choice is ShellState.selectedIndex, so it must be a valid index
                // into the three labels or -1 for no selection.
                int selectedIndex = ShellState.selectedIndex;
                SettingsActivity settingsActivity14 = this.activity;

                // SettingsDialogClickListener mode 0 receives the subtitle and activity so it can
                // react to the choice made in this single-choice list.
                SettingsDialogClickListener listener = new SettingsDialogClickListener(0, textView3, settingsActivity14);
                builder4.setSingleChoiceItems(modeItems, selectedIndex, listener);
                builder4.setNegativeButton(2131624211, null);
                builder4.show();
                return W1.i.a;
            case 19:
                TextView textView6 = (TextView) obj;
                l2.h_2.e("sub", textView6);
                SettingsActivity settingsActivity16 = this.activity;
                l2.h_2.e("ctx", settingsActivity16);
                // getString can return null despite the default, so the null check below keeps
                // string3 non-null.
                String string3 = settingsActivity16.getSharedPreferences("twig_prefs", 0).getString("terminal_font", "");
                if (string3 == null) {
                    string3 = "";
                }
                // The saved font name is used only when the path is non-empty and names an
                // existing regular file; a stale or directory path gives null.
                String name = (string3.length() == 0 || !new File(string3).isFile()) ? null : new File(string3).getName();
                // With no usable saved font only the first option is offered, so a tap always maps
                // to index 0; with one there are two options.
                String[] fontOptions = name != null ? new String[]{settingsActivity16.getString(2131624684), settingsActivity16.getString(2131624685)} : new String[]{settingsActivity16.getString(2131624684)};
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder5 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity16);
                builder5.setTitle(2131624682);
                // Listener mode 1 is the font variant and gets the same TextView and activity.
                builder5.setItems((CharSequence[]) fontOptions, new SettingsDialogClickListener(1, textView6, settingsActivity16));
                builder5.setNegativeButton(2131624211, null);
                builder5.show();
                return W1.i.a;
            case 20:
                l2.h_2.e("<anonymous parameter 0>", (TextView) obj);
                List pickerOptions = PickerHelper.options;
                // The activity is passed in three places, once directly and once inside each
                // SettingsValueProvider, with provider modes 14 and 15.
                PickerHelper.values(activity, new SettingsValueProvider(activity, 14), new SettingsValueProvider(activity, 15));
                return W1.i.a;
            case 21:
                TextView textView7 = (TextView) obj;
                l2.h_2.e("sub", textView7);
                Object orderLock = ItemOrderDialog.lock;
                SettingsActivity settingsActivity18 = this.activity;
                SubtitleUpdater subtitleUpdater2 = new SubtitleUpdater(1, textView7, settingsActivity18);
                l2.h_2.e("ctx", settingsActivity18);
                // density is read directly from display metrics and scales every pixel size in
                // this dialog.
                float density = settingsActivity18.getResources().getDisplayMetrics().density;
                // Saved items that are still known come first, the rest follow in default order
                Iterable savedItems = l3.d_2.p0(settingsActivity18);
                // Only entries also found in OrderableItems.all are kept, in their saved order.
                // With all = [A,B,C,D] and saved = [C,X,A], enabledItems becomes [C,A] and X is
                // dropped.
                ArrayList enabledItems = new ArrayList<>();
                for (Object item : savedItems) {
                    if (OrderableItems.all.contains((String) item)) {
                        enabledItems.add(item);
                    }
                }
                ArrayList allItems = OrderableItems.all;
                // These are the entries not yet placed, in OrderableItems.all order; for the
                // example above, remainingItems is [B,D].
                ArrayList remainingItems = new ArrayList<>();
                for (Object item : allItems) {
                    if (!enabledItems.contains((String) item)) {
                        remainingItems.add(item);
                    }
                }
                ArrayList combined = X1.i.h1(enabledItems, remainingItems);
                ArrayList orderedItems = new ArrayList<>(combined);
                // The enabled entries start out checked; with the example, checkedItems is {C,A}.
                HashSet checkedItems = new HashSet<>(enabledItems);
                LinearLayout rowsLayout = new LinearLayout(settingsActivity18);
                rowsLayout.setOrientation(1);
                // The rows builder keeps a reference to itself so rows can rebuild the list
                kotlin.jvm.internal.Ref.ObjectRef rebuildRef = new kotlin.jvm.internal.Ref.ObjectRef();
                OrderRowsBuilder rowsBuilder = new OrderRowsBuilder(rowsLayout, orderedItems, checkedItems, settingsActivity18, density, rebuildRef);
                // element is set before a() runs, so the reference is filled in by the time the
                // builder is first used.
                rebuildRef.element = rowsBuilder;
                rowsBuilder.a();
                LinearLayout contentLayout = new LinearLayout(settingsActivity18);
                contentLayout.setOrientation(1);
                // The content is inset 20 dp on the left, 12 dp on the right and 8 dp on top; at
                // density 3.0 that is 60, 36 and 24 px.
                int padding = (int) (8 * density);
                contentLayout.setPadding((int) (20 * density), padding, (int) (12 * density), 0);
                TextView hintView = new TextView(settingsActivity18);
                hintView.setText(2131624081);
                hintView.setTextSize(12.0f);
                hintView.setTextColor(t.b_2.a(settingsActivity18, 2131034227));
                hintView.setPadding(0, 0, padding, padding);
                contentLayout.addView(hintView);
                contentLayout.addView(rowsLayout);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder6 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity18);
                builder6.setTitle(2131624686);
                ScrollView scrollView = new ScrollView(settingsActivity18);
                scrollView.addView(contentLayout);
                builder6.setView(scrollView);
                // The OK listener receives the same orderedItems list and checkedItems set that
                // the rows builder works on, so edits made in the rows are what it sees.
                builder6.setPositiveButton(android.R.string.ok, new OrderDialogListener(settingsActivity18, orderedItems, subtitleUpdater2, checkedItems, 7));
                builder6.setNegativeButton(2131624211, null);
                builder6.show();
                return W1.i.a;
            case 22:
                boolean booleanValue11 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs14 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs14.putBoolean("swipe_animation", booleanValue11).apply();
                return W1.i.a;
            case 23:
                boolean booleanValue12 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs15 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs15.putBoolean("auto_next_ep", booleanValue12).apply();
                return W1.i.a;
            case 24:
                boolean booleanValue13 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs16 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs16.putBoolean("resume_playback", booleanValue13).apply();
                return W1.i.a;
            case 25:
                boolean booleanValue14 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs17 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs17.putBoolean("video_fill_cutout", booleanValue14).apply();
                return W1.i.a;
            case 26:
                TextView textView8 = (TextView) obj;
                l2.h_2.e("subtitle", textView8);
                Context context2 = this.activity;
                l2.h_2.e("ctx", context2);
                // Only the list key of twig_playback is removed; any other keys in that file stay.
                context2.getSharedPreferences("twig_playback", 0).edit().remove("list").apply();
                // The subtitle is formatted with a count of 0 without reading the file again.
                textView8.setText(context2.getString(2131624641, Integer.valueOf(0)));
                Toast.makeText(context2, 2131624455, 0).show();
                return W1.i.a;
            case 27:
                boolean booleanValue15 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor editPrefs18 = DialogHelper.editPrefs(activity, "ctx", "twig_prefs", 0);
                editPrefs18.putBoolean("remember_media_prefs", booleanValue15).apply();
                return W1.i.a;
            case 28:
                TextView textView9 = (TextView) obj;
                l2.h_2.e("subtitle", textView9);
                Context context3 = this.activity;
                l2.h_2.e("ctx", context3);
                // Same reset as case 26, but on the twig_media_prefs file.
                context3.getSharedPreferences("twig_media_prefs", 0).edit().remove("list").apply();
                textView9.setText(context3.getString(2131624641, Integer.valueOf(0)));
                Toast.makeText(context3, 2131624455, 0).show();
                return W1.i.a;
            default:
                // Every id not listed above, including any out-of-range one, lands here.
                TextView textView10 = (TextView) obj;
                l2.h_2.e("subtitle", textView10);
                Object audioLock = AudioCache.lock;
                Context context4 = this.activity;
                l2.h_2.e("ctx", context4);
                // AudioCache.release runs before the directory is listed, and the deletion below
                // follows it.
                AudioCache.release();
                File audioDir = AudioCache.cacheDir;
                // When AudioCache.cacheDir is null, the audiocache folder under the application
                // cache directory is used instead.
                if (audioDir == null) {
                    File appCacheDir = context4.getApplicationContext().getCacheDir();
                    audioDir = new File(appCacheDir, "audiocache");
                }
                File[] audioFiles = audioDir.listFiles();
                if (audioFiles != null) {
                    for (File file : audioFiles) {
                        // Each delete is wrapped on its own, so a failure on one file goes to
                        // l3.d_2.E and the loop carries on with the rest.
                        try {
                            file.delete();
                        } catch (Throwable e) {
                            l3.d_2.E(e);
                        }
                    }
                }
                // As in the thumbnail branch, the subtitle shows a size of zero instead of a
                // measured value.
                textView10.setText(FormatUtils.formatSize(0L));
                Toast.makeText(context4, 2131624455, 0).show();
                return W1.i.a;
        }
    }
}
