/*
 * Turns gitignore text into rules and decides whether a path is ignored. parse reads the text line
 * by line, strips the markers for negation, directory-only and anchoring, and compiles what is
 * left with globToRegex. isIgnored then runs every rule over one repository-relative path, and
 * each matching rule overwrites the verdict, so the rules must be passed in the order they were
 * read.
 */
package app.git

/**
 * One line of a .gitignore (or info/exclude) read in the folder [base]: [negated] for "!",
 * [directoryOnly] for a trailing "/", anchored to [base] when the pattern holds a "/" before its
 * end. The last matching rule decides, as in git.
 */
class IgnoreRule(
    @JvmField val base: String,
    @JvmField val regex: Regex,
    @JvmField val negated: Boolean,
    @JvmField val directoryOnly: Boolean,
    @JvmField val anchored: Boolean
) {

    fun matches(path: String, isDir: Boolean): Boolean {
        if (directoryOnly && !isDir) return false
        // Paths outside base never match: for base "src", "src/gen/a.o" is tested as "gen/a.o",
        // while "srcx/a" fails because the prefix must end in "/".
        val relative = when {
            base.isEmpty() -> path
            path.startsWith("$base/") -> path.substring(base.length + 1)
            else -> return false
        }
        // An unanchored rule looks only at the last name, so "*.o" tested on "gen/a.o" compares
        // just "a.o".
        return if (anchored) regex.matches(relative) else regex.matches(relative.substringAfterLast('/'))
    }

    companion object {

        @JvmStatic
        fun parse(text: String, base: String): List<IgnoreRule> {
            val rules = ArrayList<IgnoreRule>()
            for (raw in text.lineSequence()) {
                var line = raw.trimEnd()
                if (line.isEmpty() || line.startsWith("#")) continue
                val negated = line.startsWith("!")
                if (negated) line = line.substring(1)
                // A leading backslash keeps the next character literal, so "\#x" becomes a pattern
                // instead of a comment.
                if (line.startsWith("\\")) line = line.substring(1)
                val directoryOnly = line.endsWith("/")
                line = line.trimEnd('/')
                // A line that was only "/" or "!" leaves nothing to match and is dropped.
                if (line.isEmpty()) continue
                // Checked after the trailing slash is gone, so "doc/" stays unanchored while
                // "/build" and "a/b" are anchored.
                val anchored = line.contains('/')
                line = line.removePrefix("/")
                rules.add(IgnoreRule(base, Regex(globToRegex(line)), negated, directoryOnly, anchored))
            }
            return rules
        }

        /** The last rule that matches [path] decides; a path inside an ignored folder is ignored too. */
        @JvmStatic
        fun isIgnored(rules: List<IgnoreRule>, path: String, isDir: Boolean): Boolean {
            var ignored = false
            // With "*.log" followed by "!keep.log", the path keep.log is first marked ignored and
            // then cleared.
            for (rule in rules) {
                if (rule.matches(path, isDir)) ignored = !rule.negated
            }
            return ignored
        }

        private fun globToRegex(glob: String): String {
            val sb = StringBuilder()
            var i = 0
            while (i < glob.length) {
                val c = glob[i]
                when {
                    glob.startsWith("**/", i) -> { sb.append("(?:.*/)?"); i += 3; continue }
                    glob.startsWith("/**", i) && i + 3 == glob.length -> { sb.append("/.*"); i += 3; continue }
                    c == '*' -> sb.append("[^/]*")
                    c == '?' -> sb.append("[^/]")
                    // A bracket class is copied with its first "!" turned into "^" and backslashes
                    // doubled; a "[" without a closing "]" is matched literally.
                    c == '[' -> {
                        val end = glob.indexOf(']', i + 1)
                        if (end > i) {
                            sb.append('[').append(glob.substring(i + 1, end).replace("\\", "\\\\").replaceFirst("!", "^")).append(']')
                            i = end + 1
                            continue
                        }
                        sb.append("\\[")
                    }
                    else -> sb.append(Regex.escape(c.toString()))
                }
                i++
            }
            return sb.toString()
        }
    }
}
