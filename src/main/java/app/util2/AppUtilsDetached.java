/*
 * Static helpers grouped by area: curve lookups that try a fixed chain of name and identifier
 * tables in order, unsigned 160-bit arithmetic on five-word little-endian int arrays, byte-valued
 * matrix algebra built on a multiplication table and XOR, small coroutine-context and collection
 * helpers, and readers and writers for binary formats. The largest routine, encryptArchive,
 * rewrites an archive in place so that its end header is encrypted, and it builds the replacement
 * header with writeVarLong and writeUInt32LE. The 160-bit helpers index words 0 to 4, and up to 9
 * in product arrays, without checking array lengths.
 */
package app.util2;

import app.actions.ArrayUtil;
import app.actions.ArrayUtils;
import app.actions.CollectionBase;
import app.actions.CollectionUtils2;
import kotlin.collections.EmptyList;
import app.actions.ListUtils;
import java.util.List;

import app.archive.CancelledException;

import app.util.HashUtils;

import app.asn1.KeyEncodingParams;
import app.asn1.ObjectIdentifier;

import kotlin.Result.Failure;
import kotlin.Lazy;
import app.base.UninitializedValue;
import app.base.UnsafeLazy;

import app.codec.IntPacking;
import app.codec.NameNormalizer;

import app.concurrent.PendingResult;

import kotlin.coroutines.CoroutineContext;
import app.context.Element;
import kotlin.coroutines.EmptyCoroutineContext;
import app.context.FoldOp;
import app.context.Key;

import app.curves.alias.AliasCurveTable;
import app.curves.dynamic.DynamicCurveTable;
import app.curves.extra.ExtraCurveTable;
import app.curves.legacy.LegacyCurveTable;
import app.curves.names.CurveNameTable;
import app.curves.registry.CurveEntry;
import app.curves.registry.CurveParameters;
import app.curves.registry.CurveRegistry;
import app.curves.shortnames.ShortCurveTable;
import app.curves.table.CurveTable;
import app.curves.x25519.Curve25519;

import app.database.CursorValue;
import app.database.SqliteCondition;
import app.database.SqliteOperator;

import app.ui.CompareEntry;
import app.dialog.ConnectionRegistry;
import app.dialog.LocationInfo;
import app.dialog.IxdetecLocation;
import app.dialog.SavedConnection;
import app.dialog.ServerConfig;

import app.enums.EnumEntries;

import app.format.StringFormats;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import kotlin.jvm.functions.Function0;

import app.gf.GaloisField;

import app.index.IndexEntry;

import app.iter.IndexedIterator;

import app.keyinfo.ComparisonUtils;

import app.keys.AsymmetricKeyParams;

import app.lang.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.media.buffer.ByteScratch;
import app.media.extract.StreamReader;

import app.misc.CloseableUtil;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;

import app.rescompat.ColorCacheEntry;
import app.rescompat.ColorCacheHolder;
import app.rescompat.ColorCacheKey;
import app.rescompat.ColorStateListFallback;
import app.rescompat.ColorStateListInflater;

import app.ixdetec.IxdetecRepo;
import app.ixdetec.IxdetecSnapshot;

import app.results.ResultKt;

import app.shapes.Edge;
import app.shapes.Polyline;
import app.shapes.Segment;

import app.share.DrawableLoader;

import app.tags.TagHolder;

import app.text.CharsetConstants;
import app.text.DoubleParser;
import app.text.NumberParser;
import app.text.RegexMatch;
import app.text.StringUtils;
import app.text.TextUtils2;

import app.trie.TrieBuilder;
import app.trie.TrieKey;

import app.ui.CallbackAdapter;

import app.util.SiteUtils;

import app.webdav.task.MediaType;

import com.dormeno.app.MainActivity;
import com.dormeno.core.FsException;

import androidx.lifecycle.ViewModel;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAYS OUT (not built). The members of the static helper AppUtils that the program does not call,
 * moved here unchanged: library code (Bouncy Castle curves and 160-bit arithmetic, matrices,
 * coroutine contexts, MP4 and git index parsing, AndroidX helpers ...).
 */
abstract class AppUtilsDetached {

	/**
	 * Neither static field is read or written by any method of this class.
	 */
	public static Loader defaultInstance;
	public static boolean initialized;

	/**
	 * This is the only abstract member, so matchesCandidates, the other instance method, is
	 * reachable only through a subclass instance.
	 */
	public abstract String describeParams(Polyline name);

	/**
	 * Returns true when every segment of left can be paired with its own distinct segment of right
	 * under ResultKt.matchesSegment. This is a greedy one-to-one match, so which candidate is
	 * taken depends on scan order. Segment counts are compared first. Both polylines need at least
	 * one segment, because index 0 is read unconditionally.
	 */
	public boolean matchesCandidates(Polyline left, Polyline right)
	{
		if (left.segments.length != right.segments.length) {
			return false;
		}

		Segment[] arraya = left.getSegments();
		Segment[] arrayb = right.getSegments();

		Edge frsta = arraya[0].getEdge();
		Edge frstb = arrayb[0].getEdge();
		// When both first edges exist and lead to different nodes, candidates are scanned from the
		// end of right instead of the start; if several candidates match, this takes the last one
		// rather than the first.
		boolean mustchain = (frsta != null) && (frstb != null) && !frsta.node.isSameAs(frstb.node);

		for (int i = 0; i != arraya.length; ) {

			// The index advances here. Every left segment must find a partner, or the method
			// returns false at once.
			Segment segment = arraya[(i++)];

			boolean ok_ = false;

			if (mustchain) {
				for (int j = arrayb.length - 1; j >= 0; j--) {
					if ((arrayb[j] != null) && (ResultKt.matchesSegment(segment, arrayb[j]))) {
						// Nulling the slot stops one right segment from satisfying two left
						// segments; the null check above skips slots already used.
						arrayb[j] = null;
						ok_ = true;

						break;
					}
				}
			}
			else {
				for (int j = 0; j != arrayb.length; j++) {
					if ((arrayb[j] != null) && (ResultKt.matchesSegment(segment, arrayb[j]))) {
						arrayb[j] = null;
						ok_ = true;

						break;
					}
				}
			}

			if (!ok_) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Tries seven sources in a fixed order and returns the first hit, or null: registry, main
	 * table, aliases, short names, extra table, dynamic table, legacy table. Each table stage maps
	 * a normalized name to an identifier (mapA), then the identifier to an entry (mapB), so a name
	 * whose identifier has no entry falls through to the next stage. Unlike getOidByName, there is
	 * no curve25519 fallback. Reordering stages changes which parameters win when two tables know
	 * the same name.
	 */
	public static CurveParameters getCurveByName(String cname_) {
		String lowcase = NameNormalizer.normalize(cname_);
		ObjectIdentifier oid = (ObjectIdentifier) CurveRegistry.mapA.get(lowcase);
		// The entry lookup is repeated rather than stored; a null identifier and a missing entry
		// both give null.
		CurveParameters curve = oid == null ? null : ((CurveEntry) CurveRegistry.mapB.get(oid)) == null ? null : ((CurveEntry) CurveRegistry.mapB.get(oid)).getParameters();

		if (curve == null) {
			oid = (ObjectIdentifier) CurveTable.mapA.get(NameNormalizer.normalize(cname_));
			curve = oid == null ? null : ((CurveEntry) CurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) CurveTable.mapB.get(oid)).getParameters();
		}

		// alias names resolve through the main curve table
		if (curve == null) {
			// Alias names use the strict normalizer, and their parameters come from the main
			// table's identifier map, not from an alias map.
			oid = (ObjectIdentifier) AliasCurveTable.mapA.get(NameNormalizer.normalizeStrict(cname_));
			curve = oid == null ? null : ((CurveEntry) CurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) CurveTable.mapB.get(oid)).getParameters();
		}

		if (curve == null) {
			oid = (ObjectIdentifier) ShortCurveTable.mapA.get(NameNormalizer.normalize(cname_));
			curve = oid == null ? null : ((CurveEntry) ShortCurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) ShortCurveTable.mapB.get(oid)).getParameters();
		}

