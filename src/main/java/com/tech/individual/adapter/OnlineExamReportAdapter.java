/*
 * Renders an exam report as one card per question, built from a list passed in at construction.
 * For each row, the bind step picks a typeface from the subject name and fills in the marks and
 * subject. It then sends the question and each of five options either to a formula-rendering
 * MathView or to a TextView as parsed HTML. The learner's chosen option gets one card tint and the
 * correct option another, and the text of each is repeated in its own field. The helpers
 * isMathView, hasValue and isSanskrit hold the tests that all these branches share.
 */
package com.tech.individual.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.R;
import com.tech.individual.model.OnlineExamReportModel;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

/**
 * Keeps the list it is given as is, so the item count and each row follow that list; changes to it
 * appear only after the owner notifies the adapter.
 */
public class OnlineExamReportAdapter extends RecyclerView.Adapter<OnlineExamReportAdapter.MyViewHolder> {
    private final Context mContext;
    /**
     * Each index maps to one card, and its size is the item count.
     */
    private final ArrayList<OnlineExamReportModel.Data.QuestionResult> questionList;

    public OnlineExamReportAdapter(Context mContext, ArrayList<OnlineExamReportModel.Data.QuestionResult> questionList) {
        this.mContext = mContext;
        this.questionList = questionList;
    }

