/*
 * Closes a Closeable, ignoring null and swallowing anything close throws, so cleanup code never
 * throws from here.
 */
package com.prirorix.app.utils;

import java.io.Closeable;

public class IoUtils {

  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Throwable ignored) {
    }
  }
}
