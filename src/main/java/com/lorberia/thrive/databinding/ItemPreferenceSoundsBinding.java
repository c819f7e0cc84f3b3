/*
 * Holds typed references to an image, a text label and a progress bar that sit inside a
 * LinearLayout row, so callers can reach them without repeated lookups. The inflate overloads
 * build the row from the item_preference_sounds layout and pass its root to bind. bind checks that
 * all three children exist before it creates the holder, and it can also be called on a row that
 * was inflated elsewhere. Every field is final, so one holder stays tied to the same row's views
 * for its whole life.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ItemPreferenceSoundsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView preferenceSoundImage;

  @NonNull
  public final TextView preferenceSoundText;

  @NonNull
  public final ProgressBar progressBar;

  public ItemPreferenceSoundsBinding(@NonNull LinearLayout rootView, @NonNull ImageView preferenceSoundImage, @NonNull TextView preferenceSoundText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.preferenceSoundImage = preferenceSoundImage;
    this.preferenceSoundText = preferenceSoundText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreferenceSoundsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and is not
    // attached anywhere; the caller must add it to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreferenceSoundsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root's layout parameters come from it, but attaching is left to
    // the next step. With attachToRoot false, inflate returns the inflated root itself rather than
    // the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.item_preference_sounds, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreferenceSoundsBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.preference_sound_image;
      ImageView preferenceSoundImage = ViewBindings.findChildViewById(rootView, id);
      if (preferenceSoundImage == null) {
        // Leaving the labeled block keeps id at the value just tried. For example, a missing image
        // leaves id equal to R.id.preference_sound_image, and the code after the block names that
        // ID in the message.
        break missingId;
      }

      id = R.id.preference_sound_text;
      TextView preferenceSoundText = ViewBindings.findChildViewById(rootView, id);
      if (preferenceSoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ItemPreferenceSoundsBinding((LinearLayout) rootView, preferenceSoundImage, preferenceSoundText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
