/*
 * Runs integration tests of ProfileHbase and HbaseQueryWrapper against an in-process ZooKeeper and
 * HBase mini cluster that is started once for the whole class. The companion object's @BeforeClass
 * starts the cluster, loads settings from the classpath and points their quorum at the mini
 * ZooKeeper port. It then writes one row, keyed by the msisdn string, into four tables. Every test
 * reads that row through the code under test and shares the mutated configs object, so
 * startCluster must finish before any test runs.
 */
package com.jalrolix.vtcc.userprofile.common

import com.jalrolix.vtcc.userprofile.common.hbase.HbaseQueryWrapper
import org.apache.hadoop.hbase.client.{Get, Put, Result}
import org.apache.hadoop.hbase.util.Bytes
import org.apache.hadoop.hbase.{HBaseTestingUtility, StartMiniClusterOption, TableName}
import org.junit.Assert.{assertArrayEquals, assertEquals, assertTrue}
import scala.collection.JavaConverters._
import org.junit.{AfterClass, BeforeClass, Test}

object HbaseTest {
  /**
   * One utility for all tests; wrapperConnectsAgainAfterClose passes its configuration to the
   * wrapper directly, without going through the settings.
   */
  val util = new HBaseTestingUtility()
  val msisdn = 84912345678L
  var configs: Configs = _

  /**
   * Each call creates its table, so a table name can be used only once per cluster. The extra
   * other:note cell is why a whole-row read sees one more cell than the named family holds.
   */
  private def put(table: String, family: String, cells: (String, Array[Byte])*): Unit = {
    // A second family, so that reads of one family or qualifier are seen to leave the rest out.
    val t = util.createTable(TableName.valueOf(table), Array(family.getBytes, "other".getBytes))
    val row = new Put(Bytes.toBytes(msisdn.toString)).addColumn("other".getBytes, "note".getBytes, "x".getBytes)
    cells.foreach { case (qualifier, value) => row.addColumn(family.getBytes, qualifier.getBytes, value) }
    try t.put(row) finally t.close()
  }

  @BeforeClass def startCluster(): Unit = {
    util.startMiniZKCluster()
    util.startMiniHBaseCluster(StartMiniClusterOption.builder().numMasters(1).numRegionServers(1).build())
    configs = Configs.load()
    // The mini ZooKeeper listens on its own client port, so only the quorum is replaced; the znode
    // parent and table names still come from configs_custom.json.
    configs.hbaseZookeeperQuorum = "127.0.0.1:" + util.getZkCluster.getClientPort
    // Floats are stored as 4-byte Bytes.toBytes(Float) values and text as UTF-8, the forms the
    // profile read is expected to decode.
    put(configs.getHbaseTableProfile, "public",
      "location_home_district" -> Bytes.toBytes("Ba Đình"), "location_home_province" -> Bytes.toBytes("Hà Nội"),
      "cdr_internal_call_in" -> Bytes.toBytes(1.5f), "cdr_internal_call_out" -> Bytes.toBytes(2.5f),
      "cdr_num_sms_inte" -> Bytes.toBytes(3.5f), "cdr_num_sms_out" -> Bytes.toBytes(4.5f),
      "cdr_active_days" -> Bytes.toBytes(30f))
    // The dcom table name is fixed here rather than read from the settings;
    // tablesFromSettingsShareOneConnection reads the same table.
    put("dcom", "public", "isDcom" -> Bytes.toBytes("1"))
    put(configs.getHbaseTableStatic, "static_info",
      "dob" -> Bytes.toBytes("1990-05-01"), "gender" -> Bytes.toBytes("male"), "name" -> Bytes.toBytes("An"))
    put(configs.getHbaseTableFb, "fb_info", "id" -> Bytes.toBytes("100"), "name" -> Bytes.toBytes("An Nguyen"))
  }

  @AfterClass def stopCluster(): Unit = {
    // HBase is stopped first, while the ZooKeeper it registered with is still running.
    util.shutdownMiniHBaseCluster()
    util.shutdownMiniZKCluster()
  }
}

class HbaseTest {
  import HbaseTest._

  private val row = Bytes.toBytes(msisdn.toString)
  private val public = "public".getBytes

  private def qualifiers(result: Result): Seq[String] = result.rawCells().map(c => Bytes.toString(c.getQualifierArray,
    c.getQualifierOffset, c.getQualifierLength)).toSeq

