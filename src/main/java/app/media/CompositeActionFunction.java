/*
 * Packs many small zero-argument actions into one function type; each call to invoke runs the
 * branch chosen by kind against the two stored objects, item and koin. Most branches act on UI or
 * service objects and return the same completion value, while a few compute a result: a threshold
 * check, a ViewModel factory, a prefetch-range test, a key-storage outcome, an input stream and a
 * regex match. The general constructor takes kind explicitly, and the two specialised ones fix
 * kind 0 (run once behind a flag) and kind 11 (a callback on a late-set view).
 */
package app.media;
import app.ui.PaneAdapter;

import app.ui.BrowserViewModel;

import app.ui.BrowserFragment;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.TextView;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.TerminalActivity;
import com.dormeno.app.ui.TransferService;
import com.dormeno.app.ui.ViewIntentActivity;
import com.dormeno.fs.smb.NativeSmbClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public final class CompositeActionFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Picks the branch in invoke; any value outside 0 to 19 falls to the regex branch.
     */
    public final int kind;
    /**
     * Second operand of the selected branch, e.g. the action to run, the connection to save, or
     * the regex input.
     */
    public final Object koin;
    /**
     * First operand of the selected branch, usually the owning fragment, activity, client or
     * shared ref.
     */
    public final Object item;

    /**
     * The first argument becomes item and the last becomes koin, the reverse of the parameter
     * names.
     */
    public CompositeActionFunction(Object obj, int kind, Object other) {
        super(0);
        this.kind = kind;
        this.item = obj;
        this.koin = other;
    }

    /**
     * Pairs a shared flag with an action so that any number of these functions sharing the flag
     * run the action at most once.
     */
    public CompositeActionFunction(kotlin.jvm.internal.Ref.BooleanRef flag, kotlin.jvm.functions.Function0 action) {
        super(0);
        this.kind = 0;
        this.item = flag;
        this.koin = (kotlin.jvm.internal.Lambda) action;
    }

    /**
     * The holder's element is read only when invoke runs, so it may be filled in after
     * construction.
     */
    public CompositeActionFunction(kotlin.jvm.functions.Function1 callback, kotlin.jvm.internal.Ref.ObjectRef holder) {
        super(0);
        this.kind = 11;
        this.koin = (kotlin.jvm.internal.Lambda) callback;
        this.item = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The flag is set before the action runs, so a re-entrant call from inside the
                // action sees true and does nothing.
                kotlin.jvm.internal.Ref.BooleanRef collector = (kotlin.jvm.internal.Ref.BooleanRef) this.item;
                if (!collector.element) {
                    collector.element = true;
                    ((kotlin.jvm.functions.Function0) ((kotlin.jvm.internal.Lambda) this.koin)).invoke();
                }
                return W1.i.a;
            case 1:
                u2.w_2.d((kotlin.coroutines.CoroutineContext) this.item);
                // Becomes true once the shared counter reaches 5000, e.g. 4999 gives false and
                // 5000 gives true.
                return Boolean.valueOf(((kotlin.jvm.internal.Ref.IntRef) this.koin).element >= 5000);
            case 2:
                BrowserFragment fileBrowserFragment = (BrowserFragment) this.item;
                BrowserViewModel browserViewModel = fileBrowserFragment.getViewModel();
                app.dialogs.ConnectionInfo connectionInfo = (app.dialogs.ConnectionInfo) this.koin;
                Application application = browserViewModel.getApplication();
                // Any saved favourite with the same key as the connection is left out before the
                // remaining list and the connection go to saveFavorites, so the key is not kept
                // twice.
                Iterable iterable = app.util2.AppHelpers.loadFavorites(application);
                ArrayList arrayList = new ArrayList();
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (!l2.h_2.a(((app.dialogs.ConnectionInfo) next).getKey(), connectionInfo.getKey())) {
                        arrayList.add(next);
                    }
                }
                app.util2.AppHelpers.saveFavorites(application, X1.i.i1(arrayList, connectionInfo));
                // The key is added before refreshState so the refresh already sees it in
                // checkedKeys.
                browserViewModel.checkedKeys.add("g:fav");
                browserViewModel.refreshState();
                String string = fileBrowserFragment.getString(2131624454);
                l2.h_2.d("getString(...)", string);
                fileBrowserFragment.showToast(string);
                return W1.i.a;
            case 3:
                PaneAdapter paneAdapter = ((BrowserFragment) this.item).adapter;
                // The adapter must be set before this action runs; if it is null, the branch ends
                // by throwing.
                if (paneAdapter == null) {
                    l2.h_2.h("adapter");
                    throw null;
                }
                paneAdapter.selectChildren((TreeNode) this.koin);
                return W1.i.a;
            case 4:
                BrowserViewModel model = ((BrowserFragment) this.item).getViewModel();
                FavoriteNode favoriteNode = (FavoriteNode) this.koin;
                l2.h_2.e("node", favoriteNode);
                model.removeSelected(favoriteNode.getKey());
                return W1.i.a;
            case 5:
                // Counts down a shared counter; with a start of 3, only the third call reaches
                // zero and refreshes the adapter, and later calls go below zero without refreshing
                // again.
                kotlin.jvm.internal.Ref.IntRef counter = (kotlin.jvm.internal.Ref.IntRef) this.item;
                int remaining = counter.element - 1;
                counter.element = remaining;
                if (remaining == 0) {
                    BrowserFragment fragment = (BrowserFragment) this.koin;
                    // A fragment no longer attached to its activity is skipped, so no adapter of a
                    // detached view is notified.
                    if (fragment.isAdded()) {
                        RecyclerView.Adapter adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return W1.i.a;
            case 6:
                HostListener hostListener = ((BrowserFragment) this.item).getHostListener();
                if (hostListener != null) {
                    hostListener.playUri((Uri) this.koin);
                }
                return W1.i.a;
            case 7:
                // Returns the owner's default ViewModel factory when the lazily produced owner
                // offers one, and otherwise the fragment's own default factory.
                kotlin.Lazy ownerProducer = (kotlin.Lazy) this.koin;
                ViewModelStoreOwner owner = (ViewModelStoreOwner) ownerProducer.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                ViewModelProvider.Factory factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                return factory != null ? factory : ((BrowserFragment) this.item).getDefaultViewModelProviderFactory();
            case 8:
                PdfStripView pdfStripView = (PdfStripView) this.item;
                int prefetchStart = pdfStripView.prefetchStart;
                int prefetchEnd = pdfStripView.prefetchEnd;
                Number number = (Integer) this.koin;
                l2.h_2.d("$i", number);
                int index = number.intValue();
                // The prefetch window is inclusive at both ends, e.g. with start 4 and end 8,
                // index 8 gives true and 9 gives false.
                return Boolean.valueOf(prefetchStart <= index && index <= prefetchEnd);
            case 9:
                app.secure.SecureStore secureStore = app.secure.SecureStore.instance;
                char[] charArray = ((String) this.koin).toCharArray();
                l2.h_2.d("toCharArray(...)", charArray);
                Context context = (AppCompatActivity) this.item;
                l2.h_2.e("ctx", context);
                // The result is true only when a stored key exists and encrypting it with the
                // password gives a value; in every other case nothing is written.
                byte[] loadDek = secureStore.loadDek(context);
                boolean stored = false;
                if (loadDek != null) {
                    // A fresh random 16-byte salt is drawn on each call, so the same password
                    // gives a different stored value each time.
                    byte[] salt = new byte[16];
                    app.secure.SecureStore.random.nextBytes(salt);
                    String encryptWithPassword = app.secure.SecureStore.encryptWithPassword(loadDek, charArray, salt);
                    if (encryptWithPassword != null) {
                        context.getSharedPreferences("twig_secure", 0).edit().putString("dek_pw", encryptWithPassword).apply();
                        // The password-wrapped copy is written before the "dek_ks" and
                        // "dek_ks_old" entries are removed, so the key is not left without any
                        // stored copy between the two edits.
                        context.getSharedPreferences("twig_secure", 0).edit().remove("dek_ks").remove("dek_ks_old").apply();
                        stored = true;
                    }
                }
                return Boolean.valueOf(stored);
            case 10:
                WeakHashMap inProgress = BiometricUnlock.inProgressByActivity;
                AppCompatActivity activity = (AppCompatActivity) this.item;
                // The activity's in-progress entry is cleared before the password prompt is shown.
                inProgress.remove(activity);
                WeakHashMap activePrompts = BiometricUnlock.activePrompts;
                BiometricUnlock.showPasswordPrompt(activity, (app.twig.actions.ActionLambda) this.koin);
                return W1.i.a;
            case 11:
                Object subRef = ((kotlin.jvm.internal.Ref.ObjectRef) this.item).element;
                // The referenced view must be set before this runs; if it is still null, the
                // branch throws.
                if (subRef != null) {
                    ((kotlin.jvm.functions.Function1) ((kotlin.jvm.internal.Lambda) this.koin)).invoke((TextView) subRef);
                    return W1.i.a;
                }
                l2.h_2.h("subRef");
                throw null;
            case 12:
                ((kotlin.jvm.functions.Function1) this.item).invoke((Button) this.koin);
                return W1.i.a;
            case 13:
                TerminalActivity.handleIntent((TerminalActivity) this.item, (Intent) this.koin);
                return W1.i.a;
            case 14:
                // The caller receives the opened stream and is responsible for closing it.
                return ((app.fs2.FileSystem) this.item).openInputStream((app.fs2.XFile) this.koin);
            case 15:
                TransferService transferService = (TransferService) this.item;
                TransferState transferState = (TransferState) this.koin;
                int defaultValue = TransferService.DEFAULT_VALUE;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // throttle progress notifications to one per second
                if (transferState.renderer == null && elapsedRealtime - transferService.lastNotified < 1000) {
                    return W1.i.a;
                }
                // The timestamp is updated before notify, so a failed notify still counts toward
                // the throttle.
                transferService.lastNotified = elapsedRealtime;
                try {
                    NotificationManager notificationManager = transferService.notificationManager;
                    if (notificationManager != null) {
                        // Reusing one notification id makes each update replace the previous
                        // notification instead of adding another.
                        notificationManager.notify(4301, transferService.buildNotification(transferState));
                        return W1.i.a;
                    }
                    l2.h_2.h("nm");
                    throw null;
                } catch (Throwable th) {
                    l3.d_2.E(th);
                    return W1.i.a;
                }
            case 16:
                ViewIntentActivity viewIntentActivity = (ViewIntentActivity) this.item;
                String type = viewIntentActivity.getIntent().getType();
                // The file opens with the MIME type of the intent that started the activity, and
                // the activity then finishes, whether or not opening succeeded.
                FileUtilsKt.openFile(viewIntentActivity, (app.fs2.XFile) this.koin, type);
                viewIntentActivity.finish();
                return W1.i.a;
            case 17:
                Object lock = ((DispatchQueue) this.item).lock;
                ArrayList entries = (ArrayList) this.koin;
                // References are cleared under the queue's lock, so code that takes the same lock
                // never sees a partly cleared list.
                synchronized (lock) {
                    Iterator entryIterator = entries.iterator();
                    while (entryIterator.hasNext()) {
                        ((PathEntry) entryIterator.next()).node = null;
                    }
                }
                return W1.i.a;
            case 18:
                NativeSmbClient nativeSmbClient = (NativeSmbClient) this.item;
                nativeSmbClient.ensureConnected();
                kotlin.jvm.functions.Function0 call = (kotlin.jvm.functions.Function0) this.koin;
                // A negative result gets one reconnect and one retry, e.g. -1, then a successful
                // reconnect, then 0, succeeds; a failed reconnect or a second negative result
                // throws with the client's error text.
                if (((Number) call.invoke()).intValue() < 0 && (!nativeSmbClient.reconnect() || ((Number) call.invoke()).intValue() < 0)) {
                    throw new app.xfile.TransferException(nativeSmbClient.errText(), null);
                }
                return W1.i.a;
            case 19:
                NativeSmbClient connectingClient = (NativeSmbClient) this.item;
                app.smb.SmbConfig smbConfig = (app.smb.SmbConfig) this.koin;
                // The config is stored before connecting, even if the connection then fails.
                connectingClient.config = smbConfig;
                long nativeConnect = connectingClient.nativeConnect(smbConfig.host, smbConfig.share, smbConfig.user, smbConfig.password, smbConfig.domain);
                // A zero handle means the native connect failed, and the handle field is assigned
                // only on success.
                if (nativeConnect == 0) {
                    throw new app.xfile.TransferException("SMB connection failed: " + smbConfig.host + "/" + smbConfig.share, null);
                }
                connectingClient.handle = nativeConnect;
                return W1.i.a;
            default:
                kotlin.text.Regex regex = (kotlin.text.Regex) this.item;
                String input = (String) this.koin;
                regex.getClass();
                Matcher matcher = regex.toPattern().matcher(input);
                l2.h_2.d("matcher(...)", matcher);
                // Returns the first match from position 0, or null when the input has none.
                if (matcher.find(0)) {
                    return regex.find(input, 0);
                }
                return null;
        }
    }
}
