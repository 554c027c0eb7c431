/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package ru.pelnovia.gbixahue.callorytablesplus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ru.pelnovia.gbixahue.callorytablesplus.permission.C2D_MESSAGE";
    }

}
