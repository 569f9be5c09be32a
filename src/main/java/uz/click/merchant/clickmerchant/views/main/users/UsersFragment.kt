/*
 * Shows the merchants the signed-in user can see, each with counts of its users by role, and opens
 * one merchant's user list when its row is tapped. Once the view exists, it builds the
 * RecyclerView adapter, asks the presenter to load, and sends row clicks back to the presenter.
 * The presenter then calls setUserListData, which stacks a UserListFragment in a child container.
 * A RefreshUsersEvent reloads the data, but only arrives between onStart and onStop. Each error
 * method hides the progress bar before showing its dialog, and some dialogs offer a retry that
 * reruns the whole load.
 */
package uz.click.merchant.clickmerchant.views.main.users

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.users.adapter.OnMerchantInfoItemClickListener
import uz.click.merchant.clickmerchant.views.main.users.adapter.UserAdapter
import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo
import uz.click.merchant.clickmerchant.views.main.users.model.RefreshUsersEvent
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragment
import javax.inject.Inject

class UsersFragment : BaseFragment(), UsersContract.View, HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var presenter: UsersContract.Presenter

    /**
     * Stays null until onViewCreated, so setMerchantInfo does nothing if it is called before then.
     */
    private var adapter: UserAdapter? = null

    /**
     * Lets Dagger inject the child UserListFragment through the subcomponent that
     * UsersFragmentModule contributes.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentInjector
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_users, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = UserAdapter(requireContext())
        val manager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rvUsers).layoutManager = manager
        view.findViewById<RecyclerView>(R.id.rvUsers).adapter = adapter
        (view.findViewById<RecyclerView>(R.id.rvUsers).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The presenter's results come back later on the main thread, after the click listener
        // below is already set.
        presenter.initMerchantUserInfo()

        // The presenter ignores merchantId and looks up its own list by position, so the adapter's
        // order must match the list given to setMerchantInfo.
        adapter?.setListener(object : OnMerchantInfoItemClickListener {
            override fun onItemClicked(position: Int, item: MerchantRoleInfo) {
                presenter.openUsersList(item.merchantId, position)
            }
        })
    }

    override fun setMerchantInfo(merchants: ArrayList<MerchantRoleInfo>) {
        adapter?.setItems(merchants)
    }

    override fun setUserListData(merchantRoleInfo: MerchantRoleInfo) {
        val transaction = childFragmentManager.beginTransaction()
        val fragment = UserListFragment()
        val bundle = Bundle()
        bundle.putParcelable("MerchantInfo", merchantRoleInfo)
        fragment.arguments = bundle
        // The child goes over the merchant list and onto the child back stack, so Back removes it;
        // refreshView uses this back stack to pick what to refresh.
        transaction.add(R.id.flChildContainer, fragment, this.tag)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun showProgressBar() {
        // The fragment's view must exist when this runs, because view!! throws if it is null.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun refreshView() {
        // While a child list is shown, that list refreshes itself; the cast expects the
        // container's current fragment to be a UserListFragment.
        if (childFragmentManager.backStackEntryCount > 0) {
            val fragment = childFragmentManager.findFragmentById(R.id.flChildContainer)
            if (fragment != null)
                (fragment as UserListFragment).refreshView()
        } else {
            presenter.initMerchantUserInfo()
        }
    }

    /**
     * Runs on the main thread, and only while the fragment is registered, from onStart to onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUsersByEvent(event: RefreshUsersEvent) {
        presenter.initMerchantUserInfo()
    }

    override fun onStart() {
        super.onStart()
        // It must be unregistered in onStop to match, or a stopped fragment would keep getting
        // events.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun showError(message: String?) {
        hideProgressBar()
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { di, which -> di.dismiss() }
        // Retry reruns the whole load.
        builder.setNegativeButton(getString(R.string.retry)) { di, which ->
            presenter.initMerchantUserInfo()
            di.dismiss()
        }
        builder.show()
    }

    override fun showErrorNetwork() {
        hideProgressBar()
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.no_network_message))
        builder.setPositiveButton(getString(R.string.settings)) { di, _ ->
            startActivity(Intent(Settings.ACTION_SETTINGS))
            di.dismiss()
        }
        // Retry reruns the whole load.
        builder.setNeutralButton(getString(R.string.retry)) { di, _ ->
            presenter.initMerchantUserInfo()
            di.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { di, _ -> di.dismiss() }
        builder.show()
    }

    override fun showConnectionError() {
        hideProgressBar()
        val builder = AlertDialog.Builder(requireActivity())
        // This dialog has no retry; it only closes.
        builder.setMessage(getString(R.string.waiting_exception))
        builder.setPositiveButton(getString(R.string.ok)) { di, _ -> di.dismiss() }
        builder.show()
    }

    override fun showSessionError() {
        hideProgressBar()
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setMessage(getString(R.string.session_error))
        // The dialog can't be cancelled, so the only way out is OK, which hands off to the host
        // activity; the cast expects that host to be MainScreenActivity.
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            (activity as MainScreenActivity).sessionExpired()
            dialog.dismiss()
        }
        alertDialog.show()
    }
}
