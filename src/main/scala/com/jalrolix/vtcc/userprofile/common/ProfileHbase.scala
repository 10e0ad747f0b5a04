/*
 * Reads one subscriber's profile from several HBase tables and assembles it into a UserProfile.
 * ProfileHbase derives its table names from Configs and shares one HbaseQueryWrapper.
 * getUserProfile initialises that wrapper from configs, then reads the row with the same key from
 * the profile, dcom, static and fb tables. Missing cells become "null" strings or zero numbers,
 * and any exception returns the default profile.
 */
package com.jalrolix.vtcc.userprofile.common

import com.jalrolix.vtcc.userprofile.common.GlobalUtils._
import com.jalrolix.vtcc.userprofile.common.hbase.HbaseQueryWrapper
import org.apache.hadoop.hbase.client.{Connection, ConnectionFactory, Table}
import org.apache.hadoop.hbase.{HBaseConfiguration, TableName}
import org.apache.hadoop.hbase.util.Bytes

class ProfileHbase(configs: Configs) {

  var hbaseConnection = new HbaseQueryWrapper(configs.getHbaseTableProfile)
  val userProfileTable = TableName.valueOf(configs.getHbaseTableProfile)
  var staticTable = TableName.valueOf(configs.getHbaseTableStatic)
  var fbTable = TableName.valueOf(configs.getHbaseTableFb)
  /**
   * Unlike the other tables, this name is fixed rather than taken from Configs.
   */
  var dcomTable = TableName.valueOf("dcom")

  /**
   * These strings are passed as the column-family argument of Result.getValue.
   */
  val QUALIFY_UP = "public"
  val QUALIFY_STATIC = "static_info"
  val QUALIFY_FB = "fb_info"

  // Maps the 10-digit "843x" prefixes back to the 11-digit "8416x" form
  def convert10to11Msisdn(misidnInput: String): String = {
    // Each pattern is anchored with ^ and replaces at most once, e.g. "84321234567" becomes
    // "841621234567". Every output starts with "8416", so no later pattern can match it again.
    var msisdn = misidnInput;
    msisdn = msisdn.replaceFirst("^8432", "84162")
    msisdn = msisdn.replaceFirst("^8433", "84163")
    msisdn = msisdn.replaceFirst("^8434", "84164")
    msisdn = msisdn.replaceFirst("^8435", "84165")
    msisdn = msisdn.replaceFirst("^8436", "84166")
    msisdn = msisdn.replaceFirst("^8437", "84167")
    msisdn = msisdn.replaceFirst("^8438", "84168")
    msisdn = msisdn.replaceFirst("^8439", "84169")
    msisdn
  }

  /**
   * Builds a separate Connection on every call, apart from hbaseConnection, so the caller owns the
   * result.
   */
  def getHbaseConnection(): Connection = {
    val configHbase = HBaseConfiguration.create();
    configHbase.set("hbase.zookeeper.quorum", configs.getHbaseZookeeperQuorum());
    configHbase.set("zookeeper.znode.parent", configs.getHbaseZookeepeZnodeParent());
    ConnectionFactory.createConnection(configHbase);
  }

  /**
   * The Table comes from the shared hbaseConnection; the caller closes the Table, not the connection.
   */
  def getTableHbase(tableNameString: String): Table = {
    val tableName = TableName.valueOf(tableNameString);
    // Runs initFromConfig on the wrapper before each table request.
    hbaseConnection.initFromConfig(configs).getTableAsync(tableName);
  }

  /**
   * A missing cell arrives as null and becomes the literal string "null", the same placeholder
   * getUserProfile uses for its defaults.
   */
  def bytetoString(value: Array[Byte]): String    = { if (value != null) Bytes.toString(value) else "null" }
  /**
   * Missing numeric cells become 0, so an absent value cannot be told apart from a stored zero.
   */
  def bytetoFloat(value: Array[Byte]): Float      = { if (value != null) Bytes.toFloat(value) else 0 }
  def bytetoInt(value: Array[Byte]): Int          = { if (value != null) Bytes.toInt(value) else 0 }
  def bytetoLong(value: Array[Byte]): Long        = { if (value != null) Bytes.toLong(value) else 0 }
  def getUserProfile(msisdn: Long): UserProfile = getUserProfile(msisdn.toString())

