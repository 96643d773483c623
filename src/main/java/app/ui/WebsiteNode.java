/*
 * Tree row for one saved website at depth 1, keyed by the site's id with a "website:" prefix;
 * reordering both marks the row as expandable and takes part in equality.
 */
package app.ui;

import app.dialog.Website;
import app.util.HashUtils;

public final class WebsiteNode implements TreeItem {
    public final boolean reordering;
    public final Website site;

    public WebsiteNode(Website site, boolean reordering) {
        T2.i.e("site", site);
        this.site = site;
        this.reordering = reordering;
    }

    @Override // app.ui.TreeItem
    public final boolean isExpandable() {
        return this.reordering;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebsiteNode)) {
            return false;
        }
        WebsiteNode that = (WebsiteNode) other;
        Website otherSite = that.site;
        if (!T2.i.a(this.site, otherSite)) {
            return false;
        }
        return this.reordering == that.reordering;
    }

    @Override // app.ui.TreeItem
    public final int getDepth() {
        return 1;
    }

    @Override // app.ui.TreeItem
    public final String getKey() {
        return HashUtils.concat("website:", this.site.id);
    }

    public final int hashCode() {
        // Uses the same two fields as equals, so nodes for one site in different modes are unequal
        // and hash differently. For example, hash = site.hashCode() * 31 + (reordering ? 1231 :
        // 1237).
        int result = this.site.hashCode() * 31;
        return Boolean.hashCode(this.reordering) + result;
    }

    public final String toString() {
        return "WebsiteNode(site=" + this.site + ", reordering=" + this.reordering + ")";
    }
}
