// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), not the real library: a sign-in
// service kept on the device. Accounts (anonymous, email/password, Google by the ID token's subject) and the
// signed-in user live in SharedPreferences "firebase_auth_standin" of FirebaseApp's context (memory only when no
// FirebaseApp is initialised). No mail is sent and no server is asked; but as the service can't be reached without a
// connected network, a call that would reach it fails then with FirebaseNetworkException, as the service's does.
package com.google.firebase.auth

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseNetworkException
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** One account as kept on the device. */
    internal class Account(
        val uid: String,
        var email: String? = null,
        var passwordHash: String? = null,
        var googleSubject: String? = null,
        var displayName: String? = null,
        var photoUrl: String? = null,
        val providers: MutableList<String> = mutableListOf(),
    ) {
        val anonymous: Boolean get() = providers.isEmpty()

        fun toJson(): JSONObject = JSONObject().put("uid", uid).put("email", email).put("passwordHash", passwordHash)
            .put("googleSubject", googleSubject).put("displayName", displayName).put("photoUrl", photoUrl)
            .put("providers", JSONArray(providers))

        companion object {
            fun fromJson(o: JSONObject) = Account(
                o.getString("uid"), o.optStringOrNull("email"), o.optStringOrNull("passwordHash"),
                o.optStringOrNull("googleSubject"), o.optStringOrNull("displayName"), o.optStringOrNull("photoUrl"),
                o.getJSONArray("providers").let { a -> MutableList(a.length()) { a.getString(it) } },
            )

            private fun JSONObject.optStringOrNull(k: String): String? = if (isNull(k)) null else getString(k)
        }
    }

    private val accounts = LinkedHashMap<String, Account>()
    private var currentUid: String? = null
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val prefs by lazy {
        try {
            FirebaseApp.getInstance().applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        } catch (_: IllegalStateException) {
            null
        }
    }

    init {
        prefs?.let { p ->
            p.getString("accounts", null)?.let { s ->
                val a = JSONArray(s)
                for (i in 0 until a.length()) Account.fromJson(a.getJSONObject(i)).let { accounts[it.uid] = it }
            }
            currentUid = p.getString("current", null)?.takeIf { it in accounts }
        }
    }

    private fun save() {
        prefs?.edit()?.putString("accounts", JSONArray(accounts.values.map { it.toJson() }).toString())
            ?.putString("current", currentUid)?.apply()
    }

    val currentUser: FirebaseUser?
        @Synchronized get() = currentUid?.let { accounts[it] }?.let { FirebaseUser(this, it) }

    val uid: String?
        @Synchronized get() = currentUid

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        // The new listener is called at once on the caller's thread, here and in setCurrent;
        // Firebase also calls it on registration but delivers it on the main thread.
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    private fun setCurrent(uid: String?) {
        val changed = synchronized(this) {
            val changed = currentUid != uid
            currentUid = uid
            save()
            changed
        }
        if (changed) listeners.forEach { it.onAuthStateChanged(this) }
    }

    fun signOut() = setCurrent(null)

    fun signInAnonymously(): Task<AuthResult> = attempt {
        val account = Account(UUID.randomUUID().toString().replace("-", "").take(28))
        synchronized(this) { accounts[account.uid] = account }
        signedIn(account, true)
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        val account = synchronized(this) {
            checkNewEmail(email)
            checkPassword(password)
            Account(UUID.randomUUID().toString().replace("-", "").take(28), email.trim(), hash(password))
                .also { it.providers.add(EmailAuthProvider.PROVIDER_ID); accounts[it.uid] = it }
        }
        signedIn(account, true)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        attempt { signedIn(checkPasswordAccount(email, password), false) }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = attempt {
        when (credential) {
            is EmailAuthCredential -> signedIn(checkPasswordAccount(credential.email, credential.password), false)
            is GoogleAuthCredential -> {
                val token = GoogleToken.parse(credential)
                var isNew = false
                val account = synchronized(this) {
                    accounts.values.firstOrNull { it.googleSubject == token.subject }
                        ?: accounts.values.firstOrNull { token.email != null && it.email.equals(token.email, true) }
                        ?: Account(UUID.randomUUID().toString().replace("-", "").take(28)).also {
                            isNew = true
                            accounts[it.uid] = it
                        }
                }
                synchronized(this) { token.applyTo(account) }
                signedIn(account, isNew)
            }
            else -> throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unsupported credential.")
        }
    }

    fun fetchSignInMethodsForEmail(email: String): Task<SignInMethodQueryResult> = attempt {
        checkEmailFormat(email)
        val account = synchronized(this) { accounts.values.firstOrNull { it.email.equals(email.trim(), true) } }
        SignInMethodQueryResult(account?.providers?.toList() ?: emptyList())
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = sendPasswordResetEmail(email, null)

    /** Checks that the account exists; there is no mail service here, so nothing is sent. */
    fun sendPasswordResetEmail(email: String, actionCodeSettings: ActionCodeSettings?): Task<Void> = attempt {
        checkEmailFormat(email)
        synchronized(this) { accounts.values.firstOrNull { it.email.equals(email.trim(), true) && it.passwordHash != null } }
            ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        null
    }

    // ---- used by FirebaseUser ----

    internal fun account(uid: String): Account? = synchronized(this) { accounts[uid] }

    internal fun reauthenticate(uid: String, credential: AuthCredential): Task<Void> = attempt {
        val ok = when (credential) {
            is EmailAuthCredential -> checkPasswordAccount(credential.email, credential.password).uid == uid
            is GoogleAuthCredential -> account(uid)?.googleSubject == GoogleToken.parse(credential).subject
            else -> false
        }
        if (!ok) throw FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.")
        null
    }

    /**
     * Deletes without checking how recent the sign-in is, whereas Firebase's FirebaseUser.delete
     * can fail with FirebaseAuthRecentLoginRequiredException after an old sign-in.
     */
    internal fun delete(uid: String): Task<Void> = attempt {
        synchronized(this) { accounts.remove(uid) }
        if (this.uid == uid) setCurrent(null) else synchronized(this) { save() }
        null
    }

    internal fun link(uid: String, credential: AuthCredential): Task<AuthResult> = attempt {
        val account = account(uid) ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user account no longer exists.")
        synchronized(this) {
            when (credential) {
                is EmailAuthCredential -> {
                    if (EmailAuthProvider.PROVIDER_ID in account.providers) throw FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider.")
                    checkNewEmail(credential.email, account)
                    checkPassword(credential.password)
                    account.email = credential.email.trim()
                    account.passwordHash = hash(credential.password)
                    account.providers.add(EmailAuthProvider.PROVIDER_ID)
                }
                is GoogleAuthCredential -> {
                    val token = GoogleToken.parse(credential)
                    if (accounts.values.any { it !== account && (it.googleSubject == token.subject || (token.email != null && it.email.equals(token.email, true))) })
                        throw FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.")
                    token.applyTo(account)
                }
                else -> throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unsupported credential.")
            }
            save()
        }
        AuthResult(FirebaseUser(this, account), AdditionalUserInfo(false))
    }

    // ---- checks ----

    private fun signedIn(account: Account, isNew: Boolean): AuthResult {
        setCurrent(account.uid)
        synchronized(this) { save() }
        return AuthResult(FirebaseUser(this, account), AdditionalUserInfo(isNew))
    }

    private fun checkEmailFormat(email: String) {
        if (!EMAIL.matches(email.trim())) throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
    }

    private fun checkNewEmail(email: String, self: Account? = null) {
        checkEmailFormat(email)
        if (accounts.values.any { it !== self && it.email.equals(email.trim(), true) })
            throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
    }

    private fun checkPassword(password: String) {
        if (password.length < 6) throw FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
    }

    private fun checkPasswordAccount(email: String, password: String): Account {
        checkEmailFormat(email)
        val account = synchronized(this) { accounts.values.firstOrNull { it.email.equals(email.trim(), true) } }
        if (account?.passwordHash == null) throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        if (!verify(password, account.passwordHash!!)) throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        return account
    }

    /** The ID token's claims (a JWT payload, read but not verified: no Google server is reachable here). */
    private class GoogleToken(val subject: String, val email: String?, val name: String?, val picture: String?) {
        fun applyTo(a: Account) {
            a.googleSubject = subject
            if (a.email == null) a.email = email
            if (a.displayName == null) a.displayName = name
            if (a.photoUrl == null) a.photoUrl = picture
            if (GoogleAuthProvider.PROVIDER_ID !in a.providers) a.providers.add(GoogleAuthProvider.PROVIDER_ID)
        }

        companion object {
            fun parse(c: GoogleAuthCredential): GoogleToken {
                val token = c.idToken ?: c.accessToken
                    ?: throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed.")
                val claims = runCatching {
                    JSONObject(String(Base64.decode(token.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
                }.getOrNull()
                // A token that isn't a readable JWT is still accepted here, and its whole text
                // serves as the subject; Firebase passes the token to its service, which rejects
                // an invalid one.
                val subject = claims?.optString("sub")?.takeIf { it.isNotEmpty() } ?: token
                return GoogleToken(subject, claims?.optString("email")?.ifEmpty { null },
                    claims?.optString("name")?.ifEmpty { null }, claims?.optString("picture")?.ifEmpty { null })
            }
        }
    }

    /**
     * Runs the call on the caller's thread and returns a task that is already complete with its
     * result or error; Firebase's calls run asynchronously and complete their tasks later, so
     * listeners added to the returned task see the outcome at once here.
     */
    private fun <T> attempt(block: () -> T?): Task<T> = try {
        if (!online()) throw FirebaseNetworkException("No connected network: the sign-in service can't be reached.")
        Tasks.forResult<T>(block())
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    @Suppress("DEPRECATION")
    private fun online(): Boolean = prefs == null ||
        (FirebaseApp.getInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
            ?.activeNetworkInfo?.isConnected == true

    companion object {
        private const val PREFS = "firebase_auth_standin"
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        private var instance: FirebaseAuth? = null

        /**
         * Works without an initialised default FirebaseApp and keeps accounts in memory only;
         * Firebase's getInstance throws IllegalStateException in that case.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth = instance ?: FirebaseAuth().also { instance = it }

        private fun hash(password: String): String {
            val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + digest(salt, password)
        }

        private fun verify(password: String, stored: String): Boolean {
            val (salt, digest) = stored.split(':', limit = 2)
            return digest(Base64.decode(salt, Base64.NO_WRAP), password) == digest
        }

        private fun digest(salt: ByteArray, password: String): String =
            Base64.encodeToString(MessageDigest.getInstance("SHA-256").run { update(salt); digest(password.toByteArray()) }, Base64.NO_WRAP)
    }
}

/** The signed-in (or a signed-in-then) user; reads its account from the device store. */
class FirebaseUser internal constructor(private val auth: FirebaseAuth, private val account: FirebaseAuth.Account) {
    val uid: String get() = account.uid
    val email: String? get() = auth.account(account.uid)?.email ?: account.email
    val displayName: String? get() = auth.account(account.uid)?.displayName ?: account.displayName
    val photoUrl: Uri? get() = (auth.account(account.uid)?.photoUrl ?: account.photoUrl)?.let { Uri.parse(it) }
    val isAnonymous: Boolean get() = (auth.account(account.uid) ?: account).anonymous

    fun reauthenticate(credential: AuthCredential): Task<Void> = auth.reauthenticate(uid, credential)

    fun delete(): Task<Void> = auth.delete(uid)

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = auth.link(uid, credential)

    override fun toString(): String = "FirebaseUser(uid=$uid, anonymous=$isAnonymous)"
}
