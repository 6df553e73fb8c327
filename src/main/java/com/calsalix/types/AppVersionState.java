/*
 * Six app version states: four update levels, already updated, or an exception state.
 */
package com.calsalix.types;

public enum AppVersionState
{
      MAJOR_UPDATE,MINOR_UPDATE,REV_UPDATE,BETA_UPDATE,ALREADY_UPDATED,EXCEPTION_STATE
}
