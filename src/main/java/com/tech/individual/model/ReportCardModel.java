/*
 * Report card reply nested three deep: Data holds the exam schedule list, each exam holds its name
 * and a list of subject results, and each result has subject, marks and max_marks as strings.
 */
package com.tech.individual.model;

import java.util.ArrayList;

/**
 * The getStudentExamsList reply: the child's exams, each with its subject results.
 */
public class ReportCardModel {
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
        ArrayList<ExamSchedule> exam_schedule;

        public ArrayList<ExamSchedule> getExamSchedule() {
            return exam_schedule;
        }

        public class ExamSchedule {
            String exam_name;
            /**
             * Read through getExam_result; each entry is one subject of this exam.
             */
            ArrayList<ExamResult> exam_result;

            public String getExam_name() {
                return exam_name;
            }

            public ArrayList<ExamResult> getExam_result() {
                return exam_result;
            }

            public class ExamResult {
                String subject;
                /**
                 * Marks and max_marks are text, so a percentage needs both parsed; for example,
                 * "45" of "50" gives 90.
                 */
                String marks;
                String max_marks;

                public String getSubject() {
                    return subject;
                }

                public String getMarks() {
                    return marks;
                }

                public String getMax_marks() {
                    return max_marks;
                }
            }
        }
    }
}
