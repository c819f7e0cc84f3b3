package com.lorberia.thrive.screens.home.game.gamearea

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase

/**
 * The user's forest on its own screen, every tree in its cell. Leaving it answers RESULT_OK, so
 * the game tab draws the forest again.
 */
class GameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gameView = GameView(this)
        setContentView(FrameLayout(this).apply {
            addView(gameView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        setResult(Activity.RESULT_OK)
        // The cells exist once the view is laid out, so the trees are placed after that.
        gameView.post {
            UpdateAndGetForestInfoUseCase.forestInfo.value?.let { gameView.updateForest(it, isAnimated = true) }
        }
    }
}
