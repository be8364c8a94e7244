/*
 * Declares an empty abstract DAO implementation type with no members.
 */
package com.midatia.international.library.data.persistence.dao;

public abstract class TopUpDiallingCodeDao_Impl {
}
