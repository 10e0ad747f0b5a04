/*
 * Checks that removeAccent strips Vietnamese diacritics and lowercases, and that containAccent
 * detects them.
 */
package com.jalrolix.vtcc.userprofile.common.string

import org.junit.Assert.{assertEquals, assertFalse, assertTrue}
import org.junit.Test

class StringUtilsTest {

  @Test def accents(): Unit = {
    assertEquals("ha noi", StringUtils.removeAccent("Hà Nội"))
    assertTrue(StringUtils.containAccent("Hà Nội"))
    assertFalse(StringUtils.containAccent("Ha Noi"))
  }
}
