/*
 * CommonAsyncTask casts its activity to this type and calls it once for each usable reply.
 */
package com.tech.individual.interfaces;

/**
 * Receives a successful reply from CommonAsyncTask together with the tag the request was made
 * with.
 */
public interface ApiResponse {
    void getResponse(Object response, Object serviceName);
}
