/*
 * Shows a list of ProviderData rows in a RecyclerView, choosing one of three layouts from each
 * item's viewType. Each holder's click listener is attached once when the holder is created. A
 * click reads whatever item the binding holds at that moment, clears that item's provider map and
 * passes the provider to the listener field for that layout. Because of this, a recycled holder
 * reports the item it was most recently bound to. If a listener field is null, a click still
 * clears the map but nothing is notified.
 */
package com.fenvozo.auth.ui.guid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.ProviderData
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemConnectedBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemLoginBinding

internal class LinkListAdapter : ListAdapter<ProviderData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ProviderData>() {
            // Identity is decided by hash code alone, so two items with equal hash codes count as
            // the same row. DiffUtil then calls areContentsTheSame to decide whether that row must
            // be rebound.
            override fun areItemsTheSame(oldItem: ProviderData, newItem: ProviderData) =
                oldItem.hashCode() == newItem.hashCode()

            override fun areContentsTheSame(oldItem: ProviderData, newItem: ProviderData) =
                oldItem == newItem
        }

        private fun onDefaultItemClick(
            binding: GuidStoveAuthUiLinkItemBinding,
            adapter: LinkListAdapter,
            view: View
        ) {
            // Data is null until the first bind, so a click before that is ignored.
            binding.data?.let {
                // The provider is mutated in place, so the item still held in currentList also
                // ends up with an empty map.
                it.provider.map = mapOf()
                adapter.clickDefaultListener?.invoke(it.provider)
            }
        }

        private fun onLoginItemClick(
            binding: GuidStoveAuthUiLinkItemLoginBinding,
            adapter: LinkListAdapter,
            view: View
        ) {
            binding.data?.let {
                it.provider.map = mapOf()
                adapter.loginListener?.invoke(it.provider)
            }
        }

        private fun onConnectedItemClick(
            binding: GuidStoveAuthUiLinkItemConnectedBinding,
            adapter: LinkListAdapter,
            view: View
        ) {
            binding.data?.let {
                it.provider.map = mapOf()
                adapter.connectedListener?.invoke(it.provider)
            }
        }

        /**
         * onCreateViewHolder matches these values; any other viewType an item carries falls
         * through to the default layout.
         */
        const val DefaultViewType = 0
        const val ConnectedViewType = 1
        const val LoginViewType = 2

    }

    /**
     * These are set by the owner of the adapter and read at click time, so they can be replaced
     * after the list is shown.
     */
    var clickDefaultListener: ((Provider) -> Unit)? = null
    var loginListener: ((Provider) -> Unit)? = null
    var connectedListener: ((Provider) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // The layout is taken from the item itself; for example, an item whose viewType is 2 is
        // given a LoginViewHolder.
        val data: ProviderData = currentList[position]
        return data.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ConnectedViewType -> ConnectedViewHolder(parent).apply {
                // The binding is captured once, so the lambda sees later rebinds of this holder
                // through binding.data.
                val bound = binding
                bound.main.setOnClickListener { view ->
                    onConnectedItemClick(bound, this@LinkListAdapter, view)
                }
            }
            LoginViewType -> LoginViewHolder(parent).apply {
                val bound = binding
                bound.main.setOnClickListener { view ->
                    onLoginItemClick(bound, this@LinkListAdapter, view)
                }
            }
            else -> DefaultViewHolder(parent).apply {
                val bound = binding
                bound.main.setOnClickListener { view ->
                    onDefaultItemClick(bound, this@LinkListAdapter, view)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class because each holder type has its own binding type. Every
        // branch stores currentList[position] as the binding's data.
        if (holder is DefaultViewHolder) {
            holder.bind(position)
        } else if (holder is ConnectedViewHolder) {
            holder.bind(position)
        } else {
            (holder as? LoginViewHolder)?.bind(position)
        }
    }

    private inner class DefaultViewHolder internal constructor(
        val binding: GuidStoveAuthUiLinkItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The row is inflated without attaching it to the parent, because RecyclerView attaches
         * the view itself.
         */
        internal constructor(parent: ViewGroup) : this(
            GuidStoveAuthUiLinkItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        internal fun bind(position: Int) {
            binding.data = currentList[position]
        }
    }

    private inner class ConnectedViewHolder internal constructor(
        val binding: GuidStoveAuthUiLinkItemConnectedBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        internal constructor(parent: ViewGroup) : this(
            GuidStoveAuthUiLinkItemConnectedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        internal fun bind(position: Int) {
            binding.data = currentList[position]
        }
    }

    private inner class LoginViewHolder internal constructor(
        val binding: GuidStoveAuthUiLinkItemLoginBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        internal constructor(parent: ViewGroup) : this(
            GuidStoveAuthUiLinkItemLoginBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent,
                false
            )
        )

        internal fun bind(position: Int) {
            binding.data = currentList[position]
        }
    }
}
