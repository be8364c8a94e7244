/*
 * Wraps the recent-transaction DAO and an entity list as a Function1 over a coroutine
 * continuation; invoke forwards all three to UserExtensionsKt.deleteAndInsertAll and returns its
 * result unchanged.
 */
package com.midatia.international.library.data.persistence.dao;

import com.midatia.international.feature.user.UserExtensionsKt;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class RecentTransactionDeleteAndInsertAllFunction implements Function1 {
    private final RecentTransactionDao_Impl dao;

    private final List entities;

    public RecentTransactionDeleteAndInsertAllFunction(RecentTransactionDao_Impl dao, List entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public final Object invoke(Object continuation) {
        return UserExtensionsKt.deleteAndInsertAll(dao, entities, (Continuation) continuation);
    }
}
