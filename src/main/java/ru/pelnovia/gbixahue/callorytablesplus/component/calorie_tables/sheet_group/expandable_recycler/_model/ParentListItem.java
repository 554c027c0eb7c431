package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler._model;

import java.util.List;

/**
 * Implemented by each group row. Callers must treat a null child list and an empty one the same
 * way, as a row with no children.
 */
public interface ParentListItem {

    /**
     * Метод, который возвращает List дочерних Item к текущему ParentListItem
     * Реализация particularity: Метод должен вернуть <tt>null</tt> или пустой list,
     * если ParentListItem не имеет дочерних item.
     *
     * @return List дочерних Item. Or <tt>null</tt>, or zero-length List,
     * если ParentListItem не имеет дочерних Item
     */
    List<?> getChildItemList();

    /**
     * Метод, который возвращает <tt>true</tt>, если view-ха внутренних recycler view (к текущему
     * ParentListItem), должен быть раскрыт по умолчания, или <tt>false<tt>,
     * если ему нужно вначале быть свёрнутым.
     *
     * @return true, если recycler view должен быть раскрыт в onViewBound
     */
    boolean isInitiallyExpanded();

}
