/*
 * A node holding an id, a title, its data, a disabled flag and a mutable list of child nodes.
 */
package com.belvefen.kduck.module.apidata.builder.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node carrying its data; disabled nodes are shown but cannot be chosen.
 */
public class Tree<T> {

    private final String id;
    private final String title;
    private final T data;
    /**
     * False until set.
     */
    private boolean disabled;
    /**
     * The live list is returned by getChildren, and callers such as ApiTreeBuilder attach children
     * by adding to it.
     */
    private final List<Tree<T>> children = new ArrayList<>();

    public Tree(String id, String title, T data) {
        this.id = id;
        this.title = title;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public T getData() {
        return data;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public List<Tree<T>> getChildren() {
        return children;
    }
}
