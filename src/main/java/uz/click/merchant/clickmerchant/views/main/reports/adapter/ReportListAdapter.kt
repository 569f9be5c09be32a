/*
 * Shows report rows in a RecyclerView as date headers, payment rows and a footer, and supplies the
 * sticky date header drawn by StickHeaderItemDecoration. Each ReportItem's itemType picks the
 * holder: BODY, HEADER, or any other value as a footer with nothing bound. Header and body holders
 * format dates, times and sums with formatters built once per adapter. The header holder and
 * bindHeaderData share one scratch Calendar. A cancel control is shown only when the role passed
 * to setRole allows cancelling and the item is cancelable, and taps go to the
 * OnPaymentCancelClicked listener.
 */
package uz.click.merchant.clickmerchant.views.main.reports.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.item_report.view.*
import kotlinx.android.synthetic.main.item_report_header.view.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.entity.canCancelPayment
import uz.click.merchant.clickmerchant.views.main.reports.model.ReportItem
import uz.click.merchant.clickmerchant.views.main.reports.utils.StickHeaderItemDecoration

class ReportListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickHeaderItemDecoration.StickyHeaderInterface {

    private var isLoaderVisible = false
    private var listener: OnPaymentCancelClicked? = null
    fun setListener(listener: OnPaymentCancelClicked) { this.listener = listener }
    /**
     * Currency suffix read from R.string.sum in init and appended after every formatted amount.
     */
    private var abbr = ""
    /**
     * Stays null until setRole is called; canCancelPayment is called on this nullable value.
     */
    private var role: UserRole? = null
    /**
     * Public and mutable; replacing or changing it does not notify the adapter, so callers must do
     * that themselves.
     */
    var items: ArrayList<ReportItem> = ArrayList()
    private val dateFormatter = SimpleDateFormat("dd.MM.yyyy")
    private val timeFormatter = SimpleDateFormat("HH:mm")
    private val decimalFormat = DecimalFormat("#,###.##")
    /**
     * Captured once at construction, so today and yesterday are judged against the time the
     * adapter was created, not the time of binding.
     */
    private var now = Calendar.getInstance()
    /**
     * Scratch Calendar reused by every header bind; each caller sets timeInMillis before reading
     * fields.
     */
    private var paymentDate = Calendar.getInstance()


    /**
     * With a space as grouping separator and at most two fraction digits, 1234567.891 formats as 1
     * 234 567, the default locale's decimal separator, then 89.
     */
    init {
        decimalFormat.groupingSize = 3
        decimalFormat.maximumFractionDigits = 2
        val decimalFormatSymbols = DecimalFormatSymbols()
        decimalFormatSymbols.groupingSeparator = ' '
        decimalFormat.decimalFormatSymbols = decimalFormatSymbols
        abbr = context.resources.getString(R.string.sum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than BODY and HEADER, including FOOTER, gets a footer holder.
        return when (viewType) {
            BODY -> {
                BodyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false))
            }
            HEADER -> {
                HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_header, parent, false))
            }
            else -> {
                FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_footer, parent, false))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // itemType values must match the companion constants, because they are passed straight
        // through as view types.
        return items[position].itemType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders fall through both branches and are never bound.
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind(items[position])
            }
            is BodyViewHolder -> {
                holder.bind(items[position])
            }
        }
    }


    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ReportItem) {
            paymentDate.timeInMillis = item.date

            if (now[Calendar.DAY_OF_YEAR] == paymentDate[Calendar.DAY_OF_YEAR] && now[Calendar.YEAR] == paymentDate[Calendar.YEAR]) {
                itemView.tvDate.text = context.getString(R.string.today)
            } else if (now[Calendar.DAY_OF_YEAR] - paymentDate[Calendar.DAY_OF_YEAR] == 1 && now[Calendar.YEAR] == paymentDate[Calendar.YEAR]) {

                itemView.tvDate.text = context.getString(R.string.yesterday)

            } else {
                itemView.tvDate.text = dateFormatter.format(item.date)
            }
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class BodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Set once per holder rather than on each bind; the row is looked up by
            // adapterPosition when the tap happens.
            itemView.llCancel.setOnClickListener {

                // The role and cancelable flag are checked again at click time, because setRole
                // can change the role after binding. A holder whose row is being rebound or removed
                // has no position, and the tap is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION && role.canCancelPayment() && items[adapterPosition].cancaleble) {
                    listener?.onCancelClicked(items[adapterPosition])
                }
            }
        }

        fun bind(item: ReportItem) {

            itemView.tvAmount.text = decimalFormat.format(item.amount) + " " + abbr
            // Time comes from dateTime, while the header date comes from the separate date field.
            itemView.tvTime.text = timeFormatter.format(item.dateTime)
            itemView.tvPhoneNumber.text = item.phoneNumber

            // 2 is a successful payment, -100 a canceled one
            if (item.success == 2) {
                itemView.tvStatus.text = context.getString(R.string.succesful)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_green)
            } else if (item.success == -100) {
                itemView.tvStatus.text = context.getString(R.string.canceled)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_red)
            } else {
                itemView.tvStatus.text = context.getString(R.string.error)
                itemView.llStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_red)
            }

            if (role.canCancelPayment() && item.cancaleble) {
                itemView.ivCancel.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
                // not they can be cancelled.
                itemView.ivCancel.visibility = View.INVISIBLE
            }
        }
    }

    fun setRole(role: UserRole) {
        this.role = role
        // Rebinds every row so that cancel icons reflect the new role.
        notifyDataSetChanged()
    }

    /**
     * Walks backward from itemPosition to the nearest header. For rows [H, B, B, H, B], position 2
     * gives 0 and position 4 gives 3. If no header is found, it returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {

        var itemPosition = itemPosition
        var headerPosition = 0
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition
                break
            }
            itemPosition -= 1
        } while (itemPosition >= 0)

        return headerPosition
    }

    /**
     * Repeats HeaderViewHolder.bind's today, yesterday and date logic on the decoration's view, so
     * the two must be kept in step.
     */
    override fun bindHeaderData(view: View, itemPosition: Int, headerPosition: Int) {
        val header = view.findViewById<TextView>(R.id.tvDate)
        val item = items[headerPosition]

        paymentDate.timeInMillis = item.date

        if (now[Calendar.DAY_OF_YEAR] == paymentDate[Calendar.DAY_OF_YEAR] && now[Calendar.YEAR] == paymentDate[Calendar.YEAR]) {
            header.text = context.getString(R.string.today)
        } else if (now[Calendar.DAY_OF_YEAR] - paymentDate[Calendar.DAY_OF_YEAR] == 1 && now[Calendar.YEAR] == paymentDate[Calendar.YEAR]
        ) {
            header.text = context.getString(R.string.yesterday)
        } else {
            header.text = dateFormatter.format(item.date)
        }

    }

    override fun isHeader(itemPosition: Int): Boolean {
        return items[itemPosition].itemType == HEADER
    }

    /**
     * Gives 0 in place of a layout id for item 0, and the header layout for any other position.
     */
    override fun getHeaderLayout(headerPosition: Int, itemPosition: Int): Int {
        return if (itemPosition != 0)
            R.layout.item_report_header
        else 0
    }

    companion object {
        const val BODY = 0
        const val HEADER = 1
        const val FOOTER = 2
    }

}
