/*
 * Shows one numbered card per question, labelled with its position plus one. A tap forwards the
 * position to the click listener. On every bind, the card and its text are handed to
 * QuestionIndicateInterface together with the position. The host decides from its own answer state
 * whether to recolour them. The count follows the question list, so the strip has one number per
 * question.
 */
package com.tech.individual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.R;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.interfaces.QuestionIndicateInterface;
import com.tech.individual.model.OnlineExamQuestionModel;

import java.util.ArrayList;

/**
 * The strip of question numbers. A tap reports the position; each bind lets the screen colour the
 * number of an answered question.
 */
public class OnlineExamQNumAdapter extends RecyclerView.Adapter<OnlineExamQNumAdapter.MyViewHolder> {
    private final Context mContext;
    private final ArrayList<OnlineExamQuestionModel.ExamData> questionList;
    private final ClickListenerInterface clickListenerInterface;
    private final QuestionIndicateInterface questionIndicateInterface;

    public OnlineExamQNumAdapter(Context mContext, ArrayList<OnlineExamQuestionModel.ExamData> questionList,
                                 ClickListenerInterface clickListenerInterface, QuestionIndicateInterface questionIndicateInterface) {
        this.mContext = mContext;
        this.questionList = questionList;
        this.clickListenerInterface = clickListenerInterface;
        this.questionIndicateInterface = questionIndicateInterface;
    }

    @NonNull
    @Override
    public OnlineExamQNumAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question_number, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineExamQNumAdapter.MyViewHolder holder, final int position) {
        // Labels are 1-based: position 0 shows "1".
        holder.tvQuestionNum.setText(String.valueOf(position + 1));
        holder.itemView.setOnClickListener(view -> clickListenerInterface.onItemClick(position));
        // Called after the text and click are set, on every bind, so the host always gets the
        // final views for that position and can restyle them.
        questionIndicateInterface.getQuestionPosition(holder.cardQuestionNum, holder.tvQuestionNum, position);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Every number is its own view type: the screen only ever turns a card green, so a green card
     * must not be reused for another number.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardQuestionNum;
        TextView tvQuestionNum;

        public MyViewHolder(View view) {
            super(view);
            cardQuestionNum = view.findViewById(R.id.cardQuestionNum);
            tvQuestionNum = view.findViewById(R.id.tvQuestionNum);
        }
    }
}
