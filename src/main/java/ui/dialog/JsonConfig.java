/*
 * Declares a static Gson field and a null constant for shared use.
 */
package ui.dialog;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;

public final class JsonConfig {

  public static final JsonConfig EMPTY = null;

  public static Gson gson;

  static {
    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
  }
}