		if (curve == null) {
			oid = (ObjectIdentifier) ExtraCurveTable.mapA.get(NameNormalizer.normalize(cname_));
			curve = oid == null ? null : ((CurveEntry) ExtraCurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) ExtraCurveTable.mapB.get(oid)).getParameters();
		}

		if (curve == null) {
			// The dynamic table takes the raw name, not a normalized one, and resolves both the
			// identifier and the curve through its own methods.
			ObjectIdentifier dynOid = DynamicCurveTable.findOid(cname_);
			curve = dynOid == null ? null : DynamicCurveTable.findCurve(dynOid);
		}

		if (curve == null) {
			oid = (ObjectIdentifier) LegacyCurveTable.mapA.get(NameNormalizer.normalize(cname_));
			curve = oid == null ? null : ((CurveEntry) LegacyCurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) LegacyCurveTable.mapB.get(oid)).getParameters();
		}

		return curve;
	}

	/**
	 * Uses the same order as getCurveByName minus the alias stage, which only maps names; returns
	 * the parameters of the first table holding an entry for oid, or null.
	 */
	public static CurveParameters getCurveByOid(ObjectIdentifier oid) {
		CurveParameters curve = null;

		if (curve == null) {
			curve = ((CurveEntry) CurveRegistry.mapB.get(oid)) == null ? null : ((CurveEntry) CurveRegistry.mapB.get(oid)).getParameters();
		}

		if (curve == null) {
			curve = ((CurveEntry) CurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) CurveTable.mapB.get(oid)).getParameters();
		}

		if (curve == null) {
			curve = ((CurveEntry) ShortCurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) ShortCurveTable.mapB.get(oid)).getParameters();
		}

		if (curve == null) {
			curve = ((CurveEntry) ExtraCurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) ExtraCurveTable.mapB.get(oid)).getParameters();
		}

		if (curve == null) {
			curve = DynamicCurveTable.findCurve(oid);
		}

		if (curve == null) {
			curve = ((CurveEntry) LegacyCurveTable.mapB.get(oid)) == null ? null : ((CurveEntry) LegacyCurveTable.mapB.get(oid)).getParameters();
		}
		return curve;
	}

	/**
	 * Calls the declared no-argument constructor reflectively. A missing constructor, an abstract
	 * class or an inaccessible constructor is wrapped in a RuntimeException naming the class.
	 * Anything else, such as an InvocationTargetException from the constructor body or a
	 * ClassCastException from the cast, reaches the outer catch and is rethrown unchanged through
	 * sneakyThrow.
	 */
	public static ViewModel instantiateViewModel(Class clazz) {
		try {
			try {
				Object instance = clazz.getDeclaredConstructor().newInstance();
				return (ViewModel) instance;
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("Cannot create an instance of " + clazz, e);
			} catch (InstantiationException e) {
				throw new RuntimeException("Cannot create an instance of " + clazz, e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("Cannot create an instance of " + clazz, e);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Looks up a cache keyed by (resources, theme) under ColorCacheHolder.lock. A cached entry is
	 * used only while its configuration and theme hash still match; otherwise it is evicted. On a
	 * miss the list is inflated from XML and cached; if inflation is skipped or yields nothing,
	 * the result comes from ColorStateListFallback and is not cached. Inflation runs outside the
	 * lock, so two threads may inflate the same id and both store it.
	 */
	public static ColorStateList getColorStateList(Context context, int id) {
		Resources resources = context.getResources();
		Resources.Theme theme = context.getTheme();
		ColorCacheKey key = new ColorCacheKey(resources, theme);
		ColorStateList csl = null;
		synchronized (ColorCacheHolder.lock) {
			SparseArray entries = (SparseArray) ColorCacheHolder.cache.get(key);
			if (entries != null && entries.size() > 0) {
				ColorCacheEntry entry = (ColorCacheEntry) entries.get(id);
				if (entry != null) {
					if (entry.configuration.equals(resources.getConfiguration())
							&& (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
						csl = entry.colorStateList;
					} else {
						entries.remove(id);
					}
				}
			}
		}
		if (csl == null) {
			ThreadLocal tempValues = ColorCacheHolder.tempValues;
			// One TypedValue per thread is reused for misses, and the thread-local keeps threads
			// from sharing it.
			TypedValue value = (TypedValue) tempValues.get();
			if (value == null) {
				value = new TypedValue();
				tempValues.set(value);
			}
			// Passing true resolves references, so the type checked below belongs to the value the
			// id finally points to.
			resources.getValue(id, value, true);
			int type = value.type;
			ColorStateList inflated = null;
			// plain color values (types 28..31) are left to the framework
			if (type < 28 || type > 31) {
				XmlResourceParser xml = resources.getXml(id);
				try {
					inflated = ColorStateListInflater.inflate(resources, xml, theme);
				} catch (Exception e) {
					Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
				} finally {
					// The parser is closed even when inflation throws. The exception only logs a
					// warning, so the fallback below still runs.
					xml.close();
				}
			}
			if (inflated != null) {
				synchronized (ColorCacheHolder.lock) {
					WeakHashMap cache = ColorCacheHolder.cache;
					SparseArray entries = (SparseArray) cache.get(key);
					if (entries == null) {
						entries = new SparseArray<>();
						cache.put(key, entries);
					}
					// Each entry keeps the configuration and theme from insert time, and later
					// lookups compare against them.
					entries.append(id, new ColorCacheEntry(inflated, key.resources.getConfiguration(), theme));
					csl = inflated;
				}
			} else {
				csl = ColorStateListFallback.get(resources, id, theme);
			}
		}
		return csl;
	}

	/**
	 * Throws IllegalStateException for an unfinished future, so getCompleted is reached only for a
	 * completed one. The message is built with lenientFormat from the future's string form.
	 */
	public static Object getFutureResult(PendingResult future) throws ExecutionException {
		if (!future.isDone()) {
			throw new IllegalStateException(StringFormats.lenientFormat("Future was expected to be done: %s", future));
		}
		return ResultKt.getCompleted(future);
	}

	public static Drawable getDrawable(Context context, int resId) {
		return DrawableLoader.getInstance().loadDrawable(context, resId);
	}

	/**
	 * A public key is rejected with IllegalArgumentException before encoding. Any exception during
	 * encoding is swallowed and shows up only as a null return, so callers must check for null.
	 */
	public static byte[] encodePrivateKey(AsymmetricKeyParams pair, KeyEncodingParams encryptionSpec) {
		if (!pair.isPrivate) {
			throw new IllegalArgumentException("public key found");
		}

		try {
			return ComparisonUtils.encode(pair, encryptionSpec).getEncoded();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Mirrors encodePrivateKey: a private key is rejected, and an encoding failure gives null
	 * instead of an exception.
	 */
	public static byte[] encodePublicKey(AsymmetricKeyParams pair) {

		if (pair.isPrivate) {
			throw new IllegalArgumentException("private key found");
		}

		try {
			return CloseableUtil.wrapKey(pair).getEncoded();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Reverse lookup from identifier to name, following the same table order as getCurveByName.
	 * The alias table's identifier-to-name map (mapB) is third, and CurveNameTable is consulted
	 * only when all seven other sources miss.
	 */
	public static String getCurveName(ObjectIdentifier oid) {
		String name = (String) CurveRegistry.mapC.get(oid);
		if (name == null) {
			name = (String) CurveTable.mapC.get(oid);
		}
		if (name == null) {
			name = (String) AliasCurveTable.mapB.get(oid);
		}
		if (name == null) {
			name = (String) ShortCurveTable.mapC.get(oid);
		}
		if (name == null) {
			name = (String) ExtraCurveTable.mapC.get(oid);
		}
		if (name == null) {
			name = DynamicCurveTable.findName(oid);
		}
		if (name == null) {
			name = (String) LegacyCurveTable.mapC.get(oid);
		}
		return name == null ? (String) CurveNameTable.mapD.get(oid) : name;
	}

	/**
	 * Follows the same seven-stage order as getCurveByName but stops at the identifier, so a name
	 * whose entry is missing still resolves here. The last check compares the raw, un-normalized
	 * name, so "Curve25519" does not match it.
	 */
	public static ObjectIdentifier getOidByName(String cname_) {
		ObjectIdentifier oid = null;
		String lowcase = NameNormalizer.normalize(cname_);
		oid = (ObjectIdentifier) CurveRegistry.mapA.get(lowcase);
		if (oid == null) {
			oid = (ObjectIdentifier) CurveTable.mapA.get(NameNormalizer.normalize(cname_));
		}
		if (oid == null) {
			oid = (ObjectIdentifier) AliasCurveTable.mapA.get(NameNormalizer.normalizeStrict(cname_));
		}
		if (oid == null) {
			oid = (ObjectIdentifier) ShortCurveTable.mapA.get(NameNormalizer.normalize(cname_));
		}
		if (oid == null) {
			oid = (ObjectIdentifier) ExtraCurveTable.mapA.get(NameNormalizer.normalize(cname_));
		}
		if (oid == null) {
			oid = DynamicCurveTable.findOid(cname_);
		}
		if (oid == null) {
			oid = (ObjectIdentifier) LegacyCurveTable.mapA.get(NameNormalizer.normalize(cname_));
		}
		if ((oid == null) && (cname_.equals("curve25519"))) {
			oid = Curve25519.instance;
		}
		return oid;
	}

	/**
	 * Word 0 is the least significant word, so this is 1 for odd values.
	 */
	public static int parityBit(int[] x) {
		return x[0] & 0x1;
	}

	/**
	 * Compares from the most significant word (index 4) downward. XOR with 0x80000000 turns an
	 * unsigned comparison into a signed one: 0xFFFFFFFF becomes 0x7FFFFFFF and 0 becomes
	 * 0x80000000, so the larger unsigned word still compares larger. Equal values return true.
	 */
	public static boolean isGreaterOrEqual(int[] x, int[] y) {
		for (int i = 4; i >= 0; i--) {
			int x_ = 0x80000000 ^ x[i];
			int y_ = 0x80000000 ^ y[i];

			if (x_ < y_) {
				return false;
			}
			if (x_ > y_) {
				return true;
			}
		}

		return true;
	}

	/**
	 * The value is one exactly when word 0 is 1 and words 1 to 4 are zero.
	 */
	public static boolean isOne(int[] x) {
		if (x[0] != 1) {
			return false;
		}
		for (int i = 1; i < 5; i++) {
			if (x[i] != 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean isZero(int[] x) {
		for (int i = 0; i < 5; i++) {
			if (x[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts both Java whitespace and Unicode space characters, so a no-break space (U+00A0),
	 * which isWhitespace rejects, also counts.
	 */
	public static boolean isWhitespaceChar(char ch) {
		return (Character.isWhitespace(ch)) || (Character.isSpaceChar(ch));
	}

	/**
	 * The value starts as the uninitialized sentinel until first access. The initializer is cast
	 * to Lambda, so a Function0 that does not extend Lambda throws ClassCastException here.
	 */
	public static Lazy wrapExpression(Function0 initializer) {
		UninitializedValue uninitialized = UninitializedValue.INSTANCE;
		UnsafeLazy lazy = new UnsafeLazy();
		lazy.initializer = (Lambda) initializer;
		lazy.value = uninitialized;
		return lazy;
	}

	/**
	 * Writes the low 32 bits of value, least significant byte first; higher bits are dropped.
	 * Example: 0x12345678 is written as 78 56 34 12.
	 */
	public static void writeUInt32LE(ByteArrayOutputStream out, long value) {
		for (int i = 0; i < 4; i++) {
			out.write((int) (value >>> i * 8) & 0xff);
		}
	}

	/**
	 * Removing a single element's own key leaves the empty context; any other key leaves the
	 * element unchanged.
	 */
	public static CoroutineContext minusKey(Element element, Key key) {
		return Intrinsics.isEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
	}

	/**
	 * Schoolbook product of two five-word unsigned values into ten words of zz. Row 0 writes
	 * zz[0..5]. Each later row i adds x[i]*y into zz[i..i+4] and writes zz[i+5] fresh, so every
	 * word is written before it is read and zz need not be cleared first. Each step fits in 64
	 * unsigned bits: (2^32-1)^2 plus two 32-bit addends is at most 2^64-1, and >>> reads it back
	 * unsigned.
	 */
	public static void mulInt160(int[] x, int[] y, int[] zz) {
		long y_0 = y[0] & 0xffffffffL;
		long y_1 = y[1] & 0xffffffffL;
		long y_2 = y[2] & 0xffffffffL;
		long y_3 = y[3] & 0xffffffffL;
		long y_4 = y[4] & 0xffffffffL;
		long x_0 = x[0] & 0xffffffffL;
		long c0 = x_0 * y_0;
		zz[0] = (int) c0;
		long c1 = x_0 * y_1 + (c0 >>> 32);
		zz[1] = (int) c1;
		long c2 = x_0 * y_2 + (c1 >>> 32);
		zz[2] = (int) c2;
		long c3 = x_0 * y_3 + (c2 >>> 32);
		zz[3] = (int) c3;
		long c4 = x_0 * y_4 + (c3 >>> 32);
		zz[4] = (int) c4;
		zz[5] = (int) (c4 >>> 32);
		for (int i = 1; i < 5; i++) {
			long x_i = x[i] & 0xffffffffL;
			long p0 = x_i * y_0 + (zz[i] & 0xffffffffL);
			zz[i] = (int) p0;
			long p1 = x_i * y_1 + (zz[i + 1] & 0xffffffffL) + (p0 >>> 32);
			zz[i + 1] = (int) p1;
			long p2 = x_i * y_2 + (zz[i + 2] & 0xffffffffL) + (p1 >>> 32);
			zz[i + 2] = (int) p2;
			long p3 = x_i * y_3 + (zz[i + 3] & 0xffffffffL) + (p2 >>> 32);
			zz[i + 3] = (int) p3;
			long p4 = x_i * y_4 + (zz[i + 4] & 0xffffffffL) + (p3 >>> 32);
			zz[i + 4] = (int) p4;
			zz[i + 5] = (int) (p4 >>> 32);
		}
	}

	/**
	 * Adds x*y to the ten-word value already in zz and returns the carry out of zz[9], which is 0
	 * or 1. Unlike mulInt160, each row adds into zz[i+5] as well, so zz must hold the addend on
	 * entry. The carry links the top word of one row to the next.
	 */
	public static int mulAddToInt160(int[] x, int[] y, int[] zz) {
		long y_0 = y[0] & 0xffffffffL;
		long y_1 = y[1] & 0xffffffffL;
		long y_2 = y[2] & 0xffffffffL;
		long y_3 = y[3] & 0xffffffffL;
		long y_4 = y[4] & 0xffffffffL;
		long carry = 0L;
		for (int i = 0; i < 5; i++) {
			long x_i = x[i] & 0xffffffffL;
			long p0 = x_i * y_0 + (zz[i] & 0xffffffffL);
			zz[i] = (int) p0;
			long p1 = x_i * y_1 + (zz[i + 1] & 0xffffffffL) + (p0 >>> 32);
			zz[i + 1] = (int) p1;
			long p2 = x_i * y_2 + (zz[i + 2] & 0xffffffffL) + (p1 >>> 32);
			zz[i + 2] = (int) p2;
			long p3 = x_i * y_3 + (zz[i + 3] & 0xffffffffL) + (p2 >>> 32);
			zz[i + 3] = (int) p3;
			long p4 = x_i * y_4 + (zz[i + 4] & 0xffffffffL) + (p3 >>> 32);
			zz[i + 4] = (int) p4;
			long top = (p4 >>> 32) + (zz[i + 5] & 0xffffffffL) + carry;
			zz[i + 5] = (int) top;
			carry = top >>> 32;
		}
		return (int) carry;
	}

	/**
	 * Matrix product where multiplication comes from the GaloisField.MULTIPLY table and addition
	 * is XOR. Entries are used as table indices, so each must lie within the table. The shape
	 * check looks only at a[0] and b's row count.
	 */
	public static short[][] multiplyMatrices(short[][] a, short[][] b) {
		if (a[0].length != b.length) {
			throw new RuntimeException("Multiplication is not possible!");
		}
		short[][] c = new short[a.length][b[0].length];
		for (int i = 0; i < a.length; i++) {
			for (int k = 0; k < b.length; k++) {
				for (int j = 0; j < b[0].length; j++) {
					short product = (short) (GaloisField.MULTIPLY[a[i][k]][b[k][j]] & 0xff);
					c[i][j] = (short) (product ^ c[i][j]);
				}
			}
		}
		return c;
	}

	/**
	 * Computes result[k] = addend[k] XOR the XOR over l of matrix[k][l] times tensor[l], element
	 * by element at each (i, j). Three shape rules are checked: tensor and addend slices share
	 * dimensions, the tensor count equals matrix columns, and the addend count equals matrix rows.
	 * Any mismatch throws. The addend is XORed once per cell, after the inner sum.
	 */
	public static short[][][] multiplyMatrixTensor(short[][] matrix, short[][][] tensor, short[][][] addend) {
		short[][] firstSlice = tensor[0];
		short[][] firstAddend = addend[0];
		if (firstSlice.length == firstAddend.length) {
			short[] firstAddendRow = firstAddend[0];
			if (firstSlice[0].length == firstAddendRow.length && tensor.length == matrix[0].length
					&& addend.length == matrix.length) {
				short[][][] result = new short[addend.length][firstAddend.length][firstAddendRow.length];
				for (int i = 0; i < tensor[0].length; i++) {
					for (int j = 0; j < tensor[0][0].length; j++) {
						for (int k = 0; k < matrix.length; k++) {
							for (int l = 0; l < matrix[0].length; l++) {
								short product = (short) (GaloisField.MULTIPLY[matrix[k][l]][tensor[l][i][j]] & 0xff);
								result[k][i][j] = (short) (product ^ result[k][i][j]);
							}
							result[k][i][j] = (short) (addend[k][i][j] ^ result[k][i][j]);
						}
					}
				}
				return result;
			}
		}
		throw new RuntimeException("Multiplication not possible!");
	}

	public static void fixHintText(EditorInfo info, InputConnection connection, TextView view) {
		if (connection != null && info.hintText == null) {
			// walks the parent chain without taking a hint from it
			for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
			}
		}
	}

	/**
	 * Parses count entries, starting after a 12-byte header, into entries keyed by path in file
	 * order. Each entry has a 32-bit big-endian value at +8 and another at +36, a 20-byte hash at
	 * +40 rendered as 40 lowercase hex digits, and 16-bit flags at +60. Versions below 4 store
	 * full names padded to an 8-byte boundary; version 4 stores each name relative to the previous
	 * path. A repeated path overwrites the earlier value but keeps its first position.
	 */
	public static void parseIndexEntries(byte[] data, int version, int count, LinkedHashMap entries) {
		int offset = 12;
		String path = "";
		for (int n = 0; n < count; n++) {
			long mtime = readUInt32BE(data, offset + 8);
			long size = readUInt32BE(data, offset + 36);
			int flagsOffset = offset + 60;
			byte[] sha = ArrayUtil.copyOfRange(data, offset + 40, flagsOffset);
			StringBuilder builder = new StringBuilder(sha.length * 2);
			for (int i = 0; i < sha.length; i++) {
				builder.append(String.format("%02x", sha[i] & 0xff));
			}
			String hash = builder.toString();
			int flags = (data[flagsOffset] & 0xff) << 8 | data[offset + 61] & 0xff;
			int nameOffset = offset + 62;
			// extended flags push the name back by two bytes
			if (version >= 3 && (flags & 0x4000) != 0) {
				nameOffset = offset + 64;
			}
			if (version < 4) {
				// The low 12 bits hold the name length. The value 4095 means the length does not
				// fit there, so the end of the name is found by scanning to a zero byte.
				int nameLength = flags & 0xfff;
				int nameEnd;
				if (nameLength < 4095) {
					nameEnd = nameLength + nameOffset;
				} else {
					for (nameEnd = nameOffset; data[nameEnd] != 0; nameEnd++) {
					}
				}
				path = new String(data, nameOffset, nameEnd - nameOffset, CharsetConstants.NAME_CHARSET);
				// Rounds (name end minus entry start) plus 8 down to a multiple of 8, which always
				// leaves 1 to 8 padding bytes after the name. Example: an entry at 12 with a
				// 5-byte name ends its name at 79; (67+8)/8*8 = 72, so the next entry starts at
				// 84.
				offset = (nameEnd - offset + 8) / 8 * 8 + offset;
			} else {
				// prefix-compressed name: strip count of the previous path, then the new suffix
				int pos = nameOffset + 1;
				byte first = data[nameOffset];
				int current = first & 0xff;
				long strip = first & 0x7f;
				while ((current & 0x80) != 0) {
					byte next = data[pos];
					current = next & 0xff;
					// Each continuation byte adds one to the value so far, shifts it left seven
					// bits and ORs in the new byte's low seven bits.
					strip = strip + 1L << 7 | next & 0x7f;
					pos++;
				}
				// The suffix runs to a terminating zero byte, and offset then steps past that
				// byte. Version 4 entries have no padding.
				for (offset = pos; data[offset] != 0; offset++) {
				}
				// strip removes characters from the end of the previous path; a strip longer than
				// that path makes substring throw.
				String prefix = path.substring(0, path.length() - (int) strip);
				path = prefix.concat(new String(data, pos, offset - pos, CharsetConstants.NAME_CHARSET));
				offset++;
			}
			entries.put(path, new IndexEntry(mtime, size, hash));
		}
	}

	/**
	 * Adding an element to the empty context gives the element itself; otherwise the context is
	 * folded with FoldOp, starting from the element.
	 */
	public static CoroutineContext plus(Element element, CoroutineContext context) {
		return context != EmptyCoroutineContext.INSTANCE ? (CoroutineContext) context.fold(element, FoldOp.INSTANCE) : element;
	}

	/**
	 * Differing lengths return false without reading array; otherwise items from offset onward are
	 * compared with Intrinsics.isEqual.
	 */
	public static final boolean subarrayEquals(Object[] array, int offset, int length, List other) {
		int size = other.size();
		boolean equal = false;
		if (length == size) {
			for (int i = 0; i < length; i++) {
				if (!Intrinsics.isEqual(array[offset + i], other.get(i))) {
					return equal;
				}
			}
			return true;
		}
		return equal;
	}

	public static final void report(String message) {
		System.err.println("SLF4J: " + message);
	}

	/**
	 * Renders items like a list's toString, except that an item which is the owning collection
	 * prints as (this Collection), so a collection that contains itself does not recurse forever.
	 * The capacity guess is three characters per item plus the brackets.
	 */
	public static final String subarrayToString(Object[] array, int offset, int length, CollectionBase owner) {
		StringBuilder builder = new StringBuilder(length * 3 + 2);
		builder.append("[");
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			Object item = array[offset + i];
			if (item == owner) {
				builder.append("(this Collection)");
			} else {
				builder.append(item);
			}
		}
		return builder.append("]").toString();
	}

	/**
	 * Clears indices from inclusive to to exclusive; when from >= to, nothing changes.
	 */
	public static final void resetRange(Object[] array, int from, int to) {
		for (; from < to; from++) {
			array[from] = null;
		}
	}

	/**
	 * Adds word by word from the least significant word, carrying in the upper half of c, and
	 * returns the carry out of word 4 (0 or 1). z may be the same array as x or y, because each
	 * word is read before it is written.
	 */
	public static int addInt160(int[] x, int[] y, int[] z) {
		long c = (x[0] & 0xFFFFFFFFL) + (y[0] & 0xFFFFFFFFL);
		z[0] = ((int) c);
		c = (c >>> 32) + (x[1] & 0xFFFFFFFFL) + (y[1] & 0xFFFFFFFFL);
		z[1] = ((int) c);
		c = (c >>> 32) + (x[2] & 0xFFFFFFFFL) + (y[2] & 0xFFFFFFFFL);
		z[2] = ((int) c);
		c = (c >>> 32) + (x[3] & 0xFFFFFFFFL) + (y[3] & 0xFFFFFFFFL);
		z[3] = ((int) c);
		c = (c >>> 32) + (x[4] & 0xFFFFFFFFL) + (y[4] & 0xFFFFFFFFL);
		z[4] = ((int) c);
		return (int) (c >>> 32);
	}

	/**
	 * The title is the last path segment after trailing slashes are trimmed. If that is empty, the
	 * server's display name, then the host, then "/" are tried in turn. Example: path /a/b/ gives
	 * b; path / with no server and host h gives h. The snapshot id is always empty here.
	 */
	public static final IxdetecLocation locationOf(SavedConnection connection, ServerConfig server) {
		String host = connection.host;
		String path = connection.path;
		String displayName = SiteUtils.displayName(host, path, server);
		String trimmed = StringUtils.trimEnd(path, '/');
		String title = StringUtils.substringAfterLast(trimmed, '/', trimmed);
		if (title.length() == 0 && (server == null || (title = server.getDisplayName()) == null)) {
			title = host.length() == 0 ? "/" : host;
		}
		String summary = connection.summary;
		String remotePath = connection.remotePath;
		return new IxdetecLocation(displayName, title, remotePath, summary, "");
	}

	/**
	 * Computes z = x + y + z in place. The returned carry can be 0, 1 or 2, because three 32-bit
	 * words plus a carry can reach 3*2^32-1.
	 */
	public static int addThreeInt160(int[] x, int[] y, int[] z) {
		long c = (x[0] & 0xFFFFFFFFL) + (y[0] & 0xFFFFFFFFL) + (z[0] & 0xFFFFFFFFL);
		z[0] = ((int) c);
		c = (c >>> 32) + (x[1] & 0xFFFFFFFFL) + (y[1] & 0xFFFFFFFFL) + (z[1] & 0xFFFFFFFFL);
		z[1] = ((int) c);
		c = (c >>> 32) + (x[2] & 0xFFFFFFFFL) + (y[2] & 0xFFFFFFFFL) + (z[2] & 0xFFFFFFFFL);
		z[2] = ((int) c);
		c = (c >>> 32) + (x[3] & 0xFFFFFFFFL) + (y[3] & 0xFFFFFFFFL) + (z[3] & 0xFFFFFFFFL);
		z[3] = ((int) c);
		c = (c >>> 32) + (x[4] & 0xFFFFFFFFL) + (y[4] & 0xFFFFFFFFL) + (z[4] & 0xFFFFFFFFL);
		z[4] = ((int) c);
		return (int) (c >>> 32);
	}

	/**
	 * Only schemes starting with "ixdetec" are handled. A failure to open the repository yields
	 * null rather than an exception.
	 */
	public static final IxdetecLocation ixdetecLocationOf(XFile file) {
		boolean ixdetec = TextUtils2.startsWith(file.scheme, "ixdetec", false);
		String snapshotId = null;
		if (!ixdetec) {
			return null;
		}
		Object result;
		// An exception while resolving the file system is captured as a Failure value instead of
		// propagating. A file system of another type also gives null, and both cases end the
		// lookup below.
		try {
			FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
			if (fileSystem instanceof IxdetecRepo) {
				result = (IxdetecRepo) fileSystem;
			} else {
				result = null;
			}
		} catch (Throwable t) {
			result = ResultKt.createFailure(t);
		}
		IxdetecRepo repo = (IxdetecRepo) (result instanceof Failure ? null : result);
		if (repo == null) {
			return null;
		}
		XFile location = repo.location;
		ConcurrentHashMap servers = ConnectionRegistry.servers;
		ServerConfig server = ConnectionRegistry.findServer(location.scheme);
		IxdetecSnapshot snapshot = repo.findSnapshot(file.path);
		String host;
		if (server != null) {
			host = server.getHost();
		} else {
			host = null;
		}
		// A missing server passes an empty host to displayName. When the repository location has
		// no file name, the title falls back to the server's display name, then to "/".
		String displayName = SiteUtils.displayName(host == null ? "" : host, location.path, server);
		String title = location.fileName();
		if (title.length() == 0) {
			if (server != null) {
				title = server.getDisplayName();
				if (title == null) {
					title = "/";
				}
			} else {
				title = "/";
			}
		}
		String summary;
		if (snapshot != null) {
			summary = AppUtils.joinNonEmpty(snapshot);
		} else {
			summary = null;
		}
		if (snapshot != null) {
			snapshotId = snapshot.id;
		}
		// A missing summary or snapshot id becomes an empty string, so the location never holds
		// null for either.
		return new IxdetecLocation(displayName, title, file.path, summary == null ? "" : summary,
				snapshotId == null ? "" : snapshotId);
	}

	public static void addAll(Vector vector, Enumeration enumeration) {
		while (enumeration.hasMoreElements()) {
			vector.addElement(enumeration.nextElement());
		}
	}

	/**
	 * Addition here is XOR, so adding a matrix to itself gives all zeros. Only the row counts and
	 * the lengths of a[0] and b[0] are compared.
	 */
	public static short[][] addMatrices(short[][] a, short[][] b) {
		if ((a.length != b.length) || (a[0].length != b[0].length))
			throw new RuntimeException("Addition is not possible!");
		short[][] c = new short[a.length][a[0].length];

		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < a[0].length; j++) {
				c[i][j] = ((short) (a[i][j] ^ b[i][j]));
			}
		}
		return c;
	}

	/**
	 * Requires a square matrix. Returns x XOR its transpose, which is symmetric with a zero
	 * diagonal; the input stays unchanged because addMatrices allocates a new array.
	 */
	public static short[][] addTranspose(short[][] x) {
		if (x.length != x[0].length)
			throw new RuntimeException("Addition is not possible!");
		x = addMatrices(x, transposeMatrix(x));

		return x;
	}

	public static void setTagObject(View view, TagHolder holder)
	{
		// Stores the holder under a fixed resource id as a keyed tag, so it does not replace the
		// plain tag set by setTag(Object).
		view.setTag(2131231378, holder);
	}

	/**
	 * Walks box headers from the reader's current position. The first box must have the type
	 * checked below, a payload of at least 8 bytes, and four following bytes equal to the second
	 * constant; otherwise the method returns false. If conservative is false, that is enough. If
	 * it is true, the rest of the first box is skipped and later boxes are scanned until one has
	 * the type checked in the else branch (true), or a read fails or a size is smaller than its
	 * header (false).
	 */
	public static boolean findMoovAtom(StreamReader reader, boolean conservative) {
		ByteScratch scratch = new ByteScratch(16);

		boolean seekingFtyp = true;

		while (true) {
			scratch.setPosition(8);
			boolean result = reader.readFully(scratch.data, 0, 8, true);
			if (!result) {
				return false;
			}

			long atomSize = scratch.readUnsignedInt64();
			int atomType = scratch.readInt();

			int headerSize;
			// a size of 1 means a 64-bit size follows the type
			if (atomSize == 1L) {
				if (!reader.readFully(scratch.data, 8, 8, true)) {
					return false;
				}
				atomSize = ByteBuffer.wrap(scratch.data, 8, 8).getLong();
				headerSize = 16;
			} else {
				headerSize = 8;
			}

			long headerLength = headerSize;
			if (atomSize < headerLength) {
				return false;
			}
			int payloadToSkip = (int) (atomSize - headerLength);
			if (seekingFtyp) {
				if ((atomType != 1718909296) || (payloadToSkip < 8)) {
					return false;
				}
				scratch.setPosition(4);
				reader.readFully(scratch.data, 0, 4, false);
				if (scratch.readInt() != 1751476579) {
					return false;
				}
				if (!conservative) {
					return true;
				}

				// Four payload bytes were already consumed by the check above, so only the
				// remainder is skipped.
				payloadToSkip -= 4;
				reader.skipFully(payloadToSkip, false);
				seekingFtyp = false;
			} else {
				if (atomType == 1836086884) {
					return true;
				}

				if (payloadToSkip != 0) {
					reader.skipFully(payloadToSkip, false);
				}
			}
		}
	}

	/**
	 * Squares a five-word value into ten words. The first loop stores x[i]^2 for i = 4 down to 1
	 * as word pairs shifted right by one bit, with c carrying the bit that falls off. Each cross
	 * product x[i]*x[j] with i > j is then added once through HashUtils.mulAdd. Shifting every
	 * result word left by one bit doubles the cross terms and restores the squares. x and zz must
	 * be different arrays, because zz[2..9] are written before x[1..4] are read.
	 */
	public static void squareInt160(int[] x, int[] zz) {
		long x_0 = x[0] & 0xffffffffL;
		int j = 10;
		int c = 0;
		int i = 4;
		do {
			long xVal = x[i--] & 0xffffffffL;
			long p = xVal * xVal;
			zz[--j] = c << 31 | (int) (p >>> 33);
			zz[--j] = (int) (p >>> 1);
			c = (int) p;
		} while (i > 0);

		long p0 = x_0 * x_0;
		zz[0] = (int) p0;
		long x_1 = x[1] & 0xffffffffL;
		long zz_2 = zz[2] & 0xffffffffL;
		long zz_1 = (p0 >>> 33 | c << 31 & 0xffffffffL) + x_1 * x_0;
		int w1 = (int) zz_1;
		zz[1] = w1 << 1 | (int) (p0 >>> 32) & 1;
		long x_2 = x[2] & 0xffffffffL;
		int zz3 = zz[3];
		long zz_4 = zz[4] & 0xffffffffL;
		long sum2 = zz_2 + (zz_1 >>> 32) + x_2 * x_0;
		int w2 = (int) sum2;
		zz[2] = w1 >>> 31 | w2 << 1;
		long t1 = HashUtils.mulAdd(x_2, x_1, sum2 >>> 32, zz3 & 0xffffffffL);
		long sum4 = zz_4 + (t1 >>> 32);
		long x_3 = x[3] & 0xffffffffL;
		long zz_5 = (zz[5] & 0xffffffffL) + (sum4 >>> 32);
		long zz_6 = (zz[6] & 0xffffffffL) + (zz_5 >>> 32);
		long sum3 = x_3 * x_0 + (t1 & 0xffffffffL);
		int w3 = (int) sum3;
		zz[3] = w2 >>> 31 | w3 << 1;
		long t2 = HashUtils.mulAdd(x_3, x_1, sum3 >>> 32, sum4 & 0xffffffffL);
		long t3 = HashUtils.mulAdd(x_3, x_2, t2 >>> 32, zz_5 & 0xffffffffL);
		long sum6 = zz_6 + (t3 >>> 32);
		long x_4 = x[4] & 0xffffffffL;
		long zz_7 = (zz[7] & 0xffffffffL) + (sum6 >>> 32);
		long zz_8 = (zz[8] & 0xffffffffL) + (zz_7 >>> 32);
		long sum4b = x_0 * x_4 + (t2 & 0xffffffffL);
		int w4 = (int) sum4b;
		zz[4] = w4 << 1 | w3 >>> 31;
		long t4 = HashUtils.mulAdd(x_4, x_1, sum4b >>> 32, t3 & 0xffffffffL);
		long t5 = HashUtils.mulAdd(x_4, x_2, t4 >>> 32, sum6 & 0xffffffffL);
		long t6 = HashUtils.mulAdd(x_4, x_3, t5 >>> 32, zz_7 & 0xffffffffL);
		long sum8 = zz_8 + (t6 >>> 32);
		int w5 = (int) t4;
		zz[5] = w5 << 1 | w4 >>> 31;
		int w6 = (int) t5;
		zz[6] = w5 >>> 31 | w6 << 1;
		int w7 = (int) t6;
		zz[7] = w6 >>> 31 | w7 << 1;
		int w8 = (int) sum8;
		zz[8] = w7 >>> 31 | w8 << 1;
		zz[9] = zz[9] + (int) (sum8 >>> 32) << 1 | w8 >>> 31;
	}

	/**
	 * Serializes the sorted keys[begin, end) into out as 32-bit ints, recursing one depth at a
	 * time. offset is the int position where out's content will sit in the final output, so child
	 * pointers are absolute. A branching node is written as its count, a value index, the distinct
	 * bytes, then one slot per byte. A run node is written as -common, a value index, the shared
	 * bytes, then one slot. Keys must be sorted so that equal bytes at each depth are adjacent.
	 */
	public static void writeTrieNode(long offset, TrieBuilder out, int trieDepth, ArrayList keys, int begin, int end, ArrayList values)
	{
		// An empty range, or any key shorter than trieDepth, is rejected with
		// IllegalArgumentException.
		if (begin >= end) {
			throw new IllegalArgumentException("Failed requirement.");
		}
		for (int i = begin; i < end; i++) {
			if (((TrieKey) keys.get(i)).size() < trieDepth) {
				throw new IllegalArgumentException("Failed requirement.");
			}
		}

		TrieKey first = (TrieKey) keys.get(begin);
		TrieKey last = (TrieKey) keys.get(end - 1);

		int valueIndex;
		// A key ending exactly at this depth becomes the node's own value and is dropped from the
		// range. In sorted order it comes first, and at least one more key must follow, since
		// first is re-read from keys.get(begin).
		if (trieDepth == first.size()) {
			valueIndex = ((Number) values.get(begin)).intValue();
			begin++;
			first = (TrieKey) keys.get(begin);
		} else {
			valueIndex = -1;
		}

		if (first.getByte(trieDepth) != last.getByte(trieDepth)) {
			// branching node: one entry per distinct byte at this depth
			int count = 1;
			for (int i = begin + 1; i < end; i++) {
				if (((TrieKey) keys.get(i - 1)).getByte(trieDepth) != ((TrieKey) keys.get(i)).getByte(trieDepth)) {
					count++;
				}
			}

			// Children start after this node's 2 header ints, its count bytes and its count slots.
			// Example: an empty out at offset 0 with 3 branches puts the first child at 0 + 0 + 2
			// + 6 = 8.
			long childListOffset = out.size / 4L + offset + 2 + count * 2;

			out.writeInt(count);
			out.writeInt(valueIndex);
			for (int i = begin; i < end; i++) {
				byte b = ((TrieKey) keys.get(i)).getByte(trieDepth);
				if ((i == begin) || (b != ((TrieKey) keys.get(i - 1)).getByte(trieDepth))) {
					out.writeInt(b & 0xFF);
				}
			}

			TrieBuilder childNodeOut = new TrieBuilder();
			int rangeEnd;
			// Each pass finds the run of keys that share one byte at this depth; that run becomes
			// one slot.
			for (int rangeStart = begin; rangeStart < end; rangeStart = rangeEnd) {
				byte b = ((TrieKey) keys.get(rangeStart)).getByte(trieDepth);
				int next;
				int afterStart = next = rangeStart + 1;
				while (true) {
					if (next >= end) {
						rangeEnd = end;
						break;
					}
					if (b != ((TrieKey) keys.get(next)).getByte(trieDepth)) {
						rangeEnd = next;
						break;
					}
					next++;
				}

				// A lone key ending right after this byte needs no child node, so its value goes
				// straight into the slot.
				if ((afterStart == rangeEnd) && (trieDepth + 1 == ((TrieKey) keys.get(rangeStart)).size())) {
					out.writeInt(((Number) values.get(rangeStart)).intValue());
				} else {
					// Child positions are stored negated. The position is the child buffer's
					// current int count plus childListOffset, because all children are appended
					// after this node's slots.
					out.writeInt((int) (childNodeOut.size / 4L + childListOffset) * -1);
					writeTrieNode(childListOffset, childNodeOut, trieDepth + 1, keys, rangeStart, rangeEnd, values);
				}
			}
			// Children are appended only after every slot is written, which matches the layout
			// childListOffset assumed.
			out.appendBuffer(childNodeOut);
		} else {
			// shared run of bytes: written once, followed by a single child or value
			int commonDepth = Math.min(first.size(), last.size());
			int common = 0;
			for (int j = trieDepth; j < commonDepth && first.getByte(j) == last.getByte(j); j++) {
				common++;
			}

			// The single slot follows the 2 header ints and the common shared bytes, which gives +
			// 2 + common + 1.
			long childOffset = out.size / 4L + offset + 2 + common + 1L;

			// The run length is stored negated, unlike a branching node's count, which is at least
			// 2 because first and last differ there.
			out.writeInt(-common);
			out.writeInt(valueIndex);
			int prefixEnd = common + trieDepth;
			for (int k = trieDepth; k < prefixEnd; k++) {
				out.writeInt(first.getByte(k) & 0xFF);
			}

			if (begin + 1 == end)
			{
				// A single remaining key must end exactly after the shared bytes; otherwise
				// IllegalStateException is thrown.
				if (prefixEnd != ((TrieKey) keys.get(begin)).size()) {
					throw new IllegalStateException("Check failed.");
				}
				out.writeInt(((Number) values.get(begin)).intValue());
			}
			else
			{
				TrieBuilder subNodeOut = new TrieBuilder();
				out.writeInt((int) (subNodeOut.size / 4L + childOffset) * -1);
				writeTrieNode(childOffset, subNodeOut, prefixEnd, keys, begin, end, values);
				out.appendBuffer(subNodeOut);
			}
		}
	}

	/**
	 * Subtracts with a signed borrow: c >> 32 is 0 or -1 and feeds the next word. Returns 0 when x
	 * >= y and -1 when the result wrapped. Example: x = 0, y = 1 sets every word to 0xFFFFFFFF and
	 * returns -1.
	 */
	public static int subtractInt160(int[] x, int[] y, int[] r) {
		long c = (x[0] & 0xFFFFFFFFL) - (y[0] & 0xFFFFFFFFL);
		r[0] = ((int) c);
		c = (c >> 32) + (x[1] & 0xFFFFFFFFL) - (y[1] & 0xFFFFFFFFL);
		r[1] = ((int) c);
		c = (c >> 32) + (x[2] & 0xFFFFFFFFL) - (y[2] & 0xFFFFFFFFL);
		r[2] = ((int) c);
		c = (c >> 32) + (x[3] & 0xFFFFFFFFL) - (y[3] & 0xFFFFFFFFL);
		r[3] = ((int) c);
		c = (c >> 32) + (x[4] & 0xFFFFFFFFL) - (y[4] & 0xFFFFFFFFL);
		r[4] = ((int) c);
		return (int) (c >> 32);
	}

	/**
	 * Gives two lowercase hex digits per byte; %02x formats a negative Byte by its unsigned value,
	 * so -1 becomes ff.
	 */
	public static String toHexString(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(String.format("%02x", new Object[] { Byte.valueOf(bytes[i]) }));
		}
		return sb.toString();
	}

	/**
	 * Computes z -= x in place with the same signed borrow as subtractInt160. The final borrow is
	 * not returned, so underflow wraps modulo 2^160.
	 */
	public static void subtractFrom(int[] x, int[] z) {
		long c = (z[0] & 0xFFFFFFFFL) - (x[0] & 0xFFFFFFFFL);
		z[0] = ((int) c);
		c = (c >> 32) + (z[1] & 0xFFFFFFFFL) - (x[1] & 0xFFFFFFFFL);
		z[1] = ((int) c);
		c = (c >> 32) + (z[2] & 0xFFFFFFFFL) - (x[2] & 0xFFFFFFFFL);
		z[2] = ((int) c);
		c = (c >> 32) + (z[3] & 0xFFFFFFFFL) - (x[3] & 0xFFFFFFFFL);
		z[3] = ((int) c);
		c = (c >> 32) + (z[4] & 0xFFFFFFFFL) - (x[4] & 0xFFFFFFFFL);
		z[4] = ((int) c);
	}

	public static void requireNonNegative(long value, String label) {
		if (value >= 0)
			return;
		throw new IllegalArgumentException(label + " (" + value + ") must be >= 0");
	}

	/**
	 * Reads attr from the Animation_Activity style rather than the current theme, and returns -1
	 * when that style does not define it. The TypedArray must not be used after recycle.
	 */
	public static int resolveResourceId(Context context, int attr) {
		TypedArray array = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[] { attr });
		int resourceId = array.getResourceId(0, -1);
		array.recycle();
		return resourceId;
	}

	/**
	 * Word i goes to byte offset (4 - i) * 4, so word 4 is the most significant. Zero words are
	 * skipped because the array starts zeroed. Signum 1 keeps the result non-negative even when
	 * the top bit is set.
	 */
	public static BigInteger toBigInteger(int[] x) {
		byte[] bytes = new byte[20];
		for (int i = 0; i < 5; i++) {
			int x_i = x[i];
			if (x_i != 0) {
				IntPacking.putIntBigEndian(bytes, x_i, 4 - i << 2);
			}
		}
		return new BigInteger(1, bytes);
	}

	/**
	 * z needs at least offset + 5 slots.
	 */
	public static void copyInt160(int offset, int[] x, int[] z) {
		z[offset] = x[0];
		z[offset + 1] = x[1];
		z[offset + 2] = x[2];
		z[offset + 3] = x[3];
		z[offset + 4] = x[4];
	}

	public static void requireExact(boolean condition) {
		if (!condition) {
			throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
		}
	}

	/**
	 * Reads big-endian and widens to long, so bytes FF FF FF FF give 4294967295, not -1.
	 */
	public static long readUInt32BE(byte[] b, int off) {
		long high = (b[off] & 0xFFL) << 24 | (b[(off + 1)] & 0xFFL) << 16 | (b[(off + 2)] & 0xFFL) << 8;
		return b[(off + 3)] & 0xFFL | high;
	}

	/**
	 * Shallow copy: keys and values are shared with source, and only the table is new.
	 */
	public static Hashtable copyHashtable(Hashtable source) {
		Hashtable copy = new Hashtable<>();
		Enumeration keys = source.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			copy.put(key, source.get(key));
		}
		return copy;
	}

	// 7z variable-length number: leading bits of the first byte count the extra bytes
	public static void writeVarLong(ByteArrayOutputStream out, long value) {
		if (value < 0L) {
			throw new IllegalArgumentException("Failed requirement.");
		}
		int i = 0;
		int extraBytes = 0;
		int firstByte = 0;
		int next;
		// The value fits in n extra bytes when it is below 2^(7(n+1)). Each extra byte needed sets
		// one more high bit of the first byte, the leftover high part of the value goes in the
		// first byte's low bits, and the extra bytes follow little-endian. Example: 100 is written
		// as 0x64; 200 is written as 0x80 then 0xC8. Values of 2^56 or more get first byte 0xFF
		// followed by 8 bytes.
		for (; extraBytes < 8; extraBytes = next) {
			next = extraBytes + 1;
			if (value < 1L << next * 7) {
				firstByte |= (int) (value >>> extraBytes * 8);
				break;
			}
			firstByte |= 128 >>> extraBytes;
		}
		out.write(firstByte);
		for (; i < extraBytes; i++) {
			out.write((int) (value >>> i * 8) & 0xff);
		}
	}

	public static boolean equalsInt160(int[] x, int[] y) {
		for (int i = 4; i >= 0; i--) {
			if (x[i] != y[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * For case-insensitive matching it compares the upper-case forms, then the lower case of
	 * those, so characters whose case mappings are not one-to-one still match when either form
	 * agrees.
	 */
	public static final boolean charsEqual(char c, char other, boolean ignoreCase) {
		if (c == other) {
			return true;
		}
		if (!ignoreCase) {
			return false;
		}
		char upper = Character.toUpperCase(c);
		char otherUpper = Character.toUpperCase(other);
		return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper);
	}

	/**
	 * Rejects negative values and values over 160 bits. Words fill from the least significant end:
	 * each step takes intValue (the low 32 bits) and then shifts right by 32.
	 */
	public static int[] toInt160(BigInteger x) {
		if ((x.signum() < 0) || (x.bitLength() > 160)) {
			throw new IllegalArgumentException();
		}
		int[] z = new int[5];
		for (int i = 0; i < 5; i++) {
			z[i] = x.intValue();
			x = x.shiftRight(32);
		}
		return z;
	}

	/**
	 * A single element answers only to its own key; any other key gives null.
	 */
	public static Element getByKey(Element element, Key key) {
		return Intrinsics.isEqual(element.getKey(), key) ? element : null;
	}

	/**
	 * The type/subtype must match at the start of the string. Parameters are then matched one
	 * after another from the end of the previous match, and any stretch that does not match
	 * throws. A match without a name group advances without storing anything. If group 2 is empty
	 * the value comes from group 3, and single quotes around a group-2 value are stripped only
	 * when something lies between them. Names and values alternate in one array.
	 */
	public static MediaType parseMediaType(String value) {
		Matcher typeSubtype = MediaType.TYPE_SUBTYPE.matcher(value);
		if (!typeSubtype.lookingAt()) {
			throw new IllegalArgumentException("No subtype found for: \"" + value + "\"");
		}
		String type = typeSubtype.group(1);
		Locale locale = Locale.US;
		// the lowercased forms are not kept
		type.toLowerCase(locale);
		String subtype = typeSubtype.group(2);
		subtype.toLowerCase(locale);
		ArrayList parameters = new ArrayList<>();
		Matcher parameter = MediaType.PARAMETER.matcher(value);
		int end = typeSubtype.end();
		while (end < value.length()) {
			parameter.region(end, value.length());
			if (!parameter.lookingAt()) {
				String rest = value.substring(end);
				throw new IllegalArgumentException("Parameter is not formatted correctly: \"" + rest + "\" for: \"" + value + "\"");
			}
			String name = parameter.group(1);
			if (name == null) {
				end = parameter.end();
				continue;
			}
			String parameterValue = parameter.group(2);
			if (parameterValue == null) {
				parameterValue = parameter.group(3);
			} else if (TextUtils2.startsWith(parameterValue, "'", false) && TextUtils2.endsWith(parameterValue, "'", false)
					&& parameterValue.length() > 2) {
				parameterValue = parameterValue.substring(1, parameterValue.length() - 1);
			}
			parameters.add(name);
			parameters.add(parameterValue);
			end = parameter.end();
		}
		return new MediaType(value, (String[]) parameters.toArray(new String[0]));
	}

	/**
	 * An int array is widened element by element into a new array, a long array is returned as is,
	 * and any other type gives null.
	 */
	public static long[] toLongArray(Serializable x) {
		if ((x instanceof int[])) {
			int[] y = (int[]) x;
			long[] z = new long[y.length];
			for (int i = 0; i < y.length; i++) {
				z[i] = y[i];
			}
			return z;
		}
		else if ((x instanceof long[])) {
			return (long[]) x;
		}
		return null;
	}

	/**
	 * Dimensions come from a and a[0], so a must be non-empty and rectangular.
	 */
	public static short[][] transposeMatrix(short[][] a) {
		short[][] b = new short[a[0].length][a.length];

		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < a[0].length; j++) {
				b[j][i] = a[i][j];
			}
		}

		return b;
	}

	/**
	 * Reads the 32-byte start header and checks that the end header fills the file exactly after
	 * it. It then derives an AES key from the password, encrypts the end header in place, appends
	 * a replacement header describing the encrypted block, and rewrites the start header's
	 * pointer, length and checksums. Cancellation is polled before starting, every 1024 hashing
	 * rounds, before each 64 KiB chunk and before the headers are written. A cancel after
	 * encryption begins leaves the header area partly overwritten.
	 */
	public static void encryptArchive(File source, String password, CallbackAdapter callback)
			throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (callback.isCancelled()) {
			throw new CancelledException();
		}
		RandomAccessFile raf = new RandomAccessFile(source, "rw");
		try {
			ByteBuffer headerParams = ByteBuffer.allocate(32);
			headerParams.order(ByteOrder.LITTLE_ENDIAN);
			raf.readFully(headerParams.array());
			// Little-endian fields at 12 and 20 hold the end header's offset, counted from byte
			// 32, and its size; the checksum at 28 is compared later.
			long headerOffset = headerParams.getLong(12);
			long headerSize = headerParams.getLong(20);
			if ((headerOffset >= 0L) && (headerSize > 0L) && (headerOffset <= raf.length() - 32L)
					&& (headerSize == raf.length() - 32L - headerOffset)) {
				long encryptedHeaderOffset = 32L + headerOffset;
				SecureRandom secureRandom = new SecureRandom();
				byte[] salt = new byte[16];
				secureRandom.nextBytes(salt);
				byte[] iv = new byte[16];
				secureRandom.nextBytes(iv);
				MessageDigest digest = MessageDigest.getInstance("SHA-256");
				byte[] passwordBytes = password.getBytes(CharsetConstants.TEXT_CHARSET);
				byte[] counter = new byte[8];
				byte[] key;
				try {
					// SHA-256 runs over 2^19 rounds of salt, password bytes and an 8-byte
					// little-endian counter, all fed into one running digest. The counter
					// increments with carry from byte 0; after 256 rounds byte 0 has wrapped to 0
					// and byte 1 is 1.
					for (int i = 0; i < 524288; i++) {
						if (((i & 1023) == 0) && callback.isCancelled()) {
							throw new CancelledException();
						}
						digest.update(salt);
						digest.update(passwordBytes);
						digest.update(counter);
						for (int j = 0; j < 8; j++) {
							counter[j] = ((byte) (counter[j] + 1 & 0xFF));
							if (counter[j] != 0) {
								break;
							}
						}
					}
					key = digest.digest();
				} finally {
					// The password bytes are zeroed even when derivation is cancelled or fails,
					// and the key is likewise zeroed in a finally once the cipher holds it.
					ArrayUtil.zeroize(passwordBytes);
				}
				Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
				try {
					String algorithm = "AES";
					cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
				} finally {
					ArrayUtil.zeroize(key);
				}
				CRC32 whyNewLine = new CRC32();
				CRC32 crc = new CRC32();
				byte[] buffer = new byte[65536];
				long readPosition = encryptedHeaderOffset;
				long writePosition = encryptedHeaderOffset;
				CRC32 plainCrc = new CRC32();
				// The plain header's CRC is checked before anything is written, so a mismatch here
				// leaves the file unchanged.
				for (long checkPosition = encryptedHeaderOffset; checkPosition < encryptedHeaderOffset + headerSize; ) {
					int bytesToCheck = (int) Math.min(65536L, encryptedHeaderOffset + headerSize - checkPosition);
					raf.seek(checkPosition);
					raf.readFully(buffer, 0, bytesToCheck);
					plainCrc.update(buffer, 0, bytesToCheck);
					checkPosition += bytesToCheck;
				}
				if (plainCrc.getValue() != (headerParams.getInt(28) & 4294967295L)) {
					throw new FsException("7z header checksum mismatch", null, 2, null);
				}
				while (readPosition < encryptedHeaderOffset + headerSize) {
					if (callback.isCancelled()) {
						throw new CancelledException();
					}
					int bytesToRead = (int) Math.min(65536L, encryptedHeaderOffset + headerSize - readPosition);
					raf.seek(readPosition);
					raf.readFully(buffer, 0, bytesToRead);
					whyNewLine.update(buffer, 0, bytesToRead);
					readPosition += bytesToRead;
					// With NoPadding CBC, update returns only whole 16-byte blocks, so output can
					// lag input. writePosition therefore never passes readPosition, which lets
					// encrypted bytes overwrite bytes that were already read.
					byte[] encrypted = cipher.update(buffer, 0, bytesToRead);
					if (encrypted != null) {
						raf.seek(writePosition);
						raf.write(encrypted);
						crc.update(encrypted);
						writePosition += encrypted.length;
					}
				}
				// doFinal receives zeros up to the next 16-byte boundary, so the encrypted size is
				// headerSize rounded up to a multiple of 16. Example: a headerSize of 100 adds 12
				// zeros, giving 112 bytes; a multiple of 16 adds none.
				byte[] paddedBlock = new byte[(int) ((16L - (headerSize % 16L)) % 16L)];
				byte[] finalBlock = cipher.doFinal(paddedBlock);
				raf.seek(writePosition);
				raf.write(finalBlock);
				crc.update(finalBlock);
				long writePositionF = writePosition + finalBlock.length;
				// The CRC is checked again over the bytes actually read during encryption; a
				// mismatch here is found only after the file was modified.
				if (whyNewLine.getValue() != (headerParams.getInt(28) & 4294967295L)) {
					throw new FsException("7z header checksum mismatch", null, 2, null);
				}
				if (callback.isCancelled()) {
					throw new CancelledException();
				}
				// Between fixed marker bytes, the replacement header records headerOffset, the
				// encrypted length and its CRC, the salt and IV, the original headerSize, and the
				// plain header's CRC.
				ByteArrayOutputStream header = new ByteArrayOutputStream();
				header.write(23);
				header.write(6);
				writeVarLong(header, headerOffset);
				writeVarLong(header, 1L);
				header.write(9);
				writeVarLong(header, writePositionF - encryptedHeaderOffset);
				header.write(10);
				header.write(1);
				writeUInt32LE(header, crc.getValue());
				header.write(0);
				header.write(7);
				header.write(11);
				writeVarLong(header, 1L);
				header.write(0);
				writeVarLong(header, 1L);
				header.write(36);
				header.write(new byte[] { 6, -15, 7, 1 });
				writeVarLong(header, 34L);
				header.write(211);
				header.write(255);
				header.write(salt);
				header.write(iv);
				header.write(12);
				writeVarLong(header, headerSize);
				header.write(10);
				header.write(1);
				writeUInt32LE(header, whyNewLine.getValue());
				header.write(0);
				header.write(0);
				byte[] newHeader = header.toByteArray();
				raf.seek(writePositionF);
				raf.write(newHeader);
				// Truncating at the current pointer drops every byte of the old layout beyond the
				// new header.
				raf.setLength(raf.getFilePointer());
				// The 20-byte tail holds the new header's offset counted from byte 32, its length
				// and its CRC. That tail's own CRC is written at offset 8, and the tail follows at
				// 12.
				ByteBuffer buf = ByteBuffer.allocate(20);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				buf.putLong(writePositionF - 32L);
				buf.putLong(newHeader.length);
				CRC32 crcHeader = new CRC32();
				crcHeader.update(newHeader);
				buf.putInt((int) crcHeader.getValue());
				byte[] signatureHeader = buf.array();
				raf.seek(8L);
				ByteArrayOutputStream crcStream = new ByteArrayOutputStream();
				CRC32 crcSignature = new CRC32();
				crcSignature.update(signatureHeader);
				writeUInt32LE(crcStream, crcSignature.getValue());
				raf.write(crcStream.toByteArray());
				raf.write(signatureHeader);
			} else {
				throw new FsException("Invalid 7z header bounds", null, 2, null);
			}
		} catch (Throwable e) {
			// The file is closed through closeSuppressed on both paths, with the pending error
			// passed when one occurred, and the original throwable is rethrown unchanged.
			try {
				throw e;
			} finally {
				CloseableUtil.closeSuppressed(raf, e);
			}
		}
		CloseableUtil.closeSuppressed(raf, null);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked after erasure, so the original throwable propagates as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
