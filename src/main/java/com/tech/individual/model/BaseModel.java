/*
 * Status-only reply; msg is held but has no getter.
 */
package com.tech.individual.model;

/**
 * Plain status reply: only the response code is read.
 */
public class BaseModel {
    String response;
    String msg;

    public String getResponse() {
        return response;
    }
}
