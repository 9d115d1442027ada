/*
 * Due-fee reply holding the outstanding amount as a string and a list of month entries that carry
 * only a name.
 */
package com.tech.individual.model;

import java.util.ArrayList;

/**
 * The due_fee_months reply: the student's outstanding due and the fee months by full month name.
 */
public class FeesMonthModel {
    String response;
    String student_due_fee;
    ArrayList<FeeMonth> fee_month_list;

    public String getResponse() {
        return response;
    }

    public String getStudent_due_fee() {
        return student_due_fee;
    }

    public ArrayList<FeeMonth> getFee_month_list() {
        return fee_month_list;
    }

    public class FeeMonth {
        /**
         * A full month name such as "April", and nothing else.
         */
        String name;

        public String getName() {
            return name;
        }
    }
}
