// Small working replacement for the SlidingRootNav library (com.yarolegovich, not served): a menu
// that lies under the activity's content, shown by sliding and scaling the content aside. See
// SlidingRootNavBuilder.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    void openMenu();

    void closeMenu();

    boolean isMenuOpened();

    /** A locked menu stays closed: openMenu does nothing. */
    void setMenuLocked(boolean locked);
}
