package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's CustomTabEntity: a tab's title and its selected and unselected icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
