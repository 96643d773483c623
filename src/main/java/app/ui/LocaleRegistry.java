/*
 * Keeps process-wide locale state in static fields: an application context, a configuration, the
 * current language tag, and the list of languages offered for selection. Nothing in this class
 * assigns the three mutable fields, so they stay null until other code sets them. Each list entry
 * pairs a language tag with the string resource naming it.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

public final class LocaleRegistry {

    /**
     * Static, so it outlives any single activity; null until assigned.
     */
    public static Context appContext;

    /**
     * Shared configuration for locale work; null until assigned.
     */
    public static Configuration configuration;

    /**
     * Currently chosen language tag; null until assigned.
     */
    public static String localeTag;

    /**
     * Single shared instance; all state is static, so it carries no fields of its own.
     */
    public static final LocaleRegistry INSTANCE = new LocaleRegistry();

    // Language tags with their display-name string resources, "" meaning the system default
    public static final List<kotlin.Pair<String, Integer>> locales = F2.j_2.r1(F2.k_2.H0(new kotlin.Pair[]{new kotlin.Pair("", Integer.valueOf(2131624547)), new kotlin.Pair("ar", Integer.valueOf(2131624535)), new kotlin.Pair("de", Integer.valueOf(2131624536)), new kotlin.Pair("en", Integer.valueOf(2131624537)), new kotlin.Pair("es", Integer.valueOf(2131624538)), new kotlin.Pair("fr", Integer.valueOf(2131624539)), new kotlin.Pair("hi", Integer.valueOf(2131624540)), new kotlin.Pair("id", Integer.valueOf(2131624541)), new kotlin.Pair("it", Integer.valueOf(2131624542)), new kotlin.Pair("ja", Integer.valueOf(2131624543)), new kotlin.Pair("ko", Integer.valueOf(2131624544)), new kotlin.Pair("pt-BR", Integer.valueOf(2131624545)), new kotlin.Pair("ru", Integer.valueOf(2131624546)), new kotlin.Pair("tr", Integer.valueOf(2131624548)), new kotlin.Pair("vi", Integer.valueOf(2131624549)), new kotlin.Pair("zh", Integer.valueOf(2131624550)), new kotlin.Pair("zh-Hant", Integer.valueOf(2131624551))}), new SortComparator(1));
}
