/*
 * Holds the app's custom permission name as a string constant.
 */
package com.lorvora.assistclient;

public final class Manifest {
  public static final class permission {
    public static final String assistclient="getui.permission.GetuiService.com.lorvora.assistclient";
  }
}
