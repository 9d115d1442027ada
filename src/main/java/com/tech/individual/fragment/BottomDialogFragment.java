/*
 * newInstance stores the results list on the new instance. onCreateView turns each result into one
 * text line and shows them in a plain ListView. Nothing here reacts to taps; the sheet only
 * displays.
 */
package com.tech.individual.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tech.individual.R;
import com.tech.individual.model.ReportCardModel;

import java.util.ArrayList;

/**
 * Bottom sheet listing one exam's results: each subject with the marks obtained out of the
 * maximum.
 */
public class BottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * Starts empty, so an instance not made through newInstance shows an empty list instead of
     * throwing in the loop.
     */
    private ArrayList<ReportCardModel.Data.ExamSchedule.ExamResult> examResultList = new ArrayList<>();

    public static BottomDialogFragment newInstance(ArrayList<ReportCardModel.Data.ExamSchedule.ExamResult> examResultList) {
        BottomDialogFragment fragment = new BottomDialogFragment();
        // The caller's list is kept by reference, not copied into an arguments Bundle.
        fragment.examResultList = examResultList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_dialog, container, false);
        ArrayList<String> rows = new ArrayList<>();
        for (ReportCardModel.Data.ExamSchedule.ExamResult result : examResultList) {
            // Each row is subject, marks and maximum as received, with no arithmetic, e.g.
            // "Science: 45 / 50".
            rows.add(result.getSubject() + ": " + result.getMarks() + " / " + result.getMax_marks());
        }
        ((ListView) view.findViewById(R.id.listResult)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}
