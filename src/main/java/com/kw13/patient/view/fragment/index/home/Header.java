package com.kw13.patient.view.fragment.index.home;

/**
 * A section title of the home feed, with an optional subtitle and an optional ask button.
 */
public class Header {
    /**
     * Immutable; the fields are read directly within this package and there are no getters.
     */
    final String title;
    final String subtitle;
    final boolean showAskButton;

    public Header(String title, String subtitle, boolean showAskButton) {
        this.title = title;
        this.subtitle = subtitle;
        this.showAskButton = showAskButton;
    }
}
