/*
 * Shows a RecyclerView of invoices mixed with date header rows. The itemType of each entry picks
 * the row kind: 1 gives a header with a day label, and any other value gives an invoice row with
 * amount, time, phone number and a coloured status badge. Invoice rows whose status is 0 show a
 * cancel control, and taps on it are forwarded to the listener given through setListener. The
 * formatters and both Calendar objects belong to the adapter and are shared by every row, with
 * paymentDate overwritten on each header bind.
 */
package uz.click.merchant.clickmerchant.views.main.invoices.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.YEAR
import kotlinx.android.synthetic.main.item_invoice.view.*
import kotlinx.android.synthetic.main.item_report_header.view.*
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.views.main.invoices.model.InvoiceItem

class InvoicesListAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setListener is called, so cancel taps before that do nothing.
     */
    private var listener: OnInvoiceCancelClicked? = null

    fun setListener(listener: OnInvoiceCancelClicked) { this.listener = listener }

    private val dateFormatter = SimpleDateFormat("dd.MM.yyyy")
    private val timeFormatter = SimpleDateFormat("HH:mm")

    /**
     * Replacing or editing this list does not refresh the view by itself; RecyclerView still needs
     * a notify call.
     */
    var items: ArrayList<InvoiceItem> = ArrayList()

    /**
     * Groups the integer part in threes with a space and keeps at most two fraction digits,
     * dropping trailing zeros: 1234567.891 becomes 1 234 567 followed by the default locale's
     * decimal separator and 89, while 1500.0 becomes 1 500.
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("#,###.##").apply {
        this.groupingSize = 3
        maximumFractionDigits = 2
        decimalFormatSymbols = DecimalFormatSymbols().apply { groupingSeparator = ' ' }
    }
    /**
     * Captured once when the adapter is built, so the Today and Yesterday labels compare against
     * that moment and not against the time of binding.
     */
    private val now: Calendar = Calendar.getInstance()
    /**
     * Reused as scratch space for each header bind instead of allocating a new Calendar per row.
     */
    private val paymentDate: Calendar = Calendar.getInstance()

    private var abbr: String = ""

    init {
        // Currency suffix appended after every formatted amount.
        abbr = context.resources.getString(R.string.sum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only viewType 1 builds a header; every other value falls through to an invoice row.
        return if (viewType == 1) {
            HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_header, parent, false))
        } else {
            BodyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides how to bind, so the view type and the item at that position
        // must agree.
        when (holder) {
            is HeaderViewHolder -> holder.bind(items[position])
            is BodyViewHolder -> holder.bind(items[position], listener)
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: InvoiceItem) {

            // Checks run in order. Same day-of-year and same year shows Today. A day-of-year
            // exactly one lower in the same year shows Yesterday, so now on day 100 and payment on
            // day 99 gives Yesterday. Anything else shows the formatted date.
            paymentDate.timeInMillis = item.date
            if (now.get(DAY_OF_YEAR) == paymentDate.get(DAY_OF_YEAR) && now.get(YEAR) == paymentDate.get(YEAR)) {
                itemView.tvDate.text = context.getString(R.string.today)
            } else if (now.get(DAY_OF_YEAR) - paymentDate.get(DAY_OF_YEAR) == 1 && now.get(YEAR) == paymentDate.get(YEAR)) {
                itemView.tvDate.text = context.getString(R.string.yesterday)
            } else {
                itemView.tvDate.text = dateFormatter.format(item.date)
            }
        }
    }

    inner class BodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Reads the adapter's listener at click time, so a listener set later still applies.
            // Cancel is forwarded only for waiting invoices (success == 0), the same rule that
            // shows llCancel in bind. A tap while the list changes has no position and is ignored.
            itemView.llCancel.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION && items[adapterPosition].success == 0) {
                    listener?.onCancelClicked(items[adapterPosition])
                }
            }
        }

        fun bind(item: InvoiceItem, listener: OnInvoiceCancelClicked?) {

            itemView.tvAmount.text = decimalFormat.format(item.amount) + " " + abbr
            // Time of day in 24-hour hours and minutes taken from dateTime, while headers use
            // date.
            itemView.tvTime.text = timeFormatter.format(item.dateTime)
            itemView.tvPhoneNumber.text = item.phoneNumber

            // Status codes map as follows: 2 is successful and green, -100 is canceled and red,
            // -99 is deleted and red, 0 is waiting and orange, and any other value shows error in
            // red.
            if (item.success == 2) {
                itemView.tvStatus.text = context.getString(R.string.succesful)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_green)
            } else if (item.success == -100) {
                itemView.tvStatus.text = context.getString(R.string.canceled)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_red)
            } else if (item.success == -99) {
                itemView.tvStatus.text = context.getString(R.string.deleted)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_red)
            } else if (item.success == 0) {
                itemView.tvStatus.text = context.getString(R.string.waiting)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_orange)
            } else {
                itemView.tvStatus.text = context.getString(R.string.error)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_red)
            }

            // Visibility is set in both branches because holders are recycled, and a row that once
            // showed cancel would otherwise keep it.
            if (item.success==0)
                itemView.llCancel.visibility = View.VISIBLE
            else itemView.llCancel.visibility = View.GONE
        }
    }
}
