/*
 * Binds a list of PermissionItem values to RecyclerView rows, one item_permission row per item
 * showing its title and description. onCreateViewHolder inflates the row and the ViewHolder looks
 * up its two TextViews once, so onBindViewHolder only sets text on recycled rows. A null list
 * counts as zero rows, so the RecyclerView never asks to bind a position.
 */
package com.alvolor.cambodia.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.cambodia.R;

import model.PermissionItem;

import java.util.List;

/**
 * 权限列表：每行一个标题及其描述
 */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {
    private final Context context;
    // Null when the package info could not be read; then no rows are shown.
    private final List<PermissionItem> items;

    public PermissionAdapter(Context context, List<PermissionItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself;
        // attaching here would give the row a parent twice.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions only come from getItemCount, so items is non-null whenever this runs.
        PermissionItem item = items.get(position);
        holder.mTitleTv.setText(item.getTitle());
        holder.mDescTv.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitleTv;
        final TextView mDescTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.mTitleTv);
            mDescTv = itemView.findViewById(R.id.mDescTv);
        }
    }
}
