/*
 * Comparator whose kind picks both the type the delegate is cast to and the element type it
 * compares: file comparators for most kinds, a stem string for kind 3, and a sorting comparator
 * over indexed items for kind 4. For the file kinds the delegate's result stands unless it is
 * zero, and then the two lower-cased names are passed to b_2.i. A kind that does not agree with
 * the delegate's type or the elements' type ends in a ClassCastException at the first comparison.
 */
package app.dialogs;

import app.factory.FileComparator;
import app.files.local.LocalComparator;
import app.items.IndexedItem;
import app.media.SortComparator;
import app.net.PriorityComparator;
import app.fs2.XFile;
import archive.DescendingComparator;
import c3.b_2;
import t2.j_2;

import java.util.Comparator;
import java.util.Locale;

public final class SortKeyComparator2
        implements Comparator<Object>
{
    /**
     * Any value outside 0 to 11 takes the default branch, which treats the delegate as a
     * LocalComparator.
     */
    public final int kind;
    /**
     * Held as Object and cast on every call; for kind 3 it must be a lower-case String, since it
     * is compared with lower-cased stems.
     */
    public final Object delegate;

    public SortKeyComparator2(int kind, Object delegate)
    {
        this.kind = kind;
        this.delegate = delegate;
    }

    // Orders by the delegate comparator and breaks ties by the lower-cased name.
    @Override
    public final int compare(Object o1, Object o2)
    {
        switch (this.kind)
        {
            case 0:
            {
                int result = ((FileComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 1:
            {
                int result = ((FileComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 2:
            {
                // Kind 2 casts the delegate to PriorityComparator; apart from that it follows the
                // same tie-break as kinds 0 and 1.
                int result = ((PriorityComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 3:
            {
                // Names whose stem equals the delegate string sort first
                String name2 = ((XFile) o2).getName();
                // If delegate is not a String, equals is false for every file, so all pairs reach
                // b_2.i as false, false.
                boolean matches2 = j_2.m1(name2, '.', name2)
                        .toLowerCase(Locale.ROOT)
                        .equals(this.delegate);
                String name1 = ((XFile) o1).getName();
                boolean matches1 = j_2.m1(name1, '.', name1)
                        .toLowerCase(Locale.ROOT)
                        .equals(this.delegate);
                // The flags go to b_2.i in o2, o1 order, the reverse of the other branches, and no
                // name tie-break follows, unlike the file kinds.
                return b_2.i(matches2, matches1);
            }
            case 4:
            {
                int result = ((SortComparator) this.delegate).compare((IndexedItem) o1, (IndexedItem) o2);
                // Ties fall back to each item's index field, boxed for b_2.i, rather than to a
                // name; for example two items the delegate rates equal with indexes 3 and 5 are
                // passed as 3 then 5.
                return result == 0
                        ? b_2.i(Integer.valueOf(((IndexedItem) o1).index), Integer.valueOf(((IndexedItem) o2).index))
                        : result;
            }
            case 5:
            {
                // Kind 5 differs from the name tie-break kinds only in casting the delegate to
                // DescendingComparator; the name tie-break is applied in the same o1, o2 order.
                int result = ((DescendingComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 6:
            {
                // Kinds 6 to 11 and the default branch all run these same steps with a
                // LocalComparator delegate.
                int result = ((LocalComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 7:
            {
                int result = ((LocalComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 8:
            {
                int result = ((LocalComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 9:
            {
                int result = ((LocalComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 10:
            {
                int result = ((LocalComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            case 11:
            {
                int result = ((LocalComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
            default:
            {
                int result = ((LocalComparator) this.delegate).compare((XFile) o1, (XFile) o2);
                if (result == 0)
                {
                    result = b_2.i(((XFile) o1).getName().toLowerCase(Locale.ROOT),
                            ((XFile) o2).getName().toLowerCase(Locale.ROOT));
                }
                return result;
            }
        }
    }
}
