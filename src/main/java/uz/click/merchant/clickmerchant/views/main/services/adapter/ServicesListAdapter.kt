package uz.click.merchant.clickmerchant.views.main.services.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.Service

class ServicesListAdapter(private val context: Context) : RecyclerView.Adapter<ServicesListAdapter.ServiceViewHolder>() {

    var listener: OnServiceItemClickListener? = null

    private var items: ArrayList<Service> = ArrayList()
    /**
     * The grouping separator is a plain space and the rest follows the default locale, so
     * 1234567.891 shows as "1 234 567.89" where the decimal sign is '.'; at most two decimals.
     */
    private val decimalFormat = DecimalFormat("#,###.##")
    private var abbr: String = ""

    init {
        decimalFormat.groupingSize = 3
        decimalFormat.maximumFractionDigits = 2

        val symbols = DecimalFormatSymbols()
        symbols.groupingSeparator = ' '
        decimalFormat.decimalFormatSymbols = symbols

        // Read once at construction, so the currency label keeps the language active when the
        // adapter was created.
        abbr = context.resources.getString(R.string.sum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.item_service_list, parent, false)
        return ServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    fun setItems(items: ArrayList<Service>) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // listener is read on each click, so it may be assigned after rows are created. A tap
            // while the list is redrawn has no position yet and is ignored.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener?.onItemClicked(adapterPosition, items[adapterPosition])
            }
        }

        fun bind(item: Service?) {
            itemView.findViewById<TextView>(R.id.tvServiceName).text = item?.serviceShortName
            itemView.findViewById<TextView>(R.id.tvTodayPayments).text = "${decimalFormat.format(item?.forDay)} $abbr"
            itemView.findViewById<TextView>(R.id.tvWeeklyPayments).text = "${decimalFormat.format(item?.forWeek)} $abbr"
            itemView.findViewById<TextView>(R.id.tvMonthlyPayments).text = "${decimalFormat.format(item?.forMonth)} $abbr"
        }
    }
}
