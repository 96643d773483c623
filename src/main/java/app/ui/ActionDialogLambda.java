/*
 * Builds and shows the dialogs for one saved compare session, using the host fragment and its
 * ServerConfig, with the branch fixed by the int passed at construction. Mode 0 reads the stored
 * connections once and resolves both the left and the right side against that one lookup table.
 * Mode 1 and the default branch only read the session name and hand the config on. Each branch
 * returns E2.k_2.a as soon as the dialog or prompt is started, so the caller never sees what the
 * user chose.
 */
package app.ui;

import android.content.Context;

import java.util.LinkedHashMap;

import app.dialog.DialogClickListener;
import app.dialog.BackupConfig;
import app.dialog.SavedConnection;
import app.dialog.ServerConfig;
import connections.ConnectionStore;
import app.locations.LocationLabels;
import androidx.fragment.app.Fragment;

/**
 * Entries of a saved compare session's long-press menu (ExtractCallback). Mode 0 shows where the
 * two sides lie, mode 1 asks for a new name (SessionUpdater 1), other modes ask before removing
 * the session (DialogClickListener 5).
 */
public final class ActionDialogLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final BrowserFragment host;
    public final ServerConfig data;

    /**
     * Fixed at construction: 0 and 1 pick their own branches, and any other value takes the
     * default branch.
     */
    public final int mode;

    public ActionDialogLambda(BrowserFragment broFrag, ServerConfig serConf, int i6) {

        // super(0) gives the Kotlin lambda an arity of zero, which matches the no-argument
        // Function0.invoke.
        super(0);
        this.mode = i6;
        this.host = broFrag;
        this.data = serConf;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Fragment baseFragment = this.host;
                BackupConfig backupConfigConfigB = this.data.left;
                // ConnectionStore.load is called on every mode 0 invocation, and nothing from it
                // is kept in this object between calls.
                Iterable<SavedConnection> iterableLoadConnections = ConnectionStore.load(baseFragment.requireContext());
                // The size from F2.A_2.r0 is raised to at least 16 before the map is built, so a
                // result of 4 becomes 16 while 40 stays 40.
                int iMapCapacity = F2.A_2.r0(F2.l_2.N0(iterableLoadConnections, 10));
                if (iMapCapacity < 16) {
                    iMapCapacity = 16;
                }
                // Entries are keyed by login URI, so when two saved connections share a URI the
                // later one in the list replaces the earlier one.
                LinkedHashMap linkedHashMap = new LinkedHashMap(iMapCapacity);
                for (SavedConnection savedConnection : iterableLoadConnections) {
                    linkedHashMap.put(savedConnection.getLoginUri(), savedConnection);
                }
                // A match needs the left side's connLabel to equal a connection's login URI
                // exactly.
                SavedConnection savedConnection2 = (SavedConnection) linkedHashMap.get(backupConfigConfigB.connLabel);
                // savedConnection2 is null when no saved connection has the source's login URI,
                // and subtitle then names the side by its stored label.
                Object strResolvePath = LocationLabels.subtitle(backupConfigConfigB, savedConnection2);
                BackupConfig backupConfigConfigC = this.data.right;
                // The right side is looked up in the same map, so both subtitles come from one
                // snapshot of the stored connections.
                Object[] objArr = {strResolvePath, LocationLabels.subtitle(backupConfigConfigC, (SavedConnection) linkedHashMap.get(backupConfigConfigC.connLabel))};
                Context contextRequireContext = baseFragment.requireContext();
                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(contextRequireContext);
                alertDialogBuilder.setTitle(this.data.name);
                // The two subtitles go into the format arguments in left, right order.
                alertDialogBuilder.setMessage(baseFragment.getString(2131624203, objArr));
                // A null listener leaves the positive button with only its default dismiss.
                alertDialogBuilder.setPositiveButton(2131624286, null);
                alertDialogBuilder.show();
                return E2.k_2.a;
            case 1:
                ServerConfig serverConfig = this.data;
                String str = serverConfig.name;
                BrowserFragment browserFragment = this.host;
                // The prompt starts from the current name, and a SessionUpdater built with this
                // config and 1 is the callback handed to promptText.
                browserFragment.promptText(str, new SessionUpdater(browserFragment, serverConfig, 1));
                return E2.k_2.a;
            default:
                Fragment baseFragment2 = this.host;
                Context contextRequireContext2 = baseFragment2.requireContext();
                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(contextRequireContext2);
                Object[] objArr2 = {this.data.name};
                // The confirmation text is formatted with the session name as its only argument.
                String string = baseFragment2.getString(2131624207, objArr2);
                alertDialogBuilder2.setMessage(string);
                alertDialogBuilder2.setNegativeButton(2131624284, null);
                // Only the positive button gets a listener, which hands this config to
                // DialogClickListener with 5; the negative one passes null.
                alertDialogBuilder2.setPositiveButton(2131624286, new DialogClickListener(baseFragment2, 5, this.data));
                alertDialogBuilder2.show();
                return E2.k_2.a;
        }
    }
}
