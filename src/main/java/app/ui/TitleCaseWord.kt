package app.ui

import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Title case of one word match in the batch rename (RenameFormatter, letter case 3): the word gets
 * an upper-case first letter, except a small word inside a phrase. receiver counts the calls, one
 * per match in order; argument is the whole name and captured the list of all word matches.
 * Moved out of app.sqlite.ThumbnailConsumer (its case 2).
 */
@Suppress("UNCHECKED_CAST")
class TitleCaseWord(private val receiver: Any?, private val argument: Any?, private val captured: Any?) : (MatchResult) -> CharSequence {
    override fun invoke(p1: MatchResult): CharSequence {
                val word = (p1 as MatchResult).value.lowercase(Locale.ROOT)
                val counter = receiver as Ref.IntRef
                // The counter advances on every call. Calls must therefore arrive once per match,
                // in the order of matches.
                val index = counter.element
                counter.element++
                val part = argument as String
                val matches = captured as List<MatchResult>
                // The first word, and any word right after a subtitle separator, counts as a
                // start. Likewise the last word, or one just before a separator, counts as an end.
                val isFirst = index == 0 || RenameFormatter.hasSubtitleSeparator(
                    part.substring(
                        matches[index - 1].range.last + 1,
                        p1.range.first,
                    ),
                )
                val isLast = index == matches.lastIndex || RenameFormatter.hasSubtitleSeparator(
                    part.substring(
                        p1.range.last + 1,
                        matches[index + 1].range.first,
                    ),
                )
                // Words in smallWords stay lowercase only inside a phrase. If "of" is one of them,
                // "lord of rings" becomes "Lord of Rings".
                if (!isFirst && !isLast && word in RenameFormatter.smallWords) return word
                // Guards word[0] against an empty match.
                if (word.isEmpty()) return word
                return buildString { append(word[0].titlecase(Locale.ROOT)); append(word.substring(1)) }
    }
}
