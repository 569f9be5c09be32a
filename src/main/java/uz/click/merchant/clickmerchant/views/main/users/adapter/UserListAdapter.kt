/*
 * Lists users in swipeable rows whose hidden actions delete a user, edit a user or edit a role.
 * Those taps go to an OnUserItemClickListener. setItems replaces the list and setRole replaces the
 * viewer's role, and each redraws all rows. The role decides whether delete is offered.
 * swipePosition keeps at most one row open across recycling: onOpen records the newly opened row
 * and rebinds the previous one, onClose clears it, and onBindViewHolder opens or closes each bound
 * view to match it.
 */
package uz.click.merchant.clickmerchant.views.main.users.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.utils.Log
import uz.click.merchant.clickmerchant.views.main.users.model.User

class UserListAdapter(private val context: Context): RecyclerSwipeAdapter<UserListAdapter.UserViewHolder>() {
    private var items: ArrayList<User> = arrayListOf()
    private var role: UserRole? = null
    private var listener: OnUserItemClickListener? = null
    fun setListener(listener: OnUserItemClickListener) { this.listener = listener }
    /**
     * Holds the adapter position of the open row, or -1 when no row is open. It is public, so code
     * outside the adapter can read or reset it.
     */
    var swipePosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_user_list,parent,false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val item = items[position]
        // Falls back to the login when no name is set.
        if (item.userName != null)
            holder.itemView.findViewById<TextView>(R.id.tvUserName).text = item.userName
        else
            holder.itemView.findViewById<TextView>(R.id.tvUserName).text = item.userLogin
        if (item.phoneNum != null)
            // Adds a plus sign before the stored number. A null number writes empty text, so a
            // recycled view drops the previous user's phone.
            holder.itemView.findViewById<TextView>(R.id.tvUserPhone).text = "+${item.phoneNum}"
        else
            holder.itemView.findViewById<TextView>(R.id.tvUserPhone).text = ""
        holder.itemView.findViewById<TextView>(R.id.tvUserRole).text = item.roleName

        // The current user cannot change their own role from this list.
        if (item.isCurrentUser){
            holder.itemView.findViewById<LinearLayout>(R.id.llEditRole).visibility = View.GONE
        } else{
            holder.itemView.findViewById<LinearLayout>(R.id.llEditRole).visibility = View.VISIBLE
        }

        // delete is shown only with permission 8 and never for the current user
        val role = this.role
        // A null role, meaning setRole was never called or was given null, hides delete for every
        // row.
        if (role != null){
            if (role.permissions.contains(8)) {
                if (!item.isCurrentUser)
                    holder.itemView.findViewById<LinearLayout>(R.id.llDelete).visibility = View.VISIBLE
                else
                    holder.itemView.findViewById<LinearLayout>(R.id.llDelete).visibility = View.GONE
            } else
                holder.itemView.findViewById<LinearLayout>(R.id.llDelete).visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.llDelete).visibility = View.GONE
        }

        // Reopens the tracked row when it is rebound after scrolling, and closes any other row,
        // since a recycled row view may still be open.
        if (swipePosition == position){
            holder.itemView.findViewById<SwipeLayout>(R.id.swipeLayout).open()
        } else {
            holder.itemView.findViewById<SwipeLayout>(R.id.swipeLayout).close()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: ArrayList<User>){
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Call this whenever the viewer's permissions change, because delete visibility depends on it.
     */
    fun setRole(role: UserRole?){
        this.role = role
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same SwipeLayout id, whatever its position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipeLayout
    }

    inner class UserViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        init {
            // Click and swipe listeners are attached once per holder. They read adapterPosition
            // and items when they fire, not when they are attached.
            itemView.findViewById<SwipeLayout>(R.id.swipeLayout).showMode = SwipeLayout.ShowMode.PullOut
            itemView.findViewById<LinearLayout>(R.id.llDelete).setOnClickListener {
                listener?.onDeleteUser(adapterPosition,items[adapterPosition])
            }

            itemView.findViewById<LinearLayout>(R.id.llExtra).setOnClickListener {
                // Opens or closes the row without a drag gesture.
                itemView.findViewById<SwipeLayout>(R.id.swipeLayout).toggle()
            }

            itemView.findViewById<LinearLayout>(R.id.llEditRole).setOnClickListener {
                listener?.onEditRole(adapterPosition,items[adapterPosition])
            }

            itemView.findViewById<LinearLayout>(R.id.llEditUser).setOnClickListener {
                listener?.onEditUser(adapterPosition,items[adapterPosition])
            }

            itemView.findViewById<SwipeLayout>(R.id.swipeLayout).addSwipeListener(object : SwipeLayout.SwipeListener{
                override fun onOpen(layout: SwipeLayout?) {
                    // For example, with row 2 open, opening row 5 sets swipePosition to 5 and
                    // rebinds row 2, which closes because 2 no longer matches. Opening the row
                    // that is already tracked does nothing.
                    if (swipePosition != adapterPosition) {
                        val oldPosition = swipePosition
                        swipePosition = adapterPosition
                        notifyItemChanged(oldPosition)
                    }
                }

                // onUpdate, onStartOpen, onStartClose and onHandRelease only log.
                override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
                    Log.d("TAG-SWIPE", "onUpdate")
                }

                override fun onStartOpen(layout: SwipeLayout?) {
                    Log.d("TAG-SWIPE", "onStartOpen")
                }

                override fun onStartClose(layout: SwipeLayout?) {
                    Log.d("TAG-SWIPE", "onStartClose")
                }

                override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
                    Log.d("TAG-SWIPE", "onHandRelease")
                }

                override fun onClose(layout: SwipeLayout?) {
                    Log.d("TAG-SWIPE", "onClose")
                    // The closed row is no longer kept open.
                    if (swipePosition == adapterPosition) {
                        swipePosition = -1
                    }
                }

            })
        }
    }
}
