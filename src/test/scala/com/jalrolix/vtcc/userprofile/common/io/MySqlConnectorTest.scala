/*
 * Runs a live MySQL query. Each connection setting is taken from a system property, then from an
 * environment variable, then from a local default, and SELECT ? with one bound string must return
 * that string.
 */
package com.jalrolix.vtcc.userprofile.common.io

import org.junit.Assert.{assertEquals, assertTrue}
import org.junit.Test

class MySqlConnectorTest {

  /**
   * A -D system property wins over an environment variable of the same name.
   */
  private def setting(name: String, default: String): String =
    sys.props.get(name).orElse(sys.env.get(name)).getOrElse(default)

  @Test def connectsAndQueries(): Unit = {
    val connector = MySqlConnector.create(
      setting("MYSQL_URL", "jdbc:mysql://127.0.0.1:3306/userprofile"),
      setting("MYSQL_USER", "userprofile"),
      setting("MYSQL_PASSWORD", "userprofile"))
    val connection = connector.getConnection()
    try {
      val statement = connection.prepareStatement("SELECT ?")
      statement.setString(1, "84912345678")
      val result = statement.executeQuery()
      assertTrue(result.next())
      assertEquals("84912345678", result.getString(1))
    } finally connection.close()
  }
}
