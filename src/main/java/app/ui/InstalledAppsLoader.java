/*
 * Lists the folders of installed apps inside an Android data directory that no storage grant
 * already covers. Work happens only when StorageRegistry.instance exists and the root passes
 * FileUtils.isAndroidDataPath. The registry's grants are refreshed and installed applications are
 * read from the package manager. This app and grant-covered apps are dropped, one entry per
 * package is kept, and each becomes an AppFolder with its label and a system flag. Otherwise the
 * result is an empty list, and thrown errors propagate unchanged.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.dialog.AppFolder;
import app.dialog.Grant;
import app.dialog.StorageRegistry;
import app.factory.FileComparator;
import app.fs2.XFile;
import app.util.HashUtils;
import app.util3.FileUtils;

public final class InstalledAppsLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile root;

    public InstalledAppsLoader(XFile root, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.root = root;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // Each call builds a fresh copy through create and starts it with Unit, so the same
        // instance can be invoked repeatedly without sharing coroutine state.
        return ((InstalledAppsLoader) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new InstalledAppsLoader(this.root, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            T3.d_2.u0(obj);
            StorageRegistry storageRegistry = StorageRegistry.instance;
            List sorted = null;
            if (storageRegistry != null) {
                XFile root = this.root;
                T2.i.e("root", root);
                if (FileUtils.isAndroidDataPath(root)) {
                    // Roots are refreshed before being read, so the filter below sees the
                    // registry's current grants.
                    storageRegistry.refreshRoots();
                    List<Grant> grants = storageRegistry.roots;

                    // The canonical form resolves symbolic links, so the paths compared with grant
                    // paths are in resolved form even when root.path is not; the AppFolder entries
                    // still use root.path.
                    String canonicalPath = new File(root.path).getCanonicalPath();
                    PackageManager packageManager = storageRegistry.context.getPackageManager();
                    Iterable collection = packageManager.getInstalledApplications(0);
                    T2.i.d("getInstalledApplications(...)", collection);

                    ArrayList arrayList = new ArrayList();
                    for (Object next : collection) {
                        if (!T2.i.a(((ApplicationInfo) next).packageName, storageRegistry.context.getPackageName())) {
                            arrayList.add(next);
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = arrayList.iterator();
                    while (true) {
                        boolean z = false;
                        if (it.hasNext()) {
                            Object next2 = it.next();
                            String str = ((ApplicationInfo) next2).packageName;
                            String s = HashUtils.concat(canonicalPath, "/", str);
                            // skip apps whose folder lies under an already granted path
                            if (grants == null || !grants.isEmpty()) {
                                for (Grant grant : grants) {
                                    // For example, take canonical root
                                    // /storage/emulated/0/Android/data and package com.example.x.
                                    // A grant whose path is exactly
                                    // /storage/emulated/0/Android/data/com.example.x matches by
                                    // equality; other grants are tested with their path plus a
                                    // trailing slash through b3.r_2.B0.
                                    if (T2.i.a(s, grant.path) || b3.r_2.B0(s, grant.path.concat("/"), false)) {
                                        z = true;
                                        break;
                                    }
                                }
                            }
                            if (!z) {
                                arrayList2.add(next2);
                            }
                        } else {
                            HashSet seen = new HashSet<>();
                            ArrayList arrayList3 = new ArrayList();
                            for (Object obj2 : arrayList2) {
                                // HashSet.add returns false for a package already seen, so only
                                // the first entry per package name is kept.
                                if (seen.add(((ApplicationInfo) obj2).packageName)) {
                                    arrayList3.add(obj2);
                                }
                            }
                            int i1 = F2.l_2.N0(arrayList3, 10);
                            ArrayList arrayList4 = new ArrayList(i1);
                            Iterator it3 = arrayList3.iterator();
                            while (it3.hasNext()) {
                                ApplicationInfo applicationInfo = (ApplicationInfo) it3.next();

                                XFile folder = new XFile("file", new File(root.path, applicationInfo.packageName).getPath(), true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
                                String key = applicationInfo.loadLabel(packageManager).toString();

                                boolean z4 = false;
                                // 0x81 combines ApplicationInfo.FLAG_SYSTEM (0x1) and
                                // FLAG_UPDATED_SYSTEM_APP (0x80), so preinstalled apps, updated or
                                // not, are marked.
                                if ((applicationInfo.flags & 0x81) != 0) {
                                    z4 = true;
                                }
                                AppFolder appFolder = new AppFolder(folder, key, z4);
                                arrayList4.add(appFolder);
                            }

                            Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
                            T2.i.d("CASE_INSENSITIVE_ORDER", comparator);
                            // The folders are passed to F2.j_2.r1 with a FileComparator built on
                            // case-insensitive string order; its result is what the coroutine
                            // returns.
                            sorted = F2.j_2.r1(arrayList4, new FileComparator(1, comparator));
                            break;
                        }
                    }

                }
            }
            return sorted != null ? sorted : kotlin.collections.EmptyList.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the throwable leaves unchanged and nothing is
        // ever returned; the throw at the call site only satisfies the compiler.
        throw (T) thrown;
    }
}
