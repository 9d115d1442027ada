/*
 * Shows one row per term, with only its name, in the shared row_text layout. A tap forwards the
 * position so the host can pick the matching term from the list it passed in.
 */
package com.tech.individual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.R;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.model.TermListModel;

import java.util.ArrayList;

/**
 * A row per term name; a tap reports the position.
 */
public class TermListAdapter extends RecyclerView.Adapter<TermListAdapter.MyViewHolder> {
    private final Context mContext;
    private final ArrayList<TermListModel.Data> termList;
    private final ClickListenerInterface clickListenerInterface;

    public TermListAdapter(Context mContext, ArrayList<TermListModel.Data> termList, ClickListenerInterface clickListenerInterface) {
        this.mContext = mContext;
        this.termList = termList;
        this.clickListenerInterface = clickListenerInterface;
    }

    @NonNull
    @Override
    public TermListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TermListAdapter.MyViewHolder holder, final int position) {
        // Only the term name is bound; other fields of the Data entry are left to the host.
        holder.txtName.setText(termList.get(position).getName());
        // The listener receives the bind-time position, an index into the same termList reference
        // the host holds.
        holder.itemView.setOnClickListener(view -> clickListenerInterface.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return termList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
        }
    }
}
