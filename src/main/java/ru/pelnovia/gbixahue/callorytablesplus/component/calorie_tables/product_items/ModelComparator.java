/*
 * Builds five comparators over product items and hands one out by index, so a caller can choose a
 * sort order from a position number. Index 0 orders by name, and 1 to 4 order by the protein, fat,
 * carbohydrate and calorie fields, all ascending. The order of the adds in the constructor fixes
 * this mapping.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductItemModel;

public class ModelComparator {

   private List<Comparator<ProductItemModel>> comparators = new ArrayList<>();

   public ModelComparator(){
      comparators.add(createNameComparator());
      comparators.add(createProteinComparator());
      comparators.add(createFatComparator());
      comparators.add(createCarboComparator());
      comparators.add(createKcalComparator());
   }

   public Comparator getComparator(int id){
      // Any index outside 0 to 4, such as -1 or 5, returns null rather than throwing, so callers
      // must check for null before sorting.
      return id >= 0 && id < comparators.size() ? comparators.get(id) : null;
   }

   private Comparator<ProductItemModel> createNameComparator(){
      return new Comparator<ProductItemModel>() {
         @Override
         public int compare(ProductItemModel lhs, ProductItemModel rhs) {
            // Case is ignored first, so "apple" sorts before "Banana". Only names equal apart from
            // case fall through to the case-sensitive compare, which puts "Apple" before "apple"
            // because uppercase letters have lower code points.
            int res = String.CASE_INSENSITIVE_ORDER.compare(lhs.name, rhs.name);
            if (res == 0) {
               res = lhs.name.compareTo(rhs.name);
            }
            return res;
         }
      };
   }

   private Comparator<ProductItemModel> createProteinComparator(){
      return new Comparator<ProductItemModel>() {
         @Override
         public int compare(ProductItemModel lhs, ProductItemModel rhs) {
            // Returns -1, 0 or 1 for ascending order; the fat, carbohydrate and calorie
            // comparators repeat this pattern on their own field.
            return lhs.protein < rhs.protein ? -1 : (lhs.protein > rhs.protein ? 1 : 0);
         }
      };
   }

   private Comparator<ProductItemModel> createFatComparator(){
      return new Comparator<ProductItemModel>() {
         @Override
         public int compare(ProductItemModel lhs, ProductItemModel rhs) {
            return lhs.fat < rhs.fat ? -1 : (lhs.fat > rhs.fat ? 1 : 0);
         }
      };
   }

   private Comparator<ProductItemModel> createCarboComparator(){
      return new Comparator<ProductItemModel>() {
         @Override
         public int compare(ProductItemModel lhs, ProductItemModel rhs) {
            return lhs.carbo < rhs.carbo ? -1 : (lhs.carbo > rhs.carbo ? 1 : 0);
         }
      };
   }

   private Comparator<ProductItemModel> createKcalComparator(){
      return new Comparator<ProductItemModel>() {
         @Override
         public int compare(ProductItemModel lhs, ProductItemModel rhs) {
            return lhs.kcal < rhs.kcal ? -1 : (lhs.kcal > rhs.kcal ? 1 : 0);
         }
      };
   }
}
