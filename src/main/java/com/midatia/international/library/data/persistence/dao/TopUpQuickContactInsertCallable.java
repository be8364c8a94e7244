/*
 * Inserts a list of quick contacts through the DAO's insertion adapter inside one transaction.
 */
package com.midatia.international.library.data.persistence.dao;

import java.util.List;
import java.util.concurrent.Callable;

import com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity;

import kotlin.Unit;

public class TopUpQuickContactInsertCallable implements Callable<Unit> {
    private final TopUpQuickContactDao_Impl dao;
    private final List entities;

    public TopUpQuickContactInsertCallable(TopUpQuickContactDao_Impl dao, List entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Unit call() {
        // Room rejects this work on the main thread, so the callable must run on a background
        // executor.
        dao.__db.assertNotMainThread();
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfTopUpQuickContactEntity.insert((Iterable<TopUpQuickContactEntity>) entities);
            // Reached only if every row was inserted; otherwise endTransaction rolls the whole
            // list back.
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
