package app.ui;

/**
 * Kind of LambdaFunctions that nothing in this program uses (18, SHORTEN_TEXT: the other version's
 * TextItem, which no file holds). Moved out of LambdaFunctions unchanged.
 */
final class LambdaFunctionsDetached {
	public static final LambdaFunctions SHORTEN_TEXT = new LambdaFunctions(1, 18);

	static Object invoke(int kind, Object obj) {
		switch (kind) {
			case 18:
				TextItem item = (TextItem) obj;
				return b3.j_2.o1(80, item.text);
		}
		return null;
	}
}
