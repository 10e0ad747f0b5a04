/*
 * Shares one log4j logger; transient lazy field is skipped when serialized, rebuilt on use.
 */
package com.jalrolix.vtcc.userprofile.common.logger;

import org.apache.log4j.Logger;

object LogWrapper extends Serializable {
  @transient lazy val log = Logger.getLogger(getClass.getName)
}
