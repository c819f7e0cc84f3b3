/*
 * Binding for an existing-account dialog. inflate builds the layout with no parent, resolves four
 * required views and wraps them. The constructor adds continueButton and differentAccountText as
 * aliases of the switch button and the dismiss text. It also looks up the optional or_text view,
 * which stays null when absent.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogAccountExistingUserBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * From btn_switch_to_previous_account; continueButton is the same button.
   */
  public final RoundedIconButton switchAccountButton;

  /**
   * From tv_dialog_dismiss; differentAccountText is the same view.
   */
  public final TextView dismissText;

  public final TextView bodyText;

  /**
   * From tv_progress_lost.
   */
  public final TextView progressLostText;

  public final RoundedIconButton continueButton;

  public final TextView differentAccountText;

  /**
   * Optional; null when the root has no or_text child.
   */
  public final TextView orText;

  public DialogAccountExistingUserBinding(LinearLayout rootView,
      RoundedIconButton switchAccountButton, TextView dismissText,
      TextView bodyText, TextView progressLostText) {
    this.rootView = rootView;
    this.switchAccountButton = switchAccountButton;
    this.dismissText = dismissText;
    this.bodyText = bodyText;
    this.progressLostText = progressLostText;
    this.continueButton = switchAccountButton;
    this.differentAccountText = dismissText;
    this.orText = ViewBindings.findChildViewById(rootView, R.id.or_text);
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogAccountExistingUserBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not turned into
    // LayoutParams, and nothing is attached here. Sizing is left to whoever shows the dialog.
    View root = inflater.inflate(R.layout.dialog_account_existing_user, null, false);
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_switch_to_previous_account;
      RoundedIconButton switchAccountButton = (RoundedIconButton) ViewBindings.findChildViewById(root, id);
      if (switchAccountButton == null) {
        break missingId;
      }

      id = R.id.tv_dialog_dismiss;
      TextView dismissText = (TextView) ViewBindings.findChildViewById(root, id);
      if (dismissText == null) {
        break missingId;
      }

      id = R.id.tv_existing_account_body;
      TextView bodyText = (TextView) ViewBindings.findChildViewById(root, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.tv_progress_lost;
      TextView progressLostText = (TextView) ViewBindings.findChildViewById(root, id);
      if (progressLostText == null) {
        break missingId;
      }

      // The four found views are passed in constructor order, and the constructor then fills the
      // aliases and the optional text.
      return new DialogAccountExistingUserBinding((LinearLayout) root, switchAccountButton,
          dismissText, bodyText, progressLostText);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
