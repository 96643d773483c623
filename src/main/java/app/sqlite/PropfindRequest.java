/*
 * Holds a parsed PROPFIND request: whether all properties were asked for, whether only names were
 * asked for, and the set of requested properties. equals, hashCode and toString all cover these
 * three fields, so two requests with the same flags and equal sets compare equal.
 */
package app.sqlite;

import app.util.HashUtils;

import T2.i;

import java.util.Set;

public final class PropfindRequest {
    public final boolean allProps;
    public final boolean namesOnly;
    public final Set properties;

    public PropfindRequest(boolean bl, boolean bl2, Set set) {
        i.e("properties", set);
        this.allProps = bl;
        this.namesOnly = bl2;
        this.properties = set;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            PropfindRequest propfindRequest;
            if (object instanceof PropfindRequest) {
                propfindRequest = (PropfindRequest)object;
                if (this.allProps != propfindRequest.allProps) {
                    return false;
                }
                if (this.namesOnly != propfindRequest.namesOnly) {
                    return false;
                }
                // The sets are compared by value, so element order does not affect equality.
                if (!i.a(this.properties, propfindRequest.properties)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return HashUtils.combineBoolean(Boolean.hashCode(this.allProps) * 31, 31, this.namesOnly) + this.properties.hashCode();
    }

    @Override
    public final String toString() {
        return "DavPropfind(all=" + this.allProps + ", namesOnly=" + this.namesOnly + ", properties=" + this.properties + ")";
    }
}
