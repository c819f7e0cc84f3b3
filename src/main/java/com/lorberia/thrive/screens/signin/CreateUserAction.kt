/*
 * Sets up a new local user after anonymous sign-in. The view model creates and saves the user,
 * then its name, id and UTC offset go to shared preferences, analytics is told who the user is,
 * and a level-1 game progress is stored. Finally, a pending install referrer, if one exists, is
 * reported once and cleared. It runs synchronously on the caller's thread and reads and writes the
 * fragment's user and view model.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.models.game.UserGameProgress
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateUserAction(private val fragment: SignInFragment) : () -> Unit {

    override fun invoke() {
        // The user is stored on the fragment before the null check, so on a null result
        // fragment.user is null, requireNotNull throws IllegalArgumentException, and nothing below
        // is saved.
        val newUser = fragment.signInViewModel.createUser(SaveUserEntityAction())
        fragment.user = newUser
        requireNotNull(newUser)

        fragment.getSharedPrefManager().apply {

            saveUserName(ThriveApplication.getAppContext(), newUser.name)
            saveString(context, "PREF_USER_ID", newUser.id)
            saveUtcOffset(newUser.utcOffset, ThriveApplication.getAppContext())
            // The same offset is also kept under PREF_INIT_UTC_OFFSET, separate from the value
            // saveUtcOffset writes.
            saveLong(
                ThriveApplication.getAppContext(),
                "PREF_INIT_UTC_OFFSET",
                newUser.utcOffset
            )

            fragment.mActivityHelper.initialize(ThriveApplication.getAppContext())

            fragment.user?.let {
                AnalyticsManager.initUserTrackingFromModel(it)
            }
            // Every new user is tagged with dark mode disabled.
            val analyticsProperties = HashMap<String, Any?>()
            analyticsProperties.put("darkModeStatus", "disabled")
            AnalyticsManager.trackUserAttributes(analyticsProperties)

            // A new user starts at level 1, with a random UUID string as the progress id.
            val initialGameProgress = UserGameProgress(
                level = 1,
                id = UUID.randomUUID().toString()
            )
            // Preferences get the progress at once. The database insert below runs on the IO
            // dispatcher in the application scope, so it outlives the fragment and is not awaited.
            fragment.getSharedPrefManager().saveUserGameProgress(initialGameProgress)

            ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                fragment.signInViewModel.insertUserGameProgress(initialGameProgress)
            }
        }
        // The referrer event is sent only when a non-blank referrer id is stored. fragment.user
        // cannot be null here, because the earlier requireNotNull passed.
        if (!fragment.getSharedPrefManager().getString2(ThriveApplication.getAppContext(), "referrer_id").isNullOrBlank()) {
            fragment.getSharedPrefManager().apply {
                val eventProperties =
                    mapOf(
                        "Referrer id" to
                            requireNotNull(
                                getString2(
                                    ThriveApplication.getAppContext(),
                                    "referrer_id"
                                )
                            ),
                        "User id" to fragment.user!!.id,
                    )
                AnalyticsManager.trackEventWithProperties("INSTALL_REFERRER", eventProperties)
                // Overwriting with an empty string makes the blank check fail next time, so the
                // referrer is reported at most once.
                saveString(ThriveApplication.getAppContext(), "referrer_id", "")
            }
        }
    }
}
