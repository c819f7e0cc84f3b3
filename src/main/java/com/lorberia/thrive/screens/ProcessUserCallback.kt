/*
 * Lambda that sets up a new user on the application from an entity.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.entity.user.UserEntity

val ProcessUserCallback = { entity: UserEntity ->
    ThriveApplication.setupNewUser(ThriveApplication.getInstance(), entity)
}
