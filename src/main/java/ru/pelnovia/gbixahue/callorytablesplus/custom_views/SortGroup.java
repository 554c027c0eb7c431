/*
 * Lays out a set of TextView children and lets exactly one at a time be checked, painting the
 * checked child and the rest with separate colors or drawables chosen by position: first, middle
 * or last. Callers set the labels with setChildrenText and then call generateLayout;
 * setChildrenLayoutParams may come before or after. A click or checkChild goes through
 * buttonChecked, which asks canCheck, stores the id, repaints every child in updateDrawableState
 * and notifies the listener. A child's id equals its index, so ids, view indexes and positions in
 * childrenText are the same numbers.
 */
package ru.pelnovia.gbixahue.callorytablesplus.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelnovia.gbixahue.callorytablesplus.R;

public class SortGroup extends LinearLayout {

    /**
     * -1 means nothing is checked yet; until the first check no background is applied to any
     * child.
     */
    private int checkedId = -1;

    private String[] childrenText;

    /**
     * Slot 0 is for the first child, slot 1 for middle children, slot 2 for the last.
     */
    private int[] defaultColor = new int[3];
    private int[] checkedColor = new int[3];
    /**
     * Alpha values from 0 to 255, applied to the background after it is set; 0xff keeps it opaque.
     */
    private int defaultAlpha = 0xff;
    private int checkedAlpha = 0xff;

    private Drawable[] defaultDrawable;
    private Drawable[] checkedDrawable;

    /**
     * Ids passed here are never checked, whether by click or by checkChild.
     */
    private int[] uncheckable;

    private LayoutParams childrenParams;
    private SortGroup.OnChildrenCheckedListener onChildrenCheckedListener;

    public SortGroup(Context context) {
        super(context);

        setupColors();
    }

