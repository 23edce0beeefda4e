package com.ixnerex.ticketstours.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * A/B test assignments for the activities search, keyed by test name.
 */
public class ABTestingResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, Object> tests;

    public Map<String, Object> getTests() {
        return tests;
    }

    public void setTests(Map<String, Object> tests) {
        this.tests = tests;
    }
}
