/*
 * A closed set of two token kinds, each a singleton object.
 */
package com.midatia.international.library.data.model.auth

sealed class TokenType {
    object Midatia : TokenType()
    object JWT : TokenType()
}
