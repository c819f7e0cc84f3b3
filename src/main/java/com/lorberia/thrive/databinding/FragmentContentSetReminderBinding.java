/*
 * Holds typed references to the views of the fragment_content_set_reminder layout so callers can
 * skip repeated lookups. The inflate overloads build the view tree from that layout and hand it to
 * bind, which finds six required children by ID and passes them to the constructor. bind can also
 * be called on its own for a tree inflated elsewhere. All fields are final and set once, so a
 * binding stays tied to the single tree it was built from.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.IntervalTimePicker;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentContentSetReminderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedIconButton btnAction;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LinearLayout rootLL;

  @NonNull
  public final IntervalTimePicker timePicker;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentTitle;

  public FragmentContentSetReminderBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedIconButton btnAction, @NonNull TextView btnSkip, @NonNull LinearLayout rootLL, @NonNull IntervalTimePicker timePicker, @NonNull TextView tvContent, @NonNull TextView tvContentTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSkip = btnSkip;
    this.rootLL = rootLL;
    this.timePicker = timePicker;
    this.tvContent = tvContent;
    this.tvContentTitle = tvContentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentSetReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentSetReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving parent lets the inflater build the root's layout params from it. Passing false keeps
    // the root detached, so attaching happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_content_set_reminder, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentSetReminderBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block while id still holds the failing ID, so the
    // exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.btn_action;
      RoundedIconButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.rootLL;
      LinearLayout rootLL = ViewBindings.findChildViewById(rootView, id);
      if (rootLL == null) {
        break missingId;
      }

      id = R.id.time_picker;
      IntervalTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new FragmentContentSetReminderBinding((ConstraintLayout) rootView, btnAction, btnSkip, rootLL, timePicker, tvContent, tvContentTitle);
    }
    // Reached only through a break. It turns the failing numeric ID into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
