package com.belvefen.kduck.module.utils;

import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;

import java.io.Serializable;

/**
 * Drag ordering within one parent. Without a target the source (a row just inserted with order 0)
 * becomes the first row. With a target the source moves in front of it when it comes from below
 * (later order), and behind it when it comes from above; the rows from there on shift down by one.
 */
public class UpdateOrderUtils {

    public static <T> void updateOrder(String sourceId, String targetId, OrderExecutor<T> executor) {
        if (targetId == null || targetId.trim().isEmpty()) {
            T source = executor.getObject(sourceId);
            executor.updateTarget(executor.getParentId(source), 0, ConditionBuilder.ConditionType.GREATER_OR_EQUALS);
            executor.updateSource(sourceId, 0);
            return;
        }
        if (targetId.equals(sourceId)) {
            return;
        }
        T source = executor.getObject(sourceId);
        T target = executor.getObject(targetId);
        int sourceOrder = orderOf(executor.getOrder(source));
        int targetOrder = orderOf(executor.getOrder(target));
        String parentId = executor.getParentId(target);
        if (sourceOrder >= targetOrder) {
            executor.updateTarget(parentId, targetOrder, ConditionBuilder.ConditionType.GREATER_OR_EQUALS);
            executor.updateSource(sourceId, targetOrder);
        } else {
            executor.updateTarget(parentId, targetOrder, ConditionBuilder.ConditionType.GREATER);
            executor.updateSource(sourceId, targetOrder + 1);
        }
    }

    private static int orderOf(Integer order) {
        return order == null ? 0 : order;
    }

    public interface OrderExecutor<T> {

        T getObject(Serializable id);

        Integer getOrder(T obj);

        String getParentId(T obj);

        /**
         * Adds one to the order of the rows of the parent whose order compares to order as
         * conditionType says.
         */
        void updateTarget(String parentId, Integer order, ConditionBuilder.ConditionType conditionType);

        void updateSource(String sourceId, Integer orderNum);
    }
}
