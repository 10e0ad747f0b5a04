/*
 * Checks that getAppName names the app of the longest stored suffix of a hostname. After zing.vn
 * is inserted, news.zing.vn gives "zing", which shows the name comes back lowercased. a.tv.zing.vn
 * still gives MOBITV from a longer stored suffix, and unknown hosts give null.
 */
package com.jalrolix.vtcc.userprofile.common.data

import org.junit.Assert.{assertEquals, assertFalse, assertNull, assertTrue}
import org.junit.Test

class HostnameTrieTest {

  @Test def longestStoredSuffixGivesTheAppName(): Unit = {
    val trie = HostnameTrie.getHostnameTrie()
    assertTrue(trie.containDomain("m.youtube.com"))
    assertEquals(HostnameTrie.MOBITV, trie.getAppName("m.youtube.com"))
    assertEquals(HostnameTrie.IMUZIK, trie.getAppName("a.mp3.zing.vn"))

    trie.insert("zing.vn", "Zing")
    assertEquals("zing", trie.getAppName("news.zing.vn"))
    assertEquals(HostnameTrie.MOBITV, trie.getAppName("a.tv.zing.vn"))

    assertFalse(trie.containDomain("example.org"))
    assertNull(trie.getAppName("example.org"))
  }
}
