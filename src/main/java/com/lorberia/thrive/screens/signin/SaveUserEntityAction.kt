/*
 * Callback that createUser calls with the built UserEntity, handing it to the application-wide
 * new-user setup.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.entity.user.UserEntity

class SaveUserEntityAction : (UserEntity) -> Unit {
    override fun invoke(user: UserEntity) {
        ThriveApplication.setupNewUser(ThriveApplication.getAppContext(), user)
    }
}
