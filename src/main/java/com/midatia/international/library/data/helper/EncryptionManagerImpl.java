/*
 * Final implementation of EncryptionManager; it adds no members.
 */
package com.midatia.international.library.data.helper;

public final class EncryptionManagerImpl implements EncryptionManager {

}
