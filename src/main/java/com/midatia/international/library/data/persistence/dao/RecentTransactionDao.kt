package com.midatia.international.library.data.persistence.dao

/**
 * This type declares no members, so callers can reach nothing through it.
 */
interface RecentTransactionDao
