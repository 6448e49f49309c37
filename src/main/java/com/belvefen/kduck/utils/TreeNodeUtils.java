/*
 * Builds a forest from a flat list in two passes: the first wraps each item in a Node keyed by its
 * id, and the second attaches each node to the node of its parent id or makes it a root. The
 * ValueMap overload reads the three keys as strings and hands off to the generic method.
 */
package com.belvefen.kduck.utils;

import com.belvefen.kduck.service.ValueMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Links items into trees by their parent ids. An item whose parent is not in the list, or is itself, is a root.
 */
public final class TreeNodeUtils {

    private TreeNodeUtils() {
    }

    public static <T> List<Node<T>> formatTreeNode(List<T> items, Function<T, String> id, Function<T, String> name,
                                                   Function<T, String> parentId) {
        // The LinkedHashMap keeps input order for roots and children; a duplicate id replaces the
        // earlier node, so only the last item with that id appears in the tree.
        Map<String, Node<T>> nodes = new LinkedHashMap<>();
        for (T item : items) {
            Node<T> node = new Node<>(item);
            node.setId(id.apply(item));
            node.setTitle(name.apply(item));
            nodes.put(node.getId(), node);
        }
        List<Node<T>> roots = new ArrayList<>();
        for (Node<T> node : nodes.values()) {
            String parent = parentId.apply(node.getData());
            // A null parent id, a parent id equal to the node's own id, or a parent id not in the
            // list all make the node a root; e.g. items A (parent null) and B (parent A) give one
            // root A with child B.
            Node<T> parentNode = parent == null || parent.equals(node.getId()) ? null : nodes.get(parent);
            if (parentNode == null) {
                roots.add(node);
            } else {
                parentNode.getChildren().add(node);
            }
        }
        return roots;
    }

    public static List<Node<ValueMap>> formatTreeNode(List<ValueMap> items, String idKey, String nameKey, String parentIdKey) {
        return formatTreeNode(items, v -> v.getValueAsString(idKey), v -> v.getValueAsString(nameKey),
                v -> v.getValueAsString(parentIdKey));
    }

    public static class Node<T> {

        private String id;
        private String title;
        private final T data;
        private final List<Node<T>> children = new ArrayList<>();

        public Node(T data) {
            this.data = data;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public T getData() {
            return data;
        }

        public List<Node<T>> getChildren() {
            return children;
        }
    }
}
