/*
 * Wraps the quick-contact DAO and an entity list as a Function1 over a coroutine continuation,
 * forwarding all three to UserExtensionsKt.deleteAndInsertAll.
 */
package com.midatia.international.library.data.persistence.dao;

import com.midatia.international.feature.user.UserExtensionsKt;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class TopUpQuickContactDeleteAndInsertAllFunction implements Function1 {
    private final TopUpQuickContactDao_Impl dao;

    private final List entities;

    public TopUpQuickContactDeleteAndInsertAllFunction(TopUpQuickContactDao_Impl dao, List entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public final Object invoke(Object continuation) {
        // The DAO's replace hands this function to withTransaction, so this call runs inside that
        // transaction.
        return UserExtensionsKt.deleteAndInsertAll(dao, entities, (Continuation) continuation);
    }
}
