/*
 * Passes the bound card, its number label and its position in a single call.
 */
package com.tech.individual.interfaces;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Lets the screen colour the question number card that the strip has just bound.
 */
public interface QuestionIndicateInterface {
    void getQuestionPosition(CardView cardView, TextView tvQuestionNum, int position);
}
