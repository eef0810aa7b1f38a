/*
 * Fixed placeholder texts, each constant carrying the string given to its constructor and returned
 * by getText.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:占位文本
 */
public enum PlaceholderText {
    /**
     * 默认文本
     */
    DEFAULE_TEXT(""),

    /**
     * 名字
     */
    NAME_TEXT("\\\\");

    private String text = "";

    PlaceholderText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
