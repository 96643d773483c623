/*
 * Opens the directory named by the "path" intent extra as a git repository and shows it in a
 * screen with a files tab and a commits tab that share one list. onCreate builds the views, wires
 * the toolbar, tab and scroll listeners, then starts opening the repository last. selectTab
 * switches tabs: index 0 calls loadFiles, and any other index shows cached commits or calls
 * loadCommits. The two loaders and populateList share the repository, commits, historyLoaded and
 * refreshing fields, and both loaders return at once while repository is null. onDestroy clears
 * repository and passes the old one to a new thread.
 */
package com.dormeno.app.ui;

import app.util.HashUtils;

import app.anim.TaskRunner;

import app.actions.CollectionUtils2;
import kotlin.collections.EmptyList;

import app.dialog.ThemeActivity;

import app.ui.ConfigHolder;
import app.ui.EntryAdapter;
import app.ui.GitClickListener;
import app.ui.GitLoads;
import app.ui.GitStatusCoroutine;
import app.ui.GitSubtitleLoader;
import app.ui.ScrollListener;

import app.util3.FileUtils;

import runtime.Intrinsics;

import app.git.CommitInfo;
import app.git.Repository;

import android.app.ActivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c3.BuildersKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;


import androidx.core.content.ContextCompat;

public final class GitActivity extends ThemeActivity {

