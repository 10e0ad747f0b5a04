package com.jalrolix.vtcc.userprofile.common

/**
 * Example: prints the profile and the region of each msisdn given, read from the HBase that the
 * settings name. Arguments: [--config PATH] MSISDN...; without --config, configs_custom.json from the
 * classpath.
 */
object ProfileExample {
  def main(args: Array[String]): Unit = {
    val (configs, msisdns) = args.toList match {
      case "--config" :: path :: rest => (Configs.load(path, isPath = true), rest)
      case rest => (Configs.load(), rest)
    }
    val profiles = new ProfileHbase(configs)
    for (msisdn <- msisdns) {
      val profile = profiles.getUserProfile(msisdn)
      println(profile + " region: " + UserProfileUtil.getArea(profile.location_home_province))
    }
    profiles.hbaseConnection.close()
  }
}
