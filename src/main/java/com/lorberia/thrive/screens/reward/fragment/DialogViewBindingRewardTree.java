/*
 * Shows a centred dialog that cannot be cancelled, listing the reward trees passed in its
 * arguments in a horizontal list, with close and action buttons that forward to optional
 * listeners. onCreate reads the tree list from the arguments. onViewBound stores the binding,
 * builds the adapter over that list, and hides the action button depending on the view model's
 * tree reward index. onViewCreated then wires the buttons, relying on the binding field that
 * onViewBound has already set.
 */
package com.lorberia.thrive.screens.reward.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.BaseDialogViewBindingFragment;
import com.lorberia.thrive.data.result.ResultBlockingKt;
import com.lorberia.thrive.databinding.DialogRewardTreeBinding;
import com.lorberia.thrive.helpers.Utils;
import com.lorberia.thrive.screens.home.HomeViewModel;
import com.lorberia.thrive.screens.reward.TreeRewardAdapter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;

public class DialogViewBindingRewardTree extends BaseDialogViewBindingFragment<DialogRewardTreeBinding> {

  public static final int DEFAULT_INDEX = 0;
  public OnClickListener clickListener;
  public OnCloseListener closeListener;
  /**
   * Kept from onViewBound so that onViewCreated and updateVisibility can reach the views; it is
   * null until then.
   */
  private DialogRewardTreeBinding binding;
  public HomeViewModel viewModel;
  /**
   * Raw list read from the "INTENT_TREE_LIST" argument; it stays null when there are no arguments
   * and is handed to the adapter as it is.
   */
  public ArrayList trees;
  public TreeRewardAdapter adapter;

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Window features must be requested before content is added, so the title bar is removed here,
    // before any view is set.
    Window w = dialog.getWindow();
    if (w != null) {
      w.requestFeature(Window.FEATURE_NO_TITLE);
    }
    return dialog;
  }

  public interface OnClickListener {
    void onAction();
  }

  public interface OnCloseListener {
    void onCancel();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // With no arguments there is nothing to list, so the dialog dismisses itself straight away.
    Bundle bundle = getArguments();
    if (bundle != null) {
      trees = bundle.getParcelableArrayList("INTENT_TREE_LIST");
    }else {
      dismiss();
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Dismissing on pause means the dialog does not come back when the screen returns from the
    // background.
    if (isVisible()) {
      dismiss();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Window w = getDialog().getWindow();
    // Back presses do not close the dialog, so closing depends on the listeners reacting to the
    // buttons.
    setCancelable(false);
    if (w != null) {
      final DisplayMetrics dm = getResources().getDisplayMetrics();
      // Despite its name, this value is the window width: 80% of the screen, so a 1080px-wide
      // screen gives an 864px dialog, while the height wraps the content.
      final int padding = (int) (dm.widthPixels * 0.8);
      w.setGravity(Gravity.CENTER);
      w.getAttributes().windowAnimations = R.style.DialogFadeAnimation;
      // A transparent window background lets the layout's own shape and corners show.
      w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      w.setLayout(padding, WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Neither handler dismisses the dialog itself, and each does nothing while its listener is
    // unset.
    binding.btnClose.setOnClickListener(
        v -> {
          if (closeListener != null) {
            closeListener.onCancel();
          }
        });

    binding.btnAction.setOnClickListener(
        v -> {
          if (clickListener != null) {
            clickListener.onAction();
          }
        });
  }

  @Override
  public void onViewBound(@Nullable Bundle savedInstanceState, @NonNull DialogRewardTreeBinding binding) {
    this.binding = binding;
    viewModel = getViewModel(HomeViewModel.class);
    adapter = new TreeRewardAdapter(getContext(), trees);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    this.binding.rvTrees.setLayoutManager(layoutManager);
    this.binding.rvTrees.setAdapter(adapter);
    // The stored tree reward index is passed to updateVisibility through onSuccessBlocking.
    ResultBlockingKt.onSuccessBlocking(
        viewModel.getTreeRewardIndex(),
        index -> updateVisibility(index));

    // The layout's title is kept for zero or one tree; for example, 3 trees give "You have grown 3
    // new Trees".
    if (!Utils.isEmpty(trees) && trees.size() > 1) {
      this.binding.tvTitle.setText("You have grown "+trees.size()+" new Trees");
    }

  }

  @NonNull
  @Override
  public Function3<LayoutInflater, ViewGroup, Boolean, DialogRewardTreeBinding> getInflater() {
    // Supplies the binding factory that the base class uses to inflate the dialog's layout.
    return (inflater, parent, attachToRoot) ->
        DialogRewardTreeBinding.inflate(inflater, parent, attachToRoot);
  }

  private void updateVisibility(@NonNull Integer index) {
    // Any index other than -1 hides the action button; INVISIBLE keeps its space so the layout
    // does not shift.
    if (index != -1) {
      binding.btnAction.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
  }
}
