/*
 * Parent's children reply: a response code, a message and a list of entries, each with an id, a
 * name and an image.
 */
package com.tech.individual.model;

import java.util.ArrayList;

/**
 * The getParentChilds reply: the children of the signed-in parent.
 */
public class StudentDetailModel {
    String response;
    String msg;
    /**
     * Unlike most replies here, data is the list itself rather than an object wrapping it.
     */
    ArrayList<ChildDetail> data;

    public String getResponse() {
        return response;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ChildDetail> getData() {
        return data;
    }

    public class ChildDetail {
        String id;
        String name;
        String image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
