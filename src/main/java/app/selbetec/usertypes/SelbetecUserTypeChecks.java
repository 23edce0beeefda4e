/*
 * Answers whether the user's current trip status is one of the strings in one of five remote
 * config lists: buyer, in trip, my trips awareness, post purchase and pre trip. The model is read
 * once from typed remote config under AND_USERS_TYPES. Each check takes the status from the
 * application settings and compares it with the list entries in order, stopping at the first
 * match. A missing model or list gives false.
 */
package app.selbetec.usertypes;


import app.core2.BaseApplication;
import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.SelbetecUsersTypesModel;
import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model.SelbetecStatus;

import app.support3.TypedRemoteConfig;

import java.util.List;

import java.util.Objects;

public final class SelbetecUserTypeChecks {
  public static final SelbetecUserTypeChecks INSTANCE = new SelbetecUserTypeChecks();

  /**
   * Read once when the class initializes; the field is final, so a later change in remote config
   * does not reach these checks.
   */
  public static final SelbetecUsersTypesModel usersTypesModel =
      TypedRemoteConfig.INSTANCE.getObject(SelbetecUsersTypesModel.class, "AND_USERS_TYPES", true);

  /**
   * The status in the app's selbetec store; null before one was saved.
   */
  public static SelbetecStatus currentSelbetecStatus() {
    return BaseApplication.getInstance().getSettings().getSelbetecStatus();
  }

  /**
   * Checks the buyer list. Example: with list ["A", "B"] and trip status "B", the first entry
   * fails and the second matches, giving true. A null status gives false unless the list holds a
   * null entry.
   */
  public static boolean matchesUserTypeGroup1() {
    List types;
    if (usersTypesModel != null) {
      types = usersTypesModel.getBuyer();
    } else {
      types = null;
    }

    boolean matches = false;
    if (types != null) {
      for (Object element : types) {
        // Each entry is cast to String, so a non-string entry throws ClassCastException.
        String it = (String) element;
        // The status is fetched again for each entry; a null status compares against null.
        SelbetecStatus currentStatus = currentSelbetecStatus();
        boolean matched = Objects.equals(it, currentStatus != null ? currentStatus.getTripStatus() : null);
        if (matched) {
          matches = true;
          break;
        }
      }
    }

    return matches;
  }

  /**
   * Same matching as the buyer check, over the in-trip list.
   */
  public static boolean matchesUserTypeGroup2() {
    List types;
    if (usersTypesModel != null) {
      types = usersTypesModel.getInTrip();
    } else {
      types = null;
    }

    boolean matches = false;
    if (types != null) {
      for (Object element : types) {
        String it = (String) element;
        SelbetecStatus currentStatus = currentSelbetecStatus();
        boolean matched = Objects.equals(it, currentStatus != null ? currentStatus.getTripStatus() : null);
        if (matched) {
          matches = true;
          break;
        }
      }
    }

    return matches;
  }

  /**
   * Same matching, over the my trips awareness list.
   */
  public static boolean matchesUserTypeGroup3() {
    List types;
    if (usersTypesModel != null) {
      types = usersTypesModel.getMyTripsAwareness();
    } else {
      types = null;
    }

    boolean matches = false;
    if (types != null) {
      for (Object element : types) {
        String it = (String) element;
        SelbetecStatus currentStatus = currentSelbetecStatus();
        boolean matched = Objects.equals(it, currentStatus != null ? currentStatus.getTripStatus() : null);
        if (matched) {
          matches = true;
          break;
        }
      }
    }

    return matches;
  }

  /**
   * Same matching, over the post purchase list.
   */
  public static boolean matchesUserTypeGroup4() {
    List types;
    if (usersTypesModel != null) {
      types = usersTypesModel.getPostPurchase();
    } else {
      types = null;
    }

    boolean matches = false;
    if (types != null) {
      for (Object element : types) {
        String it = (String) element;
        SelbetecStatus currentStatus = currentSelbetecStatus();
        boolean matched = Objects.equals(it, currentStatus != null ? currentStatus.getTripStatus() : null);
        if (matched) {
          matches = true;
          break;
        }
      }
    }

    return matches;
  }

  /**
   * Same matching, over the pre trip list.
   */
  public static boolean matchesUserTypeGroup5() {
    List types;
    if (usersTypesModel != null) {
      types = usersTypesModel.getPreTrip();
    } else {
      types = null;
    }

    boolean matches = false;
    if (types != null) {
      for (Object element : types) {
        String it = (String) element;
        SelbetecStatus currentStatus = currentSelbetecStatus();
        boolean matched = Objects.equals(it, currentStatus != null ? currentStatus.getTripStatus() : null);
        if (matched) {
          matches = true;
          break;
        }
      }
    }

    return matches;
  }
}
