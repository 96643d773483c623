/*
 * Provides single-argument functions as shared constants: each constant is a LambdaFunctions whose
 * final kind selects the branch that invoke runs, so a given constant keeps doing the same thing.
 * Callers pass these constants wherever a Function1 is expected. Some kinds only unbox a numeric
 * argument and return Unit or null. Others convert strings, bytes, files or cursor values, post an
 * action to a handler, or split a byte array at a four-byte marker into a sequence of chunks.
 */
package app.ui;

import app.util.SiteUtils;

import android.net.Uri;
import android.webkit.CookieManager;

import app.anim.TaskRunner;
import app.media.WaveformGenerator;
import app.database.CursorValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class LambdaFunctions extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public static final LambdaFunctions IGNORE_TRANSFER = new LambdaFunctions(1, 0);
	public static final LambdaFunctions INT_TO_NULL = new LambdaFunctions(1, 1);
	public static final LambdaFunctions IGNORE_INT = new LambdaFunctions(1, 2);
	public static final LambdaFunctions INT_TO_NULL_2 = new LambdaFunctions(1, 3);
	public static final LambdaFunctions INT_TO_NULL_3 = new LambdaFunctions(1, 4);
	public static final LambdaFunctions INT_TO_NULL_4 = new LambdaFunctions(1, 5);
	public static final LambdaFunctions IGNORE_INT_2 = new LambdaFunctions(1, 6);
	public static final LambdaFunctions IGNORE_INT_3 = new LambdaFunctions(1, 7);
	public static final LambdaFunctions INT_TO_NULL_5 = new LambdaFunctions(1, 8);
	public static final LambdaFunctions CURSOR_VALUE = new LambdaFunctions(1, 9);
	public static final LambdaFunctions URI_ENCODE = new LambdaFunctions(1, 10);
	public static final LambdaFunctions APPEND_NEWLINE = new LambdaFunctions(1, 11);
	public static final LambdaFunctions BYTE_TO_HEX = new LambdaFunctions(1, 12);
	public static final LambdaFunctions IGNORE_LONG = new LambdaFunctions(1, 13);
	public static final LambdaFunctions FILE_PATH = new LambdaFunctions(1, 14);
	public static final LambdaFunctions SPLIT_CHUNKS = new LambdaFunctions(1, 15);
	public static final LambdaFunctions BYTE_TO_HEX_2 = new LambdaFunctions(1, 16);
	public static final LambdaFunctions POST_TO_HANDLER = new LambdaFunctions(1, 17);
	public static final LambdaFunctions BYTE_TO_HEX_3 = new LambdaFunctions(1, 19);
	public static final LambdaFunctions CLEAN_TEXT = new LambdaFunctions(1, 20);
	public static final LambdaFunctions NOT_BLANK = new LambdaFunctions(1, 21);
	public static final LambdaFunctions TO_JS_STRING = new LambdaFunctions(1, 22);
	public static final LambdaFunctions COOKIE_FOR_URL = new LambdaFunctions(1, 23);
	public static final LambdaFunctions BYTE_TO_HEX_4 = new LambdaFunctions(1, 24);
	public static final LambdaFunctions CLEAN_TEXT_2 = new LambdaFunctions(1, 25);
	public static final LambdaFunctions NOT_EMPTY = new LambdaFunctions(1, 26);
	public static final LambdaFunctions IGNORE_FLOAT = new LambdaFunctions(1, 27);
	/**
	 * Chooses the branch in invoke; a value with no case of its own, such as 27, falls to default,
	 * which reads the argument as a float.
	 */
	public final int kind;

	public LambdaFunctions(int arity, int kind) {
		super(arity);
		this.kind = kind;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		boolean nonEmpty = false;
		kotlin.Unit unit = kotlin.Unit.INSTANCE;
		switch (this.kind) {
			case 0:
				return unit;
			// Kinds 1 to 8 read the argument as a Number and discard it, so a non-Number throws
			// ClassCastException and null throws NullPointerException; kinds 1, 3, 4, 5 and 8
			// return null, and kinds 2, 6 and 7 return Unit.
			case 1:
				((Number) obj).intValue();
				return null;
			case 2:
				((Number) obj).intValue();
				return unit;
			case 3:
				((Number) obj).intValue();
				return null;
			case 4:
				((Number) obj).intValue();
				return null;
			case 5:
				((Number) obj).intValue();
				return null;
			case 6:
				((Number) obj).intValue();
				return unit;
			case 7:
				((Number) obj).intValue();
				return unit;
			case 8:
				((Number) obj).intValue();
				return null;
			case 9:
				CursorValue cursorValue = (CursorValue) obj;
				return cursorValue.text;
			case 10:
				String raw = (String) obj;
				// Uri.encode percent-escapes reserved characters, so "a b" becomes "a%20b".
				String encoded = Uri.encode(raw);
				return encoded;
			case 11:
				String line = (String) obj;
				return line + "\n";
			case 12:
				// Formats the byte as two lowercase hex digits, printed unsigned: 255 narrows to
				// byte -1 and gives "ff", and 10 gives "0a". Kinds 16, 19 and 24 do the same.
				return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
			case 13:
				((Number) obj).longValue();
				return unit;
			case 14:
				File file = (File) obj;
				String path = file.getPath();
				return path;
			case 15:
				byte[] bytes = (byte[]) obj;
				byte[] marker = androidx.media3.container.NalUnitUtil.NAL_START_CODE;
				byte[][] chunks = null;
				// Data that starts with the 4-byte marker is split at every further marker.
				if (bytes.length > 4) {
					// Checks that the first four bytes equal the media3 NAL start code; on a
					// mismatch, or for an array of four bytes or fewer, chunks stays null and an
					// empty sequence is returned.
					int prefixIndex = 0;
					while (true) {
						if (prefixIndex >= 4) {
							ArrayList starts = new ArrayList();
							int start = 0;
							do {
								starts.add(Integer.valueOf(start));
								start += 4;
								int lastStart = bytes.length - 4;
								search:
								while (true) {
									if (start > lastStart) {
										start = -1;
										break;
									}
									// A marker counts only if at least one byte follows it, so a
									// marker that ends on the array's last byte is not a split
									// point.
									if (bytes.length - start > 4) {
										int matchIndex = 0;
										while (true) {
											if (matchIndex >= 4) {
												break search;
											}
											if (bytes[start + matchIndex] != androidx.media3.container.NalUnitUtil.NAL_START_CODE[matchIndex]) {
												break;
											}
											matchIndex++;
										}
									}
									start++;
								}
							} while (start != -1);
							chunks = new byte[starts.size()][];
							for (int chunkIndex = 0; chunkIndex < starts.size(); chunkIndex++) {
								int chunkStart = ((Number) starts.get(chunkIndex)).intValue();
								// Each chunk runs from its start up to the next start, or to the
								// end of the array for the last chunk, and keeps its leading
								// marker: 10 bytes with markers at 0 and 5 give starts [0, 5] and
								// two 5-byte chunks.
								int chunkLength = (chunkIndex < starts.size() - 1 ? ((Number) starts.get(chunkIndex + 1)).intValue() : bytes.length) - chunkStart;
								byte[] chunk = new byte[chunkLength];
								System.arraycopy(bytes, chunkStart, chunk, 0, chunkLength);
								chunks[chunkIndex] = chunk;
							}
							break;
						} else {
							if (bytes[prefixIndex] != androidx.media3.container.NalUnitUtil.NAL_START_CODE[prefixIndex]) {
								break;
							}
							prefixIndex++;
						}
					}
				}
				return chunks != null ? F2.h_2.J(chunks) : kotlin.sequences.SequencesKt.emptySequence();
			case 16:
				return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
			case 17:
				kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) obj;
				// Returns Unit straight after posting, without waiting for the action to run.
				WaveformGenerator.mainHandler.post(new TaskRunner(16, action));
				return unit;
			case 19:
				return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
			case 20:
				String input = (String) obj;
				return b3.j_2.u1(input).toString();
			case 21:
				String candidate = (String) obj;
				return !b3.j_2.P0(candidate);
			case 22:
				String source = (String) obj;
				return SiteUtils.toJsString(source);
			case 23:
				String url = (String) obj;
				// Gives the cookie string that CookieManager holds for the URL, or null if it
				// holds none.
				return CookieManager.getInstance().getCookie(url);
			case 24:
				return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
			case 25:
				String original = (String) obj;
				return b3.j_2.q1(original).toString();
			case 26:
				String checked = (String) obj;
				// True for any string of length 1 or more, including one made only of whitespace.
				if (checked.length() > 0) {
					nonEmpty = true;
				}
				return Boolean.valueOf(nonEmpty);
			default:
				((Number) obj).floatValue();
				return unit;
		}
	}
}
