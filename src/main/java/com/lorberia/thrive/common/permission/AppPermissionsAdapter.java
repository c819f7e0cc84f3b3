/*
 * Binds each PermissionData to a row showing its name and a switch set from isPermissionGranted.
 * Switch taps are forwarded to the context, which must be a PermissionsListListener. The list is
 * held by reference, so the owner's in-place updates appear after notifyDataSetChanged.
 */
package com.lorberia.thrive.common.permission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.listeners.PermissionsListListener;
import com.lorberia.thrive.models.PermissionData;

import java.util.ArrayList;

import android.view.LayoutInflater;

public class AppPermissionsAdapter extends RecyclerView.Adapter<AppPermissionsAdapter.ViewHolder> {

    /**
     * The caller's list itself; the adapter makes no copy.
     */
    public final ArrayList<PermissionData> permissions;
    public final Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final Switch toggleSwitch;

        public ViewHolder(View view) {
            super(view);
            nameText =  view.findViewById(R.id.tv_permission);
            toggleSwitch = view.findViewById(R.id.sw_permission);
        }
    }

    public AppPermissionsAdapter(Context context, ArrayList<PermissionData> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_permission_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PermissionData data = permissions.get(position);
        holder.nameText.setText(data.getName());
        boolean isGranted = data.isPermissionGranted;
        holder.toggleSwitch.setChecked(isGranted);
        // A new listener is set on each bind, so a recycled row reports the entry it now shows.
        // The tap only asks the host to open a settings screen. The real state comes from the
        // host's later refresh.
        holder.toggleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PermissionsListListener)context).onPermissionResult(data);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return permissions == null ? 0 : permissions.size();
    }
}
