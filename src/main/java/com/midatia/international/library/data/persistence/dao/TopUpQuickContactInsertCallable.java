package com.midatia.international.library.data.persistence.dao;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts the whole list as one unit: a failure part way leaves none of the rows written.
 */
public class TopUpQuickContactInsertCallable implements Callable<Unit> {
    private final TopUpQuickContactDao_Impl dao;
    private final List entities;

    public TopUpQuickContactInsertCallable(TopUpQuickContactDao_Impl dao, List entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Unit call() {
        dao.__db.assertNotMainThread();
        dao.__db.internalBeginTransaction();
        try {
            dao.__insertionAdapterOfTopUpQuickContactEntity.insert(entities);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs even on failure; without setTransactionSuccessful the transaction rolls back.
            dao.__db.internalEndTransaction();
        }
    }
}
