/*
 * Checks record column positions and Java serialization. fieldPositionsOfRecords splits sample
 * comma-separated CDR and SMS lines and indexes them with the header constants, so the expected
 * values pin each constant to one column. roundTrip writes a value with ObjectOutputStream and
 * reads it back, and the two serialization tests rely on it.
 */
package com.jalrolix.vtcc.userprofile.common.data

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, ObjectInputStream, ObjectOutputStream}

import com.jalrolix.vtcc.userprofile.common.UserProfile
import com.jalrolix.vtcc.userprofile.common.logger.LogWrapper
import org.junit.Assert.{assertEquals, assertNotNull}
import org.junit.Test

class DataTest {

  private def roundTrip[T](value: T): T = {
    val bytes = new ByteArrayOutputStream()
    val out = new ObjectOutputStream(bytes)
    out.writeObject(value)
    out.close()
    new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray)).readObject().asInstanceOf[T]
  }

  @Test def fieldPositionsOfRecords(): Unit = {
    val cdr = "84912345678,84987654321,2018-06-01 08:00,120".split(",")
    assertEquals(Seq("84912345678", "84987654321", "2018-06-01 08:00", "120"),
      Seq(CDRHeader.FROM_NUMBER, CDRHeader.TO_NUMBER, CDRHeader.TIME, CDRHeader.DURATION).map(cdr(_)))
    // Unused columns hold their own index, so a wrong constant picks a visibly wrong value.
    val sms = "0,1,2,84912345678,84987654321,5,6,2018-06-01 08:00,xin chao".split(",")
    assertEquals(Seq("84912345678", "84987654321", "2018-06-01 08:00", "xin chao"),
      Seq(SMSHeader.FROM_POS, SMSHeader.TO_POS, SMSHeader.TIME_POS, SMSHeader.CONTENT_POS).map(sms(_)))
  }

  @Test def loggerSurvivesSerialization(): Unit = {
    // After the round trip the logger must be non-null, named after LogWrapper's class and able to
    // log.
    val log = roundTrip(LogWrapper).log
    assertNotNull(log)
    assertEquals(LogWrapper.getClass.getName, log.getName)
    log.info("logger after serialization")
  }

  @Test def profileSurvivesSerialization(): Unit = {
    val profile = UserProfile(84912345678L, "Ba Đình", "Hà Nội", "25 - 35", 30f, "1", "An", "An Nguyen",
      "100", "male", 1f, 2f, 3f, 4f)
    assertEquals(profile, roundTrip(profile))
  }
}
