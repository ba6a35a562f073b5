/*
 * Displays ProviderData rows in a RecyclerView through data binding. Each holder gets a single
 * click handler when it is created. That handler reads the bound item at click time, so a recycled
 * holder reports the item it currently shows. Binding only sets the item on the row's binding, and
 * the layout draws it. A click clears the provider's map and passes the provider to clickListener,
 * which the owner sets.
 */
package com.fenvozo.auth.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkItemBinding

internal class LinkListAdapter : ListAdapter<ProviderData, LinkListAdapter.ViewHolder>(diffCallback) {

    class ViewHolder private constructor(
        val binding: StoveAuthUiLinkItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * Inflates the item layout without attaching it, since RecyclerView adds the view
             * itself.
             */
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = StoveAuthUiLinkItemBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder.from(parent)
        with(viewHolder.binding) {
            main.setOnClickListener {
                onItemClick(this, this@LinkListAdapter, it)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.data = item
    }

    /**
     * While null, clicks still clear the provider map but nothing else happens.
     */
    var clickListener: ((Provider) -> Unit)? = null

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<ProviderData>() {
            override fun areItemsTheSame(
                oldItem: ProviderData,
                newItem: ProviderData
            ): Boolean {
                // Items count as the same when their hashCode values match, and their contents are
                // then compared with equals.
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areContentsTheSame(
                oldItem: ProviderData,
                newItem: ProviderData
            ): Boolean {
                return oldItem == newItem
            }
        }

        private fun onItemClick(binding: StoveAuthUiLinkItemBinding, adapter: LinkListAdapter, @Suppress("UNUSED_PARAMETER") view: View) {
            binding.data?.let {
                // Resetting the map makes each click start without data from an earlier attempt,
                // which sends LinkFragment's email wrapper down the link-specific login path.
                it.provider.map = emptyMap()
                adapter.clickListener?.invoke(it.provider)
            }
        }
    }
}
