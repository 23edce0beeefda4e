/*
 * RecyclerView row holder that finds the cookie name and value TextViews once, at construction, so
 * binding a row needs no further view lookups.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gm.despegar.R;

public final class CookieViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final TextView nameView;
    public final TextView valueView;

    public CookieViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        // findViewById returns null when the inflated layout lacks the id, which would leave this
        // field null.
        this.nameView = (TextView) itemView.findViewById(R.id.cookieName);
        this.valueView = (TextView) itemView.findViewById(R.id.cookieValue);
    }
}
