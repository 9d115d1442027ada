/*
 * Two list callbacks keyed by position: an item click and a reply action.
 */
package com.tech.individual.interfaces;

public interface ClickListenerInterface {
    void onItemClick(int position);

    void onItemClickReply(int position);
}
