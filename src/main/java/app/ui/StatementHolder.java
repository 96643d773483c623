/*
 * Per-statement state for a SQL run. The text and a fresh identifier are fixed at creation, and
 * the record starts open and active with an empty, insertion-ordered table cache.
 */
package app.ui;

import java.util.LinkedHashMap;
import java.util.UUID;

public final class StatementHolder {
    public final  String sql;
    public final  String id;     // random UUID
    public final LinkedHashMap<String, SqliteTableState> cache;

    public app.database.TempDirectoryHandle statement;
    public kotlinx.coroutines.Job connection;
    public  boolean active;
    public  long lastUsed;
    public String lastError;
    public boolean open;

    public StatementHolder(String sql) {
        this.sql = sql;
        String str = UUID.randomUUID().toString();
        id = str;
        open = true;
        active = true;
        cache = new LinkedHashMap();
    }


}
