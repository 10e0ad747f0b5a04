package com.jalrolix.vtcc.userprofile.common.data

object SMSHeader {
  // Field indices within an SMS record
  val FROM_POS = 3
  val TO_POS = 4
  val TIME_POS = 7
  /**
   * Reading content needs at least nine fields in each record.
   */
  val CONTENT_POS = 8
}
