/*
 * Plain data holder for one product: its name, nutrient values and a status color string.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models;

public class ProductItemModel {
    public long id;
    public String name;
    public double protein;
    public double fat;
    public double carbo;
    public double kcal;
    public String color_status;//status item
}
