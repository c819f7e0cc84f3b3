/*
 * A TextView that reveals a string one character at a time. startTyping first breaks the text into
 * lines by the view's measured width, then posts typeRunnable on a Handler; each run shows one
 * more character and reposts itself after characterDelay ms until the whole string is shown.
 * finishTyping cancels the pending run and shows everything at once. The listener gets true when
 * typing ends naturally and false when it is cut short.
 */
package com.lorberia.thrive.common.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypeWriterTextView extends AppCompatTextView {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so the
     * typing steps run on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Milliseconds between characters; 40 is used until setCharacterDelay changes it.
     */
    public long characterDelay = 40;
    public String text;
    public int index;
    public OnAnimationChangeListener animationListener;
    public Boolean animating = false;
    public final Runnable typeRunnable = (new Runnable() {
        public final void run() {
            // Shows the first index characters, then increments; for "hi" the runs show "", "h"
            // and "hi", then index 3 exceeds length 2 and typing stops after three runs.
            TypeWriterTextView.this.setText(TypeWriterTextView.this.text.subSequence(0, TypeWriterTextView.this.index++));
            if (TypeWriterTextView.this.index <= TypeWriterTextView.this.text.length()) {
                TypeWriterTextView.this.handler.postDelayed(TypeWriterTextView.this.typeRunnable, TypeWriterTextView.this.characterDelay);
                TypeWriterTextView.this.animating = true;
            } else {
                TypeWriterTextView.this.animating = false;
                if (TypeWriterTextView.this.animationListener != null) {
                    TypeWriterTextView.this.animationListener.onAnimationChanged(true);
                }
            }

        }
    });

    public TypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs a measured view: before measurement the width is 0, every measured line is ≥ 0, and so
     * every word, including the first, starts a new line.
     */
    public final void startTyping(String text) {
        // Splits on single spaces, so two spaces in a row produce an empty word that still adds a
        // separator.
        String[] words = text.toString().split(" ");
        int mMaxWidth = this.getMeasuredWidth();
        StringBuilder stringBuilder = new StringBuilder();
        int wordCount = words.length;

        // Break lines up front so words don't jump to the next line mid-typing.
        for (int i = 0; i < wordCount; ++i) {
            String aWord = words[i];
            // lastIndexOf gives -1 when there is no newline yet, and max turns that into 0, so the
            // text measured is the current line plus a space plus the next word.
            String result = stringBuilder.substring(Math.max(stringBuilder.lastIndexOf("\n"), 0)) + " " + aWord;
            if (this.getPaint().measureText(result) >= (float) mMaxWidth) {
                stringBuilder.append("\n").append(aWord);
            } else if (stringBuilder.length() > 0) {
                stringBuilder.append(" ").append(aWord);
            } else {
                stringBuilder.append(aWord);
            }
        }

        this.text = stringBuilder.toString();
        this.index = 0;
        this.setText("");
        // Removes any pending step first, so calling this again mid-animation restarts typing
        // instead of running two loops.
        this.handler.removeCallbacks(this.typeRunnable);
        this.handler.postDelayed(this.typeRunnable, this.characterDelay);
        this.animating = true;
    }

    /**
     * Does nothing once typing has ended; otherwise it drops the pending step before showing the
     * full text.
     */
    public final void finishTyping() {
        if (this.animating) {
            this.animating = false;
            this.handler.removeCallbacks(this.typeRunnable);
            this.setText(this.text);
            OnAnimationChangeListener animationListener = this.animationListener;
            if (animationListener != null) {
                animationListener.onAnimationChanged(false);
            }

        }
    }

    public final boolean isTyping() {
        return this.animating;
    }

    public void setCharacterDelay(long characterDelay) {
        this.characterDelay = characterDelay;
    }

    public void setOnAnimationChangeListener(OnAnimationChangeListener listener) {
        this.animationListener = listener;
    }

    public interface OnAnimationChangeListener {
        /**
         * isFinished is true when every character was typed and false when finishTyping cut the
         * animation short.
         */
        void onAnimationChanged(boolean isFinished);
    }
}
