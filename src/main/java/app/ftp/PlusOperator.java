/*
 * Function object that adds two Numbers as ints through invoke, shared as PLUS; intValue truncates
 * non-integer inputs and sums wrap on overflow.
 */
package app.ftp;

public final class PlusOperator extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 { public static final PlusOperator PLUS; @Override public final Object invoke(Object p0, Object p1) { return Integer.valueOf(((Number) p0).intValue() + ((Number) p1).intValue()); }
	public PlusOperator(int arity, Class owner, String name, String signature, int flags) { super(arity, owner, name, signature, flags); }
	static { PLUS = new PlusOperator(2, Integer.TYPE, "plus", "plus(I)I", 0); }
}
