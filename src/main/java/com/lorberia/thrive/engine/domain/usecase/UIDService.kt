package com.lorberia.thrive.engine.domain.usecase

import com.lorberia.thrive.engine.data.repository.KeyValueRepository
import com.lorberia.thrive.engine.domain.repository.IKeyValueRepository
import javax.inject.Inject

class UIDService @Inject constructor(
     keyValueRepository: KeyValueRepository
) {

        private val keyValueRepository :  IKeyValueRepository = keyValueRepository
        /**
         * All three methods share this key; changing it leaves earlier stored uids unreadable
         * through getUID.
         */
        private val KEY_UID: String = "key_uid"

        // store uid under KEY_UID in the key-value repository
        fun addUID(uid: String) {
            keyValueRepository.addKeyValue(KEY_UID, uid)
        }

        // read uid stored under KEY_UID
        fun getUID(): String? {
            // Result is nullable, so callers must handle a missing uid.
            return keyValueRepository.getValueFromKey(KEY_UID)
        }

        // remove uid stored under KEY_UID
        fun removeUID() {
            keyValueRepository.removeKey(KEY_UID)
        }
}
