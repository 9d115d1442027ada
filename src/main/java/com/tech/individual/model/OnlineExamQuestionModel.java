/*
 * Holds the exam-question reply: a response status, a message and a list of questions, each with
 * its text, five option fields (opt_a to opt_e), a correct value and a minimum-marks value. The
 * class has no setters or constructor, so its values come only from the deserialized response,
 * matched by field name. Each field name therefore has to stay equal to its JSON key.
 */
package com.tech.individual.model;

import java.util.ArrayList;

public class OnlineExamQuestionModel {
    String response;
    /**
     * Stays null when the reply has no exam_data key, so callers check it before iterating.
     */
    ArrayList<ExamData> exam_data;
    String msg;

    public String getResponse() {
        return response;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ExamData> getExam_data() {
        return exam_data;
    }

    /**
     * A single question row; every value, numeric ones like id, correct and min_marks included, is
     * kept as a String, so callers parse it themselves.
     */
    public class ExamData{
        String id;
        String subject_id;
        String question_id;
        String onlineexam_id;
        String session_id;
        String is_active;
        String created_at;
        String updated_at;
        String subject_name;
        String question;
        String opt_a;
        String opt_b;
        String opt_c;
        String opt_d;
        String opt_e;
        String correct;
        String min_marks;

        public String getId() {
            return id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getOnlineexam_id() {
            return onlineexam_id;
        }

        public String getSession_id() {
            return session_id;
        }

        public String getIs_active() {
            return is_active;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getSubject_id() {
            return subject_id;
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

        public String getCorrect() {
            return correct;
        }

        public String getMin_marks() {
            return min_marks;
        }
    }
}
