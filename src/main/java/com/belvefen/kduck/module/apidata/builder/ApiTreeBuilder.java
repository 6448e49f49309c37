package com.belvefen.kduck.module.apidata.builder;

import com.belvefen.kduck.module.apidata.builder.model.Tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Builds trees from flat lists linked by parent id.
 */
public class ApiTreeBuilder {

    public static ApiTreeBuilder singleTreeBuilder() {
        return new ApiTreeBuilder();
    }

    /**
     * The roots are the items whose parent is rootId or is not in the list; disabled marks the
     * nodes that cannot be chosen.
     */
    public <T> List<Tree<T>> buildSingleTree(List<T> list, Function<T, String> id, Function<T, String> title,
                                             Function<T, String> parentId, String rootId, Predicate<Tree<T>> disabled) {
        Map<String, Tree<T>> nodes = new LinkedHashMap<>();
        for (T item : list) {
            Tree<T> node = new Tree<>(id.apply(item), title.apply(item), item);
            node.setDisabled(disabled != null && disabled.test(node));
            nodes.put(node.getId(), node);
        }
        List<Tree<T>> roots = new ArrayList<>();
        for (Tree<T> node : nodes.values()) {
            String parent = parentId.apply(node.getData());
            Tree<T> parentNode = Objects.equals(parent, rootId) || Objects.equals(parent, node.getId()) ? null : nodes.get(parent);
            (parentNode == null ? roots : parentNode.getChildren()).add(node);
        }
        return roots;
    }
}
