// Stand-in for the swipe-menu list library's SwipeMenuCreator; callers override either name.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    default void create(SwipeMenu menu) {
        a(menu);
    }

    default void a(SwipeMenu menu) {
        create(menu);
    }
}
