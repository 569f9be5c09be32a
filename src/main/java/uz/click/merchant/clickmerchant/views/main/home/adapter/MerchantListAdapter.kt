/*
 * Shows a list of merchants in a RecyclerView, each row giving the merchant's name and its payment
 * totals for today, the last week and the last month. Each amount is formatted with a space
 * between thousands and followed by a currency label read from resources. The caller passes a
 * whole list to setItems, which replaces the shown list and redraws every row. A tap on a row goes
 * to the listener set by setListener, along with the row's position and merchant.
 */
package uz.click.merchant.clickmerchant.views.main.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.Merchant

class MerchantListAdapter(private val context: Context) :
    RecyclerView.Adapter<MerchantListAdapter.MerchantViewHolder>() {

    private var listener: OnMerchantItemClickListener? = null

    fun setListener(listener: OnMerchantItemClickListener) { this.listener = listener }
    private var items: ArrayList<Merchant> = arrayListOf()
    /**
     * Digits are grouped in threes with at most two decimals and trailing zeros dropped, so
     * 1234567.891 becomes "1 234 567.89" and 1500.0 becomes "1 500".
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("#,###.##")
    /**
     * The currency label appended after each amount is read once in init, so it stays fixed for
     * the life of this adapter.
     */
    private var abbr = ""

    init {
        decimalFormat.groupingSize = 3
        decimalFormat.maximumFractionDigits = 2
        // The new symbols come from the default locale, and only the grouping separator is
        // overridden, so the decimal separator still follows the locale.
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.groupingSeparator = ' '
        decimalFormat.decimalFormatSymbols = formatSymbols
        abbr = context.resources.getString(R.string.sum)
    }

    /**
     * The click listener is set once when the holder is created and reads the position at click
     * time, so rebinding needs no new listener. A tap while the list is redrawn has no position yet
     * and is ignored.
     */
    inner class MerchantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (adapterPosition != RecyclerView.NO_POSITION)
                listener?.onItemClicked(adapterPosition, items[adapterPosition])
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_service_list, parent, false)
        return MerchantViewHolder(view)
    }

    /**
     * Each bind looks up the four TextViews by id instead of keeping them in the holder.
     */
    override fun onBindViewHolder(holder: MerchantViewHolder, position: Int) {
        val merchant = items[position]
        holder.itemView.findViewById<TextView>(R.id.tvServiceName).text = merchant.name
        holder.itemView.findViewById<TextView>(R.id.tvTodayPayments).text =
            decimalFormat.format(merchant.paymentsForToday) + " " + abbr
        holder.itemView.findViewById<TextView>(R.id.tvWeeklyPayments).text =
            decimalFormat.format(merchant.paymentsForLastWeek) + " " + abbr
        holder.itemView.findViewById<TextView>(R.id.tvMonthlyPayments).text =
            decimalFormat.format(merchant.paymentsForLastMonth) + " " + abbr

    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: ArrayList<Merchant>) {
        // The list is kept by reference, not copied, so later changes the caller makes to the same
        // list appear only after another notify.
        this.items = items
        notifyDataSetChanged()
    }

}
