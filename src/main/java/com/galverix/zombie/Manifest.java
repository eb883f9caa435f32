package com.galverix.zombie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Holds the permission name strings declared for this package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.galverix.zombie.permission.C2D_MESSAGE";
  }
}
