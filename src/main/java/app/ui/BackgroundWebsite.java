package app.ui;

/**
 * A website that keeps running in the background: the value WebsiteRegistry.activeWebsites holds for
 * each WebsiteActivity. id is the saved site's id (closeWebsites and onTaskRemoved match on it, the
 * notification reopens it), name its title in the notification.
 */
public final class BackgroundWebsite {
    public final String id;
    public final String name;

    public BackgroundWebsite(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BackgroundWebsite)) return false;
        BackgroundWebsite website = (BackgroundWebsite) other;
        return this.id.equals(website.id) && this.name.equals(website.name);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode() * 31 + this.name.hashCode();
    }

    @Override
    public String toString() {
        return "BackgroundWebsite(id=" + this.id + ", name=" + this.name + ")";
    }
}
