/*
 * Holds the navigation argument for the menu screen: one boolean, invite. It is built directly or
 * read from a Bundle. Equality and hashing depend only on that flag.
 */
package com.midatia.international.feature.home.menu;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class MenuFragmentArgs implements NavArgs {
  public final boolean invite;

  public MenuFragmentArgs(boolean invite) {
    this.invite = invite;
  }

  public static final MenuFragmentArgs fromBundle(Bundle bundle) {
    boolean invite;
    // Sets the class loader before any read, so values stored in the bundle can be unmarshalled.
    bundle.setClassLoader(MenuFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("invite")) {
      invite = bundle.getBoolean("invite");
    } else {
      // A bundle without the key gives false; for example, an empty bundle yields
      // MenuFragmentArgs(invite=false).
      invite = false;
    }
    return new MenuFragmentArgs(invite);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MenuFragmentArgs that = (MenuFragmentArgs) object;
    return invite == that.invite;
  }

  @Override
  public int hashCode() {
    // Gives 1 for true and 0 for false, matching equals, which compares only the flag.
    return invite ? 1 : 0;
  }

  @Override
  public String toString() {
    return "MenuFragmentArgs("
        + "invite=" + invite
        + ")";
  }
}
