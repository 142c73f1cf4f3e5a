/*
 * Callback that fills in a SwipeMenu handed to it by its caller.
 */
package com.lorvora.assistclient.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
