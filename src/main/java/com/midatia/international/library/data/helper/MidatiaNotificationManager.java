/*
 * Interface with no methods; it serves only as a type.
 */
package com.midatia.international.library.data.helper;

public interface MidatiaNotificationManager {

}
