/*
 * Lists plain strings in a RecyclerView as selectable spinner entries and reports taps through
 * OnSpinnerItemSelectListener. Both items and listener are public and can be swapped; replacing
 * items does not notify the adapter.
 */
package uz.click.merchant.clickmerchant.views.main.reports.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_spinner.view.*

import uz.click.merchant.clickmerchant.R

class SpinnerAdapter(private val context: Context) : RecyclerView.Adapter<SpinnerAdapter.SpinnerViewHolder>() {

    var listener: OnSpinnerItemSelectListener? = null
    var items: ArrayList<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpinnerViewHolder {
        return SpinnerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SpinnerViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    inner class SpinnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click handler is replaced on each bind and keeps the listener passed at that moment,
         * so a newly assigned listener reaches a row only after it is rebound. The position is
         * read at tap time and can be RecyclerView.NO_POSITION while the row is being rebound.
         */
        fun bind(item: String, listener: OnSpinnerItemSelectListener?) {
            itemView.tvSpinner.text = item
            itemView.setOnClickListener {
                listener?.itemSelected(adapterPosition)
            }
        }
    }
}
