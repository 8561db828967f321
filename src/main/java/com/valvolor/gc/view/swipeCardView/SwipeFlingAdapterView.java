package com.valvolor.gc.view.swipeCardView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards: the views of the adapter's first items (at most maxVisible), laid one over the
 * other like FrameLayout children, with item 0 on top. The top card follows the finger; let go
 * beyond a quarter of this view's width it flies out to that side, and the fling listener is told
 * to remove the first item and which side the card left by. Let go sooner, it slides back. A tap
 * that does not move goes to the item click listener with the card's item.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface onFlingListener {
        /** The top card has left: the adapter should drop (or move away) its first item. */
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        /** The adapter changed and holds no more than minStackInAdapter items. */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** While dragging: how far the top card is towards leaving, -1 (left/up) to 1 (right/down). */
        void onScroll(float scrollProgressPercent, float scrollProgressPercentY);
    }

    public interface OnItemClickListener {
        /** The top card was tapped; event is the touch that ended the tap. */
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    private static final float MAX_ROTATION = 15f;
    private static final long ANIMATION_DURATION = 200;

    private Adapter mAdapter;
    private int maxVisible = 4;
    private int minStackInAdapter = 0;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;

    // cards.get(i) shows adapter item i; cards.get(0) is the top card.
    private final List<View> cards = new ArrayList<>();
    private View topCard;
    private boolean dataChanged;
    private boolean inLayout;

    private final int touchSlop;
    private boolean tracking;
    private boolean dragging;
    private boolean animating;
    private float downX;
    private float downY;
    private Object dataObject;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            if (flingListener != null && mAdapter.getCount() <= minStackInAdapter) {
                flingListener.onAdapterAboutToEmpty(mAdapter.getCount());
            }
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    /** How many of the first items are shown as cards. */
    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
        dataChanged = true;
        requestLayout();
    }

    /** The item count at or below which onAdapterAboutToEmpty is called. */
    public void setMinStackInAdapter(int minStackInAdapter) {
        this.minStackInAdapter = minStackInAdapter;
    }

    public void setFlingListener(onFlingListener onFlingListener) {
        this.flingListener = onFlingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /** The top card's view (showing item 0), or null while there is none. */
    @Override
    public View getSelectedView() {
        return topCard;
    }

    /** The top card is always item 0; no other item can be selected. */
    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("The top card is always the first item");
    }

    @Override
    public void requestLayout() {
        // Binding cards during layout must not ask for another layout.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        inLayout = true;
        try {
            if (dataChanged) {
                dataChanged = false;
                bindCards();
            }
            for (View card : cards) {
                placeCard(card);
            }
        } finally {
            inLayout = false;
        }
    }

    /**
     * Asks the adapter for the card of each shown item, handing back the card that showed the same
     * position before, and stacks them with the top card added last.
     */
    private void bindCards() {
        List<View> old = new ArrayList<>(cards);
        removeAllViewsInLayout();
        cards.clear();
        int visible = Math.min(mAdapter.getCount(), maxVisible);
        for (int i = 0; i < visible; i++) {
            cards.add(mAdapter.getView(i, i < old.size() ? old.get(i) : null, this));
        }
        for (int i = visible - 1; i >= 0; i--) {
            View card = cards.get(i);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            if (!checkLayoutParams(params)) {
                params = params == null ? generateDefaultLayoutParams() : generateLayoutParams(params);
            }
            addViewInLayout(card, -1, params, true);
        }
        topCard = visible > 0 ? cards.get(0) : null;
    }

    private void placeCard(View card) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin, params.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin, params.height);
        card.measure(widthSpec, heightSpec);
        Rect container = new Rect(getPaddingLeft() + params.leftMargin, getPaddingTop() + params.topMargin,
                getWidth() - getPaddingRight() - params.rightMargin,
                getHeight() - getPaddingBottom() - params.bottomMargin);
        int gravity = params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.TOP | Gravity.START : params.gravity;
        Rect frame = new Rect();
        Gravity.apply(gravity, card.getMeasuredWidth(), card.getMeasuredHeight(), container, frame,
                getLayoutDirection());
        card.layout(frame.left, frame.top, frame.right, frame.bottom);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        return new FrameLayout.LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof FrameLayout.LayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The whole gesture on the top card is handled here; the card's own views get none of it.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchesTopCard(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!touchesTopCard(ev)) {
                    return false;
                }
                tracking = true;
                dragging = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                dataObject = mAdapter.getItem(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    topCard.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                    if (flingListener != null) {
                        flingListener.onScroll(progress(dx, getWidth()), progress(dy, getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                if (!dragging) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(ev, topCard, dataObject);
                    }
                } else {
                    float upX = ev.getRawX() - downX;
                    if (Math.abs(upX) > getWidth() / 4f) {
                        flyOut(upX > 0, upX, ev.getRawY() - downY);
                    } else {
                        slideBack();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (dragging) {
                        slideBack();
                    }
                }
                return true;
            default:
                return tracking;
        }
    }

    private boolean touchesTopCard(MotionEvent ev) {
        if (topCard == null || animating || mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        Rect hit = new Rect();
        topCard.getHitRect(hit);
        return hit.contains((int) ev.getX(), (int) ev.getY());
    }

    /** Distance as a share of a quarter of the size, limited to -1..1. */
    private static float progress(float distance, int size) {
        float share = distance / Math.max(1f, size / 4f);
        return Math.max(-1f, Math.min(1f, share));
    }

    private void flyOut(final boolean right, float dx, float dy) {
        final View card = topCard;
        final Object data = dataObject;
        // Far enough that the card, turned, is wholly outside this view.
        float targetX = right ? getWidth() - card.getLeft() + card.getWidth() / 2f
                : -card.getRight() - card.getWidth() / 2f;
        float targetY = dx == 0 ? dy : dy * targetX / dx;
        animating = true;
        card.animate().translationX(targetX).translationY(targetY)
                .rotation(right ? MAX_ROTATION : -MAX_ROTATION)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        resetCard(card);
                        animating = false;
                        if (flingListener != null) {
                            flingListener.removeFirstObjectInAdapter();
                            if (right) {
                                flingListener.onRightCardExit(data);
                            } else {
                                flingListener.onLeftCardExit(data);
                            }
                        }
                    }
                }).start();
    }

    private void slideBack() {
        final View card = topCard;
        animating = true;
        card.animate().translationX(0).translationY(0).rotation(0)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        resetCard(card);
                        animating = false;
                    }
                }).start();
        if (flingListener != null) {
            flingListener.onScroll(0, 0);
        }
    }

    private static void resetCard(View card) {
        card.setTranslationX(0);
        card.setTranslationY(0);
        card.setRotation(0);
    }
}