  /**
   * The age range "25 - 35" is expected from dob 1990-05-01. For a row that exists nowhere the
   * expected profile has "null" texts, an empty age range and zero numbers, and a non-numeric
   * msisdn yields 0.
   */
  @Test def profileMergedFromFourTables(): Unit = {
    val profiles = new ProfileHbase(configs)
    assertEquals(UserProfile(msisdn, "Ba Đình", "Hà Nội", "25 - 35", 30f, "1", "An", "An Nguyen", "100", "male",
      1.5f, 2.5f, 3.5f, 4.5f), profiles.getUserProfile(msisdn))
    assertEquals(UserProfile(84900000000L, "null", "null", "", 0, "null", "null", "null", "null", "null", 0, 0, 0, 0),
      profiles.getUserProfile(84900000000L))
    assertEquals(0L, profiles.getUserProfile("not a number").msisdn)
  }

  /**
   * Only the fb table name is broken, yet every field is expected to be a default, with age "null"
   * rather than the "" seen for a missing row. One failed read therefore gives a default profile,
   * not a partly filled one.
   */
  @Test def defaultProfileWhenAReadFails(): Unit = {
    val missingFb = Configs.load()
    missingFb.hbaseZookeeperQuorum = configs.getHbaseZookeeperQuorum
    missingFb.hbaseTableFb = "missing"
    assertEquals(UserProfile(msisdn, "null", "null", "null", 0, "null", "null", "null", "null", "null", 0, 0, 0, 0),
      new ProfileHbase(missingFb).getUserProfile(msisdn))
  }

  @Test def wrapperReadsRowsFamiliesAndQualifiers(): Unit = {
    val wrapper = new HbaseQueryWrapper(configs.getHbaseTableProfile).initFromConfig(configs)
    // 7 public cells plus other:note.
    assertEquals(8, wrapper.getColumn(row).size())
    assertEquals(7, wrapper.getColumn(row, public).size())
    assertEquals(Seq("location_home_province"), qualifiers(wrapper.getColumn(row, public, "location_home_province".getBytes)))
    assertEquals(Seq("cdr_active_days", "location_home_district"),
      qualifiers(wrapper.getColumn(row, public, "location_home_district".getBytes, "cdr_active_days".getBytes)))

    val static = TableName.valueOf(configs.getHbaseTableStatic)
    val staticInfo = "static_info".getBytes
    assertEquals(4, wrapper.getColumn(static, row).size())
    assertEquals(3, wrapper.getColumn(static, row, staticInfo).size())
    assertEquals(Seq("dob"), qualifiers(wrapper.getColumn(static, row, staticInfo, "dob".getBytes)))
    assertEquals(Seq("gender", "name"),
      qualifiers(wrapper.getColumn(static, row, staticInfo, "name".getBytes, "gender".getBytes)))

    // The table handle belongs to the caller, who must close it.
    val table = wrapper.getTableAsync()
    try assertEquals(8, table.get(new Get(row)).size()) finally table.close()
    wrapper.close()
  }

  @Test def wrapperConnectsAgainAfterClose(): Unit = {
    val wrapper = new HbaseQueryWrapper(configs.getHbaseTableFb).init(util.getConfiguration)
    def readsFbId(): Unit = assertArrayEquals("100".getBytes, wrapper.getColumn(row).getValue("fb_info".getBytes, "id".getBytes))
    readsFbId()
    wrapper.getConnection.close()
    readsFbId()
    wrapper.close()
    wrapper.init(util.getConfiguration)
    readsFbId()
    wrapper.close()
  }

  @Test def tablesFromSettingsShareOneConnection(): Unit = {
    // Threads whose names match hconnection-0x… stand in for open HBase connections.
    def connections = Thread.getAllStackTraces.keySet.asScala.flatMap(t => "hconnection-0x[0-9a-f]+".r.findFirstIn(t.getName)).size
    val profiles = new ProfileHbase(configs)
    val before = connections
    for (_ <- 1 to 3) {
      val table = profiles.getTableHbase("dcom")
      try assertEquals("1", Bytes.toString(table.get(new Get(row)).getValue(public,
        "isDcom".getBytes))) finally table.close()
    }
    // Three table lookups may add at most one connection.
    assertTrue(connections <= before + 1)
  }
}
