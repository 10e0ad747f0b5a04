package com.jalrolix.vtcc.userprofile.common

import com.google.gson.Gson
import com.jalrolix.vtcc.userprofile.common.io.StreamReaderFactory

/**
 * HBase settings, filled from a JSON settings file such as configs_custom.json.
 */
class Configs {
  var hbaseZookeeperQuorum: String = _
  var hbaseZookeeperZnodeParent: String = _
  var hbaseTableProfile: String = _
  var hbaseTableStatic: String = _
  var hbaseTableFb: String = _

  def getHbaseZookeeperQuorum(): String = hbaseZookeeperQuorum
  def getHbaseZookeepeZnodeParent(): String = hbaseZookeeperZnodeParent
  def getHbaseTableProfile(): String = hbaseTableProfile
  def getHbaseTableStatic(): String = hbaseTableStatic
  def getHbaseTableFb(): String = hbaseTableFb
}

object Configs {
  /**
   * Reads the settings from a file path, or from a classpath resource when isPath is false.
   */
  def load(file: String = "configs_custom.json", isPath: Boolean = false): Configs = {
    val reader = StreamReaderFactory.read(file, isPath)
    try new Gson().fromJson(reader, classOf[Configs]) finally reader.close()
  }
}
