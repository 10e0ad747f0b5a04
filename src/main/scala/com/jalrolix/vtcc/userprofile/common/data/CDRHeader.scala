/*
 * Constant zero-based field positions within a record, from number through duration.
 */
package com.jalrolix.vtcc.userprofile.common.data

object CDRHeader {
  val FROM_NUMBER = 0
  val TO_NUMBER = 1
  val TIME = 2
  val DURATION = 3
}
