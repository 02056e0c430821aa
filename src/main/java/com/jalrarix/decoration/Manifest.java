/*
 * Holds the name of the app's custom JPUSH_MESSAGE permission as a string constant.
 */
package com.jalrarix.decoration;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalrarix.decoration.permission.JPUSH_MESSAGE";
  }
}
