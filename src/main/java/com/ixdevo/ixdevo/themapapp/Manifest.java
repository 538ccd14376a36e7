/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package com.ixdevo.ixdevo.themapapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ixdevo.ixdevo.themapapp.permission.C2D_MESSAGE";
  }
}
