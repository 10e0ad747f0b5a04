/*
 * Checks UserProfileUtil. getArea maps a province name to one of three region names and returns
 * the text "null" for an unknown name. getAgeRangeFromBirthday turns a yyyy-MM-dd birthday into a
 * range label.
 */
package com.jalrolix.vtcc.userprofile.common

import org.junit.Assert.assertEquals
import org.junit.Test

class UserProfileUtilTest {

  @Test def areaOfProvince(): Unit = {
    assertEquals("Miền Bắc", UserProfileUtil.getArea("Hà Nội"))
    assertEquals("Miền Trung", UserProfileUtil.getArea("Nghệ An"))
    assertEquals("Miền Nam", UserProfileUtil.getArea("Cần Thơ"))
    assertEquals("null", UserProfileUtil.getArea("Atlantis"))
  }

  /**
   * A 2000 birthday, a malformed year and null must all give the empty string rather than throw.
   */
  @Test def ageRangeFromBirthday(): Unit = {
    assertEquals("25 - 35", UserProfileUtil.getAgeRangeFromBirthday("1990-05-01"))
    assertEquals("", UserProfileUtil.getAgeRangeFromBirthday("2000-01-01"))
    assertEquals("", UserProfileUtil.getAgeRangeFromBirthday("19x0-01-01"))
    assertEquals("", UserProfileUtil.getAgeRangeFromBirthday(null))
  }
}
