/*
 * A single notification category, General, created with a string argument.
 */
package com.midatia.international.feature.home.notifications;

public  enum  NotificationCategory {
        General("general");

        NotificationCategory(String value) {
        }
}
