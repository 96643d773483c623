package app.ui;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

/**
 * State is held in static fields, so every caller in the process shares one appContext,
 * configuration and localeTag.
 */
public final class LocaleRegistry {

    public static Context appContext;

    public static Configuration configuration;

    public static String localeTag;

    /**
     * Single shared instance; its state lives in the static fields above.
     */
    public static final LocaleRegistry INSTANCE = new LocaleRegistry();

    // Language tags with their display-name string resources, "" meaning the system default
    public static final List locales = F2.j_2.r1(F2.k_2.H0(new E2.e[]{new E2.e("", Integer.valueOf(2131624547)), new E2.e("ar", Integer.valueOf(2131624535)), new E2.e("de", Integer.valueOf(2131624536)), new E2.e("en", Integer.valueOf(2131624537)), new E2.e("es", Integer.valueOf(2131624538)), new E2.e("fr", Integer.valueOf(2131624539)), new E2.e("hi", Integer.valueOf(2131624540)), new E2.e("id", Integer.valueOf(2131624541)), new E2.e("it", Integer.valueOf(2131624542)), new E2.e("ja", Integer.valueOf(2131624543)), new E2.e("ko", Integer.valueOf(2131624544)), new E2.e("pt-BR", Integer.valueOf(2131624545)), new E2.e("ru", Integer.valueOf(2131624546)), new E2.e("tr", Integer.valueOf(2131624548)), new E2.e("vi", Integer.valueOf(2131624549)), new E2.e("zh", Integer.valueOf(2131624550)), new E2.e("zh-Hant", Integer.valueOf(2131624551))}), new SortComparator(1));
}
