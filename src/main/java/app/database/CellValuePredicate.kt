package app.database

import kotlin.jvm.internal.Lambda

/**
 * One term of a column filter's OR group (SqliteQueries.buildSelection): the predicate that a
 * column ([capture], quoted) equals one typed cell value; text and number values are bound as
 * parameters added to [extra] (the selection arguments). Was CallbackLambda kind 1.
 */
class CellValuePredicate(
    val capture: Any?,
    val extra: Any?
) : Lambda<CharSequence>(1), Function1<Any?, CharSequence> {

    override fun invoke(arg: Any?): CharSequence {
        when (KIND) {
            KIND -> {
                // builds an SQL predicate for one typed cell value; non-special values are bound as parameters
                val c = arg as CursorValue
                // Only the cell types n, t, i and r are accepted; a null cell or any other type
                // throws.
                if (c.isNull || c.type !in "ntir") {
                    throw IllegalArgumentException("Failed requirement.")
                } else {
                    val c2 = capture as String
                    val t = c.type
                    if (t == 'n') {
                        return c2 + " IS NULL"
                    } else {
                        val v = c.text
                        // An infinite REAL is written as a literal, since 1e999 overflows to
                        // infinity in SQLite, e.g. "-Infinity" gives "col IS (-1e999)".
                        if (t == 'r' && setOf("Infinity", "-Infinity").contains(v)) {
                            val neg = v.startsWith('-')
                            val third = if (neg) "-" else ""
                            return c2 + " IS (" + third + "1e999)"
                        } else {
                            val l = extra as ArrayList<Any?>
                            // The placeholder number is the list size after adding, so ?N always
                            // matches position N. For example, the third value of type 'i' on
                            // column x gives "(typeof(x) IN ('integer','real') AND x IS CAST(?3 AS
                            // INTEGER))".
                            l.add(v)
                            val tname = if (t == 'i') "INTEGER" else if (t == 'r') "REAL" else "TEXT"
                            // The typeof guard stops a text cell from matching a number that only
                            // equals it after casting, and the reverse.
                            val c3 = if (t == 't') "typeof(" + c2 + ") = 'text'" else "typeof(" + c2 + ") IN ('integer','real')"
                            return "(" + c3 + " AND " + c2 + " IS CAST(?" + (l.size) + " AS " + tname + "))"
                        }
                    }
                }
            }
        }
        throw IllegalStateException()
    }

    companion object {
        const val KIND = 1
    }
}
