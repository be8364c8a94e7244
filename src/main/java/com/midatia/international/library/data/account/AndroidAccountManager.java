package com.midatia.international.library.data.account;

/**
 * Declares no members here, so implementing it requires no methods.
 */
public interface AndroidAccountManager {

}
