/*
 * Each page binds a question, hiding options that are absent, and links every present radio button
 * to its OPTION_KEYS entry. It shows previous and next buttons except at the ends and then reports
 * the bound position to the host. Answers go out through QuestionRadioButtonInterface, and paging
 * and position through QuestionPrevNextInterface. The host holds all answer state.
 */
package com.tech.individual.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.R;
import com.tech.individual.interfaces.QuestionPrevNextInterface;
import com.tech.individual.interfaces.QuestionRadioButtonInterface;
import com.tech.individual.model.OnlineExamQuestionModel;

import java.util.ArrayList;

/**
 * One page per question: the question, its options as radio buttons (only those present) and
 * previous/next buttons. Checking an option reports its key, "opt_a".."opt_e".
 */
public class OnlineExamQuestionAdapter extends RecyclerView.Adapter<OnlineExamQuestionAdapter.MyViewHolder> {
    /**
     * Index i ties together the i-th option text, the i-th radio button in the holder and this
     * key, so the three arrays must keep the same order and length of five.
     */
    private static final String[] OPTION_KEYS = {"opt_a", "opt_b", "opt_c", "opt_d", "opt_e"};
    private final Context mContext;
    private final ArrayList<OnlineExamQuestionModel.ExamData> questionList;
    private final QuestionRadioButtonInterface radioButtonInterface;
    private final QuestionPrevNextInterface prevNextInterface;

    public OnlineExamQuestionAdapter(Context mContext, ArrayList<OnlineExamQuestionModel.ExamData> questionList,
                                     QuestionRadioButtonInterface radioButtonInterface, QuestionPrevNextInterface prevNextInterface) {
        this.mContext = mContext;
        this.questionList = questionList;
        this.radioButtonInterface = radioButtonInterface;
        this.prevNextInterface = prevNextInterface;
    }

    @NonNull
    @Override
    public OnlineExamQuestionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_online_exam_question, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineExamQuestionAdapter.MyViewHolder holder, final int position) {
        OnlineExamQuestionModel.ExamData question = questionList.get(position);
        // Concatenating the Spanned from fromHtml with a String keeps only its text: tags are
        // removed and any styling is lost. The first question shows as "Q1. ...".
        holder.txtQuestion.setText("Q" + (position + 1) + ". " + Html.fromHtml(question.getQuestion()));
        String[] options = {question.getOpt_a(), question.getOpt_b(), question.getOpt_c(), question.getOpt_d(), question.getOpt_e()};
        for (int i = 0; i < options.length; i++) {
            RadioButton option = holder.options[i];
            // A null or empty option hides its button; a question with four options hides rbOptE,
            // and no listener is attached to it.
            if (options[i] == null || options[i].isEmpty()) {
                option.setVisibility(View.GONE);
            } else {
                option.setText(Html.fromHtml(options[i]));
                String key = OPTION_KEYS[i];
                // The listener fires on both checking and unchecking; b is the new state. The host
                // receives the button, the page position and the key, e.g. "opt_c" for the third
                // option.
                option.setOnCheckedChangeListener((compoundButton, b) -> radioButtonInterface.getQuestionRadioPosition(compoundButton, position, key));
            }
        }
        // INVISIBLE keeps the layout space so the other button does not shift. With a single
        // question both buttons are hidden.
        holder.btnPrev.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.btnNext.setVisibility(position == questionList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Each button only reports the current position; moving to another page is up to the host.
        holder.btnPrev.setOnClickListener(view -> prevNextInterface.onPrev(position));
        holder.btnNext.setOnClickListener(view -> prevNextInterface.onNext(position));
        // Reported after the page's listeners are set, on every bind of a page.
        prevNextInterface.getPosition(position);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Every page is its own view type, so a page's checked option is never carried to another
     * question by recycling.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtQuestion;
        RadioButton[] options;
        Button btnPrev, btnNext;

        public MyViewHolder(View view) {
            super(view);
            txtQuestion = view.findViewById(R.id.txtQuestion);
            options = new RadioButton[]{view.findViewById(R.id.rbOptA), view.findViewById(R.id.rbOptB),
                    view.findViewById(R.id.rbOptC), view.findViewById(R.id.rbOptD), view.findViewById(R.id.rbOptE)};
            btnPrev = view.findViewById(R.id.btnPrev);
            btnNext = view.findViewById(R.id.btnNext);
        }
    }
}
