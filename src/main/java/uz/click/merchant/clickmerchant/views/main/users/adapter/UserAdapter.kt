/*
 * Shows one row per merchant with its total user count and its cashier, super cashier, admin and
 * super admin counts. The label after the total is chosen from the total. Taps on a row go to an
 * optional listener. The list is replaced as a whole through setItems, which redraws every row.
 * The click handler reads the listener and the list when the tap happens, so either can be set
 * after rows exist.
 */
package uz.click.merchant.clickmerchant.views.main.users.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo

class UserAdapter(private val context: Context): RecyclerView.Adapter<UserAdapter.MerchantViewHolder>() {
    /**
     * Holds the caller's list reference rather than a copy.
     */
    private var items: ArrayList<MerchantRoleInfo> = arrayListOf()

    private var listener: OnMerchantInfoItemClickListener? = null

    /**
     * The listener may be set at any time, because rows look it up only when tapped.
     */
    fun setListener(listener: OnMerchantInfoItemClickListener) { this.listener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_user,parent,false)
        return MerchantViewHolder(view)
    }

    override fun onBindViewHolder(holder: MerchantViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item,listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: ArrayList<MerchantRoleInfo>){
        this.items = items
        // Rebinds every visible row, since no finer change information is kept.
        notifyDataSetChanged()
    }

    inner class MerchantViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bind(item: MerchantRoleInfo, listener: OnMerchantInfoItemClickListener?){
            itemView.findViewById<TextView>(R.id.tvTotalCount).text = "${item.total}"
            itemView.findViewById<TextView>(R.id.tvMerchantName).text = item.name
            itemView.findViewById<TextView>(R.id.tvCashierCount).text = "${item.cashierCount}"
            itemView.findViewById<TextView>(R.id.tvSuperCashierCount).text = "${item.superCashierCount}"
            itemView.findViewById<TextView>(R.id.tvAdminCount).text = "${item.adminCount}"
            itemView.findViewById<TextView>(R.id.tvSuperAdminCount).text = "${item.superAdminCount}"
            // Picks the label text from the total: 1 uses user, 2 or 3 use users2, and any other
            // value uses users1, including 0 and 5.
            if (item.total == 1) {
                itemView.findViewById<TextView>(R.id.tvUser).text = context.getString(R.string.user)
            } else if (item.total >= 2 && item.total <= 3) {
                itemView.findViewById<TextView>(R.id.tvUser).text = context.getString(R.string.users2)
            } else {
                itemView.findViewById<TextView>(R.id.tvUser).text = context.getString(R.string.users1)
            }
        }
        /**
         * Runs once per holder. At tap time it uses adapterPosition, so a recycled view reports
         * the row it currently shows.
         */
        init {
            itemView.setOnClickListener {
                listener?.onItemClicked(adapterPosition,items[adapterPosition])
            }
        }
    }
}
