/*
 * Fills the test HTTP server's word list, reloads the shared WordFilter, and checks containsWord
 * in plain text and in the name context. It also checks the sensitive-word value that the core
 * keeps after loading.
 */
package com.alnevio.online.util;

import static org.junit.Assert.*;

import com.alnevio.SdkTestBase;
import com.alnevio.online.constant.PlaceholderText;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.storage.AppStorage;

import org.junit.Test;

/** The sensitive-word rules behind J12: the server's list, its matching, and the built-in list when the server is away. */
public class WordFilterTest extends SdkTestBase {

    /** Words match case-free anywhere in a text; "\\"-words only in names, where all words apply, also beside a longer word. */
    @Test
    public void serverListMatching() {
        // Entries differ in case, carry spaces around them, and two begin with two backslashes.
        // The asserts below show that neither case nor spaces stop a match.
        http.words.add("Spam");
        http.words.add("  坏蛋 ");
        http.words.add("赌博");
        http.words.add("\\\\管理");
        http.words.add("\\\\赌");
        WordFilter f = WordFilter.getInstance();
        f.loadWords();
        assertTrue(f.containsWord("no SPAM here"));
        assertTrue(f.containsWord("你是坏蛋吗"));
        // 坏人 shares only 坏 with 坏蛋, so a partial overlap is not a match.
        assertFalse(f.containsWord("坏人"));
        assertFalse(f.containsWord("管理员"));
        assertTrue(f.containsWord("管理员", PlaceholderText.NAME_TEXT));
        // In the name context, the plain word 坏蛋 still matches inside the longer name 小坏蛋.
        assertTrue(f.containsWord("小坏蛋", PlaceholderText.NAME_TEXT));
        assertFalse(f.containsWord("赌神"));
        assertTrue(f.containsWord("赌神", PlaceholderText.NAME_TEXT));
        assertFalse(SocialCore.getInstance().getSensitive().isEmpty());
    }

    /** With the server unreachable the built-in list applies and no version is stored. */
    @Test
    public void builtInListWhenServerAway() {
        http.words.add("坏蛋");
        // Pointing rootPath at port 1 on the loopback address means the request cannot reach the
        // test server's list.
        AppStorage.rootPath = "http://127.0.0.1:1";
        WordFilter f = WordFilter.getInstance();
        f.loadWords();
        assertTrue(f.containsWord("禁止赌博"));
        // 坏蛋 is only on the test server's list, so its failing to match shows that list was not
        // loaded.
        assertFalse(f.containsWord("坏蛋"));
        assertEquals("", SocialCore.getInstance().getSensitive());
    }
}
