/*
 * Shared no-argument functions selected by a state code. State 0 returns true, 2 returns false,
 * and 6 returns the position of the app's first application locale in LocaleRegistry.locales;
 * every other state returns E2.k_2.a. The lookup first compares the full language tag with each
 * pair's first element, then retries with a normalized language code, and falls back to index 0
 * when neither matches or no locale is present.
 */
package app.ui;

import android.os.LocaleList;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import androidx.appcompat.app.AppCompatDelegate;

public final class LocaleIndexSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public static final LocaleIndexSupplier ALWAYS_TRUE = new LocaleIndexSupplier(0, 0);
   public static final LocaleIndexSupplier NO_OP = new LocaleIndexSupplier(0, 1);
   public static final LocaleIndexSupplier ALWAYS_FALSE = new LocaleIndexSupplier(0, 2);
   public static final LocaleIndexSupplier STEP_3 = new LocaleIndexSupplier(0, 3);
   public static final LocaleIndexSupplier STEP_4 = new LocaleIndexSupplier(0, 4);
   public static final LocaleIndexSupplier STEP_5 = new LocaleIndexSupplier(0, 5);
   public static final LocaleIndexSupplier LOCALE_INDEX = new LocaleIndexSupplier(0, 6);
   public static final LocaleIndexSupplier STEP_7 = new LocaleIndexSupplier(0, 7);
   public static final LocaleIndexSupplier STEP_8 = new LocaleIndexSupplier(0, 8);
   public static final LocaleIndexSupplier STEP_9 = new LocaleIndexSupplier(0, 9);
   public static final LocaleIndexSupplier STEP_10 = new LocaleIndexSupplier(0, 10);
   public final int state;

   public LocaleIndexSupplier(int arity, int state) {
      super(arity);
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Object result = E2.k_2.a;
      switch (this.state) {
         case 0:
            return Boolean.TRUE;
         case 1:
            break;
         case 2:
            result = Boolean.FALSE;
            break;
         // This case has no break and falls into case 3, which returns the computed index.
         case 6:
            {
               LocaleRegistry registry = LocaleRegistry.INSTANCE;
               LocaleList localeList = (LocaleList) AppCompatDelegate.getApplicationLocales().unwrap();
               int index = 0;
               Locale locale = localeList.get(0);
               // A null first locale, as get(0) gives for an empty list, leaves the index at 0.
               if (locale != null) {
                  List locales = LocaleRegistry.locales;

                  // Exact match on the full language tag first.
                  Iterator iterator = locales.iterator();
                  // Counts the pairs skipped before a match and becomes -1 when the iterator runs
                  // out.
                  int tagIndex = 0;
                  while (true) {
                     if (!iterator.hasNext()) {
                        tagIndex = -1;
                        break;
                     }

                     if (b3.r_2.v0((String) ((kotlin.Pair) iterator.next()).getFirst(), locale.toLanguageTag())) {
                        break;
                     }

                     tagIndex++;
                  }

                  if (tagIndex >= 0) {
                     index = tagIndex;
                  } else {
                     // Otherwise match on the language, with regional variants mapped.
                     String language = locale.getLanguage();
                     String code;
                     if (language == null) {
                        code = locale.getLanguage();
                     } else if (language.equals("in")) {
                        code = "id";
                     } else if (language.equals("pt")) {
                        code = "pt";
                        // Only country BR selects "pt-BR"; e.g. pt_BR gives "pt-BR" while pt_PT
                        // stays "pt".
                        if (T2.i.a(locale.getCountry(), "BR")) {
                           code = "pt-BR";
                        }
                     } else if (language.equals("zh")) {
                        code = "zh";
                        // Traditional Chinese is chosen for script Hant, or for no script with
                        // country TW, HK or MO; e.g. zh_TW gives "zh-Hant", while zh_CN and
                        // zh-Hans-HK give "zh".
                        if (T2.i.a(locale.getScript(), "Hant")) {
                           code = "zh-Hant";
                        } else {
                           String script = locale.getScript();
                           if (script.length() == 0
                                 && F2.E_2.X0(new String[]{"TW", "HK", "MO"}).contains(locale.getCountry())) {
                              code = "zh-Hant";
                           }
                        }
                     } else {
                        code = locale.getLanguage();
                     }

                     int languageIndex = -1;
                     int position = 0;
                     // Needs an exact match on the normalized code; e.g. "fr-CA" reduces to "fr"
                     // and matches a "fr" entry, and with no match the index keeps 0.
                     for (kotlin.Pair pair : (List<kotlin.Pair>) locales) {
                        if (T2.i.a(pair.getFirst(), code)) {
                           languageIndex = position;
                           break;
                        }

                        position++;
                     }

                     if (languageIndex >= 0) {
                        index = languageIndex;
                     }
                  }
               }

               // Stored as a boxed Integer, so state 6 returns an Integer rather than a Boolean.
               result = index;
            }
         case 3:
         case 4:
         case 5:
            return result;
         default:
            return result;
      }

      return result;
   }
}
