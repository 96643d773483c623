package app.ui;

import java.util.List;

/**
 * What one transfer works on (TransferTask.route): an export, a list of URLs or files, a named
 * list or a download destination. getEntries gives the entries the transfer goes through.
 */
public abstract class TransferRoute {
    public abstract List getEntries();
}
