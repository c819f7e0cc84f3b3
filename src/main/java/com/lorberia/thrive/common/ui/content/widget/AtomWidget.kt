/*
 * Home-screen widget provider that, on each update, builds one launch intent and attaches it as
 * the click action on every placed widget. When a Firebase user is signed in, the tap opens
 * ContentFlowActivity marked with the WIDGET start point. Otherwise it opens the splash screen.
 * Every widget id gets the same RemoteViews layout, with both the root view and the meditate
 * button wired to that intent.
 */
package com.lorberia.thrive.common.ui.content.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.SplashScreenActivity
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.content.ContentFlowActivity
import timber.log.Timber

class AtomWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Timber.d("Updated!")
        val firebaseAuth = FirebaseAuth.getInstance()
        // Sign-in state is read only when onUpdate runs, so a widget keeps its previous target
        // until the next update.
        val intent: Intent =
            if (firebaseAuth.currentUser != null) {
                Intent(context, ContentFlowActivity::class.java).apply {
                    putExtra(
                        "KEY_START_POINT",
                        ContentFlowActivity.StartPoint.WIDGET
                    )
                }
            } else {
                Intent(context, SplashScreenActivity::class.java)
            }
        Timber.d(intent.toString())
        appWidgetIds.forEach { appWidgetId ->
            val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    100,
                    intent,
                    Utils.getPendingIntentFlags(true)
                )
            val views = RemoteViews(
                context.packageName,
                R.layout.atom_widget
            ).apply {
                setOnClickPendingIntent(
                    R.id.atom_widget_parent_view,
                    pendingIntent
                )
                setOnClickPendingIntent(
                    R.id.atom_widget_meditate_button,
                    pendingIntent
                )
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onEnabled(context: Context) {
        // PS: Here you can write some code to do something when the first widget added to the
        // desktop
    }

    override fun onDisabled(context: Context) {
    }
}
