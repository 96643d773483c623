/*
 * A single Function1 class whose kind field picks the behavior. Kind 0 shell-quotes a String
 * through ShellQuote, kind 1 returns a Throwable's cause, and any other kind combines the
 * throwable's simple class name, ": " and its message. The three shared constants are one fixed
 * instance of each kind.
 */
package root.shell;


import app.dialogs.StreamCallbacks;

import app.shell.ShellQuote;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class ValueTransform extends Lambda implements Function1 {
	public final int kind;

	public ValueTransform(final int arity, final int kind) {
		super(arity);
		this.kind = kind;
	}

	@Override
	public Object invoke(final Object a1) {
		switch (kind) {
			case 0: {
				final String it = (String) a1;
				final StreamCallbacks logger = RootShell.logger;
				return ShellQuote.shellQuote(it);
			}
			case 1: {
				final Throwable it = (Throwable) a1;
				return it.getCause();
			}
			default: {
				final Throwable it = (Throwable) a1;
				return org.bouncycastle.jcajce.provider.asymmetric.a_2.b(it.getClass().getSimpleName(), ": ",
						it.getMessage());
			}
		}
	}

	public static final ValueTransform QUOTE_ARG = new ValueTransform(1, 0);
	public static final ValueTransform CAUSE = new ValueTransform(1, 1);
	public static final ValueTransform DESCRIBE = new ValueTransform(1, 2);
}
