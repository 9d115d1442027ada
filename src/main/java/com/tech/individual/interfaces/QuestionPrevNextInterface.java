/*
 * Three pager callbacks, each carrying only a page position for the host screen to act on.
 */
package com.tech.individual.interfaces;

/**
 * Paging callbacks of the question pager: previous and next buttons, and the page just bound.
 */
public interface QuestionPrevNextInterface {
    void onPrev(int position);

    void onNext(int position);

    void getPosition(int position);
}
