/*
 * Keeps a short, ordered list of recent top-up receivers as digit-only strings. insertQuickContact
 * puts a new receiver first. getQuickContactsFlow builds quick contacts from the stored
 * favourites, labels each one with the contact's name when it is known, emits them once, and then
 * stores their numbers through the same replace call.
 */
package com.midatia.international.library.data.datasource.transaction_repository

import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.removeNonDigits
import com.midatia.international.feature.user.toPhoneNumber
import com.midatia.international.library.data.helper.ContactManagerImpl
import com.midatia.international.library.data.helper.FavouritesManager
import com.midatia.international.library.data.model.ContactInfo
import com.midatia.international.library.data.model.QuickContact
import com.midatia.international.library.data.persistence.dao.TopUpQuickContactDao_Impl
import com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class TopUpQuickContactDataSourceImpl(
  private val topUpQuickContactDao: TopUpQuickContactDao_Impl,
  private val favouritesManager: FavouritesManager,
  private val contactManager: ContactManagerImpl,
): TopUpQuickContactDataSource {

  private val contactsCache = mutableMapOf<String, ContactInfo>()

  /**
   * Example: stored [A,B,C,D,E,F], inserting C gives [C,A,B,D,E]. The old C is filtered out, four
   * others are kept and C is prepended, so the new receiver appears once and at most five rows are
   * passed to replace.
   */
  override suspend fun insertQuickContact(quickContact: QuickContact) {
    TopUpQuickContactEntity(
      receiver = quickContact.label.removeNonDigits()
    ).let { entity ->
      // Put the new contact first, followed by up to four other stored contacts
      topUpQuickContactDao.getAll()
        .filter { it.receiver != entity.receiver }
        .take(4)
        .toMutableList()
        .apply { add(0, entity) }
        .let { topUpQuickContactDao.replace(it) }
    }
  }

  /**
   * Emits exactly one list. Favourites are cut to five before mapping, so entries whose msisdn
   * does not parse as a phone number are dropped and fewer than five may appear. The label falls
   * back to the raw msisdn when no contact info is found.
   */
  override fun getQuickContactsFlow(): Flow<List<QuickContact>> = flow {
    val quickContactsSync = mutableListOf<QuickContact>()

    try {
      // Emit quick contacts list from the favourites
      favouritesManager.getStoredFavourites()
        .take(QUICK_CONTACTS_LIMIT)
        .mapNotNull { transaction ->
          transaction.msisdn.toPhoneNumber()?.let {
            QuickContact(
              label = contactManager.getContactInfo(transaction.msisdn)?.let { contact ->
                "${contact.firstName} ${contact.lastName}"
              } ?: transaction.msisdn,
              phoneNumber = it,
              amount = transaction.amount,
              productId = transaction.productId,
              isTaxApplied = transaction.isTaxEnabled,
              topupType = transaction.topUpType
            )
          }
        }
        .also { quickContacts ->
          // Emit updated quick contacts
          emit(quickContacts)

          // Store quick contacts for future local fetch
          quickContactsSync.addAll(quickContacts)
        }
    } catch (e: Exception) {
      Timber.w(e, "Error fetching top up quick contacts")

      throw e
    }

    // Reached only after the emit succeeded. The entities are built from the emitted contacts in
    // the same order, each number formatted and then stripped to digits like the receivers in
    // insertQuickContact.
    try {
      topUpQuickContactDao.replace(
        quickContactsSync.map {
          TopUpQuickContactEntity(it.phoneNumber.format().removeNonDigits())
        }
      )
    } catch (e: Exception) {
      Timber.w(e, "Error fetching top up quick contacts")

      throw e
    }
  }

  companion object {

    /**
     * Limits only how many favourites are read. insertQuickContact reaches the same five through
     * take(4) plus the new entry, without this constant.
     */
    private const val QUICK_CONTACTS_LIMIT = 5
  }


}
