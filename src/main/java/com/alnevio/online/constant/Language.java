/*
 * Supported interface languages, each bound to a Locale; fromLocale picks the closest one, first
 * by full locale, then by language code alone, and otherwise English.
 */
package com.alnevio.online.constant;

import java.util.Locale;

/**
 *
 * 描述:多种语言
 */
public enum Language {
    /**
     * 简体中文
     */
    ZH(Locale.SIMPLIFIED_CHINESE),
    /**
     * 英文
     */
    EN(Locale.ENGLISH),
    /**
     * 繁体中文
     */
    TW(Locale.TRADITIONAL_CHINESE);

    private Locale locale;

    Language(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * 获取区域
     * @param locale 区域
     * @return 多语言
     */
    public static Language fromLocale(Locale locale) {
        // A null locale returns EN at once; without this check fromLanguage would call getLanguage
        // on null.
        if (locale == null) {
            return EN;
        }
        Language[] languages = values();
        for (Language language : languages) {
            if (language.locale.equals(locale)) {
                return language;
            }
        }
        return fromLanguage(locale);
    }

    /**
     * 如果语言一致，返回相对应的
     * @param locale 区域
     * @return 多语言
     */
    private static Language fromLanguage(Locale locale) {
        // Matches on the language code only, in declaration order, so Locale zh_HK misses both
        // exact Chinese locales above and resolves to ZH, not TW, because ZH is declared first.
        Language[] languages = values();
        for (Language language : languages) {
            if (language.getLocale().getLanguage()
                    .equals(locale.getLanguage())) {
                return language;
            }
        }
        return EN;
    }
}
