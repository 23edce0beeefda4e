package com.ixnerex.commons.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Root of the app's exceptions. It says whether the exception is worth tracking, how urgent it is
 * and which title, description and extra parameters go with it. The newer
 * com.ixnerex.commons.java.exception.AbstractException builds on this one, so a catch of this type
 * catches both.
 */
public abstract class AbstractException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public static final int CRITICAL_PRIORITY = 1;
    public static final int NORMAL_PRIORITY = 2;
    public static final int LOW_PRIORITY = 3;

    private Map<String, Object> parameters = new HashMap<>();
    private String title;
    private String description;
    private Boolean trackable = true;
    private int priorityLevel = NORMAL_PRIORITY;
    private Boolean ignoreStackTrace = false;

    public AbstractException() {
        super();
    }

    public AbstractException(String message, Throwable cause) {
        super(message, cause);
    }

    public AbstractException(String message) {
        super(message);
    }

    public AbstractException(Throwable cause) {
        super(cause);
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public Boolean hasParameter(String key) {
        return parameters.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <E> E getParameter(String key) {
        return (E) parameters.get(key);
    }

    public void addParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean isTrackable() {
        return trackable;
    }

    public AbstractException setTrackable(Boolean trackable) {
        this.trackable = trackable;
        return this;
    }

    /**
     * @return what the exception handler logs for this exception
     */
    public Throwable getThrowableToLog() {
        return this;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public void setIgnoreStackTrace(Boolean ignoreStackTrace) {
        this.ignoreStackTrace = ignoreStackTrace;
    }

    public Boolean isIgnoreStackTrace() {
        return ignoreStackTrace;
    }
}
