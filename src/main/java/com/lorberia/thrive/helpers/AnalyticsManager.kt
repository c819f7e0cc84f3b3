/*
 * Sends user identity, user properties, events and screen views from one singleton to several
 * analytics and diagnostics libraries: Amplitude, Firebase Analytics, UXCam, Intercom, Clarity,
 * Sentry and CrashLogger. Most public methods launch their work on analyticsScope, so callers
 * return at once and separate calls have no guaranteed order between them. The Amplitude client is
 * shared state: initManager assigns it inside a coroutine, and getAmplitudeClient blocks on that
 * setup while the client is still null. Many small overloads forward to trackEventWithProperties
 * or trackUserAttributes, and the identify methods also read stored values through
 * SharedPrefManager. Each block catches Throwable and prints it, so a throwing library call skips
 * the tracker calls after it in that block without reaching the caller.
 */
package com.lorberia.thrive.helpers

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.Firebase
import com.microsoft.clarity.Clarity
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.models.User
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.store.SharedPrefManager
import com.uxcam.OnVerificationListener
import com.uxcam.UXCam
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import io.sentry.Sentry
import io.sentry.protocol.User as SentryUser
import java.io.Serializable
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

@SuppressLint
object AnalyticsManager {

    /**
     * Stays null until initManager's coroutine assigns it; read it through getAmplitudeClient so
     * the lazy setup runs.
     */
    private var amplitudeClient: AmplitudeClient? = null
    var initialized = false
    /**
     * Firebase.analytics is resolved on the first getFirebaseAnalytics call, not when the object
     * loads.
     */
    private val firebaseAnalyticsLazy = lazy { Firebase.analytics }
    /**
     * Keeps the application scope's Job, so these coroutines are cancelled with it, but runs them
     * on Dispatchers.IO instead of that scope's dispatcher.
     */
    private val analyticsScope =
        CoroutineScope(ThriveApplication.applicationScope.coroutineContext + Dispatchers.IO)

    // Sets up Amplitude synchronously when it has not been initialized yet
    fun getAmplitudeClient(): AmplitudeClient? {

        // Each call that finds the client null starts a new initManager job and blocks the calling
        // thread with runBlocking until that job ends.
        if (amplitudeClient == null) {
            // Any failure, including one from initialize, is swallowed and leaves the field null,
            // so every caller's ?. call becomes a no-op.
            try {
                runBlocking {
                    initManager(ThriveApplication.getInstance()).join()
                    amplitudeClient
                }
            } catch (t: Throwable) {

            }
        }
        return amplitudeClient
    }

    /**
     * Returns the launched Job so getAmplitudeClient can join it.
     */
    fun initManager(appContext: Application) = analyticsScope.launch {

        val localClient = Amplitude.getInstance().initialize(appContext, "")
        localClient.enableForegroundTracking(appContext)

        // The field is assigned only after initialize and foreground tracking both returned, so
        // readers never see a client that skipped those steps.
        amplitudeClient = localClient
    }

