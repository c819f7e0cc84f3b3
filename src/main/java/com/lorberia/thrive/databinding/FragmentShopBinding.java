/*
 * Binds the shop layout: a close ImageView, a logo ImageView, header and total TextViews, a
 * details LinearLayout with tree name and description TextViews, two RecyclerViews each with a
 * ProgressBar, and a KonfettiView, all under a LinearLayout root. inflate loads
 * R.layout.fragment_shop and calls bind, which checks the twelve children in declaration order. A
 * binding is created only when all twelve are present. Otherwise the first missing child is named
 * in a NullPointerException and no later ids are checked. The class only holds references and
 * changes no view state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import nl.dionsegijn.konfetti.KonfettiView;

public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final ImageView ivHcLogo;

  @NonNull
  public final TextView tvTotalHc;

  /**
   * Found by R.id.ll_rv_details from the root. The tree name and description views are also looked
   * up from the root, not through this layout.
   */
  @NonNull
  public final LinearLayout llRvDetails;

  @NonNull
  public final TextView tvTreeName;

  @NonNull
  public final TextView tvTreeDescription;

  /**
   * The queue list and the shop list each have a separate ProgressBar field. Nothing in this class
   * links a list to its loader, so showing or hiding them is left to the caller.
   */
  @NonNull
  public final RecyclerView rvQueue;

  @NonNull
  public final ProgressBar rvQueueLoader;

  @NonNull
  public final RecyclerView rvShop;

  @NonNull
  public final ProgressBar rvShopLoader;

  @NonNull
  public final KonfettiView konfettiView;

  /**
   * Twelve children plus the root. They include four TextViews, two ImageViews, two RecyclerViews
   * and two ProgressBars, so a reordered constructor call could still compile.
   */
  public FragmentShopBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn, @NonNull TextView headerTv, @NonNull ImageView ivHcLogo, @NonNull TextView tvTotalHc, @NonNull LinearLayout llRvDetails, @NonNull TextView tvTreeName, @NonNull TextView tvTreeDescription, @NonNull RecyclerView rvQueue, @NonNull ProgressBar rvQueueLoader, @NonNull RecyclerView rvShop, @NonNull ProgressBar rvShopLoader, @NonNull KonfettiView konfettiView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.headerTv = headerTv;
    this.ivHcLogo = ivHcLogo;
    this.tvTotalHc = tvTotalHc;
    this.llRvDetails = llRvDetails;
    this.tvTreeName = tvTreeName;
    this.tvTreeDescription = tvTreeDescription;
    this.rvQueue = rvQueue;
    this.rvQueueLoader = rvQueueLoader;
    this.rvShop = rvShop;
    this.rvShopLoader = rvShopLoader;
    this.konfettiView = konfettiView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A detached inflate followed by an optional addView. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.iv_hc_logo;
      ImageView ivHcLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHcLogo == null) {
        break missingId;
      }

      id = R.id.tv_total_hc;
      TextView tvTotalHc = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHc == null) {
        break missingId;
      }

      id = R.id.ll_rv_details;
      LinearLayout llRvDetails = ViewBindings.findChildViewById(rootView, id);
      if (llRvDetails == null) {
        break missingId;
      }

      id = R.id.tv_tree_name;
      TextView tvTreeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeName == null) {
        break missingId;
      }

      id = R.id.tv_tree_description;
      TextView tvTreeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeDescription == null) {
        break missingId;
      }

      id = R.id.rv_queue;
      RecyclerView rvQueue = ViewBindings.findChildViewById(rootView, id);
      if (rvQueue == null) {
        break missingId;
      }

      id = R.id.rv_queue_loader;
      ProgressBar rvQueueLoader = ViewBindings.findChildViewById(rootView, id);
      if (rvQueueLoader == null) {
        break missingId;
      }

      id = R.id.rv_shop;
      RecyclerView rvShop = ViewBindings.findChildViewById(rootView, id);
      if (rvShop == null) {
        break missingId;
      }

      id = R.id.rv_shop_loader;
      ProgressBar rvShopLoader = ViewBindings.findChildViewById(rootView, id);
      if (rvShopLoader == null) {
        break missingId;
      }

      // Checked last, so a missing KonfettiView is reported only after the eleven earlier children
      // have all been found.
      id = R.id.konfetti_view;
      KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
      if (konfettiView == null) {
        break missingId;
      }

      return new FragmentShopBinding((LinearLayout) rootView, closeBtn, headerTv, ivHcLogo, tvTotalHc, llRvDetails, tvTreeName, tvTreeDescription, rvQueue, rvQueueLoader, rvShop, rvShopLoader, konfettiView);
    }
    // id holds the last lookup attempted. For example, if rv_shop is absent, the first nine
    // lookups pass and the message names rv_shop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
