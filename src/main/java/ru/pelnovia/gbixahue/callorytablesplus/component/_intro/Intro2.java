/*
 * Fragment that shows the second intro page layout.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component._intro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelnovia.gbixahue.callorytablesplus.R;

public class Intro2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no parent passed, the root's layout_ attributes are not applied against the
        // container.
        return inflater.inflate(R.layout.intro_2, null);
    }
}
