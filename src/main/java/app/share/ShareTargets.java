package app.share;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.calls.CallDispatcher;
import app.callback.ResultCallback;
import app.caption.Caption;
import app.caption.CaptionBuilder;
import app.contract.ActivityContract;
import app.dialog.AppDialog;
import app.dialog.DialogParams;
import app.dispatch.ArrayHelpers;
import app.actions.ListUtils;
import app.dispatch.EmptyItems;
import app.dispatch.IterableHelpers;
import app.dispatch.ListHelpers;
import app.dispatch.MapHelpers;
import app.dispatch.MutableHelpers;
import app.dispatch.SetHelpers;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.files.TransferCallback;
import app.files.TransferTotals;
import app.func.Producer;
import app.group.GroupingHelpers;
import app.label.LabelGrouping;
import app.lang.Checks;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Ref.LongRef;
import app.cache.Dir;
import app.cache.KeyedCollection;
import app.cache.LinkSpec;
import app.net.LruCache2;
import app.cache.NullTransform;
import app.link.ValueGrouping;
import app.math.MathUtils;
import app.model.ViewModelExtras;
import app.path.PathJoiner;
import app.prefs.ClientSetup;
import app.provider.ModelProvider;
import kotlin.Result.Failure;
import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import app.result.Outcome;
import kotlin.Triple;
import app.sort.SortComparator;
import app.source.BufferReader;
import app.source.ContextProducer;
import app.source.Initializer;
import app.dialog.PackageRecord;
import app.dialog.SourceManager;
import app.source.StringPredicate;
import app.dialog.SwitchLambda;
import app.source.VolumeInfo;
import app.store.ConnectionStore;
import errors.ErrorLogger;
import app.subtitle.CueTimeline;
import app.text.StringUtils;
import text.StringUtils2;
import app.timedtext.RemovalSpan;
import androidx.media3.extractor.text.ttml.TtmlRegion;
import app.timedtext.TimedTextNode;
import app.transfer.ClickHandler;
import app.transfer.DialogCancelHandler;
import app.transfer.FileDetails;
import app.transfer.ProgressListener;
import app.transfer.RenameShowListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.dormeno.app.ui.WebsiteActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ShareTargets implements TransferCallback, CueTimeline, Lazy {
    // Selects which role this instance plays; the fields below are reused per role.
    public final int kind;
    public Object host;
    public Object values;
    public Object lookup;
    public Object store;
    public Object registry;

    public ShareTargets(int kindValue) {
        this.kind = kindValue;
        switch (kindValue) {
            case 8:
                this.values = new LinkedHashSet();
                this.lookup = new LinkedHashSet();
                this.store = new LinkedHashMap();
                this.registry = new LinkedHashMap();
                return;
            default:
                this.host = new int[10];
                this.values = new int[10];
                this.lookup = new int[10];
                this.store = new int[10];
                this.registry = new int[10];
                return;
        }
    }

    public static String getLabelKey(VolumeInfo volumeInfo) {
        String trimmed = StringUtils.trimEnd(volumeInfo.path, '/');
        return StringUtils.substringAfterLast(trimmed, '/', trimmed);
    }

    public static String buildTransferKey(XFile fileItem, XFile fileItem2) {
        Checks.checkParameter("source", fileItem);
        Checks.checkParameter("destination", fileItem2);
        return ListUtils.joinToString(ListHelpers.listOf(new String[]{fileItem.getUri(), String.valueOf(fileItem.size), String.valueOf(fileItem.lastModified), fileItem2.getUri()}), "\u0000", null, null, null, 62);
    }

    public static String sanitizeFileName(String str) {
        String string = StringUtils.trim(str).toString();
        ArrayList arrayList = new ArrayList(string.length());
        for (int index = 0; index < string.length(); index++) {
            char charAt = string.charAt(index);
            if (!Character.isLetterOrDigit(charAt) && charAt != ' ' && charAt != '-' && charAt != '_' && charAt != '.') {
                charAt = '-';
            }
            arrayList.add(Character.valueOf(charAt));
        }
        String string2 = StringUtils.trim(ListUtils.joinToString(arrayList, "", null, null, null, 62)).toString();
        return (Checks.areEqual(string2, ".") || Checks.areEqual(string2, "..")) ? "" : string2;
    }

    public static String displayName(PackageRecord packageRecord, String str) {
        if (packageRecord == null) {
            return str;
        }
        String sanitized = sanitizeFileName(packageRecord.name());
        int length = sanitized.length();
        String id = packageRecord.id;
        return length != 0 ? PathJoiner.join(id, "-", sanitized) : id;
    }

    public static boolean exists(XFile fileItem) {
        Object result;
        try {
            result = FileSourceFactory.fileSystemOf(fileItem).isReachable();
        } catch (Throwable th) {
            result = ErrorLogger.failure(th);
        }
        Boolean bool = Boolean.FALSE;
        if (result instanceof Failure) {
            result = bool;
        }
        return ((Boolean) result).booleanValue();
    }

    @Override
    public final int size() {
        return ((long[]) this.values).length;
    }

    @Override
    public final void flush() {
        ((ProgressListener) this.host).getClass();
    }

    @Override
    public final void seek(long first, long second) {
        ((ProgressListener) this.host).seek(first, second);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        ((ProgressListener) this.host).setEnabled(enabled);
    }

    @Override
    public final int findIndex(long timeUs) {
        long[] times = (long[]) this.values;
        int index = MathUtils.binarySearchCeil(times, timeUs, false);
        if (index >= times.length) {
            return -1;
        }
        return index;
    }

    @Override
    public final void prepare(XFile fileItem) {
        Checks.checkParameter("file", fileItem);
        ((ProgressListener) this.host).prepare(fileItem);
    }

    @Override
    public final void advance(long done, long total) {
        ((LongRef) this.lookup).element = done;
        ((ProgressListener) this.values).advance(((LongRef) this.store).element + done, ((TransferTotals) this.registry).total);
    }

    @Override
    public final void open(XFile fileItem) {
        ((ProgressListener) this.host).open(fileItem);
    }

    @Override
    public final Object getValue() {
        ViewModel viewModel = (ViewModel) this.registry;
        if (viewModel != null) {
            return viewModel;
        }
        ViewModelStore viewModelStore = (ViewModelStore) ((Producer) this.values).produce();
        ViewModelProvider.Factory factory = (ViewModelProvider.Factory) ((Producer) this.lookup).produce();
        ViewModelExtras extras = (ViewModelExtras) ((Producer) this.store).produce();
        Checks.checkParameter("store", viewModelStore);
        Checks.checkParameter("factory", factory);
        Checks.checkParameter("extras", extras);
        ViewModel created = new ModelProvider(viewModelStore, factory, extras).get((KClass) this.host);
        this.registry = created;
        return created;
    }

    /** kotlin.Lazy: the view model counts as initialized once getValue has created it. */
    @Override
    public final boolean isInitialized() {
        return this.registry != null;
    }

    public final void registerVolumes() {
        Context context = (Context) this.host;
        try {
            Initializer.init(context);
        } catch (Throwable th) {
            ErrorLogger.failure(th);
        }
        ConnectionStore connectionStore = (ConnectionStore) this.values;
        Dir dir = connectionStore instanceof Dir ? (Dir) connectionStore : null;
        if (dir == null) {
            return;
        }
        String label = dir.connLabel;
        if (label.length() == 0) {
            return;
        }
        List fileSystems = FileSourceFactory.all();
        if (!fileSystems.isEmpty()) {
            Iterator it = fileSystems.iterator();
            while (it.hasNext()) {
                if (Checks.areEqual(((FileSystem) it.next()).getScheme(), dir.scheme)) {
                    return;
                }
            }
        }
        try {
            ConcurrentHashMap cache = SourceManager.cache;
            PackageRecord packageRecord = SourceManager.find(context, label);
            if (packageRecord != null) {
                SourceManager.register(context, packageRecord, SwitchLambda.UNIT_CONSUMER);
            }
        } catch (Throwable th2) {
            ErrorLogger.failure(th2);
        }
    }

    public final void removeByPrefix(String str) {
        Checks.checkParameter("dirPath", str);
        CallDispatcher callDispatcher = (CallDispatcher) this.store;
        callDispatcher.getClass();
        synchronized (((LruCache2) callDispatcher.cache)) {
            Set keys = ((LruCache2) callDispatcher.cache).keySet();
            Checks.checkExpression("<get-keys>(...)", keys);
            MutableHelpers.removeAll(keys, new StringPredicate(str, 1));
        }
    }

    public final boolean isExcluded(XFile fileItem) {
        Object canonicalPath;
        if (!Checks.areEqual(fileItem.scheme, "file")) {
            return false;
        }
        List list = (List) this.registry;
        if (list.isEmpty()) {
            return false;
        }
        try {
            canonicalPath = new File(fileItem.path).getCanonicalPath();
        } catch (Throwable th) {
            canonicalPath = ErrorLogger.failure(th);
        }
        if (Outcome.exceptionOrNull(canonicalPath) != null) {
            return true;
        }
        String str = (String) canonicalPath;
        if (list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            if (Checks.areEqual(str, str2)) {
                return true;
            }
            Checks.checkNotNull(str);
            if (StringUtils2.startsWith(str, str2 + "/", false)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isAccessible(String str) {
        if (!(((ConnectionStore) this.values) instanceof NullTransform)) {
            return false;
        }
        ArrayList segments = ErrorLogger.splitPath(str);
        return segments != null && segments.isEmpty();
    }

    @Override
    public final long valueAt(int index) {
        return ((long[]) this.values)[index];
    }

    public final List listFiltered(XFile fileItem) {
        List listed = ((CallDispatcher) this.store).list(FileSourceFactory.fileSystemOf(fileItem), fileItem);
        if (Checks.areEqual(fileItem.scheme, "file")) {
            List list = (List) this.registry;
            if (!list.isEmpty()) {
                Object canonicalPath;
                try {
                    canonicalPath = new File(fileItem.path).getCanonicalPath();
                } catch (Throwable th) {
                    canonicalPath = ErrorLogger.failure(th);
                }
                if (Outcome.exceptionOrNull(canonicalPath) == null) {
                    String str = (String) canonicalPath;
                    if (list.isEmpty()) {
                        return listed;
                    }
                    // Only filter when this directory is the parent of an excluded path.
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            return listed;
                        }
                        String str2 = (String) it.next();
                        String parent = StringUtils.substringBeforeLast(str2, '/', str2);
                        if (parent.length() == 0) {
                            parent = "/";
                        }
                        if (parent.equals(str)) {
                            break;
                        }
                    }
                }
                ArrayList arrayList = new ArrayList();
                for (Object obj : listed) {
                    if (!isExcluded((XFile) obj)) {
                        arrayList.add(obj);
                    }
                }
                return arrayList;
            }
        }
        return listed;
    }

    public final XFile resolvePath(String str) {
        Checks.checkParameter("path", str);
        ArrayList segments = ErrorLogger.splitPath(str);
        if (segments == null) {
            return null;
        }
        ConnectionStore connectionStore = (ConnectionStore) this.values;
        Triple target;
        if (connectionStore instanceof NullTransform) {
            if (!segments.isEmpty()) {
                String first = (String) segments.get(0);
                Iterable roots = listRoots();
                LinkSpec link = null;
                Iterator it = roots.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (Checks.areEqual(((LinkSpec) next).segment, first)) {
                        link = (LinkSpec) next;
                        break;
                    }
                }
                if (link == null) {
                    Iterator it2 = roots.iterator();
                    while (it2.hasNext()) {
                        Object next2 = it2.next();
                        if (Checks.areEqual(((LinkSpec) next2).suffix, first)) {
                            link = (LinkSpec) next2;
                            break;
                        }
                    }
                }
                if (link != null) {
                    Object lookedUp;
                    try {
                        Map registryMap = FileSourceFactory.registry;
                        lookedUp = FileSourceFactory.forScheme(link.scheme);
                    } catch (Throwable th) {
                        lookedUp = ErrorLogger.failure(th);
                    }
                    FileSystem fileSystem = (FileSystem) (lookedUp instanceof Failure ? null : lookedUp);
                    if (fileSystem != null) {
                        List rest = ListUtils.drop(1, segments);
                        String basePath = link.basePath;
                        target = new Triple(fileSystem, basePath, rest);
                    } else {
                        target = null;
                    }
                } else {
                    target = null;
                }
            } else {
                target = null;
            }
        } else {
            if (!(connectionStore instanceof Dir)) {
                throw new NoWhenBranchMatchedException();
            }
            Object lookedUp2;
            try {
                Map registryMap = FileSourceFactory.registry;
                lookedUp2 = FileSourceFactory.forScheme(((Dir) connectionStore).scheme);
            } catch (Throwable th2) {
                lookedUp2 = ErrorLogger.failure(th2);
            }
            FileSystem fileSystem2 = (FileSystem) (lookedUp2 instanceof Failure ? null : lookedUp2);
            if (fileSystem2 != null) {
                String dirPath = ((Dir) connectionStore).path;
                target = new Triple(fileSystem2, dirPath, segments);
            } else {
                target = null;
            }
        }
        if (target == null) {
            return null;
        }
        FileSystem fileSystem3 = (FileSystem) target.getFirst();
        String basePath2 = (String) target.getSecond();
        List list = (List) target.getThird();
        Object resolved;
        try {
            resolved = fileSystem3.resolve(basePath2);
        } catch (Throwable th3) {
            resolved = ErrorLogger.failure(th3);
        }
        XFile fileItem = (XFile) (resolved instanceof Failure ? null : resolved);
        if (fileItem == null) {
            return null;
        }
        XFile current = XFile.copy(fileItem, null, null, true, 0L, 0L, false, false, null, null, 2043);
        Iterator it3 = list.iterator();
        while (it3.hasNext()) {
            String segmentName = (String) it3.next();
            if (!current.isDir) {
                return null;
            }
            Object listing;
            try {
                listing = ((CallDispatcher) this.store).list(fileSystem3, current);
            } catch (Throwable th4) {
                listing = ErrorLogger.failure(th4);
            }
            if (listing instanceof Failure) {
                listing = null;
            }
            List children = (List) listing;
            if (children == null) {
                return null;
            }
            XFile match = null;
            Iterator it4 = children.iterator();
            while (it4.hasNext()) {
                Object next3 = it4.next();
                if (Checks.areEqual(((XFile) next3).name(), segmentName)) {
                    match = (XFile) next3;
                    break;
                }
            }
            current = match;
            if (current == null) {
                return null;
            }
        }
        if (isExcluded(current)) {
            return null;
        }
        return current;
    }

    public final void showRenameDialog(FileDetails fileDetails) {
        WebsiteActivity websiteActivity = (WebsiteActivity) this.host;
        if (websiteActivity.isFinishing() || websiteActivity.isDestroyed()) {
            return;
        }
        AppDialog previous = (AppDialog) this.lookup;
        if (previous != null) {
            previous.dismiss();
        }
        int padding = (int) (20 * websiteActivity.getResources().getDisplayMetrics().density);
        LinearLayout linearLayout = new LinearLayout(websiteActivity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(padding, 0, padding, 0);
        EditText editText = new EditText(websiteActivity);
        editText.setTag(Integer.valueOf(2131625233));
        editText.setHint(websiteActivity.getString(2131625233));
        editText.setSingleLine();
        editText.setText(fileDetails.name);
        linearLayout.addView(editText);
        long size = fileDetails.size;
        if (size > 0) {
            TextView textView = new TextView(websiteActivity);
            ThreadLocal formats = BufferReader.formatCache;
            textView.setText(BufferReader.formatSize(size));
            linearLayout.addView(textView);
        }
        TextView textView2 = new TextView(websiteActivity);
        textView2.setTag(Integer.valueOf(2131624248));
        String string = websiteActivity.getString(2131624248);
        ThreadLocal formatCache = BufferReader.formatCache;
        textView2.setText(string + "\n" + BufferReader.formatDate(fileDetails.modified));
        textView2.setPadding(0, padding / 2, 0, padding / 2);
        linearLayout.addView(textView2);
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(websiteActivity);
        dialogBuilder.setTitle(2131624966);
        ((DialogParams) dialogBuilder.params).view = linearLayout;
        dialogBuilder.setPositiveButton(2131624284, new ClickHandler(18, this));
        dialogBuilder.setNegativeButton(2131625232, null);
        dialogBuilder.setNeutralButton(2131624966, null);
        AppDialog dialog = dialogBuilder.create();
        dialog.setOnCancelListener(new DialogCancelHandler(5, this));
        dialog.setOnShowListener(new RenameShowListener(fileDetails, editText, dialog, this));
        this.lookup = dialog;
        dialog.show();
    }

    public final List listRoots() {
        try {
            if (!(((ConnectionStore) this.values) instanceof NullTransform)) {
                return EmptyItems.INSTANCE;
            }
            ArrayList roots = new ArrayList();
            HashSet usedSegments = new HashSet();
            Iterable records = ConnectionStore.packages((Context) this.host);
            int capacity = MapHelpers.mapCapacity(IterableHelpers.sizeOrDefault(records, 10));
            if (capacity < 16) {
                capacity = 16;
            }
            LinkedHashMap recordsByKey = new LinkedHashMap(capacity);
            for (Object obj : records) {
                PackageRecord packageRecord = (PackageRecord) obj;
                ConcurrentHashMap cache = SourceManager.cache;
                recordsByKey.put(SourceManager.keyOf(packageRecord), obj);
            }
            ArrayList mounted = new ArrayList();
            Iterator it = FileSourceFactory.all().iterator();
            boolean hasLocal = false;
            while (it.hasNext()) {
                FileSystem fileSystem = (FileSystem) it.next();
                if (Checks.areEqual(fileSystem.getScheme(), "file")) {
                    hasLocal = true;
                    continue;
                }
                Object rootResult;
                try {
                    rootResult = fileSystem.getRoot();
                } catch (Throwable th) {
                    rootResult = ErrorLogger.failure(th);
                }
                XFile root = (XFile) (rootResult instanceof Failure ? null : rootResult);
                if (root == null) {
                    continue;
                }
                Object record = recordsByKey.get(fileSystem.getScheme());
                mounted.add(new Triple(fileSystem, record, root));
            }
            ArrayList mountedNames = new ArrayList(IterableHelpers.sizeOrDefault(mounted, 10));
            for (Triple entry : (ArrayList<Trio>) mounted) {
                mountedNames.add(displayName((PackageRecord) entry.getSecond(), ((FileSystem) entry.getFirst()).getScheme()));
            }
            Map namesByKey = new LinkedHashMap(MapHelpers.mapCapacity(recordsByKey.size()));
            for (Map.Entry entry2 : (Set<Map.Entry>) recordsByKey.entrySet()) {
                Object key = entry2.getKey();
                String keyString = (String) entry2.getKey();
                namesByKey.put(key, displayName((PackageRecord) entry2.getValue(), keyString));
            }
            LinkedHashMap names = MapHelpers.toLinkedMap(namesByKey);
            int index = 0;
            for (Object obj2 : mounted) {
                int nextIndex = index + 1;
                if (index < 0) {
                    ListHelpers.throwIndexOverflow();
                    throw null;
                }
                names.put(((FileSystem) ((Triple) obj2).getFirst()).getScheme(), mountedNames.get(index));
                index = nextIndex;
            }
            Collection nameValues = names.values();
            Map nameCounts = GroupingHelpers.eachCount(new ValueGrouping(0, nameValues));
            LinkedHashMap repeatedNames = new LinkedHashMap();
            for (Map.Entry entry3 : (Set<Map.Entry>) ((LinkedHashMap) nameCounts).entrySet()) {
                if (((Number) entry3.getValue()).intValue() > 1) {
                    repeatedNames.put(entry3.getKey(), entry3.getValue());
                }
            }
            Set duplicateNames = repeatedNames.keySet();
            // Display names that are not also file system keys.
            Set reservedNames = SetHelpers.minus(ListUtils.toSet(names.values()), names.keySet());
            if (hasLocal) {
                Object absolutePath;
                try {
                    absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } catch (Throwable th3) {
                    absolutePath = ErrorLogger.failure(th3);
                }
                String storagePath = (String) (!(absolutePath instanceof Failure) ? absolutePath : null);
                String storageRoot = storagePath == null ? "" : storagePath;
                if (storageRoot.length() > 0) {
                    String string = ((Context) this.host).getString(2131624391);
                    Checks.checkExpression("getString(...)", string);
                    roots.add(new LinkSpec("storage", string, "file", storageRoot, null));
                    usedSegments.add("storage");
                }
                String string2 = ((Context) this.host).getString(2131624396);
                Checks.checkExpression("getString(...)", string2);
                roots.add(new LinkSpec("root", string2, "file", "/", null));
                usedSegments.add("root");
                Object volumesResult;
                try {
                    volumesResult = (List) ((Producer) this.lookup).produce();
                } catch (Throwable th4) {
                    volumesResult = ErrorLogger.failure(th4);
                }
                List externalRoots = EmptyItems.INSTANCE;
                List volumes = (List) (volumesResult instanceof Failure ? externalRoots : volumesResult);
                if (!volumes.isEmpty()) {
                    ArrayList usable = new ArrayList();
                    Iterator it2 = volumes.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        VolumeInfo volumeInfo = (VolumeInfo) next;
                        String path = volumeInfo.path;
                        if (new File(path).isDirectory() && getLabelKey(volumeInfo).length() > 0) {
                            usable.add(next);
                        }
                    }
                    if (usable.isEmpty()) {
                        externalRoots = EmptyItems.INSTANCE;
                    } else {
                        int capacity2 = MapHelpers.mapCapacity(IterableHelpers.sizeOrDefault(usable, 10));
                        int usableCapacity = capacity2 >= 16 ? capacity2 : 16;
                        LinkedHashMap labels = new LinkedHashMap(usableCapacity);
                        for (Object obj3 : usable) {
                            labels.put(obj3, sanitizeFileName(((VolumeInfo) obj3).label));
                        }
                        Collection labelValues = labels.values();
                        Map labelCounts = GroupingHelpers.eachCount(new ValueGrouping(1, labelValues));
                        LinkedHashMap repeatedLabelMap = new LinkedHashMap();
                        for (Map.Entry entry4 : (Set<Map.Entry>) ((LinkedHashMap) labelCounts).entrySet()) {
                            if (((Number) entry4.getValue()).intValue() > 1) {
                                repeatedLabelMap.put(entry4.getKey(), entry4.getValue());
                            }
                        }
                        Set repeatedLabels = repeatedLabelMap.keySet();
                        Map descriptionCounts = GroupingHelpers.eachCount(new LabelGrouping(usable));
                        LinkedHashMap repeatedDescriptionMap = new LinkedHashMap();
                        for (Map.Entry entry5 : (Set<Map.Entry>) ((LinkedHashMap) descriptionCounts).entrySet()) {
                            if (((Number) entry5.getValue()).intValue() > 1) {
                                repeatedDescriptionMap.put(entry5.getKey(), entry5.getValue());
                            }
                        }
                        Set repeatedDescriptions = repeatedDescriptionMap.keySet();
                        Iterable sorted = ListUtils.sortedWith(usable, new SortComparator(6, this));
                        ArrayList volumeRoots = new ArrayList(IterableHelpers.sizeOrDefault(sorted, 10));
                        for (VolumeInfo volume : (Iterable<VolumeInfo>) sorted) {
                            String labelKey = getLabelKey(volume);
                            String preferred = (String) MapHelpers.requireValue(labels, volume);
                            if (repeatedLabels.contains(preferred)) {
                                preferred = PathJoiner.join(preferred, "-", labelKey);
                            }
                            Context context = (Context) this.host;
                            Checks.checkParameter("preferred", preferred);
                            SharedPreferences sharedPreferences = context.getSharedPreferences("twig_share", 0);
                            Checks.checkExpression("sp(...)", sharedPreferences);
                            String segment;
                            // Segment names are stored so a volume keeps its segment across runs.
                            synchronized (sharedPreferences) {
                                Map savedSegments = ClientSetup.loadSegments(context);
                                segment = (String) savedSegments.get(labelKey);
                                if (segment == null) {
                                    if (preferred.length() == 0) {
                                        preferred = labelKey;
                                    }
                                    if (savedSegments.values().contains(preferred)) {
                                        preferred = preferred + "-" + labelKey;
                                    }
                                    segment = preferred;
                                    int suffix = 2;
                                    while (savedSegments.values().contains(segment)) {
                                        segment = preferred + "-" + suffix;
                                        suffix++;
                                    }
                                    savedSegments.put(labelKey, segment);
                                    JSONObject jSONObject = new JSONObject();
                                    for (Map.Entry entry6 : (Set<Map.Entry>) savedSegments.entrySet()) {
                                        jSONObject.put((String) entry6.getKey(), (String) entry6.getValue());
                                    }
                                    context.getSharedPreferences("twig_share", 0).edit().putString("volsegs", jSONObject.toString()).apply();
                                }
                            }
                            String segmentId = AbortException.concat("external-", segment);
                            String title = repeatedDescriptions.contains(volume.label) ? volume.label + " (" + labelKey + ")" : volume.label;
                            String volumePath = volume.path;
                            volumeRoots.add(new LinkSpec(segmentId, title, "file", volumePath, null));
                        }
                        externalRoots = volumeRoots;
                    }
                }
                for (LinkSpec linkSpec : (List<LinkSpec>) externalRoots) {
                    roots.add(linkSpec);
                    usedSegments.add(linkSpec.segment);
                }
            }
            for (Triple entry7 : (List<Trio>) ListUtils.sortedWith(mounted, new KeyedCollection(1))) {
                FileSystem fileSystem3 = (FileSystem) entry7.getFirst();
                PackageRecord packageRecord4 = (PackageRecord) entry7.getSecond();
                XFile fileItem3 = (XFile) entry7.getThird();
                String name = (String) MapHelpers.requireValue(names, fileSystem3.getScheme());
                String candidate;
                if (duplicateNames.contains(name)) {
                    String scheme = fileSystem3.getScheme();
                    String recordId;
                    if (packageRecord4 == null || (recordId = packageRecord4.id) == null) {
                        recordId = "";
                    }
                    candidate = PathJoiner.join(name, "-", StringUtils.removePrefix(scheme, recordId));
                } else {
                    candidate = name;
                }
                String fallbackBase = PathJoiner.join(name, "-", fileSystem3.getScheme());
                int suffix2 = 2;
                // Pick the first segment that clashes neither with used segments nor with other names or keys.
                while (true) {
                    if (!usedSegments.contains(candidate) && ((Checks.areEqual(candidate, name) || !reservedNames.contains(candidate))
                            && (Checks.areEqual(candidate, fileSystem3.getScheme()) || !names.keySet().contains(candidate)))) {
                        usedSegments.add(candidate);
                        String title2;
                        if (packageRecord4 == null || (title2 = packageRecord4.label()) == null) {
                            title2 = fileSystem3.title();
                        }
                        String scheme2 = fileSystem3.getScheme();
                        String rootPath = fileItem3.path;
                        String suffixKey = fileSystem3.getScheme();
                        roots.add(new LinkSpec(candidate, title2, scheme2, rootPath, suffixKey));
                        break;
                    }
                    candidate = fallbackBase + "-" + suffix2;
                    suffix2++;
                }
            }
            return roots;
        } catch (Throwable th5) {
            throw rethrow(th5);
        }
    }

    @Override
    public final String toString() {
        int index = 0;
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("FontRequest {mProviderAuthority: " + ((String) this.host) + ", mProviderPackage: " + ((String) this.values) + ", mQuery: " + ((String) this.lookup) + ", mCertificates:");
                while (index < ((List) this.registry).size()) {
                    sb.append(" [");
                    List list = (List) ((List) this.registry).get(index);
                    for (int certIndex = 0; certIndex < list.size(); certIndex++) {
                        sb.append(" \"");
                        sb.append(Base64.encodeToString((byte[]) list.get(certIndex), 0));
                        sb.append("\"");
                    }
                    sb.append(" ]");
                    index++;
                }
                sb.append("}");
                sb.append("mCertificatesArray: 0");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final List buildText(long timeUs) {
        TimedTextNode node = (TimedTextNode) this.host;
        ArrayList imageRegions = new ArrayList();
        node.collectImages(timeUs, node.regionId, imageRegions);
        TreeMap treeMap = new TreeMap();
        node.collectText(timeUs, false, node.regionId, treeMap);
        HashMap regions = (HashMap) this.store;
        node.applyStyles(timeUs, (Map) this.lookup, regions, node.regionId, treeMap);
        ArrayList captions = new ArrayList();
        Iterator it = imageRegions.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            String encoded = (String) ((HashMap) this.registry).get(pair.second);
            if (encoded != null) {
                byte[] bytes = Base64.decode(encoded, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                TtmlRegion region = (TtmlRegion) regions.get(pair.first);
                region.getClass();
                float line = region.line;
                int lineAnchor = region.lineAnchor;
                float position = region.position;
                int verticalType = region.verticalType;
                float width = region.width;
                float height = region.height;
                captions.add(new Caption(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE, -3.4028235E38f, width, height, false, -16777216, verticalType, 0.0f, 0));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            TtmlRegion region2 = (TtmlRegion) regions.get(entry.getKey());
            region2.getClass();
            CaptionBuilder captionBuilder = (CaptionBuilder) entry.getValue();
            CharSequence charSequence = captionBuilder.text;
            charSequence.getClass();
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) charSequence;
            for (RemovalSpan removalSpan : spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), RemovalSpan.class)) {
                spannableStringBuilder.replace(spannableStringBuilder.getSpanStart(removalSpan), spannableStringBuilder.getSpanEnd(removalSpan), "");
            }
            // Collapse runs of spaces into one.
            for (int start = 0; start < spannableStringBuilder.length(); start++) {
                if (spannableStringBuilder.charAt(start) == ' ') {
                    int afterSpace = start + 1;
                    int end = afterSpace;
                    while (end < spannableStringBuilder.length() && spannableStringBuilder.charAt(end) == ' ') {
                        end++;
                    }
                    int extra = end - afterSpace;
                    if (extra > 0) {
                        spannableStringBuilder.delete(start, start + extra);
                    }
                }
            }
            if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(0) == ' ') {
                spannableStringBuilder.delete(0, 0 + 1);
            }
            int newlineIndex = 0;
            while (newlineIndex < spannableStringBuilder.length() - 1) {
                if (spannableStringBuilder.charAt(newlineIndex) == '\n') {
                    int afterNewline = newlineIndex + 1;
                    if (spannableStringBuilder.charAt(afterNewline) == ' ') {
                        spannableStringBuilder.delete(afterNewline, newlineIndex + 2);
                    }
                }
                newlineIndex++;
            }
            if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == ' ') {
                spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());
            }
            int spaceIndex = 0;
            while (spaceIndex < spannableStringBuilder.length() - 1) {
                if (spannableStringBuilder.charAt(spaceIndex) == ' ') {
                    int afterSpace2 = spaceIndex + 1;
                    if (spannableStringBuilder.charAt(afterSpace2) == '\n') {
                        spannableStringBuilder.delete(spaceIndex, afterSpace2);
                    }
                }
                spaceIndex++;
            }
            if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == '\n') {
                spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());
            }
            captionBuilder.line = region2.line;
            captionBuilder.lineType = region2.lineType;
            captionBuilder.lineAnchor = region2.lineAnchor;
            captionBuilder.position = region2.position;
            captionBuilder.size = region2.width;
            captionBuilder.textSizeType = region2.textSizeType;
            captionBuilder.textSize = region2.textSize;
            captionBuilder.verticalType = region2.verticalType;
            captions.add(captionBuilder.build());
        }
        return captions;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public ShareTargets(LinearLayout linearLayout, View view, View view2, TextView textView, TextView textView2, int kindValue) {
        this.kind = kindValue;
        this.host = linearLayout;
        this.values = view;
        this.lookup = view2;
        this.store = textView;
        this.registry = textView2;
    }


    public ShareTargets(KClass classRef, Producer storeProducer, Producer factoryProducer, Producer extrasProducer) {
        this.kind = 10;
        this.host = classRef;
        this.values = storeProducer;
        this.lookup = factoryProducer;
        this.store = extrasProducer;
    }

    public ShareTargets(TimedTextNode node, HashMap map, HashMap map2, HashMap map3) {
        this.kind = 9;
        this.host = node;
        this.store = map2;
        this.registry = map3;
        this.lookup = Collections.unmodifiableMap(map);
        TreeSet treeSet = new TreeSet();
        node.collectEventTimes(treeSet, false);
        long[] times = new long[treeSet.size()];
        Iterator it = treeSet.iterator();
        int index = 0;
        while (it.hasNext()) {
            times[index] = ((Long) it.next()).longValue();
            index++;
        }
        this.values = times;
    }

    public ShareTargets(ScrollView scrollView, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5) {
        this.kind = 1;
        this.host = editText;
        this.values = editText2;
        this.lookup = editText3;
        this.store = editText4;
        this.registry = editText5;
    }

    public ShareTargets(Context context, ConnectionStore connectionStore) {
        this.kind = 4;
        ContextProducer volumesProducer = new ContextProducer(context, 3);
        Checks.checkParameter("scope", connectionStore);
        this.host = context;
        this.values = connectionStore;
        this.lookup = volumesProducer;
        File dataDir = context.getDataDir();
        String deviceProtectedDataDir = context.getApplicationInfo().deviceProtectedDataDir;
        ArrayList dirs = ArrayHelpers.filterNotNull(new File[]{dataDir,
                deviceProtectedDataDir != null ? new File(deviceProtectedDataDir) : null});
        ArrayList arrayList = new ArrayList();
        for (File file : (ArrayList<File>) dirs) {
            Object canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (Throwable th) {
                canonicalPath = ErrorLogger.failure(th);
            }
            if (canonicalPath instanceof Failure) {
                canonicalPath = null;
            }
            String path = (String) canonicalPath;
            if (path != null) {
                arrayList.add(path);
            }
        }
        this.registry = ListUtils.toList(arrayList);
        this.store = new CallDispatcher(17);
    }

    public ShareTargets(String str, String str2, String str3, List list) {
        this.kind = 0;
        str.getClass();
        this.host = str;
        str2.getClass();
        this.values = str2;
        this.lookup = str3;
        list.getClass();
        this.registry = list;
        this.store = str + "-" + str2 + "-" + str3;
    }

    public ShareTargets(ProgressListener progressListener, LongRef doneHolder, LongRef offsetHolder, TransferTotals totals) {
        this.kind = 5;
        this.values = progressListener;
        this.lookup = doneHolder;
        this.store = offsetHolder;
        this.registry = totals;
        this.host = progressListener;
    }
}