    @NonNull
    @Override
    public OnlineExamReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent with attachToRoot false so the row's layout params from XML apply
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_online_exam_report, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Any exception thrown by a step below is printed, and the steps after it are skipped,
        // leaving that row partly filled.
        try {
            final OnlineExamReportModel.Data.QuestionResult result = questionList.get(position);

            // Loaded on every bind but applied only in the Sanskrit branch below.
            Typeface mKrutiFont = ResourcesCompat.getFont(mContext, R.font.kruti_dev_010_regular);
            // getDimension gives pixels with density applied; the web view takes
            // density-independent pixels, so the density is divided out again. The cast
            // truncates, so 15.75 becomes 15.
            holder.mathQuestion.getSettings().setDefaultFontSize((int)(mContext.getResources().getDimension(R.dimen.txtSize) / mContext.getResources().getDisplayMetrics().density));

            // Sets the font on the question, all five option texts and both answer fields;
            // MathView content is untouched by this.
            if (isSanskrit(result.getSubject_name())) {
                holder.txtQuestion.setTypeface(mKrutiFont);
                holder.txtOptA.setTypeface(mKrutiFont);
                holder.txtOptB.setTypeface(mKrutiFont);
                holder.txtOptC.setTypeface(mKrutiFont);
                holder.txtOptD.setTypeface(mKrutiFont);
                holder.txtOptE.setTypeface(mKrutiFont);
                holder.txtSelectOption.setTypeface(mKrutiFont);
                holder.txtCorrectOption.setTypeface(mKrutiFont);
            }

            // A null or "" value shows "N/A".
            if (hasValue(result.getMin_marks()))
                holder.txtMinimumMarks.setText("Marks: " + result.getMin_marks());
            else holder.txtMinimumMarks.setText("Marks: N/A");

            // Shown with a fixed label prefix; the same value also drives the Sanskrit checks.
            if (hasValue(result.getSubject_name()))
                holder.txtSubjectName.setText("Subject: " + result.getSubject_name());
            else holder.txtSubjectName.setText("Subject: N/A");


            // A null question leaves both question views as inflated. The number is 1-based, so
            // position 0 shows "Q1. ".
            if (result.getQuestion() != null) {
                // Formula text goes to the MathView as raw markup with the number prefix, and the
                // TextView is hidden so that only one of the pair shows.
                if (isMathView(result.getQuestion())) {
                    holder.mathQuestion.setText("Q" + (position + 1) + ". " + result.getQuestion());
                    holder.mathQuestion.setVisibility(View.VISIBLE);
                    holder.txtQuestion.setVisibility(View.GONE);
                } else {
                    // TextUtils.concat keeps the Spanned from Html.fromHtml, so bold, italic and
                    // other styling survive after the number.
                    if (isSanskrit(result.getSubject_name())) {
                        // Sanskrit rows use this different prefix string, drawn in the Kruti font
                        // set above, in place of "Q".
                        holder.txtQuestion.setText(TextUtils.concat("\u00e7'u% " + (position + 1) + " ", Html.fromHtml(result.getQuestion())));
                    } else {
                        holder.txtQuestion.setText(TextUtils.concat("Q" + (position + 1) + ". ", Html.fromHtml(result.getQuestion())));
                    }
                }
            }


            // An option that is null or empty hides its whole card; otherwise the same
            // math-or-HTML split as the question applies, and setText receives the Spanned itself,
            // so styling survives.
            if (hasValue(result.getOpt_a()))
                if (isMathView(result.getOpt_a())) {
                    // The MathView gets raw markup rather than parsed HTML so it can render the
                    // formula itself; the TextView of the pair is hidden.
                    holder.mathOptA.setText(result.getOpt_a());
                    holder.mathOptA.setVisibility(View.VISIBLE);
                    holder.txtOptA.setVisibility(View.GONE);
                } else {
                    holder.txtOptA.setText(Html.fromHtml(result.getOpt_a()));
                }
            else holder.cardOptA.setVisibility(View.GONE);

            if (hasValue(result.getOpt_b()))
                if (isMathView(result.getOpt_b())) {
                    holder.mathOptB.setText(result.getOpt_b());
                    holder.mathOptB.setVisibility(View.VISIBLE);
                    holder.txtOptB.setVisibility(View.GONE);
                } else {
                    holder.txtOptB.setText(Html.fromHtml(result.getOpt_b()));
                }
            else holder.cardOptB.setVisibility(View.GONE);

            if (hasValue(result.getOpt_c()))
                if (isMathView(result.getOpt_c())) {
                    holder.mathOptC.setText(result.getOpt_c());
                    holder.mathOptC.setVisibility(View.VISIBLE);
                    holder.txtOptC.setVisibility(View.GONE);
                } else {
                    holder.txtOptC.setText(Html.fromHtml(result.getOpt_c()));
                }
            else holder.cardOptC.setVisibility(View.GONE);

            if (hasValue(result.getOpt_d()))
                if (isMathView(result.getOpt_d())) {
                    holder.mathOptD.setText(result.getOpt_d());
                    holder.mathOptD.setVisibility(View.VISIBLE);
                    holder.txtOptD.setVisibility(View.GONE);
                } else {
                    holder.txtOptD.setText(Html.fromHtml(result.getOpt_d()));
                }
            else holder.cardOptD.setVisibility(View.GONE);

            if (hasValue(result.getOpt_e()))
                if (isMathView(result.getOpt_e())) {
                    holder.mathOptE.setText(result.getOpt_e());
                    holder.mathOptE.setVisibility(View.VISIBLE);
                    holder.txtOptE.setVisibility(View.GONE);
                } else {
                    holder.txtOptE.setText(Html.fromHtml(result.getOpt_e()));
                }
            else holder.cardOptE.setVisibility(View.GONE);


            // A real null and the literal text "null" in any case, such as "NULL", both count as
            // not attempted; any other value takes the else branch.
            if (result.getSelect_option() == null || result.getSelect_option().equalsIgnoreCase("null")) {
                holder.txtSelectOption.setText("Not Attempted");
            } else {
                // Each of the five checks compares the key exactly, so a key outside opt_a to
                // opt_e matches none and leaves the selection field as inflated. A match tints
                // that option's card red and copies the option's text into the selection field,
                // choosing MathView or TextView by the same test as the option itself.
                if (hasValue(result.getSelect_option()) && result.getSelect_option().equals("opt_a")) {
                    holder.cardOptA.setCardBackgroundColor(mContext.getResources().getColor(R.color.redColor1));
                    if (isMathView(result.getOpt_a())) {
                        holder.txtSelectOption.setVisibility(View.GONE);
                        holder.mathSelectOption.setVisibility(View.VISIBLE);
                        holder.mathSelectOption.setText(result.getOpt_a());
                    } else {
                        holder.txtSelectOption.setText(Html.fromHtml(result.getOpt_a()));
                    }
                }

                if (hasValue(result.getSelect_option()) && result.getSelect_option().equals("opt_b")) {
                    holder.cardOptB.setCardBackgroundColor(mContext.getResources().getColor(R.color.redColor1));
                    if (isMathView(result.getOpt_b())) {
                        holder.txtSelectOption.setVisibility(View.GONE);
                        holder.mathSelectOption.setVisibility(View.VISIBLE);
                        holder.mathSelectOption.setText(result.getOpt_b());
                    } else {
                        holder.txtSelectOption.setText(Html.fromHtml(result.getOpt_b()));
                    }
                }

                if (hasValue(result.getSelect_option()) && result.getSelect_option().equals("opt_c")) {
                    holder.cardOptC.setCardBackgroundColor(mContext.getResources().getColor(R.color.redColor1));
                    if (isMathView(result.getOpt_c())) {
                        holder.txtSelectOption.setVisibility(View.GONE);
                        holder.mathSelectOption.setVisibility(View.VISIBLE);
                        holder.mathSelectOption.setText(result.getOpt_c());
                    } else {
                        holder.txtSelectOption.setText(Html.fromHtml(result.getOpt_c()));
                    }
                }

                if (hasValue(result.getSelect_option()) && result.getSelect_option().equals("opt_d")) {
                    holder.cardOptD.setCardBackgroundColor(mContext.getResources().getColor(R.color.redColor1));
                    if (isMathView(result.getOpt_d())) {
                        holder.txtSelectOption.setVisibility(View.GONE);
                        holder.mathSelectOption.setVisibility(View.VISIBLE);
                        holder.mathSelectOption.setText(result.getOpt_d());
                    } else {
                        holder.txtSelectOption.setText(Html.fromHtml(result.getOpt_d()));
                    }
                }

                if (hasValue(result.getSelect_option()) && result.getSelect_option().equals("opt_e")) {
                    holder.cardOptE.setCardBackgroundColor(mContext.getResources().getColor(R.color.redColor1));
                    if (isMathView(result.getOpt_e())) {
                        holder.txtSelectOption.setVisibility(View.GONE);
                        holder.mathSelectOption.setVisibility(View.VISIBLE);
                        holder.mathSelectOption.setText(result.getOpt_e());
                    } else {
                        holder.txtSelectOption.setText(Html.fromHtml(result.getOpt_e()));
                    }
                }
            }

            // Runs after the selection block, so when the chosen and correct keys are equal the
            // card is tinted twice and ends green; for example, select "opt_c" with correct
            // "opt_c" leaves card C green. Here only a real null counts as missing, not the text
            // "null".
            if (result.getCorrect() == null) {
                holder.txtCorrectOption.setText("Not Available");
            } else {
                // The same five exact key matches as the selection block, but writing into the
                // correct-answer fields with a green tint.
                if (hasValue(result.getCorrect()) && result.getCorrect().equals("opt_a")) {
                    holder.cardOptA.setCardBackgroundColor(mContext.getResources().getColor(R.color.greenColor1));
                    if (isMathView(result.getOpt_a())) {
                        holder.txtCorrectOption.setVisibility(View.GONE);
                        holder.mathCorrectOption.setVisibility(View.VISIBLE);
                        holder.mathCorrectOption.setText(result.getOpt_a());
                    } else {
                        holder.txtCorrectOption.setText(Html.fromHtml(result.getOpt_a()));
                    }
                }

                if (hasValue(result.getCorrect()) && result.getCorrect().equals("opt_b")) {
                    holder.cardOptB.setCardBackgroundColor(mContext.getResources().getColor(R.color.greenColor1));
                    if (isMathView(result.getOpt_b())) {
                        holder.txtCorrectOption.setVisibility(View.GONE);
                        holder.mathCorrectOption.setVisibility(View.VISIBLE);
                        holder.mathCorrectOption.setText(result.getOpt_b());
                    } else {
                        holder.txtCorrectOption.setText(Html.fromHtml(result.getOpt_b()));
                    }
                }

                if (hasValue(result.getCorrect()) && result.getCorrect().equals("opt_c")) {
                    holder.cardOptC.setCardBackgroundColor(mContext.getResources().getColor(R.color.greenColor1));
                    if (isMathView(result.getOpt_c())) {
                        holder.txtCorrectOption.setVisibility(View.GONE);
                        holder.mathCorrectOption.setVisibility(View.VISIBLE);
                        holder.mathCorrectOption.setText(result.getOpt_c());
                    } else {
                        holder.txtCorrectOption.setText(Html.fromHtml(result.getOpt_c()));
                    }
                }

                if (hasValue(result.getCorrect()) && result.getCorrect().equals("opt_d")) {
                    holder.cardOptD.setCardBackgroundColor(mContext.getResources().getColor(R.color.greenColor1));
                    if (isMathView(result.getOpt_d())) {
                        holder.txtCorrectOption.setVisibility(View.GONE);
                        holder.mathCorrectOption.setVisibility(View.VISIBLE);
                        holder.mathCorrectOption.setText(result.getOpt_d());
                    } else {
                        holder.txtCorrectOption.setText(Html.fromHtml(result.getOpt_d()));
                    }
                }

                if (hasValue(result.getCorrect()) && result.getCorrect().equals("opt_e")) {
                    holder.cardOptE.setCardBackgroundColor(mContext.getResources().getColor(R.color.greenColor1));
                    if (isMathView(result.getOpt_e())) {
                        holder.txtCorrectOption.setVisibility(View.GONE);
                        holder.mathCorrectOption.setVisibility(View.VISIBLE);
                        holder.mathCorrectOption.setText(result.getOpt_e());
                    } else {
                        holder.txtCorrectOption.setText(Html.fromHtml(result.getOpt_e()));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the text contains any of three markers, matched case-sensitively: text holding
     * "math-tex" is true, and text whose only marker is "LATEX" is false. The text must be
     * non-null, since contains is called on it directly.
     */
    private boolean isMathView(String question) {
        return question.contains("math-tex") || question.contains("base64") || question.contains("latex");
    }

    /**
     * True only for a non-null, non-empty string.
     */
    @SuppressLint("DefaultLocale")
    private boolean hasValue(String text) {
        return text != null && !text.isEmpty();
    }

    @SuppressLint("DefaultLocale")
    private boolean isSanskrit(String subjectName) {
        // Matches only these two spellings, so "SANSKRIT" gives false; a null name counts as not
        // Sanskrit.
        return subjectName != null && (subjectName.contains("Sanskrit") || subjectName.contains("sanskrit"));
    }

    @Override
    public int getItemCount() {
        // One card per entry in the list given at construction.
        return questionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position. The visibility and tint changes made in a bind therefore do not carry over to
        // a different question.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids move with rows when entries are inserted or removed.
        return position;
    }

    /**
     * Static, so it holds no reference to the adapter; every view is looked up once here at
     * creation and reused on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtSubjectName, txtQuestion, txtOptA, txtOptB, txtOptC, txtOptD, txtOptE, txtSelectOption, txtCorrectOption, txtMinimumMarks;
        /**
         * Each MathView pairs with the TextView of the same suffix, and bind makes one of the two
         * visible.
         */
        MathView mathQuestion, mathOptA, mathOptB, mathOptC, mathOptD, mathOptE, mathSelectOption, mathCorrectOption;
        /**
         * Wrap the options; bind hides a card whose option is null or empty and tints the chosen
         * and correct cards.
         */
        CardView cardOptA, cardOptB, cardOptC, cardOptD, cardOptE;

        public MyViewHolder(View view) {
            super(view);
            txtQuestion = view.findViewById(R.id.txtQuestion);
            txtSelectOption = view.findViewById(R.id.txtSelectOption);
            txtCorrectOption = view.findViewById(R.id.txtCorrectOption);
            txtSubjectName = view.findViewById(R.id.txtSubjectName);
            txtMinimumMarks = view.findViewById(R.id.txtMinimumMarks);
            txtOptA = view.findViewById(R.id.txtOptA);
            txtOptB = view.findViewById(R.id.txtOptB);
            txtOptC = view.findViewById(R.id.txtOptC);
            txtOptD = view.findViewById(R.id.txtOptD);
            txtOptE = view.findViewById(R.id.txtOptE);

            mathQuestion = view.findViewById(R.id.mathQuestion);
            mathOptA = view.findViewById(R.id.mathOptA);
            mathOptB = view.findViewById(R.id.mathOptB);
            mathOptC = view.findViewById(R.id.mathOptC);
            mathOptD = view.findViewById(R.id.mathOptD);
            mathOptE = view.findViewById(R.id.mathOptE);
            mathCorrectOption = view.findViewById(R.id.mathCorrectOption);
            mathSelectOption = view.findViewById(R.id.mathSelectOption);

            cardOptA = view.findViewById(R.id.cardOptA);
            cardOptB = view.findViewById(R.id.cardOptB);
            cardOptC = view.findViewById(R.id.cardOptC);
            cardOptD = view.findViewById(R.id.cardOptD);
            cardOptE = view.findViewById(R.id.cardOptE);
        }
    }
}
