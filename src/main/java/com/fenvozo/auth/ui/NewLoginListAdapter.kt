/*
 * Shows login providers in a RecyclerView list that can collapse to its first six entries or
 * expand to all of them. setProviderList stores the full list and resets to the collapsed state,
 * and toggleExtraItems flips between the two states. Both submit only the leading slice to
 * ListAdapter, whose DiffUtil callback matches rows by provider code. Tapping a row reports that
 * row's provider and login history to clickListener.
 */
package com.fenvozo.auth.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.LoginHistory
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginItemBinding

class NewLoginListAdapter :
    ListAdapter<ProviderData, NewLoginListAdapter.ViewHolder>(diffCallback) {
    var clickListener: ((Provider, LoginHistory?) -> Unit)? = null

    var xLoginListener: ((Provider) -> Unit)? = null

    private var providerList: List<ProviderData> = emptyList()
    /**
     * Count of leading providers submitted; either DEFAULT_VISIBLE_COUNT or the full list size
     * after expanding.
     */
    private var visibleCount = DEFAULT_VISIBLE_COUNT

    fun setProviderList(newList: List<ProviderData>) {
        providerList = newList
        visibleCount = DEFAULT_VISIBLE_COUNT
        submitVisibleItems()
    }

    // Submits only the first visibleCount providers
    private fun submitVisibleItems(onListUpdated: (() -> Unit)? = null) {
        // onListUpdated runs only after ListAdapter has committed the new slice, so callers can
        // act on the updated rows.
        super.submitList(ArrayList(providerList.take(visibleCount))) { onListUpdated?.invoke() }
    }

    /**
     * Example: with 10 providers the first call shows all 10 and the next shows 6 again; with 4
     * providers visibleCount moves between 4 and 6, and both states show all 4.
     */
    fun toggleExtraItems(onListUpdated: (() -> Unit)? = null) {
        visibleCount = if (visibleCount == DEFAULT_VISIBLE_COUNT) {
            providerList.size
        } else {
            DEFAULT_VISIBLE_COUNT
        }
        submitVisibleItems(onListUpdated)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.apply {
            getItem(position)?.let { providerData ->
                data = providerData
                deprecatedWarning.visibility = View.GONE
                // Each bind of a provider whose providerType is not 0 replaces that Provider's map
                // with an empty one, changing the object the list holds.
                if (providerData.provider.providerType != 0) {
                    providerData.provider.map = mapOf()
                }
                main.setOnClickListener { onItemClicked(providerData, it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder.from(parent)

    private fun onItemClicked(providerData: ProviderData, view: View) {
        clickListener?.invoke(providerData.provider, providerData.loginHistory)
    }

    class ViewHolder private constructor(
        val binding: StoveAuthUiNewLoginItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = StoveAuthUiNewLoginItemBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolder(binding)
            }
        }
    }

    companion object {
        const val DEFAULT_VISIBLE_COUNT = 6
        private val diffCallback = object : DiffUtil.ItemCallback<ProviderData>() {
            // Rows count as the same item when provider codes match; their contents are compared
            // with ProviderData's equals to decide whether to rebind.
            override fun areItemsTheSame(oldItem: ProviderData, newItem: ProviderData)=
                oldItem.provider.providerCode == newItem.provider.providerCode

            override fun areContentsTheSame(oldItem: ProviderData, newItem: ProviderData) =
                oldItem == newItem
        }
    }
}
