/*
 * Gets a web-view URL for a user by calling the "getSSOToken" Firebase callable function with the
 * user's id, uid, name and email. The success listener builds a URL with the returned token when
 * the status is SUCCESS. On any other status, or if the call fails, it uses the remote config
 * "canny_url" value instead. The chosen URL is written to the "CANNY_URL" preference and passed to
 * WebViewActivity.obtainWebView. Separately, the flow emits the value it reads from that
 * preference, defaulting to remote config.
 */
package com.lorberia.thrive.domain.usecase.surveys

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableReference
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.consumeFirst
import com.lorberia.thrive.data.resultFlow
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.screens.WebViewActivity
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FetchCannyURLUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<String, FetchCannyURLUseCase.Params>(coroutineDispatcher) {

    /**
     * Returns the first result the flow emits, so suspend callers and flow collectors share one
     * code path.
     */
    override suspend fun execute(parameters: Params): Result<String> =
        executeWithFlow(parameters).consumeFirst()

    override fun executeWithFlow(parameters: Params): Flow<Result<String>> =
        resultFlow {
            val sharedPrefManager = SharedPrefManager.getInstance()
            val fetchSSoFunction: HttpsCallableReference
            val functions = FirebaseFunctions.getInstance()
            fetchSSoFunction = functions.getHttpsCallable("getSSOToken")
            // If the callable has not answered within 60 seconds, its task fails and the failure
            // listener applies the remote config fallback.
            fetchSSoFunction.setTimeout(60, TimeUnit.SECONDS)
            val params = HashMap<String?, Any?>()
            // The numeric id is sent as a string, while uid and name are passed through as they
            // are.
            params["id"] = parameters.userModel.id.toString()
            params["uid"] = parameters.userModel.uid
            params["name"] = parameters.userModel.name
            // Users without an email get a generated placeholder address
            params["email"] = parameters.userModel.email?.ifBlank { null } ?: "anonymous-${parameters.userModel.name}-${parameters.userModel.uid}@mail.example".replace(' ', '-')

            // call returns a Task and the listeners are attached without awaiting it, so execution
            // continues straight to the preference read below.
            val results = fetchSSoFunction.call(params)
                .addOnSuccessListener { task ->
                    val data = task.data as Map<*, *>
                    val status = data["status"]
                    // The comparison ignores case, so "success" also matches. A missing status
                    // takes the else branch.
                    if (status?.toString()
                            ?.equals("SUCCESS", true) == true
                    ) {
                        val ssoToken = data["ssoToken"]
                        // A SUCCESS response without a token neither stores a URL nor opens a web
                        // view.
                        if (ssoToken != null) {
                            val url =
                                "https://webview.canny.io?boardToken=YOUR_CANNY_BOARD_TOKEN&ssoToken=$ssoToken"
                            sharedPrefManager.putString("CANNY_URL", url)
                            WebViewActivity.obtainWebView(url)
                        }
                    } else {
                        // Every non-SUCCESS status falls back to the URL held in remote config.
                        val cannyUrl = ThriveApplication.getRemoteConfig(ThriveApplication.getInstance().applicationContext)
                            .getString("canny_url")
                        sharedPrefManager.putString("CANNY_URL", cannyUrl)
                        WebViewActivity.obtainWebView(cannyUrl)
                    }
                }
                .addOnFailureListener { e ->
                    val cannyUrl = ThriveApplication.getRemoteConfig(ThriveApplication.getInstance().applicationContext)
                        .getString("canny_url")
                    sharedPrefManager.putString("CANNY_URL", cannyUrl)
                    WebViewActivity.obtainWebView(cannyUrl)
                }

            // Stored URL, falling back to the remote config value
            val cannyUrl = sharedPrefManager.sharedPreferences.getString("CANNY_URL",
                ThriveApplication.getRemoteConfig(sharedPrefManager.context).getString("canny_url"))
                ?: ThriveApplication.getRemoteConfig(ThriveApplication.getInstance().applicationContext)
                    .getString("canny_url")
            // Listener outcomes never show up as an error Result here; only the URL read above is
            // emitted.
            emit(Result.success(cannyUrl))

        }


    /**
     * Carries the user whose fields fill the callable's payload.
     */
    data class Params(val userModel: UserModel): BaseUseCase.Parameters()
}
