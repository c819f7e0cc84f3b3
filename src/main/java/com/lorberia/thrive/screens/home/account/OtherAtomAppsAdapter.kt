/*
 * Lists other apps from a list fixed at construction in a RecyclerView. Each row shows the app's
 * name and one shared logo drawable tinted with the app's hex colour. Tapping the row opens the
 * app's link with an ACTION_VIEW intent. The row views are looked up once per view holder and
 * reused on each bind.
 */
package com.lorberia.thrive.screens.home.account

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.accounts.AtomApp

class OtherAtomAppsAdapter(
    private val otherAtomAppsList: List<AtomApp>,
) : RecyclerView.Adapter<OtherAtomAppsAdapter.OtherAppViewHolder>() {

    class OtherAppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = itemView.findViewById(R.id.tv_app_name)
        val logoView: ImageView = itemView.findViewById(R.id.iv_app_logo)
        val container: LinearLayout = itemView.findViewById(R.id.ll_other_atom_app_container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherAppViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_other_atom_app, parent, false)
        return OtherAppViewHolder(view)
    }

    override fun onBindViewHolder(holder: OtherAppViewHolder, position: Int) {
        val atomApp = otherAtomAppsList[position]
        holder.nameText.text = atomApp.name

        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else; "#FF0000" gives opaque red.
        val color = Color.parseColor(atomApp.hexCode)
        val drawable = ResourcesCompat.getDrawable(
            holder.itemView.context.resources,
            R.drawable.ic_atom_logo,
            null
        )
        // When the lookup returns null, the tint is skipped and the image is cleared.
        drawable?.setTint(color)
        holder.logoView.setImageDrawable(drawable)

        holder.container.setOnClickListener {
            // The link string becomes a Uri, so whichever app handles ACTION_VIEW for that scheme
            // opens it.
            val intent = Intent(Intent.ACTION_VIEW, atomApp.link.toUri())
            holder.itemView.context.startActivity(intent)
        }
    }

    /**
     * The adapter has no way to change its list, so the count changes only with a new adapter.
     */
    override fun getItemCount() = otherAtomAppsList.size
}
