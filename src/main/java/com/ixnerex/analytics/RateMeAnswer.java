package com.ixnerex.analytics;

/**
 * What the user answered to the "rate the app" dialog. The name is the label sent with the
 * rateMe analytics event.
 */
public enum RateMeAnswer {

    ANSWER_OK("ok"),
    ANSWER_NO("no"),
    ANSWER_LATER("later");

    private String name;

    private RateMeAnswer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
