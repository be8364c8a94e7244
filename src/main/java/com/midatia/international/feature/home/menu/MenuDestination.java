/*
 * Five named menu targets, each identified by its constant and ordinal.
 */
package com.midatia.international.feature.home.menu;

public enum MenuDestination {
        FREQUENT_PAYMENTS,
         HELP,
       ABOUT,
        INVITE_A_FRIEND,
        CHANGE_PASSWORD,
}
