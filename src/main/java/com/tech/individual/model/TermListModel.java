/*
 * Holds the term-list reply: a status, a message and a list of terms. Only each term's id and name
 * have getters.
 */
package com.tech.individual.model;

import java.util.ArrayList;

public class TermListModel {
    String response;
    String msg;
    /**
     * Stays null when the reply carries no data key.
     */
    ArrayList<Data> data;

    public String getResponse() {
        return response;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data{
        String id;
        String session_id;
        String name;
        String start_date;
        String end_date;
        String publish_date;
        String weight_marks;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
