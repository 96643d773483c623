/*
 * Runs one settings-screen action, picked by the kind given at construction, when invoked with
 * that row's value. The argument is a subtitle TextView for click rows, a Number for pickers, a
 * Boolean for switches, and a char array for kind 6. Simple values go into the "twig_prefs"
 * preferences through HashUtils.editPrefs and apply(), which saves them asynchronously. Dialog
 * actions pass the subtitle to their listeners so it can be updated once the user chooses. Kind 7
 * creates a kind-6 handler and passes it to its dialog's listener, which links the two steps.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.app.ui.SettingsActivity;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.HashUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.dialog.ActionClickListener2;
import app.dialog.CallbackLambda;
import app.dialog.CharsetDetector;
import app.dialog.DialogClickListener;
import app.dialog.Formatter;
import app.dialog.MultiActionClickListener;
import app.dialog.RootAccess;
import app.secure.SecureStore;
import app.shell.RootShell;
import app.prefs.TextCharsets;
import androidx.activity.result.ActivityResultLauncher;
import t.ResourceColors;
import app.common.CloseableUtil;
public final class SettingsActionHandler extends Lambda implements Function1 {
    /**
     * Kinds 0 to 20 have their own branches. Any other value falls to default, which clears the
     * saved media preferences list.
     */
    public final int kind;
    public final SettingsActivity activity;

    public SettingsActionHandler(SettingsActivity settingsActivity, int i) {
        // Declares a function of one argument, matching the single value that invoke casts.
        super(1);
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        int i = this.kind;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                // Clears every thumbnail cache in memory and on disk, then shows a zero size in
                // the subtitle and a toast.
                TextView textView = (TextView) obj;
                Intrinsics.checkNotNullParameter("subtitle", textView);
                Intrinsics.checkNotNullParameter("ctx", settingsActivity);
                ThumbnailCache.bitmapCache.evictAll();
                ThumbnailCache.failedPaths.clear();
                ThumbnailCache.pendingPaths.clear();
                // activePaths gets a new set rather than being cleared, and the swap happens while
                // holding ThumbnailCache.instance.
                synchronized (ThumbnailCache.instance) {
                    ThumbnailCache.activePaths = new LinkedHashSet();
                }
                ThumbnailCache.smallBitmapCache.evictAll();
                new File(settingsActivity.getCacheDir(), "thumbs_blacklist").delete();
                AbstractMap map = ThumbnailCache.lockMap;
                synchronized (map) {
                    map.clear();
                }
                // listFiles gives null when the folder is missing or unreadable, so that case is
                // skipped. Failed deletes are ignored.
                File[] files = ThumbnailCache.cacheDirectory(settingsActivity).listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                textView.setText(Formatter.formatSize(0L));
                Toast.makeText(settingsActivity, 2131624583, 0).show();
                return Unit.INSTANCE;
            case 1:
                int intValue = ((Number) obj).intValue();
                // The stored date format is kept within 0..3 through CloseableUtil.clamp.
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putInt("date_format", CloseableUtil.clamp(intValue, 0, 3)).apply();
                return Unit.INSTANCE;
            case 2:
                // The switch kinds (2, 3, 4, 13, 16, 17, 18, 20) each store their Boolean under
                // their own key.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("vibrate_on_completion", booleanValue).apply();
                return Unit.INSTANCE;
            case 3:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("foreground_completion_notifications", booleanValue2).apply();
                // The runtime permission is requested only when the option is turned on, on API 33
                // or higher, and the permission is not yet granted (0 means granted). The request
                // code is 2. Turning the option off leaves the permission as it is.
                if (booleanValue2 && Build.VERSION.SDK_INT >= 33 && settingsActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    settingsActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 2);
                }
                return Unit.INSTANCE;
            case 4:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("trash_enabled", booleanValue3).apply();
                return Unit.INSTANCE;
            case 5:
                // With a password key already stored, this shows a list of password actions.
                // Otherwise it shows a two-field form to create a password. Either way the
                // subtitle is updated through the SettingsTextUpdater.
                TextView textView2 = (TextView) obj;
                Intrinsics.checkNotNullParameter("sub", textView2);
                WeakHashMap weakHashMap = SecurityDialogs.dialogsByActivity;
                SettingsTextUpdater settingsTextUpdater = new SettingsTextUpdater(0, textView2, settingsActivity);
                Intrinsics.checkNotNullParameter("act", settingsActivity);
                if (SecureStore.hasPasswordDek(settingsActivity)) {
                    // Biometric support is false below API 28, means the fingerprint feature on
                    // API 28, and means canAuthenticate returning 0 (success) from API 29 on. API
                    // 30 and above pass an authenticator mask.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (Build.VERSION.SDK_INT < 29) {
                            z = settingsActivity.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
                        } else {
                            BiometricManager biometricManager = (BiometricManager) settingsActivity.getSystemService(BiometricManager.class);
                            z = biometricManager != null && (Build.VERSION.SDK_INT >= 30 ? biometricManager.canAuthenticate(15) : biometricManager.canAuthenticate()) == 0;
                        }
                    } else {
                        z = false;
                    }
                    // The list is mutable so the biometric item can be added. When that item
                    // appears it is always third, and its wording depends on whether a biometric
                    // key already exists.
                    Collection mutableList = F2.k_2.I0(new String[]{settingsActivity.getString(2131624557), settingsActivity.getString(2131624559)});
                    if (z) {
                        mutableList.add(settingsActivity.getString(SecureStore.hasBiometricDek(settingsActivity) ? 2131624552 : 2131624554));
                    }
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(settingsActivity);
                    alertDialogBuilder.setTitle(2131624851);
                    // DialogClickListener receives the clicked position, so this item order is
                    // what it sees.
                    alertDialogBuilder.setItems((CharSequence[]) mutableList.toArray(new String[0]), new DialogClickListener(settingsActivity, 11, settingsTextUpdater));
                    alertDialogBuilder.setNegativeButton(2131624284, null);
                    alertDialogBuilder.show();
                } else {
                    Pair buildFieldsLayout = SecurityDialogs.buildFieldsLayout(settingsActivity, settingsActivity.getString(2131624566), F2.k_2.H0(new String[]{settingsActivity.getString(2131624565), settingsActivity.getString(2131624567)}));
                    View view = (View) buildFieldsLayout.getFirst();
                    List list = (List) buildFieldsLayout.getSecond();
                    MaterialAlertDialogBuilder alertDialogBuilder2 = new MaterialAlertDialogBuilder(settingsActivity);
                    alertDialogBuilder2.setTitle(2131624561);
                    alertDialogBuilder2.setView(view);
                    alertDialogBuilder2.setPositiveButton(2131624286, new InputDialogClickListener(list, settingsActivity, settingsTextUpdater, 0));
                    alertDialogBuilder2.setNegativeButton(2131624284, null);
                    alertDialogBuilder2.show();
                }
                return Unit.INSTANCE;
            case 6:
                // The chars are stored on the activity before the directory picker opens through
                // the third result launcher.
                settingsActivity.unusedChars = (char[]) obj;
                settingsActivity.getThirdResultLauncher().launch(AppHelpers.createDirPickerIntent(settingsActivity, settingsActivity.getString(2131624066)));
                return Unit.INSTANCE;
            case 7:
                Intrinsics.checkNotNullParameter("<anonymous parameter 0>", (TextView) obj);
                WeakHashMap weakHashMap2 = SecurityDialogs.dialogsByActivity;
                SettingsActionHandler settingsActionHandler = new SettingsActionHandler(settingsActivity, 6);
                Intrinsics.checkNotNullParameter("act", settingsActivity);
                // When a password key exists, this only shows a toast. Otherwise a one-field
                // dialog asks for input and passes the kind-6 handler to its OK listener.
                if (SecureStore.hasPasswordDek(settingsActivity)) {
                    String string = settingsActivity.getString(2131624065);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                    SecurityDialogs.showToast(settingsActivity, string);
                } else {
                    Pair buildFieldsLayout2 = SecurityDialogs.buildFieldsLayout(settingsActivity, settingsActivity.getString(2131624057), CloseableUtil.toList(settingsActivity.getString(2131624068)));
                    View view2 = (View) buildFieldsLayout2.getFirst();
                    List list2 = (List) buildFieldsLayout2.getSecond();
                    MaterialAlertDialogBuilder alertDialogBuilder3 = new MaterialAlertDialogBuilder(settingsActivity);
                    alertDialogBuilder3.setTitle(2131624058);
                    alertDialogBuilder3.setView(view2);
                    alertDialogBuilder3.setPositiveButton(2131624286, new MultiActionClickListener(list2, settingsActivity, settingsActionHandler, 11));
                    alertDialogBuilder3.setNegativeButton(2131624284, null);
                    alertDialogBuilder3.show();
                }
                return Unit.INSTANCE;
            case 8:
                Intrinsics.checkNotNullParameter("<anonymous parameter 0>", (TextView) obj);
                // Opens the picker through the fourth result launcher. The return_path extra is
                // set to true, and the result is handled by whatever that launcher was registered
                // with.
                ActivityResultLauncher activityResultLauncher = settingsActivity.getFourthResultLauncher();
                Intent createPickerIntent = AppHelpers.createPickerIntent(settingsActivity, settingsActivity.getString(2131624067));
                createPickerIntent.putExtra("return_path", true);
                Intrinsics.checkNotNullExpressionValue("putExtra(...)", createPickerIntent);
                activityResultLauncher.launch(createPickerIntent);
                return Unit.INSTANCE;
            case 9:
                TextView textView3 = (TextView) obj;
                Intrinsics.checkNotNullParameter("sub", textView3);
                // The three fixed choices are indexed 0..2, and RootAccess.selectedIndex
                // preselects one of them.
                String[] strArr = {settingsActivity.getString(2131624740), settingsActivity.getString(2131624741), settingsActivity.getString(2131624742)};
                MaterialAlertDialogBuilder alertDialogBuilder4 = new MaterialAlertDialogBuilder(settingsActivity);
                SettingsActivity settingsActivity2 = this.activity;
                String string2 = settingsActivity2.getString(2131624860);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string2);
                String string3 = settingsActivity.getString(2131624743);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string3);
                LinearLayout linearLayout = new LinearLayout(settingsActivity2);
                linearLayout.setOrientation(1);
                // Padding is 20, 18, 20 and 4 dp converted to pixels through the activity's dp().
                // The cast to int drops the fraction.
                linearLayout.setPadding((int) (settingsActivity2.dp() * 20), (int) (settingsActivity2.dp() * 18), (int) (settingsActivity2.dp() * 20), (int) (settingsActivity2.dp() * 4));
                TextView textView4 = new TextView(settingsActivity2);
                textView4.setText(string2);
                textView4.setTextSize(19.0f);
                textView4.setTextColor(ResourceColors.getColor(settingsActivity2, 2131034244));
                linearLayout.addView(textView4);
                TextView textView5 = new TextView(settingsActivity2);
                textView5.setText(string3);
                textView5.setTextSize(13.0f);
                textView5.setTextColor(ResourceColors.getColor(settingsActivity2, 2131034245));
                textView5.setPadding(0, (int) (settingsActivity2.dp() * 8), 0, 0);
                linearLayout.addView(textView5);
                alertDialogBuilder4.setCustomTitle(linearLayout);
                CharSequence[] charSequenceArr = (CharSequence[]) strArr;
                RootShell rootShell = RootAccess.shell;
                // PrivilegeDialogListener kind 0 receives the subtitle so it can show the new
                // choice.
                alertDialogBuilder4.setSingleChoiceItems(charSequenceArr, RootAccess.selectedIndex, new PrivilegeDialogListener(0, textView3, settingsActivity));
                alertDialogBuilder4.setNegativeButton(2131624284, null);
                alertDialogBuilder4.show();
                return Unit.INSTANCE;
            case 10:
                TextView textView6 = (TextView) obj;
                Intrinsics.checkNotNullParameter("sub", textView6);
                Intrinsics.checkNotNullParameter("ctx", settingsActivity);
                // A missing key gives "", and a null result is also turned into "".
                String string4 = settingsActivity.getSharedPreferences("twig_prefs", 0).getString("terminal_font", "");
                if (string4 == null) {
                    string4 = "";
                }
                // A name is shown only when the stored path is non-empty and still names a file. A
                // path to a deleted file counts as no font, so only the first option is offered.
                String name = (string4.length() == 0 || !new File(string4).isFile()) ? null : new File(string4).getName();
                String[] strArr2 = name != null ? new String[]{settingsActivity.getString(2131624904), settingsActivity.getString(2131624905)} : new String[]{settingsActivity.getString(2131624904)};
                MaterialAlertDialogBuilder alertDialogBuilder5 = new MaterialAlertDialogBuilder(settingsActivity);
                alertDialogBuilder5.setTitle(2131624902);
                alertDialogBuilder5.setItems(strArr2, new PrivilegeDialogListener(1, textView6, settingsActivity));
                alertDialogBuilder5.setNegativeButton(2131624284, null);
                alertDialogBuilder5.show();
                return Unit.INSTANCE;
            case 11:
                Intrinsics.checkNotNullParameter("<anonymous parameter 0>", (TextView) obj);
                Map palette = TerminalColors.palette;
                // Two preference suppliers on the activity (kinds 3 and 4) are passed into
                // TerminalColors.resolve.
                TerminalColors.resolve(this.activity, new SettingsPrefSupplier(settingsActivity, 3), new SettingsPrefSupplier(settingsActivity, 4));
                return Unit.INSTANCE;
            case 12:
                TextView textView7 = (TextView) obj;
                Intrinsics.checkNotNullParameter("sub", textView7);
                Object obj2 = CharsetUtils.charsets;
                SettingsTextUpdater settingsTextUpdater2 = new SettingsTextUpdater(1, textView7, settingsActivity);
                Intrinsics.checkNotNullParameter("ctx", settingsActivity);
                float f = settingsActivity.getResources().getDisplayMetrics().density;
                // Charset order puts the user's enabled charsets first, in saved order and limited
                // to supported ones, followed by the remaining supported charsets. For example,
                // supported [A,B,C] and enabled [C,X,A] give [C,A,B], with C and A checked.
                Iterable textCharsets = TextCharsets.getTextCharsets(settingsActivity);
                ArrayList arrayList = new ArrayList();
                for (Object obj3 : textCharsets) {
                    if (CharsetDetector.supportedCharsets.contains((String) obj3)) {
                        arrayList.add(obj3);
                    }
                }
                List supportedCharsets = CharsetDetector.supportedCharsets;
                ArrayList arrayList2 = new ArrayList();
                for (Object obj4 : supportedCharsets) {
                    if (!arrayList.contains((String) obj4)) {
                        arrayList2.add(obj4);
                    }
                }
                ArrayList concatenate = F2.j_2.l1(arrayList, arrayList2);
                ArrayList orderedCharsets = new ArrayList(concatenate);
                HashSet hashSet = new HashSet(arrayList);
                LinearLayout linearLayout2 = new LinearLayout(settingsActivity);
                linearLayout2.setOrientation(1);
                // The builder gets a ref to itself. The ref is filled in before build() runs, so
                // anything the builder reaches through it during or after the build is set.
                kotlin.jvm.internal.Ref.ObjectRef callback = new kotlin.jvm.internal.Ref.ObjectRef();
                SelectionListBuilder selectionListBuilder = new SelectionListBuilder(linearLayout2, orderedCharsets, hashSet, settingsActivity, f, callback);
                callback.element = selectionListBuilder;
                selectionListBuilder.build();
                LinearLayout linearLayout3 = new LinearLayout(settingsActivity);
                linearLayout3.setOrientation(1);
                // 8 dp in pixels, reused for padding; at density 2.0 it is 16.
                int i2 = (int) (8 * f);
                linearLayout3.setPadding((int) (20 * f), i2, (int) (f * 12), 0);
                TextView textView8 = new TextView(settingsActivity);
                textView8.setText(2131624144);
                textView8.setTextSize(12.0f);
                textView8.setTextColor(ResourceColors.getColor(settingsActivity, 2131034245));
                textView8.setPadding(0, 0, i2, i2);
                linearLayout3.addView(textView8);
                linearLayout3.addView(linearLayout2);
                MaterialAlertDialogBuilder alertDialogBuilder6 = new MaterialAlertDialogBuilder(settingsActivity);
                alertDialogBuilder6.setTitle(2131624906);
                ScrollView scrollView = new ScrollView(settingsActivity);
                scrollView.addView(linearLayout3);
                alertDialogBuilder6.setView(scrollView);
                // The OK listener gets the same list and set objects the builder uses, so it sees
                // whatever state they hold when OK is pressed. Cancel discards the choices.
                alertDialogBuilder6.setPositiveButton(android.R.string.ok, new ActionClickListener2(settingsActivity, orderedCharsets, settingsTextUpdater2, hashSet, 10));
                alertDialogBuilder6.setNegativeButton(2131624284, null);
                alertDialogBuilder6.show();
                return Unit.INSTANCE;
            case 13:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("start_videos_without_audio", booleanValue4).apply();
                return Unit.INSTANCE;
            case 14:
                TextView textView9 = (TextView) obj;
                Intrinsics.checkNotNullParameter("subtitle", textView9);
                MaterialAlertDialogBuilder alertDialogBuilder7 = new MaterialAlertDialogBuilder(settingsActivity);
                alertDialogBuilder7.setTitle(2131624722);
                // CallbackLambda kind 23 gets the subtitle so the picker can update it. The OK
                // button only closes the dialog.
                LinearLayout buildFontSizePicker = UiHelpers.buildFontSizePicker(settingsActivity, false, new CallbackLambda(textView9, 23, settingsActivity));
                alertDialogBuilder7.setView(buildFontSizePicker);
                alertDialogBuilder7.setPositiveButton(android.R.string.ok, null);
                alertDialogBuilder7.show();
                return Unit.INSTANCE;
            case 15:
                int intValue2 = ((Number) obj).intValue();
                SharedPreferences.Editor prefsEditor = HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0);
                // If row_text_size has never been stored, it is first seeded from the old
                // row_density (default 1). For example, a stored density of 2 becomes text size 2,
                // and only then is row_density overwritten.
                if (!settingsActivity.getSharedPreferences("twig_prefs", 0).contains("row_text_size")) {
                    prefsEditor.putInt("row_text_size", settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("row_density", 1));
                }
                // Both writes share one editor, so the seed and the new density are applied
                // together; the density is kept within 0..2 through CloseableUtil.clamp.
                prefsEditor.putInt("row_density", CloseableUtil.clamp(intValue2, 0, 2)).apply();
                return Unit.INSTANCE;
            case 16:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("auto_next_ep", booleanValue5).apply();
                return Unit.INSTANCE;
            case 17:
                boolean booleanValue6 = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("resume_playback", booleanValue6).apply();
                return Unit.INSTANCE;
            case 18:
                boolean booleanValue7 = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("video_fill_cutout", booleanValue7).apply();
                return Unit.INSTANCE;
            case 19:
                TextView textView10 = (TextView) obj;
                Intrinsics.checkNotNullParameter("subtitle", textView10);
                Intrinsics.checkNotNullParameter("ctx", settingsActivity);
                // Removes the saved playback list, then sets the subtitle from a format string
                // with the count 0.
                settingsActivity.getSharedPreferences("twig_playback", 0).edit().remove("list").apply();
                textView10.setText(settingsActivity.getString(2131624859, 0));
                Toast.makeText(settingsActivity, 2131624583, 0).show();
                return Unit.INSTANCE;
            case 20:
                boolean booleanValue8 = ((Boolean) obj).booleanValue();
                HashUtils.editPrefs(settingsActivity, "ctx", "twig_prefs", 0).putBoolean("remember_media_prefs", booleanValue8).apply();
                return Unit.INSTANCE;
            default:
                TextView textView11 = (TextView) obj;
                Intrinsics.checkNotNullParameter("subtitle", textView11);
                Intrinsics.checkNotNullParameter("ctx", settingsActivity);
                // Same pattern as kind 19, but for the media-preferences store.
                settingsActivity.getSharedPreferences("twig_media_prefs", 0).edit().remove("list").apply();
                textView11.setText(settingsActivity.getString(2131624859, 0));
                Toast.makeText(settingsActivity, 2131624583, 0).show();
                return Unit.INSTANCE;
        }
    }
}
