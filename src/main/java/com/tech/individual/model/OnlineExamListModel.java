/*
 * Exam-list reply: a response code, a message and one ExamList entry per exam, with every value
 * kept as a string.
 */
package com.tech.individual.model;

import java.util.ArrayList;

/**
 * The getExamDetails reply. counter is the number of attempts already made, attempt the number
 * allowed, and duration is "H:M:S".
 */
public class OnlineExamListModel {
    String response;
    String msg;
    ArrayList<ExamList> exam_list;

    public String getResponse() {
        return response;
    }

    public ArrayList<ExamList> getExam_list() {
        return exam_list;
    }

    public class ExamList {
        String id;
        String exam;
        /**
         * Attempts left is attempt minus counter after parsing both; for example, attempt "3" and
         * counter "1" leave 2, and equal values leave none.
         */
        String attempt;
        String counter;
        String publish_result;
        String total_questions;
        /**
         * Parse it by splitting on ':'; for example, "1:30:0" is one hour and thirty minutes.
         */
        String duration;
        String description;

        public String getId() {
            return id;
        }

        public String getExam() {
            return exam;
        }

        public String getAttempt() {
            return attempt;
        }

        public String getCounter() {
            return counter;
        }

        public String getPublish_result() {
            return publish_result;
        }

        public String getTotal_questions() {
            return total_questions;
        }

        public String getDuration() {
            return duration;
        }

        public String getDescription() {
            return description;
        }
    }
}
