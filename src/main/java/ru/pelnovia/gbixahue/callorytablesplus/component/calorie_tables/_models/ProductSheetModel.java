/*
 * Serializable product sheet identified by an id and a name; a blank sheet carries id -1.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models;

import java.io.Serializable;

public class ProductSheetModel implements Serializable {
    public long product_sheet_id;
    public String product_sheet_name;

    public static ProductSheetModel getBlankModel(String groupName) {
        ProductSheetModel model = new ProductSheetModel();
        model.product_sheet_id = -1;
        model.product_sheet_name = groupName;
        return model;
    }

    /**
     * Two sheets are equal when their ids match and their names are equal. A null name on this
     * side throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        boolean flag = false;

        if (o instanceof ProductSheetModel) {
            ProductSheetModel otherModel = (ProductSheetModel) o;
            if (this.product_sheet_id == otherModel.product_sheet_id
                    && this.product_sheet_name.equals(otherModel.product_sheet_name)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * A sheet is valid when its name is neither null nor empty. The empty check calls equals on
     * the literal, so a null name does not throw.
     */
    public boolean modelIsValid() {
        return !"".equals(product_sheet_name) && product_sheet_name != null;
    }
}
