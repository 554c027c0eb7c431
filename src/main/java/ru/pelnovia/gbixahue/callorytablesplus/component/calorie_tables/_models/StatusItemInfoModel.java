/*
 * One status entry: its key and the hex color shown for it.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models;

public class StatusItemInfoModel {
    public int id;
    public String status;
    public String color_status;
}
