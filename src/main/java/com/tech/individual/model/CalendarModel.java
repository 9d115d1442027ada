/*
 * Mutable cell holder whose fields are set one at a time; only att_type and date can be read back.
 */
package com.tech.individual.model;

/**
 * One cell of the attendance grid. The screens fill it from the calendar reply as JSON text, so
 * string values keep their quotes; blank cells hold empty strings.
 */
public class CalendarModel {
    /**
     * Holds the type text, still quoted when copied from JSON, or an empty string for a blank
     * cell.
     */
    String att_type;
    String attendence_type_id;
    String is_active;
    String student_session_id;
    /**
     * Empty for blank cells, so code reading it must not assume a parseable date.
     */
    String date;
    String key;

    public String getAtt_type() {
        return att_type;
    }

    public void setAtt_type(String att_type) {
        this.att_type = att_type;
    }

    public void setAttendence_type_id(String attendence_type_id) {
        this.attendence_type_id = attendence_type_id;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setStudent_session_id(String student_session_id) {
        this.student_session_id = student_session_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
