/*
 * Binds a list of Device sessions to a RecyclerView with two-step removal. removeItem marks a row
 * as being deleted, which switches it to the background layout, and deleteSession later drops it
 * from the list; addItem can bring a marked item back to normal. The deleting list holds the
 * marked items and is checked on every bind. Items are matched with List.contains, so Device
 * equality decides which row is affected.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.model.Device;
import com.ixnerex.whitelabel.auth.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    private List<Device> sessions;
    private List<Device> deleting;

    private Context context;
    private Handler handler;

    public SessionAdapter(Context context, List<Device> devices) {
        this.context = context;
        // The caller's list is stored as is, so the adapter's additions and removals change that
        // same list.
        this.sessions = devices;
        this.deleting = new ArrayList<>();

        this.handler = new Handler();
    }

    public void addItem(Device item) {
        if (deleting.contains(item)) {
            deleting.remove(item);
        }

        if (!sessions.contains(item)) {
            sessions.add(item);
        }
        // A full refresh, since the item may have changed state in place or been appended at the
        // end.
        notifyDataSetChanged();
    }

    public void deleteSession(Device session) {
        // The index is taken before removal because notifyItemRemoved needs the old position; if
        // the session is absent it is -1, but it is then not used.
        int index = sessions.indexOf(session);

        if (deleting.contains(session)) {
            deleting.remove(session);
        }

        if (sessions.contains(session)) {
            sessions.remove(session);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public Device getSession(int position) {
        return sessions.get(position);
    }

    public boolean isDeleting(int position) {
        return deleting.contains(sessions.get(position));
    }

    public void removeItem(final int position) {
        Device current = sessions.get(position);

        if (deleting.contains(current)) {
            // Marking an item twice does nothing, so repeated calls for the same row add no
            // duplicates to deleting.
            return;
        }

        deleting.add(current);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, final int position) {
        Device item = sessions.get(position);

        // Marked rows show only the background layout and skip filling in the host and date text.
        if (deleting.contains(item)) {
            holder.background.setVisibility(View.VISIBLE);
            holder.foreground.setVisibility(View.INVISIBLE);
            return;
        }

        holder.background.setVisibility(View.INVISIBLE);
        holder.foreground.setVisibility(View.VISIBLE);

        holder.host.setText(item.name);
        holder.date.setText(context.getString(R.string.ath_textview_itemsession_date, DateUtils.format(item.lastUsedDate)));
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup view, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ath_item_session, view, false);
        return new SessionViewHolder(itemView);
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout foreground;
        LinearLayout background;
        TextView host;
        TextView date;

        public SessionViewHolder(final View view) {
            super(view);

            foreground = (LinearLayout) view.findViewById(R.id.linearlayout_itemsession_foreground);
            background = (LinearLayout) view.findViewById(R.id.linearlayout_itemsession_background);
            host = (TextView) view.findViewById(R.id.textview_itemsession_host);
            date = (TextView) view.findViewById(R.id.textview_itemsession_date);
        }
    }
}
