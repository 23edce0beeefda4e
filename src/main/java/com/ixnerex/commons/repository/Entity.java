package com.ixnerex.commons.repository;

import java.io.Serializable;

/**
 * An Identifiable with a settable id; two entities of the same class with the same id are equal.
 */
public abstract class Entity implements Identifiable, Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;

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
