package com.ixnerex.commons.repository;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * An Identifiable with a settable id; two entities of the same class with the same id are equal.
 */
public abstract class Entity implements Identifiable, Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;
    private String parentId;

    public Entity() {
    }

    public Entity(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The numeric form of the id (ids of API entities such as hotels are numbers); null without an id. */
    @JsonIgnore // not sent: local ids ("LOCAL_5") and the server's own aren't numbers
    public Long getIdAsLong() {
        return id != null ? Long.valueOf(id) : null;
    }

    /** The id of the entity that owns this one, stored beside it by the child repositories. */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass() || id == null) {
            return false;
        }
        return id.equals(((Entity) obj).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : super.hashCode();
    }
}
