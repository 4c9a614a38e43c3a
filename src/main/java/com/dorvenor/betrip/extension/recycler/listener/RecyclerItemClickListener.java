/*
 * Turns single taps on a RecyclerView's children into item-click callbacks. Touch events are
 * examined before the children see them, and the gesture detector built in the constructor
 * confirms a single tap. Only then is the tapped child reported, with a position taken from the
 * RecyclerView passed to the constructor.
 */
package com.dorvenor.betrip.extension.recycler.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener = null;
    private GestureDetector gestureDetector = null;
    private RecyclerView recyclerView = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView view, OnItemClickListener listener) {
        this.listener = listener;
        recyclerView = view;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // A touch on empty space finds no child, and the event is passed through untouched.
        View child = view.findChildViewUnder(e.getX(), e.getY());

        // Short-circuiting means the detector sees no events when listener or child is null. It
        // returns true only for a single tap's finger-up, so scrolls are not consumed. Returning
        // true claims the event.
        if (listener != null && child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
}
