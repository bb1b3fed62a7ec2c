/*
 * Navigation arguments for a team member details dialog, carrying four required strings: name,
 * email, phone and contactInfo. fromBundle validates them and copies them into the arguments map,
 * the getters read that map back, and equals, hashCode and toString all work from the getters. An
 * instance built with the default constructor has an empty map, so its getters return null.
 */
package ni;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class TeamMemberDetailsDialogArgs implements NavArgs {
  /**
   * Only fromBundle fills this map; keys are the four argument names and values are strings.
   */
  public final HashMap arguments = new HashMap();

  public static TeamMemberDetailsDialogArgs fromBundle(Bundle bundle) {
    TeamMemberDetailsDialogArgs teamMemberDetailsDialogArgs = new TeamMemberDetailsDialogArgs();
    // Points the bundle at this class's loader before any value is read.
    bundle.setClassLoader(TeamMemberDetailsDialogArgs.class.getClassLoader());
    // Arguments are checked in order name, email, phone, contactInfo, and the first that is absent
    // or null throws IllegalArgumentException; an absent key and a null value give different
    // messages, and nothing is returned partly filled.
    if (!bundle.containsKey("name")) {
      throw new IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue");
    } else if (bundle.getString("name") != null) {
      teamMemberDetailsDialogArgs.arguments.put("name", bundle.getString("name"));
      if (!bundle.containsKey("email")) {
        throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
      } else if (bundle.getString("email") != null) {
        teamMemberDetailsDialogArgs.arguments.put("email", bundle.getString("email"));
        if (!bundle.containsKey("phone")) {
          throw new IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue");
        } else if (bundle.getString("phone") != null) {
          teamMemberDetailsDialogArgs.arguments.put("phone", bundle.getString("phone"));
          if (!bundle.containsKey("contactInfo")) {
            throw new IllegalArgumentException("Required argument \"contactInfo\" is missing and does not have an android:defaultValue");
          } else if (bundle.getString("contactInfo") != null) {
            teamMemberDetailsDialogArgs.arguments.put("contactInfo", bundle.getString("contactInfo"));
            return teamMemberDetailsDialogArgs;
          } else {
            throw new IllegalArgumentException("Argument \"contactInfo\" is marked as non-null but was passed a null value.");
          }
        } else {
          throw new IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.");
        }
      } else {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
    }
  }

  /**
   * Returns null when fromBundle has not filled the map; the cast expects the stored value to be a
   * String.
   */
  public String getName() {
    return (String) this.arguments.get("name");
  }

  public String getEmail() {
    return (String) this.arguments.get("email");
  }

  public String getPhone() {
    return (String) this.arguments.get("phone");
  }

  public String getContactInfo() {
    return (String) this.arguments.get("contactInfo");
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Exact class match, so a subclass instance is never equal to this one.
    if (obj == null || TeamMemberDetailsDialogArgs.class != obj.getClass()) {
      return false;
    }
    TeamMemberDetailsDialogArgs teamMemberDetailsDialogArgs = (TeamMemberDetailsDialogArgs) obj;
    // For each argument, key presence must match before the values are compared, with two nulls
    // counting as equal.
    if (this.arguments.containsKey("name") != teamMemberDetailsDialogArgs.arguments.containsKey("name")) {
      return false;
    }
    if (getName() != null) {
      if (!getName().equals(teamMemberDetailsDialogArgs.getName())) {
        return false;
      }
    } else if (teamMemberDetailsDialogArgs.getName() != null) {
      return false;
    }
    if (this.arguments.containsKey("email") != teamMemberDetailsDialogArgs.arguments.containsKey("email")) {
      return false;
    }
    if (getEmail() != null) {
      if (!getEmail().equals(teamMemberDetailsDialogArgs.getEmail())) {
        return false;
      }
    } else if (teamMemberDetailsDialogArgs.getEmail() != null) {
      return false;
    }
    if (this.arguments.containsKey("phone") != teamMemberDetailsDialogArgs.arguments.containsKey("phone")) {
      return false;
    }
    if (getPhone() != null) {
      if (!getPhone().equals(teamMemberDetailsDialogArgs.getPhone())) {
        return false;
      }
    } else if (teamMemberDetailsDialogArgs.getPhone() != null) {
      return false;
    }
    if (this.arguments.containsKey("contactInfo") != teamMemberDetailsDialogArgs.arguments.containsKey("contactInfo")) {
      return false;
    }
    if (getContactInfo() != null) {
      return getContactInfo().equals(teamMemberDetailsDialogArgs.getContactInfo());
    }
    // Both contactInfo values null counts as equal.
    return teamMemberDetailsDialogArgs.getContactInfo() == null;
  }

  public int hashCode() {
    int i = 0;
    // Folds the four hashes with multiplier 31, using 0 for null; with all four null the result is
    // 31 to the fourth power, 923521, and larger hashes wrap around in int arithmetic.
    int hashCode = ((((getName() != null ? getName().hashCode() : 0) + 31) * 31) + (getEmail() != null ? getEmail().hashCode() : 0)) * 31;
    if (getPhone() != null) {
      i = getPhone().hashCode();
    }
    return ((hashCode + i) * 31) + (getContactInfo() != null ? getContactInfo().hashCode() : 0);
  }

  public String toString() {
    // Absent arguments print as null, so an empty instance gives name=null, email=null, phone=null
    // and contactInfo=null inside the braces.
    StringBuilder builder = new StringBuilder("TeamMemberDetailsDialogArgs{");
    builder.append("name=");
    builder.append(getName());
    builder.append(", email=");
    builder.append(getEmail());
    builder.append(", phone=");
    builder.append(getPhone());
    builder.append(", contactInfo=");
    builder.append(getContactInfo());
    builder.append("}");
    return builder.toString();
  }
}
