/*
 * Shows cookie name-value pairs as item_cookie rows. `items` is a plain property, so assigning a
 * new list does not refresh the adapter by itself.
 */
package app.ui3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gm.despegar.R

class CookieAdapter : RecyclerView.Adapter<CookieViewHolder>() {
    var items: List<Pair<String, String?>> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CookieViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cookie, parent, false)
        return CookieViewHolder(view)
    }

    override fun onBindViewHolder(holder: CookieViewHolder, position: Int) {
        val (name, value) = items[position]
        holder.nameView.text = name
        // A null cookie value shows the placeholder text instead of an empty field.
        holder.valueView.text = value ?: "(sin valor)"
    }
}
