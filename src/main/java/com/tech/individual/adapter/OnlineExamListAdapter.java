/*
 * Binds each ExamList to a name line and a detail line, and forwards row taps to the listener with
 * the position. The detail line joins the question count, duration and a status part. Which status
 * is shown depends on publish_result: either the attempt counter or a published-result note. What
 * a tap does is left entirely to the listener.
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
import com.tech.individual.model.OnlineExamListModel;

import java.util.ArrayList;

/**
 * A row per online exam with its questions, duration and attempts; a tap reports the position.
 */
public class OnlineExamListAdapter extends RecyclerView.Adapter<OnlineExamListAdapter.MyViewHolder> {
    private final Context mContext;
    private final ClickListenerInterface clickListenerInterface;
    private final ArrayList<OnlineExamListModel.ExamList> examList;

    public OnlineExamListAdapter(Context mContext, ClickListenerInterface clickListenerInterface, ArrayList<OnlineExamListModel.ExamList> examList) {
        this.mContext = mContext;
        this.clickListenerInterface = clickListenerInterface;
        this.examList = examList;
    }

    @NonNull
    @Override
    public OnlineExamListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_online_exam_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineExamListAdapter.MyViewHolder holder, final int position) {
        OnlineExamListModel.ExamList exam = examList.get(position);
        holder.txtExamName.setText(exam.getExam());
        // Only publish_result "0" shows attempts, as counter/attempt: counter 1 and attempt 3 give
        // "Attempts: 1/3". Any other value, including null (since "0".equals is called on the
        // literal), shows "Result published".
        String status = "0".equals(exam.getPublish_result()) ? "Attempts: " + exam.getCounter() + "/" + exam.getAttempt() : "Result published";
        // Values are shown as received, with three spaces between parts, e.g. "Questions: 10
        // Time: 30   Attempts: 1/3".
        holder.txtExamDetail.setText("Questions: " + exam.getTotal_questions() + "   Time: " + exam.getDuration() + "   " + status);
        // The listener receives the position captured at bind time, which the host uses to look up
        // the same list it passed in.
        holder.itemView.setOnClickListener(view -> clickListenerInterface.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtExamName, txtExamDetail;

        public MyViewHolder(View view) {
            super(view);
            txtExamName = view.findViewById(R.id.txtExamName);
            txtExamDetail = view.findViewById(R.id.txtExamDetail);
        }
    }
}
