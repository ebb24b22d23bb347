/*
 * Horizontal tab bar whose items are inflated from a layout, each with a text and an icon. setView
 * must come before addItems, because the item layout and the view ids are read during inflation.
 * Clicking an item selects it, updates every child's selected state and notifies the focus
 * listener with the old index, then the click listener.
 */
package com.zensatra.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述 : 底部标签栏，每一项一个文字和图标
 */
public class TabView extends LinearLayout {

    public interface OnTabFocusChangedListener {
        void onTabFocusChanged(TabView view, View tab, int index, int old);
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(TabView view, View tab, int index);
    }

    private int mItemLayout;
    private int mTextId;
    private int mImgId;
    /**
     * -1 means nothing has been selected yet. The first focus callback then reports old as -1.
     */
    private int mSelected = -1;
    private OnTabFocusChangedListener mFocusChangedListener;
    private OnTabItemClickListener mItemClickListener;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes resource ids: a layout, two view ids inside it, and a color resource that is resolved
     * here to the bar's background.
     */
    public void setView(int itemLayout, int textId, int imgId, int backgroundColor) {
        mItemLayout = itemLayout;
        mTextId = textId;
        mImgId = imgId;
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setOnTabFocusChangedListener(OnTabFocusChangedListener listener) {
        mFocusChangedListener = listener;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * texts and imgs are matched by position. imgs must have at least as many entries as texts.
     */
    public void addItems(String[] texts, int[] imgs) {
        for (int i = 0; i < texts.length; i++) {
            final View tab = LayoutInflater.from(getContext()).inflate(mItemLayout, this, false);
            ((TextView) tab.findViewById(mTextId)).setText(texts[i]);
            ((ImageView) tab.findViewById(mImgId)).setImageResource(imgs[i]);
            // The index is the child count before this tab is added, so it continues after any
            // tabs already present. For example, a second call with two items gives indexes 2 and
            // 3.
            final int index = getChildCount();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and the focus callback run before the click listener.
                    setSelection(index);
                    if (mItemClickListener != null) {
                        mItemClickListener.onTabItemClick(TabView.this, tab, index);
                    }
                }
            });
            addView(tab);
        }
    }

    /**
     * Marks only the child at index as selected. The focus callback fires even when index equals
     * the current selection.
     */
    public void setSelection(int index) {
        int old = mSelected;
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (mFocusChangedListener != null) {
            // old is the previous index, or -1 on the first selection.
            mFocusChangedListener.onTabFocusChanged(this, getChildAt(index), index, old);
        }
    }
}
