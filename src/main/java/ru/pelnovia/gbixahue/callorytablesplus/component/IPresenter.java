/*
 * Presenter contract: init() starts the presenter's work for its view.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component;

public interface IPresenter {

    void init();
}