  def getUserProfile(msisdnString: String): UserProfile = {
    // Default profile with "null" strings and zero numbers. It is returned unchanged if any lookup
    // below throws.
    var userProfile = new UserProfile(msisdnString.toLongCatch, "null", "null", "null", 0, "null", "null", "null", "null", "null", 0, 0, 0, 0)
    try {

      // The row key is the bytes of the string as given, not a numeric encoding.
      // convert10to11Msisdn is not applied here.
      val msisdnRawArray10 = Bytes.toBytes(msisdnString)
      hbaseConnection.initFromConfig(configs)
      val r = hbaseConnection.getColumn(userProfileTable, msisdnRawArray10);
      val location_home_district     = bytetoString(r.getValue(QUALIFY_UP.getBytes, "location_home_district".getBytes))
      val location_home_province     = bytetoString(r.getValue(QUALIFY_UP.getBytes, "location_home_province".getBytes))
      val cdr_internal_call_in: Float  = bytetoFloat(r.getValue(QUALIFY_UP.getBytes, "cdr_internal_call_in".getBytes))
      val cdr_internal_call_out: Float = bytetoFloat(r.getValue(QUALIFY_UP.getBytes, "cdr_internal_call_out".getBytes))
      val cdr_num_sms_inte: Float      = bytetoFloat(r.getValue(QUALIFY_UP.getBytes, "cdr_num_sms_inte".getBytes))
      val cdr_num_sms_out: Float       = bytetoFloat(r.getValue(QUALIFY_UP.getBytes, "cdr_num_sms_out".getBytes))
      val cdr_active_days: Float       = bytetoFloat(r.getValue(QUALIFY_UP.getBytes, "cdr_active_days".getBytes))

      // The same row key is reused for every table.
      val rDcom  = hbaseConnection.getColumn(dcomTable, msisdnRawArray10);
      val isDcom = bytetoString(rDcom.getValue(QUALIFY_UP.getBytes, "isDcom".getBytes))

      val rStatic = hbaseConnection.getColumn(staticTable, msisdnRawArray10);
      val si_dob  = bytetoString(rStatic.getValue(QUALIFY_STATIC.getBytes, "dob".getBytes))
      val gender  = bytetoString(rStatic.getValue(QUALIFY_STATIC.getBytes, "gender".getBytes))
      val name    = bytetoString(rStatic.getValue(QUALIFY_STATIC.getBytes, "name".getBytes))

      val rFace  = hbaseConnection.getColumn(fbTable, msisdnRawArray10);
      val fbId   = bytetoString(rFace.getValue(QUALIFY_FB.getBytes, "id".getBytes))
      val fbName = bytetoString(rFace.getValue(QUALIFY_FB.getBytes, "name".getBytes))

      // si_dob may be the placeholder "null" when the static row lacks a dob.
      val ageRange  = UserProfileUtil.getAgeRangeFromBirthday(si_dob)
      UserProfileUtil.getArea(location_home_province)

      // Arguments are positional and follow the default constructor's order.
      userProfile = new UserProfile(
        msisdnString.toLongCatch,
        location_home_district, location_home_province, ageRange, cdr_active_days, isDcom,
        name, fbName, fbId, gender,
        cdr_internal_call_in, cdr_internal_call_out, cdr_num_sms_inte, cdr_num_sms_out)
    } catch {
      // The exception is printed and swallowed, so values read before the failure are discarded.
      case ex: Exception => ex.printStackTrace()
    }
    userProfile
  }
}
