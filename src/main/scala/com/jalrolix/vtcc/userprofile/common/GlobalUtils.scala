package com.jalrolix.vtcc.userprofile.common

object GlobalUtils {
  implicit class StringConversions(value: String) {
    /**
     * The number the text holds, or 0 when it holds none.
     */
    def toLongCatch: Long = try value.toLong catch { case _: NumberFormatException => 0L }
  }
}
