/*
 * Holds the permission name required of senders to MainActivity's receiver.
 */
package com.ixrelia.innercity.agency;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.syreLio.permission.JPUSH_MESSAGE";
  }
}
