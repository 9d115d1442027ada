/*
 * Published exam report: Data wraps one QuestionResult per question, each with subject, minimum
 * marks, question text, five option texts, the chosen key and the correct key, all as strings.
 */
package com.tech.individual.model;

import java.util.ArrayList;

/**
 * The viewExamPublishReport reply: each question with its options, the option the student chose
 * ("null" when none) and the correct one, both as "opt_a".."opt_e".
 */
public class OnlineExamReportModel {
    String response;
    String msg;
    Data data;

    public String getResponse() {
        return response;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        ArrayList<QuestionResult> question_result;

        public ArrayList<QuestionResult> getQuestion_result() {
            return question_result;
        }

        public class QuestionResult {
            String subject_name;
            String min_marks;
            String question;
            String opt_a;
            String opt_b;
            String opt_c;
            String opt_d;
            String opt_e;
            /**
             * The literal text "null" marks an unanswered question; because correct is an option
             * key, the two then never match.
             */
            String select_option;
            /**
             * Compare with select_option using equals: "opt_c" and "opt_c" mean a right answer,
             * and the key names the getter, here getOpt_c, that holds the correct text.
             */
            String correct;

            public String getSubject_name() {
                return subject_name;
            }

            public String getMin_marks() {
                return min_marks;
            }

            public String getQuestion() {
                return question;
            }

            public String getOpt_a() {
                return opt_a;
            }

            public String getOpt_b() {
                return opt_b;
            }

            public String getOpt_c() {
                return opt_c;
            }

            public String getOpt_d() {
                return opt_d;
            }

            public String getOpt_e() {
                return opt_e;
            }

            public String getSelect_option() {
                return select_option;
            }

            public String getCorrect() {
                return correct;
            }
        }
    }
}
