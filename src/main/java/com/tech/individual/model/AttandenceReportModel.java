/*
 * Monthly attendance reply: a response code and a message, plus one Data block holding a count for
 * each attendance type, all kept as strings.
 */
package com.tech.individual.model;

/**
 * Monthly attendance totals from attendanceReport. data is null when the month has no record.
 */
public class AttandenceReportModel {
    String response;
    String msg;
    Data data;

    public String getResponse() {
        return response;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Counts arrive as text, so they can be shown directly but must be parsed before any
         * arithmetic.
         */
        String total_present;
        String total_absent;
        String total_late;
        String total_half_day;
        String total_holiday;

        public String getTotal_present() {
            return total_present;
        }

        public String getTotal_absent() {
            return total_absent;
        }

        public String getTotal_late() {
            return total_late;
        }

        public String getTotal_half_day() {
            return total_half_day;
        }

        public String getTotal_holiday() {
            return total_holiday;
        }
    }
}
