/*
 * Page row that shows a text field for a Question. bind decides from the listener's isCompleted
 * state whether the field is shown, and reports that choice to the page callback. Once the field
 * is shown, every edit reaches afterTextChanged, which sends the trimmed text to the listener for
 * the bound question.
 */
package com.lorberia.thrive.engine.presenter.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.engine.domain.model.Question;
import com.lorberia.thrive.engine.presenter.ui.PageUI;

public class EditTextViewHolder extends PageViewHolder implements TextWatcher {
    public Question question;
    public final EditText editText;
    
    public EditTextViewHolder(final View itemView) {
        super(itemView);
        editText = itemView.findViewById(R.id.viewEditText);
    }
    
    @Override
    public void bind(final Question question) {
        // Stored before the null check, so binding null clears the old question and later edits
        // are no longer forwarded.
        this.question = question;
        if (question == null) return;
    
        final PageUI.PageUICallback callback = getListener().getCallback();
    
        if (getListener().isCompleted()) {
            editText.setVisibility(View.VISIBLE);
            // Removing the watcher before adding it keeps exactly one registration when the same
            // holder is bound again. Without this, each rebind would add one more onTextEntered
            // call per edit.
            editText.removeTextChangedListener(this);
            editText.addTextChangedListener(this);
            editText.setHint(this.question.getQuestion());
            editText.requestFocus();
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            editText.setVisibility(View.GONE);
        
            if (callback != null) {
                callback.onImageSelected();
            }
        }
    }
    
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }
    
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
    
    @Override
    public void afterTextChanged(final Editable s) {
        // A null Editable becomes "", and padding is trimmed, so "  hi " is sent as "hi".
        final String text = s != null ? s.toString().trim() : "";
        if (question!= null ) {
            getListener().onTextEntered(question, text);
        }
    }
}
