/*
 * Lists a user's other sessions in a RecyclerView and tracks which rows are waiting on a logout.
 * removeItem only marks a session as deleting, so its row shows the background panel instead of
 * the foreground details. deleteSession then drops the session from both lists, or addItem clears
 * the mark and puts the session back. The sessions list is the caller's own list object and is
 * changed in place. Matching relies on Device equality through contains, indexOf and remove.
 */
package com.ixnerex.account.auth.ui.sessions;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.auth.DateUtils;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.model.Device;

import java.util.ArrayList;
import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    private Context               context;
    /**
     * Stored by reference, so removals and additions here also change the list the caller passed
     * in.
     */
    private List<Device> sessions;
    /**
     * Sessions whose rows show the background panel while a logout is pending; kept free of
     * duplicates by removeItem.
     */
    private List<Device> deleting;
    private Handler handler;

    public SessionAdapter(Context context, List<Device> sessions) {
        this.context = context;
        this.sessions = sessions;
        this.deleting = new ArrayList<>();
        this.handler = new Handler();
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ath_item_session, parent, false);
        SessionViewHolder viewHolder = new SessionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {

        Device session = sessions.get(position);

        // Each bind sets both panels from deleting membership alone, so a recycled holder never
        // keeps the previous row's panel state.
        if (deleting.contains(session)) {
            holder.background.setVisibility(View.VISIBLE);
            holder.foreground.setVisibility(View.INVISIBLE);
        } else {
            holder.background.setVisibility(View.INVISIBLE);
            holder.foreground.setVisibility(View.VISIBLE);
            holder.host.setText(session.name);
            holder.date.setText(context.getString(R.string.ath_textview_itemsession_date, DateUtils.format(session.lastUsedDate)));
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public boolean isDeleting(int position) {
        return deleting.contains(sessions.get(position));
    }
    /**
     * Marks the row as pending without removing it; a repeated call for the same session is
     * ignored, so only one change notification fires.
     */
    public void removeItem(int position) {
        Device session = sessions.get(position);
        if (!deleting.contains(session)) {
            deleting.add(session);
            notifyItemChanged(position);
        }
    }

    public void deleteSession(final Device session) {
        // The index is read before removal so notifyItemRemoved reports the row's old position;
        // for an absent session indexOf gives -1, but the contains check then skips the notify.
        final int updatedPosition = sessions.indexOf(session);
        if (deleting.contains(session)) {
            deleting.remove(session);
        }
        if (sessions.contains(session)) {
            sessions.remove(session);
            notifyItemRemoved(updatedPosition);
        }
    }

    public Device getSession(int position) {
        return sessions.get(position);
    }

    /**
     * Undo path: clears the pending mark and appends the session only if it was already removed,
     * so it returns at the end, not its old position; the full refresh redraws every row.
     */
    public void addItem(final Device session) {
        if (deleting.contains(session)) {
            deleting.remove(session);
        }
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the four subviews once per inflated row so binding does no view searches.
     */
    static class SessionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout foreground;
        LinearLayout background;
        TextView     host;
        TextView     date;

        SessionViewHolder(View itemView) {
            super(itemView);
            foreground = (LinearLayout) itemView.findViewById(R.id.linearlayout_itemsession_foreground);
            background = (LinearLayout) itemView.findViewById(R.id.linearlayout_itemsession_background);
            host = (TextView) itemView.findViewById(R.id.textview_itemsession_host);
            date = (TextView) itemView.findViewById(R.id.textview_itemsession_date);

        }

    }


}
