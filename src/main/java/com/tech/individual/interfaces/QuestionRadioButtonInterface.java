/*
 * One callback carries the changed button, its question position and the option key; the checked
 * state is read from the button.
 */
package com.tech.individual.interfaces;

import android.widget.CompoundButton;

/**
 * Reports an option button of a question changing state; id is the option key, "opt_a".."opt_e".
 */
public interface QuestionRadioButtonInterface {
    void getQuestionRadioPosition(CompoundButton compoundButton, int position, String id);
}