    /**
     * Identifies a UserModel on analyticsScope. It builds props as JSON and localProps as a map
     * from the model and from stored preferences, then pushes them to Clarity, Amplitude,
     * Intercom, UXCam, CrashLogger, Sentry and Firebase.
     */
    fun initUserTrackingFromModel(user: UserModel) {
        analyticsScope.launch {
            try {
                // This mutates the caller's model, even when the id check below then stops the
                // coroutine.
                if (user.email == null) user.email = ""

                // With no id nothing is sent, because each tracker below keys the user by it.
                if (user.id == null) return@launch
                val sharedPrefs = SharedPrefManager.getInstance()
                val userUddProps = sharedPrefs.preferences
                try {
                    val props = JSONObject()
                    val localProps = mutableMapOf<String, Any?>()
                    Clarity.setCustomUserId(requireNotNull(user.id))
                    try {
                        props.put("appEnvironment", "production")
                        props.put("name", user.name)
                        props.put("email", user.email)
                        props.put("appName", "EMOTION")
                        props.put("appVersion", "1.42.3")
                        props.put("UserID", user.id)
                        props.put("uid", user.uid)
                        props.put(
                            "darkModeStatus", user.darkModeStatus
                        )
                        // Stored as a Date object; the Clarity loop below sends its toString text.
                        props.put("lastActiveDay", Date())
                        // Reads the value that updateUserProfile copies from CURENT_AUTH_PROVIDER;
                        // it is "Guest" until that has happened.
                        props.put("loginStatus", userUddProps.getString("LOGIN_PROVIDER", "Guest"))
                        props.put(
                            "experienceLevel",
                            userUddProps.getString("USER_EXPERIENCE_LEVEL", "")
                        )

                        // A missing or zero stored value is reported as day 1: an unset preference
                        // gives 1, and a stored 5 stays 5.
                        var rawActiveDay = userUddProps.getInt("active_day", 0)
                        rawActiveDay = if (rawActiveDay == 0) 1 else rawActiveDay
                        localProps["activeDay"] = rawActiveDay

                        localProps["activeArticleJourneyName"] = userUddProps.getString(
                            "ARTICLE_JOURNEY_TITLE", ""
                        )

                        localProps["activeMeditationJourneyName"] = userUddProps.getString(
                            "JOURNEY_TITLE", ""
                        )

                        // Defaults to 0 when nothing is stored, unlike activeDay.
                        localProps["activeArticleJourneyDay"] = userUddProps.getInt("active_article_day", 0)
                        localProps["activeMeditationJourneyDay"] = sharedPrefs.activeMeditationDay
                        localProps["userDefinedDayStartTime"] = userUddProps.getString(
                            "USER_DAY_START_TIME", "00:00"
                        )
                        // Fixed text for every user; trackUserRitualSettings later sends the
                        // reminder's own status under the same key.
                        localProps["notificationStatus"] = "enabledDueToNewUser"

                    } catch (e: JSONException) {

                    }
                    // Only props are tagged on Clarity, not localProps. A JSONException above
                    // leaves only the keys put before it.
                    for (key in props.keys()) {
                        Clarity.setCustomTag(
                            key,
                            props.get(key)
                                .toString()
                        )
                    }
                    // Device info entries go to Clarity only.
                    for ((key, value) in Utils.getDeviceInfo()) {
                        Clarity.setCustomTag(key, value)
                    }
                    val localPropsJson = JSONObject(localProps)
                    // The user id is set before the two property batches so they attach to this
                    // user.
                    getAmplitudeClient()?.setUserId(user.id)
                    getAmplitudeClient()?.setUserProperties(props)
                    getAmplitudeClient()?.setUserProperties(localPropsJson)
                    // The registration carries only the id; the attributes are sent by updateUser
                    // after registering, at the end.
                    val intercomUser = Registration.create().withUserId(requireNotNull(user.id))
                    // withCustomAttributes adds the localProps keys, such as activeDay and the
                    // journey fields, on top of the named attributes.
                    val userAttributes = UserAttributes.Builder().withName(user.name)
                        .withEmail(user.email).withUserId(user.id)
                        .withCustomAttribute("appName", "EMOTION")
                        .withCustomAttribute("appVersion", "1.42.3")
                        .withCustomAttribute("appEnvironment", "production")
                        .withCustomAttributes(localProps).build()
                    UXCam.setUserIdentity(user.id)
                    UXCam.setUserProperty("name", user.name)
                    UXCam.setUserProperty("appName", "EMOTION")
                    UXCam.setUserProperty("appVersion", "1.42.3")
                    UXCam.setUserProperty("appVersionCode", 171002717)
                    UXCam.setUserProperty("appEnvironment", "production")
                    CrashLogger.getInstance().setUserEmail(user.email)
                    CrashLogger.getInstance().setUserUID(requireNotNull(user.id))
                    CrashLogger.getInstance().setIdentifier(user.name)
                    val sentryUser = SentryUser().apply {
                        setId(user.id)
                        setEmail(user.email)
                        name = user.name
                        // Sentry's extra data reuses the Intercom attributes, with each value
                        // turned into a string.
                        data = userAttributes.toMap().mapValues { it.value.toString() }
                    }
                    Sentry.setUser(sentryUser)
                    getFirebaseAnalytics().setUserId(user.id)
                    getFirebaseAnalytics().setUserProperty("uid", user.uid)
                    getFirebaseAnalytics().setUserProperty("name", user.name)
                    getFirebaseAnalytics().setUserProperty("email", user.email)
                    getFirebaseAnalytics().setUserProperty("appName", "EMOTION")
                    getFirebaseAnalytics().setUserProperty("appEnvironment", "production")
                    getFirebaseAnalytics().setUserProperty("appVersion", "1.42.3")
                    // Firebase user property values are strings, so an Int of 3 is sent as "3" and
                    // a null value as "null".
                    for ((key, value) in localProps) {
                        getFirebaseAnalytics().setUserProperty(key, value.toString())
                    }

                    // Intercom registers the identified user first and updates attributes second,
                    // so the update applies to that user.
                    Intercom.client().registerIdentifiedUser(intercomUser)
                    Intercom.client().updateUser(userAttributes)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Identifies a legacy User with fewer properties: no preference-derived fields, no Clarity
     * tags and no device info. A null user sends nothing.
     */
    fun initUserTracking(user: User?) {
        analyticsScope.launch {
            if (user == null) {
                return@launch
            }
            try {
                val props = JSONObject()
                try {
                    props.put("appEnvironment", "production")
                    props.put("name", user?.name)
                    props.put("email", user?.email)
                    props.put("appName", "EMOTION")
                    props.put("appVersion", "1.42.3")
                    props.put("UserID", user?.id)
                } catch (e: JSONException) {

                }
                getAmplitudeClient()?.setUserId(user?.id)
                getAmplitudeClient()?.setUserProperties(props)
                // requireNotNull throws here for a null id, and the catch then skips every tracker
                // below; by then only Amplitude has been updated.
                val intercomUser = Registration.create().withUserId(requireNotNull(user.id))
                val userAttributes = UserAttributes.Builder().withName(user?.name)
                    .withEmail(user?.email).withUserId(user?.id)
                    .withCustomAttribute("appName", "EMOTION")
                    .withCustomAttribute("appEnvironment", "production").build()
                UXCam.setUserIdentity(user.id)
                UXCam.setUserProperty("name", user.name)
                UXCam.setUserProperty("appName", "EMOTION")
                UXCam.setUserProperty("appEnvironment", "production")
                UXCam.setUserProperty("appVersion", "1.42.3")
                Clarity.setCustomUserId(requireNotNull(user.id))
                CrashLogger.getInstance().setUserEmail(user.email)
                CrashLogger.getInstance().setUserUID(requireNotNull(user.id))
                // CrashLogger gets "undefined" when the name is null.
                CrashLogger.getInstance().setIdentifier(user.name ?: "undefined")
                val sentryUser = SentryUser().apply {
                    setId(user?.id)
                    setEmail(user?.email)
                    name = user?.name
                    data = userAttributes.toMap().mapValues { it.value.toString() }

                }
                Sentry.setUser(sentryUser)
                getFirebaseAnalytics().setUserId(user.id)
                getFirebaseAnalytics().setUserProperty("uid", user.uid)
                getFirebaseAnalytics().setUserProperty("name", user.name)
                getFirebaseAnalytics().setUserProperty("email", user.email)
                getFirebaseAnalytics().setUserProperty("appName", "EMOTION")
                getFirebaseAnalytics().setUserProperty("appEnvironment", "production")
                getFirebaseAnalytics().setUserProperty("appVersion", "1.42.3")

                Intercom.client().registerIdentifiedUser(intercomUser)
                Intercom.client().updateUser(userAttributes)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the caller's thread, unlike the tracking methods, and may block there in
     * getAmplitudeClient. Sentry, Clarity and CrashLogger identities are not touched.
     */
    fun logout() = try {
        getAmplitudeClient()?.clearUserProperties()
        // A new Amplitude device id keeps later events from linking to the signed-out device
        // identity.
        getAmplitudeClient()?.regenerateDeviceId()
        Intercom.client().logout()
        UXCam.setUserIdentity(null)
        // Clears Firebase's collected data and app instance id for this device.
        getFirebaseAnalytics().resetAnalyticsData()
    } catch (e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Lets Java code call it as a static method on AnalyticsManager.
     */
    @JvmStatic
    fun trackEventWithProperties(eventName: String, properties: Map<String, Any?>) = analyticsScope.launch {
        // A copy: the trackers below get appEnvironment added, the caller's map stays as it was.
        val eventProperties = properties.toMutableMap()
        try {
            // Add appEnvironment to the properties sent to every tracker below
            eventProperties["appEnvironment"] = "production"

            // Firebase Analytics for event with properties
            Firebase.analytics.logEvent(eventName) {
                // Firebase params accept Long, Double and String, so Int and Float are widened: 3
                // becomes 3L, 1.5f becomes 1.5, true becomes "true", and null becomes "null".
                eventProperties.forEach { (key, value) ->
                    when (value) {
                        is Int -> param(key, value.toLong())
                        is Long -> param(key, value)
                        is Float -> param(key, value.toDouble())
                        is Double -> param(key, value)
                        else -> param(key, value.toString())
                    }
                }
            }
            // Amplitude
            val jsonEventProperties = JSONObject(eventProperties)
            // JSONObject(map) builds Amplitude's properties from the same copy, so Amplitude also
            // gets appEnvironment.
            getAmplitudeClient()?.logEvent(eventName, jsonEventProperties)

            // UXCam
            UXCam.logEvent(eventName, eventProperties)

            // Intercom
            Intercom.client().logEvent(eventName, eventProperties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The suppression covers casting the HashMap to MutableMap for Intercom, which always holds
     * because HashMap is one.
     */
    @Suppress("UNCHECKED_CAST")
    fun trackEvent(eventName: String) = analyticsScope.launch {
        try {
            // Plain events carry only appEnvironment as a property.
            val eventProperties = HashMap<String, Any?>().apply {
                this["appEnvironment"] = "production"
            }

            // Amplitude
            val jsonEventProperties = JSONObject(eventProperties)
            getAmplitudeClient()?.logEvent(eventName, jsonEventProperties)

            // UXCam
            UXCam.logEvent(eventName, eventProperties)

            // Firebase
            getFirebaseAnalytics().logEvent(eventName, mapToBundle(eventProperties))

            // Intercom
            Intercom.client().logEvent(eventName, eventProperties as MutableMap<String, Any?>)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Converts a map to a Bundle for Firebase. Parcelable values are checked before Serializable
     * ones, and everything else is stored as its string. A null value matches neither type and
     * becomes the string "null".
     */
    fun mapToBundle(map: Map<*, Any?>): Bundle {
        val bundle = Bundle()
        for ((key, value) in map) {
            // The cast sits outside the try, so a non-String key throws out of mapToBundle to the
            // caller's catch.
            key as String
            try {
                // String, Integer and Long values are Serializable, so they take the
                // putSerializable branch. If a put throws, the value is retried as a string, and a
                // second failure drops that key.
                when (value) {
                    is Parcelable -> {
                        bundle.putParcelable(key, value)
                    }

                    is Serializable -> {
                        bundle.putSerializable(key, value)
                    }

                    else -> {
                        bundle.putString(key, value.toString())
                    }
                }
            } catch (t: Throwable) {
                try {
                    bundle.putString(key, value.toString())
                } catch (tt: Throwable) {

                }

            }
        }

        return bundle
    }

    @JvmStatic
    fun trackScreen(screenName: String) {
        // The screen name itself is the event name in every tracker.
        analyticsScope.launch {
            try {
                // Only Firebase and Intercom get these two properties; Amplitude gets none and
                // UXCam gets only the name.
                val eventProperties = HashMap<String, Any?>().apply {
                    this["name"] = screenName
                    this["appEnvironment"] = "production"
                }

                // Amplitude
                getAmplitudeClient()?.logEvent(screenName, null)

                // UXCam
                UXCam.logEvent(screenName)

                // Firebase
                getFirebaseAnalytics().logEvent(screenName, mapToBundle(eventProperties))

                // Intercom
                Intercom.client().logEvent(screenName, eventProperties)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * After a member signs in, the trackers' login status becomes the provider they used (kept
     * under CURENT_AUTH_PROVIDER); initUserTrackingFromModel reads it as LOGIN_PROVIDER later.
     */
    @Suppress("UNUSED_PARAMETER")
    fun updateUserProfile(context: android.content.Context?) {
        val prefs = SharedPrefManager.getInstance().preferences
        // With no stored provider, nothing is written or sent.
        val provider = prefs.getString("CURENT_AUTH_PROVIDER", null) ?: return
        prefs.edit().putString("LOGIN_PROVIDER", provider).apply()
        // Sends loginStatus through the Map overload, which copies before appVersion is added.
        trackUserAttributes(hashMapOf("loginStatus" to provider))
    }

    /** Tracks an event, with properties when there are any, as [trackEventWithProperties] does. */
    fun logEvent(eventName: String, properties: Map<String, Any?> = emptyMap()) =
        trackEventWithProperties(eventName, properties)

    /**
     * Same as logEvent without the default; both forward unchanged.
     */
    fun logEventWithProperties(eventName: String, properties: Map<String, Any?>) =
        trackEventWithProperties(eventName, properties)

    fun trackEvent(eventName: String, properties: Map<String, Any?>) =
        trackEventWithProperties(eventName, properties)

    /** Tracks an event whose properties the block puts into a new map. */
    fun trackEventWithProperties(eventName: String, properties: HashMap<String, Any?>.() -> Unit) =
        trackEventWithProperties(eventName, HashMap<String, Any?>().apply(properties))

    /** [trackUserAttributes] of a copy of attributes. */
    fun trackUserAttributes(attributes: Map<String, Any?>) = trackUserAttributes(HashMap(attributes))

    /** Sets these properties on the user in every tracker. */
    fun setUserProperties(userProperties: Map<String, Any?>) = trackUserAttributes(HashMap(userProperties))

    /** Identifies the user to every tracker. */
    fun setUser(user: UserModel) = initUserTrackingFromModel(user)

    /** Sends the reminder's settings as user properties; nothing without a reminder. */
    fun updateReminderProperties(userReminder: UserReminder?) {
        // Forwards only a non-null reminder.
        userReminder?.let { trackUserRitualSettings(it) }
    }

    /**
     * The context is ignored.
     */
    fun logout(context: Context) = logout()

    /**
     * Sends attributes as user properties to Amplitude, Firebase and Intercom on analyticsScope;
     * UXCam gets only appEnvironment, not the attributes.
     */
    fun trackUserAttributes(attributes: HashMap<String, Any?>) {
        analyticsScope.launch {
            try {
                // Mutates the HashMap passed in, which is why the Map overloads pass a copy.
                attributes["appVersion"] = "1.42.3"

                // UXCam
                UXCam.setUserProperty("appEnvironment", "production")

                // Amplitude
                val userAttributes = Identify()
                val jsonProperties = JSONObject(attributes)
                // Amplitude receives the whole set nested as one JSON object under the single key
                // UserAttributes.
                userAttributes.set("UserAttributes", jsonProperties)
                getAmplitudeClient()?.identify(userAttributes)

                val intercomAttributes = UserAttributes.Builder().withCustomAttributes(attributes).build()
                // Each value is sent as its string, with null as "null".
                for ((key, value) in attributes) {
                    getFirebaseAnalytics().setUserProperty(key, value.toString())
                }
                Intercom.client().run {
                    updateUser(intercomAttributes)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * After UXCam verification succeeds, stores the current session's recording link as a
     * Crashlytics custom key so crash reports point to it; a failed verification is ignored.
     */
    class UxCamVerificationListener : OnVerificationListener {
        override fun onVerificationSuccess() {
            FirebaseCrashlytics.getInstance().setCustomKey("UXCam: Session Recording link", UXCam.urlForCurrentSession())
        }

        override fun onVerificationFailed(status: String) {

        }
    }

    /**
     * The lazy value means Firebase.analytics is fetched once and reused.
     */
    fun getFirebaseAnalytics(): FirebaseAnalytics = firebaseAnalyticsLazy.value

    /**
     * Adds the stored tier's name before the caller's props, so a caller key "Current Tier"
     * replaces it.
     */
    fun trackSubscriptionWithProperties(props: Map<String, Any?>) {
        val currentTier = SharedPrefManager.getInstance().getSubscriptionTier()
        val mixpanelProps = mutableMapOf<String, Any?>("Current Tier" to currentTier.name)
        mixpanelProps.putAll(props)
        trackEventWithProperties("USER_SUBSCRIPTION", mixpanelProps)
    }

    /**
     * Per-habit keys come from habitName. For habitName "Morning", Amplitude, Firebase and
     * Intercom get "morning_hour", while UXCam gets "Morning_hour"; a null habitName gives
     * "null_hour".
     */
    fun trackUserRitualSettings(userReminder: UserReminder) {
        // notificationStatus is read on the caller's thread, and the other reminder fields are
        // read later inside the coroutine.
        val notificationStatus = userReminder.notificationStatus
        analyticsScope.launch {

            try {

                // A null minute is padded as 0.
                val min = Utils.padTwoDigits(userReminder.min ?: 0)
                val map = HashMap<String, Any?>()
                map["appEnvironment"] = "production"
                map["appVersion"] = "1.42.3"
                map["notificationStatus"] = notificationStatus.toString()
                // A null hour stays null here, so Firebase gets "null", while the UXCam call below
                // sends 8 in its place.
                map["${userReminder.habitName?.lowercase(Locale.getDefault())}_hour"] = userReminder.hour
                map["${userReminder.habitName?.lowercase(Locale.getDefault())}_min"] = min
                map["${userReminder.habitName?.lowercase(Locale.getDefault())}_anchor"] = userReminder.anchorHabit

                // Intercom gets the same map as Amplitude and Firebase, lowercase keys included.
                val userAttributes = UserAttributes.Builder().withCustomAttributes(map).build()


                UXCam.setUserProperty("appEnvironment", "production")
                UXCam.setUserProperty("notificationStatus", notificationStatus.toString())
                val habitHourKey = "${userReminder.habitName}_hour"
                UXCam.setUserProperty(
                    habitHourKey,
                    userReminder.hour ?: 8
                )
                val habitMinKey = "${userReminder.habitName}_min"
                UXCam.setUserProperty(habitMinKey, min)

                val habitAnchorKey = "${userReminder.habitName}_anchor"
                UXCam.setUserProperty(habitAnchorKey, userReminder.anchorHabit)

                // Sets the map's keys as plain Amplitude user properties, not nested as
                // trackUserAttributes does.
                getAmplitudeClient()?.setUserProperties(JSONObject(map))

                for ((key, value) in map) {
                    getFirebaseAnalytics().setUserProperty(key, value.toString())
                }
                Intercom.client().run {
                    updateUser(userAttributes)
                }
            } catch (
                e: Throwable
            ) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends four subscription properties from SharedPrefManager to Amplitude and then Firebase.
     * Yes/No strings stand for the booleans.
     */
    fun trackUserSubscription() {
        analyticsScope.launch {
            var jsonProperties = JSONObject()
            val sharedPrefs = SharedPrefManager.getInstance()
            val preferences = sharedPrefs.preferences

            try {
                // Sends 0 when the key is absent.
                jsonProperties.put(
                    "subscriptionStartDate",
                    preferences.getLong("0l", 0)
                )
                jsonProperties.put(
                    "isSubscriptionActive",
                    if (sharedPrefs.isPurchased()) "Yes" else "No"
                )
                jsonProperties.put(
                    "freeTrialStatus",
                    preferences.getString("FREE_TRIAL_STATUS", "notStarted")
                )
                // The stored flag defaults to false, which sends "No".
                jsonProperties.put(
                    "hasSubscribedInPast",
                    if (!SharedPrefManager.getBoolean(sharedPrefs.context, "has_previous_purchase", false)) "No" else "Yes"
                )
            } catch (e: JSONException) {

            }

            getAmplitudeClient()?.setUserProperties(jsonProperties)

            // optString turns each value into text, so the Long start date arrives in Firebase as
            // its decimal string.
            jsonProperties.keys().forEach { key ->
                val value = jsonProperties.optString(key)
                getFirebaseAnalytics().setUserProperty(key, value)
            }
        }
    }
}
