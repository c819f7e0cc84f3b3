package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

/**
 * Wraps activity_ritual_flow, whose two children are bound as nested bindings rather than as plain
 * views.
 */
public final class ActivityRitualFlowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ContentFragmentHolderBinding contentFragmentHolder;

  public final FlowNavigationHeaderBinding flowNavigationHeader;

  public ActivityRitualFlowBinding(LinearLayout rootView,
      ContentFragmentHolderBinding contentFragmentHolder,
      FlowNavigationHeaderBinding flowNavigationHeader) {
    this.rootView = rootView;
    this.contentFragmentHolder = contentFragmentHolder;
    this.flowNavigationHeader = flowNavigationHeader;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityRitualFlowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself, not the parent; attaching, if requested, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.activity_ritual_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.content_fragment_holder;
      // This view is handed to ContentFragmentHolderBinding.bind, so it must be a RelativeLayout
      // with fragment and loader inside. Otherwise bind throws.
      View contentFragmentHolder = ViewBindings.findChildViewById(root, id);
      if (contentFragmentHolder == null) {
        break missingId;
      }
      ContentFragmentHolderBinding binding_contentFragmentHolder = ContentFragmentHolderBinding.bind(contentFragmentHolder);

      id = R.id.flow_navigation_header;
      View flowNavigationHeader = ViewBindings.findChildViewById(root, id);
      if (flowNavigationHeader == null) {
        break missingId;
      }
      // Same rule for the header. A failure inside a nested bind throws from there and names the
      // nested ID, not this one.
      FlowNavigationHeaderBinding binding_flowNavigationHeader = FlowNavigationHeaderBinding.bind(flowNavigationHeader);

      return new ActivityRitualFlowBinding((LinearLayout) root, binding_contentFragmentHolder,
          binding_flowNavigationHeader);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
