/*
 * Replaces the object list of one stored progress record inside a Realm write. Whatever the write
 * step returns is discarded, and the Firestore transaction comes back as a success.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.UserObject

suspend fun UserGameProgressLocalDataSource.updateUserObjectsTransaction(userGameProgressId: String, userObjectsList: List<UserObject>, transaction: Transaction) =
    realm.write {
            UpdateUserObjectsWrite(this@updateUserObjectsTransaction, userGameProgressId, userObjectsList)(this)
    }.run {
        Result.success(transaction)
    }
