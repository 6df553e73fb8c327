package com.calsalix.util;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.types.AppVersionState;

/**
 * Compares the installed versionName with a given dotted version, part by part (major, minor,
 * revision, then a fourth part), and returns an AppVersionState. The first part that differs
 * decides: a larger given part means that kind of update, and a larger installed part means
 * EXCEPTION_STATE.
 */
public class UpdateChecker {

  private static int parseVersionPart(final String[] parts, int parseIndex) {
    int result;
    // A missing part counts as 0. A non-numeric part throws NumberFormatException, which
    // checkUpdate catches, leaving EXCEPTION_STATE.
    result = parts != null && parts.length > parseIndex ? Integer.parseInt(parts[parseIndex]) : 0;
    return result;
  }

  public static AppVersionState checkUpdate(final String version) {
    // Returned for null versions, parse failures, or an installed version newer than the given
    // one.
    AppVersionState state = AppVersionState.EXCEPTION_STATE;
    try {

      String currentVersion = AppUtils.getAppVersionName(ApplicationContext.getInstance());

      if (currentVersion == null || version == null) {
        return state;
      }
      if (currentVersion.equals(version)) {
        state = AppVersionState.ALREADY_UPDATED;
      } else {
        // For example, installed "1.2.3" against "1.3" is equal at major and 3 > 2 at minor,
        // giving MINOR_UPDATE. "1.2" against "1.2.0" differ as strings, but every part compares
        // equal, giving ALREADY_UPDATED.
        final String[] aVersion = currentVersion.split("\\.");
        final String[] bVersion = version.split("\\.");

        int a = parseVersionPart(aVersion, 0);
        int b = parseVersionPart(bVersion, 0);
        if (b > a) {
          state = AppVersionState.MAJOR_UPDATE;
        } else if (a > b) {
          state = AppVersionState.EXCEPTION_STATE;
        } else {
          a = parseVersionPart(aVersion, 1);
          b = parseVersionPart(bVersion, 1);
          if (b > a) {
            state = AppVersionState.MINOR_UPDATE;
          } else if (a > b) {
            state = AppVersionState.EXCEPTION_STATE;
          } else {
            a = parseVersionPart(aVersion, 2);
            b = parseVersionPart(bVersion, 2);
            if (b > a) {
              state = AppVersionState.REV_UPDATE;
            } else if (a > b) {
              state = AppVersionState.EXCEPTION_STATE;
            } else {
              a = parseVersionPart(aVersion, 3);
              b = parseVersionPart(bVersion, 3);
              if (b > a) {
                state = AppVersionState.BETA_UPDATE;
              } else if (a == b) {
                state = AppVersionState.ALREADY_UPDATED;
              } else if (a > b) {
                state = AppVersionState.EXCEPTION_STATE;
              }
            }
          }
        }
      }
    } catch (Exception ignored) {

    }
    return state;
  }
}
