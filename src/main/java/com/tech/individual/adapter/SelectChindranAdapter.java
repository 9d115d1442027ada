/*
 * Shows a list of children, each with a name and a profile picture, and reports a tap on a row to
 * a listener given at construction. The bind step builds the picture address by appending the
 * child's image path to a fixed base. A placeholder shows until the picture loads, and a tap
 * passes the row's position to the listener.
 */
package com.tech.individual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tech.individual.R;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.model.StudentDetailModel;

import java.util.List;

public class SelectChindranAdapter extends RecyclerView.Adapter<SelectChindranAdapter.MyViewHolder> {
    private final Context mContext;
    private final List<StudentDetailModel.ChildDetail> childList;
    /**
     * Receives the index of the tapped row; set once here and called from every row's click
     * handler.
     */
    private ClickListenerInterface clickListenerInterface;

    public SelectChindranAdapter(Context mContext, List<StudentDetailModel.ChildDetail> childList, ClickListenerInterface clickListenerInterface) {
        this.mContext = mContext;
        this.childList = childList;
        this.clickListenerInterface = clickListenerInterface;
    }

    @NonNull
    @Override
    public SelectChindranAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_childran, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectChindranAdapter.MyViewHolder holder, final int position) {
        StudentDetailModel.ChildDetail s = childList.get(position);
        holder.tvChildranName.setText(s.getName());
        // Picasso shows the placeholder while loading, and a new call into the same ImageView
        // replaces its earlier request, so a recycled row shows the new child's picture.
        Picasso.get()
                .load("https://school.example/" + s.getImage())
                .placeholder(R.drawable.user_placeholder)
                .into(holder.profile_image);

        // Captures the position at bind time, and the listener receives that index into childList.
        holder.itemView.setOnClickListener(view -> {
            clickListenerInterface.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView profile_image;
        TextView tvChildranName;

        public MyViewHolder(View view) {
            super(view);
            profile_image = view.findViewById(R.id.profile_image);
            tvChildranName = view.findViewById(R.id.tvChildranName);
        }
    }
}
