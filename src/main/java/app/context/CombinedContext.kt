package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Overview: Stores a coroutine context as a chain, where `element` is the most recently added
 * entry and `left` holds everything added before it. `get` walks the chain from newest to oldest.
 * `fold` visits entries oldest first. `minusKey` rebuilds only the part of the chain that changes.
 * `plus` folds the added context into this one, replacing any entry with the same key. `equals`
 * and `hashCode` compare contents without regard to order.
 */
class CombinedContext(val element: CoroutineContext.Element, val left: CoroutineContext) : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var current = this
        // Walks the chain in a loop rather than by recursion; the first entry found for the key is
        // returned.
        while (true) {
            val element = current.element
            val element2 = element[key]
            if (element2 != null) {
                return element2
            }
            val left = current.left
            if (left !is CombinedContext) {
                // The end of the chain is a single element or another non-combined context, so its
                // own lookup answers the query.
                return left[key] as E?
            }
            current = left
        }
    }

    override fun <R> fold(initial: R, sample: (R, CoroutineContext.Element) -> R): R {
        // Folds `left` first, so entries are visited oldest to newest: for [A, B] the order is A
        // then B.
        return sample(left.fold(initial, sample), element)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        val element = element
        val element2 = element[key]
        val left = left
        if (element2 != null) {
            // If this node's element matches, dropping it leaves exactly `left`.
            return left
        }
        val minusKey = left.minusKey(key)
        if (minusKey === left) {
            // When nothing under `left` matched, the same instance is returned and nothing is
            // allocated.
            return this
        }
        if (minusKey === EmptyCoroutineContext) {
            // A chain reduced to one entry is returned as the bare element, not as a wrapper
            // around an empty context.
            return element
        }
        return CombinedContext(element, minusKey)
    }

    override fun plus(value: CoroutineContext): CoroutineContext {
        return if (value === EmptyCoroutineContext) {
            this
        } else {
            // Example: [A, B] plus B2 removes B, leaving A, and then wraps it as [A, B2]; the
            // replacement moves to the newest end.
            value.fold<CoroutineContext>(this) { acc, elem ->
                // An added element replaces the one with the same key
                val removed = acc.minusKey(elem.key)
                if (removed === EmptyCoroutineContext) elem else CombinedContext(elem, removed)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is CombinedContext) {
                val combinedContext = other as CombinedContext
                // Counting starts at 2 because a combined node holds at least its own element and
                // a non-combined tail; each further combined node in `left` adds one.
                var count2 = 2

                var candidate: CombinedContext? = combinedContext
                while (true) {
                    val next = candidate!!.left
                    candidate = next as? CombinedContext

                    if (candidate == null) {
                        break
                    }
                    count2++
                }

                var current: CombinedContext? = this
                var count1 = 2
                while (true) {
                    val next = current!!.left
                    current = next as? CombinedContext

                    if (current == null) {
                        break
                    }
                    count1++
                }

                // Chains of different length cannot be equal, so the element-by-element check is
                // skipped.
                if (count1 != count2) {
                    return false
                }

                var current2: CombinedContext? = this
                var allMatch = false
                while (true) {
                    val element = current2!!.element
                    // Each element of this chain must be found in the other by key and compare
                    // equal; with equal counts this shows both hold the same set.
                    if (combinedContext[element.key] != element) {
                        allMatch = false
                        break
                    }
                    val next2 = current2.left
                    if (next2 is CombinedContext) {
                        current2 = next2
                    } else {
                        // The innermost `left` is cast to a single element, which is what the
                        // shown `plus` and `minusKey` leave there.
                        val lastElement = next2 as CoroutineContext.Element
                        allMatch = combinedContext[lastElement.key] == lastElement
                        break
                    }
                }

                return allMatch
            }

            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // A sum of the element hashes, so two chains holding the same entries in a different order
        // hash the same, matching `equals`.
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String {
        // Built by `fold`, so entries print oldest first, e.g. "[A, B]".
        return "[" + fold("") { acc, elem ->
            if (acc.length == 0) elem.toString() else "$acc, $elem"
        } + "]"
    }
}
