/*
 * Abstract base for reward screens that gives every subclass the shared fragment_base layout,
 * inflated without attaching it to the container, which is left to the fragment system.
 */
package com.lorberia.thrive.screens.reward.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment;

public abstract class FragmentBaseReward extends ContentBaseFragment {

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_base, container, false);
  }
}
