package app.ui;

import java.util.LinkedHashMap;

/**
 * The current search of a TabStore: codec is the query text, stateHolder the table it is limited
 * to (null for every table), auxiliary the SqliteTableState found per table name, codecState the
 * number of tables whose search failed, controller the job running the search and encrypting stays
 * true until every table has been searched (ToggleItemsTask).
 */
public final class SearchGroup {
    public Object codec;
    public Object stateHolder;
    public int codecState;
    public Object controller;
    public LinkedHashMap<String, SqliteTableState> auxiliary;
    public boolean encrypting;

    public SearchGroup(String query, String dec) {
        T2.i.e("query", query);
        this.codec = query;
        this.stateHolder = dec;
        this.encrypting = true;
        this.auxiliary = new LinkedHashMap<>();
    }

    public String getQuery() {
        return (String) codec;
    }

    public String getTableName() {
        return (String) stateHolder;
    }

    public LinkedHashMap<String, SqliteTableState> getEntries() {
        return auxiliary;
    }

    public int getErrorCount() {
        return codecState;
    }

    /** True once the search has gone through every table. */
    public boolean getComplete() {
        return !encrypting;
    }

    public kotlinx.coroutines.Job getJob() {
        return (kotlinx.coroutines.Job) controller;
    }

    public void setJob(kotlinx.coroutines.Job job) {
        this.controller = job;
    }
}
