/*
 * Shows one row per ExamSchedule, with only its exam_name, using the shared row_text layout. A tap
 * forwards the position to the listener. The host can then read that same entry from its list,
 * including the results the row does not show.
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
import com.tech.individual.model.ReportCardModel;

import java.util.ArrayList;

/**
 * A row per exam of the report card; a tap reports the position.
 */
public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardAdapter.MyViewHolder> {
    private final Context mContext;
    private final ArrayList<ReportCardModel.Data.ExamSchedule> examList;
    private final ClickListenerInterface clickListenerInterface;

    public ReportCardAdapter(Context mContext, ArrayList<ReportCardModel.Data.ExamSchedule> examList, ClickListenerInterface clickListenerInterface) {
        this.mContext = mContext;
        this.examList = examList;
        this.clickListenerInterface = clickListenerInterface;
    }

    @NonNull
    @Override
    public ReportCardAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportCardAdapter.MyViewHolder holder, final int position) {
        // Only the name is shown; the exam's results stay in the model for the host to use on tap.
        holder.txtName.setText(examList.get(position).getExam_name());
        // The position is captured at bind time and matches the host's list because the adapter
        // keeps a reference to that list.
        holder.itemView.setOnClickListener(view -> clickListenerInterface.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
        }
    }
}