    public SortGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupColors();
    }

    public SortGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupColors();
    }

    /**
     * Resource colors give every slot a value, so children are painted even if no color setter is
     * called.
     */
    private void setupColors() {
        setDefaultColor(getContext().getResources().getColor(R.color.my_primary));
        setCheckedColor(getContext().getResources().getColor(R.color.my_accent));
    }

    public void setChildrenText(String... childrenText) {
        this.childrenText = childrenText;
    }

    /**
     * Generate Item Layout
     */
    public void generateLayout() {
        // Without labels nothing is added. Each child gets its index as view id, which the click
        // listener passes back to buttonChecked.
        if (childrenText != null && childrenText.length != 0) {
            for (int index = 0; index < childrenText.length; index++) {
                TextView child = new TextView(getContext());
                child.setText(childrenText[index]);
                child.setId(index);
                child.setOnClickListener(getClickListener());
                addView(child);
            }
            updateChildrenLayoutParams();
        }
    }

    public void setOnChildrenCheckedListener(OnChildrenCheckedListener onChildrenCheckedListener) {
        this.onChildrenCheckedListener = onChildrenCheckedListener;
    }

    public void setDefaultAlpha(int defaultAlpha) {
        this.defaultAlpha = defaultAlpha;
    }

    public void setCheckedAlpha(int checkedAlpha) {
        this.checkedAlpha = checkedAlpha;
    }

    /**
     * @param colors may be one color for all children or
     *               three colors for first, middle and last child accordingly
     */
    public void setDefaultColor(int... colors) {
        // Fewer than three colors fill every slot with the first, so setDefaultColor(a, b) paints
        // all children a; exactly three are copied in order; more than three leave the slots
        // unchanged.
        if (colors.length < 3) {
            for (int index = 0; index < defaultColor.length; index++) {
                defaultColor[index] = colors[0];
            }
        } else {
            if (colors.length == 3) {
                System.arraycopy(colors, 0, defaultColor, 0, colors.length);
            }
        }
    }

    /**
     * @param colors may be one color for all children or
     *               three colors for first, middle and last child accordingly
     */
    public void setCheckedColor(int... colors) {
        if (colors.length < 3) {
            for (int index = 0; index < checkedColor.length; index++) {
                checkedColor[index] = colors[0];
            }
        } else {
            if (colors.length == 3) {
                System.arraycopy(colors, 0, checkedColor, 0, colors.length);
            }
        }
    }

    /**
     * @param drawable single Drawable for all children or three Drawable for
     *                 first, middle and last child accordingly, changed colors don't matter
     */
    public void setDefaultDrawable(Drawable... drawable) {
        // A new array is made on each call; once drawables are set, updateDrawableState uses them
        // instead of the colors.
        defaultDrawable = new Drawable[3];
        if (drawable.length < 3) {
            for (int index = 0; index < defaultDrawable.length; index++) {
                defaultDrawable[index] = drawable[0];
            }
        } else {
            if (drawable.length == 3) {
                System.arraycopy(drawable, 0, defaultDrawable, 0, defaultDrawable.length);
            }
        }
    }

    /**
     * @param drawable single Drawable for all children or three Drawable for
     *                 first, middle and last child accordingly, changed colors don't matter
     */
    public void setCheckedDrawable(Drawable... drawable) {
        checkedDrawable = new Drawable[3];
        if (drawable.length < 3) {
            for (int index = 0; index < checkedDrawable.length; index++) {
                checkedDrawable[index] = drawable[0];
            }
        } else {
            if (drawable.length == 3) {
                System.arraycopy(drawable, 0, checkedDrawable, 0, checkedDrawable.length);
            }
        }
    }

    /**
     * @param ids buttons that cannot changed
     */
    public void setUncheckable(int... ids) {
        uncheckable = ids;
    }

    public void setChildrenLayoutParams(LayoutParams params) {
        this.childrenParams = params;
        updateChildrenLayoutParams();
    }

    public TextView getChild(int id) {
        // Returns the child at index id, or null when id is past the last child or negative.
        if (id <= super.getChildCount() - 1) {
            for (int childPosition = 0; childPosition < getChildCount(); childPosition++) {
                if (id == childPosition) {
                    return (TextView) getChildAt(childPosition);
                }
            }
        }
        return null;
    }

    /**
     * This method call onCheckListener
     */
    public void checkChild(int id) {
        buttonChecked(id);
    }

    public boolean canCheck(int id) {
        // The range check uses childrenText, so setChildrenText must have been called first; ids
        // listed in setUncheckable are refused before the range counts.
        boolean haveIndex = getChildCount() != -1 && id <= (childrenText.length - 1);
        if (uncheckable != null) {
            for (int index : uncheckable) {
                if (id == index) {
                    return false;
                }
            }
            return haveIndex;
        }
        return haveIndex;
    }

    /**
     * Repaints every child, not only the old and new checked ones, so the previously checked child
     * returns to its default look.
     */
    protected void updateDrawableState() {
        if (checkedId != -1) {
            for (int childPosition = 0; childPosition < getChildCount(); childPosition++) {
                View child = getChildAt(childPosition);
                if (childPosition == checkedId) {
                    if (checkedDrawable != null) {
                        child.setBackgroundDrawable(
                                checkedDrawable[getAttributePosition(childPosition)]);
                    } else {
                        child.setBackgroundColor(
                                checkedColor[getAttributePosition(childPosition)]);
                    }
                    child.getBackground().setAlpha(checkedAlpha);
                } else {
                    if (defaultDrawable != null) {
                        child.setBackgroundDrawable(
                                defaultDrawable[getAttributePosition(childPosition)]);
                    } else {
                        child.setBackgroundColor(
                                defaultColor[getAttributePosition(childPosition)]);
                    }
                    child.getBackground().setAlpha(defaultAlpha);
                }
            }
        }
    }

    private OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonChecked(v.getId());
            }
        };
    }

    private void buttonChecked(int id) {
        // Re-selecting the checked child or an uncheckable one does nothing and does not call the
        // listener.
        if (checkedId != id && canCheck(id)) {
            checkedId = id;
            updateDrawableState();
            if (onChildrenCheckedListener != null) {
                onChildrenCheckedListener.onCheck(id);
            }
        }
    }

    private int getAttributePosition(int childPosition) {
        // With four children, positions 0 to 3 map to slots 0, 1, 1, 2; with two they map to 0 and
        // 2; a single child takes slot 0 because the first test wins.
        return childPosition == 0 ? 0 : childPosition == (childrenText.length - 1) ? 2 : 1;
    }

    private void updateChildrenLayoutParams() {
        // Until layout params are given, children keep what addView gave them; the same params
        // object is then set on every child and its text is centered.
        if (childrenParams != null) {
            for (int childPosition = 0; childPosition < getChildCount(); childPosition++) {
                View child = getChildAt(childPosition);
                if (child instanceof TextView) {
                    ((TextView) child).setGravity(Gravity.CENTER);
                }
                child.setLayoutParams(childrenParams);
            }
        }
    }

    /**
     * Receives the id, equal to the child index, of a newly checked child.
     */
    public interface OnChildrenCheckedListener {
        void onCheck(int id);
    }

}
