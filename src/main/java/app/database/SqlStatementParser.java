package app.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import T2.Intrinsics;
import kotlin.text.StringsKt;

public abstract class SqlStatementParser {
    public static final Set tablePragmas = SetsKt.setOf(new String[]{"table_info", "table_xinfo", "index_info", "index_xinfo", "index_list", "foreign_key_list", "integrity_check", "quick_check", "table_list"});
    public static final LinkedHashSet allowedPragmas = (LinkedHashSet) SetsKt.plus(tablePragmas, (Iterable) SetsKt.setOf(new String[]{"database_list", "compile_options", "collation_list", "encoding", "user_version", "schema_version", "application_id", "page_size", "page_count", "freelist_count", "journal_mode", "locking_mode", "synchronous", "auto_vacuum", "cache_size", "query_only", "foreign_keys", "recursive_triggers", "temp_store", "secure_delete", "busy_timeout", "mmap_size", "max_page_count", "read_uncommitted", "reverse_unordered_selects", "trusted_schema", "function_list", "module_list", "pragma_list"}));

    public static SqlStatement parseStatement(Context context, String sql) {
        String lowerCase;
        int secondIndex;
        List args;
        Intrinsics.e("input", sql);
        String detekt = context.getString(2131625050);
        Intrinsics.d("getString(...)", detekt);
        ArrayList arrayList = new ArrayList();
        // end marks where the returned text stops: the first semicolon if any, otherwise the full
        // length.
        int end = sql.length();
        boolean hasSemicolon = false;
        int i = 0;
        // tokenise, skipping whitespace and comments; only one statement is accepted
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (!O6.g_2.M(c)) {
                if (b3.r_2.A0(i, sql, "--", false)) {
                    // A line comment runs to the next newline, or to the end of input when there
                    // is none, whereas an unterminated block comment is an error.
                    int nextNewline = StringsKt.indexOf(sql, '\n', i + 2, false);
                    if (nextNewline < 0) {
                        i = sql.length();
                    } else {
                        i = nextNewline + 1;
                    }
                } else if (b3.r_2.A0(i, sql, "/*", false)) {
                    int nextComment = StringsKt.indexOf(sql, "*/", i + 2, false);
                    if (nextComment >= 0) {
                        i = nextComment + 2;
                    } else {
                        throw new IllegalArgumentException(detekt.toString());
                    }
                } else if (!hasSemicolon) {
                    // The semicolon is not added as a token, and any later token raises the second
                    // message, so select 1; select 2 is refused while select 1; -- note passes.
                    if (c == ';') {
                        end = i;
                        hasSemicolon = true;
                        i++;
                    } else {
                        String quotes = "\'\"`[";
                        if (StringsKt.contains(quotes, c, false)) {
                            char end_char = c;
                            if (c == '[') {
                                end_char = ']';
                            }

                            // Example: for 'a''b' the scan steps over the doubled quote and stops
                            // after the last one, giving the raw token a''b without unescaping; a
                            // bracketed name such as [x] ends at the first ].
                            int tokenStart = i + 1;
                            int searchEnd = tokenStart;
                            boolean foundEnd = false;

                            // a doubled quote inside a quoted token is an escaped quote
                            while (searchEnd < sql.length()) {
                                int next = searchEnd + 1;
                                if (sql.charAt(searchEnd) == end_char) {
                                    if (end_char == ']' || next >= sql.length() || sql.charAt(next) != end_char) {
                                        searchEnd = next;
                                        foundEnd = true;
                                        break;
                                    }

                                    searchEnd += 2;
                                } else {
                                    searchEnd = next;
                                }
                            }

                            if (!foundEnd) {
                                throw new IllegalArgumentException(detekt.toString());
                            }

                            String token = sql.substring(tokenStart, searchEnd - 1);
                            Intrinsics.d("substring(...)", token);
                            arrayList.add(token);
                            i = searchEnd;
                        } else {
                            if (Character.isLetterOrDigit(c) || c == '_') {
                                int wordEnd;
                                for (wordEnd = i + 1; wordEnd < sql.length() && (Character.isLetterOrDigit(sql.charAt(wordEnd)) || sql.charAt(wordEnd) == '_'); wordEnd++) {
                                }

                                // Words are lower-cased with Locale.ROOT so keyword checks do not
                                // depend on the device locale; quoted tokens keep their case.
                                String word = sql.substring(i, wordEnd);
                                Intrinsics.d("substring(...)", word);
                                Locale locale = Locale.ROOT;
                                String lower = word.toLowerCase(locale);
                                Intrinsics.d("toLowerCase(...)", lower);
                                arrayList.add(lower);
                                i = wordEnd;
                            } else {
                                arrayList.add(String.valueOf(c));
                                i++;
                            }
                        }
                    }
                } else {
                    String detekt2 = context.getString(2131625055);
                    Intrinsics.d("getString(...)", detekt2);
                    throw new IllegalArgumentException(detekt2.toString());
                }
            } else {
                i++;
            }
        }

        // Empty input, or input made only of comments, gives a null first token, which is not in
        // the set and ends in the error below.
        String end_str = (String) CollectionsKt.firstOrNull(arrayList);
        if (SetsKt.setOf(new String[]{"select", "with", "values", "pragma", "explain"}).contains(end_str)) {
            // pragmas must be whitelisted; only table pragmas may take a parenthesised argument
            if (Intrinsics.areEqual(end_str, "pragma")) {
                if (!Intrinsics.areEqual(CollectionsKt.getOrNull(arrayList, 2), ".")) {
                    secondIndex = 1;
                } else {
                    secondIndex = 3;
                }

                String pragma = (String) CollectionsKt.getOrNull(arrayList, secondIndex);
                if (pragma != null) {
                    Locale locale2 = Locale.ROOT;
                    lowerCase = pragma.toLowerCase(locale2);
                    Intrinsics.d("toLowerCase(...)", lowerCase);
                } else {
                    lowerCase = null;
                }

                args = CollectionsKt.drop(arrayList, secondIndex + 1);
                if (!CollectionsKt.contains(allowedPragmas, lowerCase) || !args.isEmpty() && (!CollectionsKt.contains(tablePragmas, lowerCase) || !Intrinsics.areEqual(CollectionsKt.first(args), "(") || !Intrinsics.areEqual(CollectionsKt.last(args), ")") || args.contains("="))) {
                    throw new IllegalArgumentException(detekt.toString());
                }
            }

            // The text is cut at the first semicolon and trimmed, so comments before it stay in
            // and anything after it is dropped.
            String finalSql = sql.substring(0, end);
            Intrinsics.d("substring(...)", finalSql);
            String trimmedSql = StringsKt.trim(finalSql).toString();
            return new SqlStatement(trimmedSql);
        }

        throw new IllegalArgumentException(detekt.toString());
    }
}
