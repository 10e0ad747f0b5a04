/*
 * Checks that StreamReaderFactory.read decodes UTF-8 both from a file path (isPath true) and from
 * a classpath resource (false). A utf8.txt resource whose first line is Hà Nội must be on the test
 * classpath.
 */
package com.jalrolix.vtcc.userprofile.common.io

import java.io.{BufferedReader, Reader}
import java.nio.charset.StandardCharsets
import java.nio.file.Files

import org.junit.Assert.assertEquals
import org.junit.Test

class StreamReaderFactoryTest {

  /**
   * Closing the BufferedReader also closes the wrapped reader, so the temp file is no longer held
   * open when it is deleted.
   */
  private def firstLine(reader: Reader): String = {
    val lines = new BufferedReader(reader)
    try lines.readLine() finally lines.close()
  }

  @Test def readsUtf8FromPathAndClasspath(): Unit = {
    val file = Files.createTempFile("reader", ".txt")
    Files.write(file, "Đồng Nai".getBytes(StandardCharsets.UTF_8))
    assertEquals("Đồng Nai", firstLine(StreamReaderFactory.read(file.toString, true)))
    Files.delete(file)

    assertEquals("Hà Nội", firstLine(StreamReaderFactory.read("utf8.txt", false)))
  }
}
