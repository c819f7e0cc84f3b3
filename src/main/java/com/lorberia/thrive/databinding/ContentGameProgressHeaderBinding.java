package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

/**
 * Header of the game progress screen. bind requires all seven children to be present and the root
 * to be a LinearLayout.
 */
public final class ContentGameProgressHeaderBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CardView hcCard;

  public final ImageView darkModeIcon;

  public final ImageView hcLogo;

  public final ImageView rewardIcon;

  public final ImageView soundIcon;

  public final ProgressBar downloadProgress;

  public final TextView totalHcText;

  public ContentGameProgressHeaderBinding(LinearLayout rootView,
      CardView hcCard, ImageView darkModeIcon, ImageView hcLogo,
      ImageView rewardIcon, ImageView soundIcon,
      ProgressBar downloadProgress, TextView totalHcText) {
    this.rootView = rootView;
    this.hcCard = hcCard;
    this.darkModeIcon = darkModeIcon;
    this.hcLogo = hcLogo;
    this.rewardIcon = rewardIcon;
    this.soundIcon = soundIcon;
    this.downloadProgress = downloadProgress;
    this.totalHcText = totalHcText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order and stop at the first null, so only one missing view is reported
   * even if several are absent.
   */
  public static ContentGameProgressHeaderBinding bind(View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cv_hc;
      CardView hcCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (hcCard == null) {
        break missingId;
      }

      id = R.id.iv_darkMode;
      ImageView darkModeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (darkModeIcon == null) {
        break missingId;
      }

      id = R.id.iv_hc_logo;
      ImageView hcLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hcLogo == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      ImageView rewardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageView soundIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (soundIcon == null) {
        break missingId;
      }

      id = R.id.music_download_progress;
      ProgressBar downloadProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_total_hc;
      TextView totalHcText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalHcText == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a LinearLayout surfaces as ClassCastException,
      // not as the missing-view message.
      return new ContentGameProgressHeaderBinding((LinearLayout) rootView, hcCard, darkModeIcon,
          hcLogo, rewardIcon, soundIcon, downloadProgress, totalHcText);
    }
    // getResourceName returns the package:type/entry form; if the total text is absent, the
    // message ends in id/tv_total_hc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
