/*
 * Holds per-tab state for a primary file and an optional secondary file. It keeps tab-wide
 * defaults plus at most one current StatementHolder slot and one current SearchGroup. The three
 * find methods resolve a key to a session, database or entry map the same way. A null key gives
 * the tab default, a key that matches the current slot's id or group's codec gives that holder's
 * value, and any other key gives null. Callers must update currentSlot and currentGroup
 * themselves.
 */
package app.ui;

import T2.Intrinsics;
import app.database.LockedDatabase;
import app.database.TempDirectoryHandle;
import app.fs2.XFile;
import kotlinx.coroutines.Job;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class TabStore {
    public final XFile primaryFile;
    public final XFile secondaryFile;
    /**
     * Starts as true for every new tab.
     */
    public boolean active;
    public String currentName;
    public StatementHolder currentSlot;
    public SearchGroup currentGroup;
    /**
     * Insertion-ordered entries returned by findEntries when both keys are null.
     */
    public final LinkedHashMap<String, SqliteTableState> globalEntries;
    public Job defaultSession;
    public LockedDatabase defaultState;
    /**
     * Job per PageKey, created empty with no ordering.
     */
    public final HashMap<PageKey, Job> lookupCache;
    public String pendingKey;

    /**
     * Intrinsics.e is applied to file only; secondaryFile is stored without that check and may be
     * null.
     */
    public TabStore(XFile file, XFile secondaryFile) {
        Intrinsics.e("file", file);
        this.primaryFile = file;
        this.secondaryFile = secondaryFile;
        this.active = true;
        this.globalEntries = new LinkedHashMap();
        this.lookupCache = new HashMap();
    }

    public final Job findSession(String str, String str2) {
        // A non-null second key takes precedence: only the current slot is consulted, and the
        // first key is ignored. For example, findSession("g", "a") with slot id "b" returns null
        // even if the group's codec is "g".
        if (str2 != null) {
            StatementHolder slot = this.currentSlot;
            if (slot != null) {
                if (!Intrinsics.a(slot.id, str2)) {
                    slot = null;
                }
                if (slot != null) {
                    return slot.connection;
                }
            }
            return null;
        }
        if (str == null) {
            return this.defaultSession;
        }
        SearchGroup group = this.currentGroup;
        if (group != null) {
            // The group's codec is cast to String and its controller to Job, so those fields must
            // hold those types.
            if (!Intrinsics.a((String) group.codec, str)) {
                group = null;
            }
            if (group != null) {
                return (Job) group.controller;
            }
        }
        return null;
    }

    /**
     * Unlike the other finders, a non-null key is matched only against the slot and never the
     * group; it also returns null when the slot has no statement.
     */
    public final LockedDatabase findState(String str) {
        if (str == null) {
            return this.defaultState;
        }
        StatementHolder slot = this.currentSlot;
        if (slot != null) {
            if (!Intrinsics.a(slot.id, str)) {
                slot = null;
            }
            if (slot != null) {
                TempDirectoryHandle queryState = slot.statement;
                if (queryState != null) {
                    return queryState.database;
                }
            }
        }
        return null;
    }

    public final LinkedHashMap<String, SqliteTableState> findEntries(String str, String str2) {
        if (str2 != null) {
            StatementHolder slot = this.currentSlot;
            if (slot != null) {
                if (!Intrinsics.a(slot.id, str2)) {
                    slot = null;
                }
                if (slot != null) {
                    return slot.cache;
                }
            }
            return null;
        }
        if (str == null) {
            return this.globalEntries;
        }
        SearchGroup group = this.currentGroup;
        if (group != null) {
            // The group's auxiliary field must hold a LinkedHashMap, or this cast throws.
            if (!Intrinsics.a((String) group.codec, str)) {
                group = null;
            }
            if (group != null) {
                return (LinkedHashMap) group.auxiliary;
            }
        }
        return null;
    }
}
