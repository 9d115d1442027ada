/*
 * Fills four labels from the arguments Bundle: the exam name, description, question count and
 * time. The start button then opens OnlineExamQuestionActivity with the exam's id, name and time.
 * All values are read as strings under fixed keys, so whoever creates the fragment must set those
 * arguments first.
 */
package com.tech.individual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tech.individual.R;
import com.tech.individual.activity.OnlineExamQuestionActivity;

/**
 * Shows an exam's name, description, question count and time from its arguments; the start
 * button opens the exam.
 */
public class OnlineExamDescriptionFragment extends Fragment {
    @BindView(R.id.txtExamName)
    TextView txtExamName;
    @BindView(R.id.txtDescription)
    TextView txtDescription;
    @BindView(R.id.txtTotalQuestion)
    TextView txtTotalQuestion;
    @BindView(R.id.txtExamTime)
    TextView txtExamTime;
    @BindView(R.id.btnStart)
    Button btnStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_exam_description, container, false);
        ButterKnife.bind(this, view);
        // Expected keys: examName, examDescription, totalQuestion, examTime and examId, all
        // strings.
        Bundle bundle = getArguments();
        txtExamName.setText(bundle.getString("examName"));
        txtDescription.setText(bundle.getString("examDescription"));
        txtTotalQuestion.setText("Total Questions: " + bundle.getString("totalQuestion"));
        txtExamTime.setText("Time: " + bundle.getString("examTime"));

        // Only id, name and time are passed on; the description and question count stay on this
        // screen.
        btnStart.setOnClickListener(v -> startActivity(new Intent(getActivity(), OnlineExamQuestionActivity.class)
                .putExtra("examId", bundle.getString("examId"))
                .putExtra("examName", bundle.getString("examName"))
                .putExtra("examTime", bundle.getString("examTime"))));
        return view;
    }
}
