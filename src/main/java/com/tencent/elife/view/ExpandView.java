/*
 * LinearLayout that shows or hides all its children after the first as one group. A click flips
 * the state and tells the listener, while setExpand only applies a state. The view starts
 * collapsed.
 */
package com.tencent.elife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical row: child 0 is the header that is always shown, the other children are the details,
 * shown only while expanded. A tap toggles the expansion and tells the listener; setExpand does
 * not.
 */
public class ExpandView extends LinearLayout {

    public interface OnExpandListener {
        public void onExpand(View v, boolean isExpand);
    }

    private boolean isExpand = false;
    private OnExpandListener mListener;

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
                // Called after setExpand, so the listener sees both the new state and the new
                // visibility.
                if (mListener != null) mListener.onExpand(ExpandView.this, isExpand);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only once inflation has finished, so applying the state here hides
        // the details of an inflated view that starts collapsed.
        setExpand(isExpand);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mListener = listener;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        // Starts at 1 so the header keeps its own visibility; GONE also takes the details out of
        // the layout. Children added later are left alone until the next setExpand.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
    }
}
