/*
 * Checks convert10to11Msisdn: "84321234567" is expected to become the twelve-digit "841621234567",
 * while the two numbers starting 849 must come back unchanged.
 */
package com.jalrolix.vtcc.userprofile.common

import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileHbaseTest {

  @Test def convert10to11Msisdn(): Unit = {
    val profiles = new ProfileHbase(Configs.load())
    assertEquals("841621234567", profiles.convert10to11Msisdn("84321234567"))
    assertEquals("84912345678", profiles.convert10to11Msisdn("84912345678"))
    assertEquals("84984321234", profiles.convert10to11Msisdn("84984321234"))
  }
}
