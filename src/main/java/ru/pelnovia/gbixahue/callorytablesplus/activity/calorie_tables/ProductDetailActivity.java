/*
 * Declares an empty activity that inherits all its behaviour from BaseActivity.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity.calorie_tables;

import ru.pelnovia.gbixahue.callorytablesplus.activity.BaseActivity;

public class ProductDetailActivity extends BaseActivity {
}
