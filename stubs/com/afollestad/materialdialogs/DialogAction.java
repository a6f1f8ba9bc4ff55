package com.afollestad.materialdialogs;

/** Stand-in for material-dialogs' button kinds. */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
