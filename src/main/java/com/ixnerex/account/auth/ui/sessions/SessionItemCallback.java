package com.ixnerex.account.auth.ui.sessions;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ixnerex.account.auth.model.Device;

/**
 * Swipe-to-logout for the other sessions list: a swiped row is marked as pending in the adapter
 * and handed to the listener, which logs that device out.
 */
public class SessionItemCallback extends ItemTouchHelper.SimpleCallback {

    public interface Listener {
        void onSwipedSession(Device session);
    }

    private final Listener listener;
    private final SessionAdapter adapter;

    public SessionItemCallback(Listener listener, SessionAdapter adapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Rows already being logged out cannot be swiped again.
     */
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || adapter.isDeleting(position)) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Device session = adapter.getSession(position);
        adapter.removeItem(position);
        listener.onSwipedSession(session);
    }
}
