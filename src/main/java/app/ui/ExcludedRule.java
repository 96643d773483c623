/*
 * Value object that names an exclusion by directory key, name and an optional rule, with equality,
 * hashing and text form all built from those three fields.
 */
package app.ui;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ExcludedRule implements ExclusionKey {
    public final String dirKey;
    public final String name;
    public final String rule;

    /**
     * dirKey and name are checked non-null here; rule may be null.
     */
    public ExcludedRule(String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str, "dirKey");
        Intrinsics.checkNotNullParameter(str2, "name");
        this.dirKey = str;
        this.name = str2;
        this.rule = str3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExcludedRule)) {
            return false;
        }
        ExcludedRule excludedRule = (ExcludedRule) obj;
        if (!Intrinsics.areEqual(this.dirKey, excludedRule.dirKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, excludedRule.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rule, excludedRule.rule)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from dirKey's hash times 31, folds in name through combineHash, then adds rule's
        // hash, with a null rule counting as 0. This uses the same three fields as equals, so
        // equal rules hash alike.
        int iMixString = HashUtils.combineHash(this.name, this.dirKey.hashCode() * 31, 31);
        return (this.rule == null ? 0 : this.rule.hashCode()) + iMixString;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Excluded(dirKey=");
        sb.append(this.dirKey);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", rule=");
        return HashUtils.append(sb, this.rule, ")");
    }
}
