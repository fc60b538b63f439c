/*
 * Feeds the scraped image URLs to the RecyclerView, inflating a card_layout item per position and
 * loading its image with Glide, using a loading placeholder and center crop. The list is held by
 * reference, so getItemCount reflects its size when asked. Tapping a card starts MainActivity3 and
 * passes the tapped URL under the "url" extra, which is the key that screen reads.
 */
package com.bravino.skfelixwallpaper

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class RecyclerAdapter(
    private val urlImages: List<String>,
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context)
                .load(urlImages[position])
                .centerCrop()
                .placeholder(R.drawable.loading)
                .into(holder.itemImage)
    }

    override fun getItemCount(): Int {
        return urlImages.size
    }

    /**
     * The click listener is set once per holder, but adapterPosition is read at tap time, so a
     * recycled holder opens the URL it currently shows.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemImage: ImageView = itemView.findViewById(R.id.itemImage)

        init {
            itemView.setOnClickListener {
                val i = Intent(context, MainActivity3::class.java)
                i.putExtra("url", urlImages[adapterPosition])
                context.startActivity(i)
            }
        }
    }

}