    /**
     * One formatter shared by the class, built with the device locale at class load; the pattern
     * gives the date and 24-hour time to the minute.
     */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Set once in onCreate; every later use first checks it for null and throws an
     * uninitialized-property exception rather than proceeding.
     */
    public GitActivityBinding b;
    public final EntryAdapter adapter = new EntryAdapter(this);
    /**
     * Cached commit list; whether it is empty decides if loadCommits shows the spinner and if
     * populateList shows the empty message.
     */
    public final ArrayList<CommitInfo> commits = new ArrayList<>();
    /**
     * Null until a repository is stored and again after onDestroy; loadFiles and loadCommits do
     * nothing while it is null.
     */
    public Repository repository;
    /**
     * Starts at 0, so a first selectTab(0) returns without recoloring or loading.
     */
    public int selectedTab;
    /**
     * Read by selectTab so an already fetched but empty history is not fetched again.
     */
    public boolean historyLoaded;
    /**
     * Set to true by loadCommits; nothing shown here sets it back to false.
     */
    public boolean refreshing;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each required child is looked up by ID, and a missing one throws with the resource name,
        // so a layout that does not match fails here instead of later.
        View inflate = getLayoutInflater().inflate(2131427359, null, false);
        int id = 2131231083;
        RecyclerView recycler = (RecyclerView) FileUtils.findChildViewById(inflate, id);
        if (recycler == null) {
            String missingId = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = 2131231092;
        ProgressBar progressBar = (ProgressBar) FileUtils.findChildViewById(inflate, id);
        if (progressBar == null) {
            String missingId = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = 2131231273;
        TextView tabFiles = (TextView) FileUtils.findChildViewById(inflate, id);
        if (tabFiles == null) {
            String missingId = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = 2131231274;
        TextView tabCommits = (TextView) FileUtils.findChildViewById(inflate, id);
        if (tabCommits == null) {
            String missingId = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = 2131231308;
        Toolbar toolbar = (Toolbar) FileUtils.findChildViewById(inflate, id);
        if (toolbar == null) {
            String missingId = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = 2131231334;
        TextView emptyText = (TextView) FileUtils.findChildViewById(inflate, id);
        if (emptyText == null) {
            String missingId = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to LinearLayout, so the inflated layout's root must be one or this
        // throws ClassCastException.
        GitActivityBinding binding = new GitActivityBinding(
                (LinearLayout) inflate, recycler, progressBar, tabFiles, tabCommits, toolbar, emptyText);
        b = binding;
        setContentView(inflate);

        // Without a path the activity finishes right after its content is set, and the return
        // keeps the null path from reaching File or the loader.
        String path = getIntent().getStringExtra("path");
        if (path == null) { finish(); return; }
        // The title is the last path segment, for example "/sdcard/work/demo" gives "demo" and a
        // task description of "Git · demo".
        String name = new File(path).getName();
        GitActivityBinding ui = b;
        if (ui == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        toolbar.setTitle(name);
        ((Toolbar) ui.toolbar).setNavigationOnClickListener(new GitClickListener(this, 0));
        setTaskDescription(new ActivityManager.TaskDescription(HashUtils.concat("Git \u00b7 ", name)));

        GitActivityBinding ui2 = b;
        if (ui2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) ui2.list;
        recyclerView.setLayoutManager(linearLayoutManager);
        GitActivityBinding ui4 = b;
        if (ui4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        ((RecyclerView) ui4.list).setAdapter(adapter);

        GitActivityBinding ui3 = b;
        if (ui3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        tabFiles.setOnClickListener(new GitClickListener(this, 1));
        GitActivityBinding ui6 = b;
        if (ui6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        tabCommits.setOnClickListener(new GitClickListener(this, 2));

        GitActivityBinding ui5 = b;
        if (ui5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        ((RecyclerView) ui5.list).addOnScrollListener(new ScrollListener(1, this));

        // Started only after the list, adapter and listeners are in place.
        GitLoads.openRepository(this, path);
    }

    public final void loadFiles() {
        Repository repo = repository;
        if (repo == null) return;
        GitActivityBinding ui = b;
        if (ui == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        ((ProgressBar) ui.progress).setVisibility(0);
        GitActivityBinding ui2 = b;
        if (ui2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        ((TextView) ui2.message).setVisibility(8);
        GitLoads.loadStatus(this, repo);
    }

    public final void loadCommits() {
        Repository repo = repository;
        if (repo == null) return;
        refreshing = true;
        // The spinner only appears when nothing is cached, so refreshing over an existing list
        // leaves it on screen.
        if (commits.isEmpty()) {
            GitActivityBinding ui = b;
            if (ui == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((ProgressBar) ui.progress).setVisibility(0);
        }
        GitLoads.loadLog(this, repo);
    }

    public final void populateList() {
        // The list is still rebuilt afterwards, so an empty history also clears old entries from
        // the adapter.
        if (commits.isEmpty()) {
            String emptyMsg = getString(2131624376);
            GitActivityBinding ui = b;
            if (ui == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((TextView) ui.message).setText(emptyMsg);
            GitActivityBinding ui2 = b;
            if (ui2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((TextView) ui2.message).setVisibility(0);
        }

        // One ConfigHolder per commit, in the same order as the commits list.
        ArrayList<ConfigHolder> entries = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(commits, 10));
        for (CommitInfo commit : commits) {
            entries.add(new ConfigHolder(commit));
        }
        // The whole list is swapped and redrawn, with no per-item change notice.
        adapter.items = entries;
        adapter.notifyDataSetChanged();
    }

    public final void selectTab(int index) {
        // Selecting the current tab again neither recolors nor reloads.
        if (selectedTab == index) return;
        selectedTab = index;

        GitActivityBinding ui = b;
        if (ui == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Highlight the selected tab and dim the other one.
        int colorTextPrimary = 2131034219;
        int colorTextSecondary = 2131034245;
        // With index 0 the files tab gets the primary color and the commits tab the secondary;
        // with 1 it is the reverse, and any other value dims both.
        int filesColor = index == 0 ? colorTextPrimary : colorTextSecondary;
        int filesResolved = ContextCompat.getColor(this, filesColor);
        ((TextView) ui.primaryTab).setTextColor(filesResolved);

        GitActivityBinding ui2 = b;
        if (ui2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        int commitsColor = index == 1 ? colorTextPrimary : colorTextSecondary;
        int commitsResolved = ContextCompat.getColor(this, commitsColor);
        ((TextView) ui2.secondaryTab).setTextColor(commitsResolved);

        if (index == 0) {
            loadFiles();
        } else {
            GitActivityBinding ui3 = b;
            if (ui3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((TextView) ui3.message).setVisibility(8);
            // On the first visit the list is emptied before fetching so file entries don't show
            // under the commits tab; later visits reuse the cache, and an empty but loaded history
            // goes to populateList to show the empty message.
            if (commits.isEmpty() && !historyLoaded) {
                adapter.items = EmptyList.INSTANCE;
                adapter.notifyDataSetChanged();
                loadCommits();
            } else {
                populateList();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The field is cleared before the hand-off so any later loadFiles or loadCommits call
        // returns early; the old repository goes to a TaskRunner on a new thread instead of
        // running on the main thread.
        Repository repo = repository;
        repository = null;
        if (repo != null) {
            new Thread(new TaskRunner(this, repo)).start();
        }
    }
}
