/*
 * View contract that presenters call to fill in list data.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component;

import java.util.List;

public interface IView {

    void fakeData();

    void updateView(List data);
}
