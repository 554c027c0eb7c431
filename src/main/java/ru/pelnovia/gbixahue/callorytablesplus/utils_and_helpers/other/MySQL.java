/*
 * An empty public class that declares no fields or methods.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other;

public class MySQL {
}
