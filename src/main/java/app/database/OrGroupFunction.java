/*
 * Produces SQL text fragments from one argument, chosen by kind. Kind 1 (OR_GROUP) wraps the list
 * argument in parentheses, with " OR " as the separator. Kind 0 (PLACEHOLDER) ignores its string
 * and returns "?". SqliteQueries.buildSelection uses OR_GROUP when it joins groups of column
 * matches.
 */
package app.database;

import java.util.List;

import app.util.HashUtils;

public final class OrGroupFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public static final OrGroupFunction OR_GROUP = new OrGroupFunction(1, 1);
    public static final OrGroupFunction PLACEHOLDER = new OrGroupFunction(1, 0);

    public OrGroupFunction(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                return "?";
            default:
                List list = (List) obj;
                T2.i.e("it", list);
                return HashUtils.concat("(", F2.j_2.h1(list, " OR ", null, null, null, 62), ")");
        }
    }
}
