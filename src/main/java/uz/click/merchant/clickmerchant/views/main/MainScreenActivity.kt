/*
 * Runs the merchant main screen: a navigation drawer, a toolbar with refresh and filter actions,
 * and two fragment containers. flContainer holds the home and service list fragments, and
 * flMenuItemsContainer holds the drawer sections. This class is the View of MainScreenContract:
 * user actions go to the injected presenter, and results come back through the overridden View
 * methods such as openPlaceInvoice, setServiceParam and invoicePlaced. The scanner and
 * place-invoice buttons do nothing until a sticky LoadingCompleteEvent sets isLoadingComplete. A
 * back stack listener swaps the drawer icon for an up arrow while entries exist and refreshes the
 * fragment on top of flContainer.
 */
package uz.click.merchant.clickmerchant.views.main

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.activity_main_screen.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseActivity
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.entity.hasPermissionForOpenUserScreen
import uz.click.merchant.clickmerchant.data.local.Preferences
import uz.click.merchant.clickmerchant.data.remote.receivers.NetworkReceiver
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.views.login.LoginActivity
import uz.click.merchant.clickmerchant.views.main.dialog.ClickPassScannerDialog
import uz.click.merchant.clickmerchant.views.main.dialog.OnPlaceInvoiceListener
import uz.click.merchant.clickmerchant.views.main.dialog.PlaceInvoiceDialog
import uz.click.merchant.clickmerchant.views.main.home.HomeFragment
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesFragment
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragment
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragment
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragment
import uz.click.merchant.clickmerchant.views.main.users.UsersFragment
import javax.inject.Inject

class MainScreenActivity : BaseActivity(), MainScreenContract.View {

    /**
     * Toolbar actions captured in onCreateOptionsMenu; they are null until the menu is inflated,
     * hence the safe calls wherever they are toggled. filterItem is shown only by
     * openReportsFragment; refreshItem is hidden for settings and reports.
     */
    private var filterItem: MenuItem? = null
    private var refreshItem: MenuItem? = null
    /**
     * Set only by OnComplete and never reset to false here; it gates the scanner and place-invoice
     * buttons. onCreate removes a stale sticky event so that a fresh screen starts with this
     * false.
     */
    private var isLoadingComplete: Boolean = false

    @Inject
    lateinit var presenter: MainScreenPresenter

    /**
     * One instance is kept so that onStop unregisters the same object that onStart registered.
     */
    private val networkReceiver = NetworkReceiver()

    /**
     * Kept after openPlaceInvoice so that setServiceParam, invoicePlaced and invoicePlaceError can
     * reach the dialog; null until the first invoice dialog is opened, so those calls do nothing
     * before then.
     */
    private var invoiceDialog: PlaceInvoiceDialog? = null

    override fun onStart() {
        super.onStart()
        // The receiver and the EventBus subscription live only between onStart and onStop, so this
        // class gets no events or connectivity broadcasts while stopped. LoadingCompleteEvent is
        // sticky, so one posted in that window, or before a recreation, is delivered on register.
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        EventBus.getDefault().register(this)
    }

    /**
     * Called on register for an already posted sticky event, or later when the event is posted
     * while this activity is started.
     */
    @Subscribe(sticky = true)
    fun OnComplete(event: LoadingCompleteEvent) {
        isLoadingComplete = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh main screen waits for its own loading, not one of an earlier sign-in.
        if (savedInstanceState == null) EventBus.getDefault().removeStickyEvent(LoadingCompleteEvent::class.java)
        setContentView(R.layout.activity_main_screen)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.homeItem)
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.text_300))
        // The toggle links the toolbar's navigation icon to the drawer; the back stack listener
        // below turns off its hamburger and shows an up arrow while entries exist.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.colorBlue)
        toggle.syncState()
        // Header view 0 is the drawer header. The user!! call throws if Preferences holds no user,
        // so a user must be stored before this activity is created.
        val tvProfileName: TextView = navView.getHeaderView(0).findViewById(R.id.tvHeader)
        tvProfileName.text = Preferences.getInstance().user!!.name
        // Each drawer pick first resets the toolbar to refresh-only. Most sections then pop the
        // top back stack entry before adding their own fragment, so the previous section's entry
        // is dropped.
        navView.setNavigationItemSelectedListener { menuItem ->
            filterItem?.isVisible = false
            refreshItem?.isVisible = true
            when (menuItem.itemId) {
                // Home adds nothing: popping the section entry uncovers flContainer, and the
                // toggle is restored to the hamburger at once instead of waiting for the back
                // stack listener.
                R.id.nav_home -> {
                    supportFragmentManager.popBackStack()
                    supportActionBar?.title = getString(R.string.homeItem)
                    toggle.isDrawerIndicatorEnabled = true
                    drawerLayout.addDrawerListener(toggle)
                    toggle.syncState()
                }
                R.id.nav_invoice -> {
                    supportFragmentManager.popBackStack()
                    supportActionBar?.title = getString(R.string.invoiceItem)
                    addFragmentWithBackStack(InvoicesFragment(), InvoicesFragment::class.java.name, R.id.flMenuItemsContainer)
                }
                // The drawer passes -1, so the bundle holds SERVICE_ID = -1; only a null id leaves
                // the key out.
                R.id.nav_report -> {
                    supportFragmentManager.popBackStack()
                    supportActionBar?.title = getString(R.string.reportItem)
                    openReportsFragment(-1)
                }
                // Refresh is hidden because the refresh handler has no branch for
                // SettingsFragment.
                R.id.nav_settings -> {
                    refreshItem?.isVisible = false
                    supportFragmentManager.popBackStack()
                    supportActionBar?.title = getString(R.string.settingsItem)
                    addFragmentWithBackStack(SettingsFragment(), SettingsFragment::class.java.name, R.id.flMenuItemsContainer)
                }
                // Yes starts login in a cleared task and finishes this activity. No re-checks Home
                // so that Exit does not stay marked as selected.
                R.id.nav_exit -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    AlertDialog.Builder(this).apply {
                        setPositiveButton(R.string.yes) { _, _ ->
                            val loginScreen = Intent(this@MainScreenActivity, LoginActivity::class.java)
                            loginScreen.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(loginScreen)
                            finish()
                        }
                        setNegativeButton(R.string.NO) { dialog, _ ->
                            navView.setCheckedItem(R.id.nav_home)
                            dialog.dismiss()
                        }
                        setMessage(R.string.exit_messege)
                    }.show()
                }

                // This item is visible only when setRole granted it.
                R.id.nav_users -> {
                    supportFragmentManager.popBackStack()
                    supportActionBar?.title = getString(R.string.userItem)
                    addFragmentWithBackStack(UsersFragment(), UsersFragment::class.java.name, R.id.flMenuItemsContainer)
                }

            }
            // Returning true marks the picked item as checked in the drawer.
            drawerLayout.closeDrawer(GravityCompat.START)
            true
        }

        // Runs after every back stack change. With entries present, the toggle shows a blue up
        // arrow and stops following drawer slides. With none, the title, the check on the first
        // menu item and the hamburger are restored.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                toggle.isDrawerIndicatorEnabled = false
                val upIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_left_arrow, theme)
                DrawableCompat.setTint(upIcon!!, ContextCompat.getColor(this, R.color.colorBlue))
                toggle.setHomeAsUpIndicator(upIcon)
                drawerLayout.removeDrawerListener(toggle)
            } else {
                supportActionBar?.title = getString(R.string.homeItem)
                navView.menu.getItem(0).isChecked = true
                toggle.isDrawerIndicatorEnabled = true
                drawerLayout.addDrawerListener(toggle)
                toggle.syncState()
            }

            // fragments.size counts every fragment in the activity's manager, in both containers.
            // For example, once a section is popped, the count might be 1 (home only) or 2 (home
            // plus a service list), and the fragment on top of flContainer is refreshed.
            when (supportFragmentManager.fragments.size) {
                1 -> {
                    val fragment = getVisibleFragment(R.id.flContainer)
                    if (fragment is HomeFragment) {
                        fragment.refreshView()
                    } else if (fragment is ServiceListFragment) {
                        fragment.refreshView()
                    }
                }
                2 -> {
                    val fragment = getVisibleFragment(R.id.flContainer)
                    if (fragment is ServiceListFragment) {
                        fragment.refreshView()
                    }
                }
            }
        }



        // Closes an open drawer first; otherwise goes back one step if there is a back stack;
        // otherwise opens the drawer.
        toggle.setToolbarNavigationClickListener {
            if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else if (supportFragmentManager.backStackEntryCount > 0) {
                filterItem?.isVisible = false
                refreshItem?.isVisible = true

                // UsersFragment keeps its own nested back stack; its entries are popped first, and
                // only an empty child stack pops the activity's stack.
                val fragment = getVisibleFragment(R.id.flMenuItemsContainer)
                if (fragment != null) {
                    if (fragment is UsersFragment) {
                        if (fragment.childFragmentManager.backStackEntryCount > 0) {
                            fragment.childFragmentManager.popBackStack()
                        } else supportFragmentManager.popBackStack()
                    } else supportFragmentManager.popBackStack()
                } else supportFragmentManager.popBackStack()

            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        }

        // ACTION_DIAL only fills in the dialer and needs no call permission.
        tvPhone.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+998000000000"))
            startActivity(callIntent)
        }

        // Role results are applied by setRole, which shows or hides the users entry.
        presenter.initRole()

        // With camera permission granted, the scanner opens once loading is done. Otherwise
        // permission is requested with code 402, and the answer is handled in
        // onRequestPermissionsResult.
        llScanner.setOnClickListener {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (isLoadingComplete) {
                    presenter.openScannerDialog()
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 402)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 402)
            }
        }

        llPlaceInvoice.setOnClickListener {
            if (isLoadingComplete)
                presenter.openPlaceInvoiceDialog()
        }

    }

    override fun setRole(role: UserRole) {
        // The users entry is hidden for roles without that permission.
        navView.menu.findItem(R.id.nav_users).isVisible = role.hasPermissionForOpenUserScreen()
    }

    override fun openHomeFragment() {
        // Added without a back stack entry, so it stays as the base that an empty back stack
        // shows.
        addFragment(HomeFragment(), HomeFragment::class.java.name)
    }

    /**
     * Takes the same arguments as openServicesFragment but adds no back stack entry, so popping
     * the stack does not remove it.
     */
    override fun openServices(merchantId: Int) {
        val bundle = Bundle()
        bundle.putInt(MERCHANT_ID, merchantId)
        val fragment = ServiceListFragment()
        fragment.arguments = bundle
        addFragment(fragment, ServiceListFragment::class.java.name)
    }

    /**
     * Handles only the 402 request from the scanner button. If permission was granted, the scanner
     * opens directly. If it was denied and no rationale should be shown, as after the user chose
     * not to be asked again, a dialog offers the general system settings screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 402) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
            ) {
                presenter.openScannerDialog()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder(this).apply {
                    setMessage(getString(R.string.no_camera_permission))
                    setPositiveButton(getString(R.string.ok)) { revokeDialog, _ ->
                        revokeDialog.dismiss()
                    }
                    setNegativeButton(getString(R.string.settings)) { revokeDialog, _ ->
                        val intent = Intent(Settings.ACTION_SETTINGS)
                        startActivity(intent)
                        revokeDialog.dismiss()
                    }
                    show()
                }
            }
        }
    }

    /**
     * The listener is attached right after show. Place and parameter requests from the dialog go
     * to the presenter, and the View methods setServiceParam, invoicePlaced and invoicePlaceError
     * pass results back to invoiceDialog.
     */
    override fun openPlaceInvoice(allServices: List<Service>) {
        invoiceDialog = PlaceInvoiceDialog.newInstance(allServices as ArrayList<Service>)
        invoiceDialog?.show(supportFragmentManager, "Invoice")

        invoiceDialog?.setListener(object : OnPlaceInvoiceListener {
            override fun onPlace(
                serviceId: Int,
                strPhone: String,
                strAmount: String,
                strDescription: String,
                strParams: String,
                paramId: Int,
                userphone: String
            ) {
                presenter.placeInvoice(serviceId, strPhone, strAmount, strDescription, strParams, paramId, userphone)
            }

            override fun getParam(serviceId: Int) {
                presenter.getServiceParam(serviceId)
            }
        })

    }

    /**
     * The scanner's callback refreshes HomeFragment or ServiceListFragment if one of them is on
     * top of flContainer; any other fragment is left as it is.
     */
    override fun openScanner(serviceList: List<Service>) {
        val dialog = ClickPassScannerDialog.newInstance(serviceList as ArrayList<Service>)
        dialog.show(supportFragmentManager, "Scanner")

        dialog.setListener {
            val fragment = getVisibleFragment(R.id.flContainer)
            if (fragment != null) {
                if (fragment is HomeFragment) {
                    fragment.refreshView()
                } else if (fragment is ServiceListFragment) {
                    fragment.refreshView()
                }
            }
        }

    }

    override fun setServiceParam(params: List<ServiceParam>) {
        invoiceDialog?.setServiceParams(params)
    }

    /**
     * Closes the invoice dialog and shows the response's errorNote text in a separate alert.
     */
    override fun invoicePlaced(response: PlaceInvoiceResponse) {
        invoiceDialog?.dismiss()
        AlertDialog.Builder(this).apply {
            setMessage(response.errorNote)
            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * Undoes onStart in the same lifecycle pair; unregisterReceiver throws for a receiver that is
     * not registered, so these calls must stay matched with onStart.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(networkReceiver)
    }

    /**
     * The error is shown inside the open invoice dialog instead of a separate alert.
     */
    override fun invoicePlaceError(errorNote: String?) {
        invoiceDialog?.showError(errorNote)
    }

    /**
     * After the default back handling, the toolbar returns to refresh-only, since the section that
     * was left may have been reports.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        filterItem?.isVisible = false
        refreshItem?.isVisible = true

    }

    /**
     * Adds the fragment with a back stack entry, so back returns to the previous fragment and the
     * listener shows the up arrow.
     */
    override fun openServicesFragment(merchantId: Int) {
        val bundle = Bundle()
        bundle.putInt(MERCHANT_ID, merchantId)

        val fragment = ServiceListFragment()
        fragment.arguments = bundle

        addFragmentWithBackStack(fragment, ServiceListFragment::class.java.name)
    }

    /**
     * Stores the inflated items so that navigation code can toggle them; their first visibility
     * comes from the menu resource.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.refresh, menu)
        filterItem = menu.findItem(R.id.actionFilter)
        refreshItem = menu.findItem(R.id.action_refresh)
        return true
    }

    /**
     * Refresh prefers the drawer section in flMenuItemsContainer (invoices or users). Only when
     * that container is empty does it refresh home or the service list, so reports and settings
     * get no refresh.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_refresh -> {
                val fragment = getVisibleFragment(R.id.flMenuItemsContainer)
                if (fragment != null) {
                    if (fragment is InvoicesFragment) {
                        fragment.refreshView()
                    } else if (fragment is UsersFragment) {
                        fragment.refreshView()
                    }
                } else {
                    val f = getVisibleFragment(R.id.flContainer)
                    if (f != null) {
                        if (f is HomeFragment) {
                            f.refreshView()
                        } else if (f is ServiceListFragment) {
                            f.refreshView()
                        }
                    }
                }
                return true
            }

            // This branch is not consumed: after popping, it falls through to super.
            android.R.id.home -> {
                filterItem?.isVisible = false
                refreshItem?.isVisible = true
                supportFragmentManager.popBackStack()
            }

            // Filtering applies only to reports; the click is consumed even when another fragment
            // is shown.
            R.id.actionFilter -> {
                val fragment = getVisibleFragment(R.id.flMenuItemsContainer)
                if (fragment != null && fragment is ReportsFragment) {
                    fragment.openFiltersDialog()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * No back stack entry: the fragment stays until it is removed explicitly.
     */
    private fun addFragment(fragment: Fragment, tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.flContainer, fragment, tag)
        ft.commit()
    }

    private fun addFragmentWithBackStack(fragment: Fragment, tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.flContainer, fragment, tag)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * Removes the container's current fragment in its own commit, outside the back stack, and then
     * adds the new one with a back stack entry. Popping that entry removes the new fragment but
     * does not restore the removed one.
     */
    private fun addFragmentWithBackStack(fragment: Fragment, tag: String, container: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentToDelete = supportFragmentManager.findFragmentById(container)
        fragmentToDelete?.also {
            transaction.remove(it).commit()
        }
        supportFragmentManager.beginTransaction()
            .add(container, fragment, tag)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Returns the fragment most recently added to the container, or null when the container is
     * empty.
     */
    private fun getVisibleFragment(containerId: Int): Fragment? {
        return supportFragmentManager.findFragmentById(containerId)
    }

    /**
     * Shows filter and hides refresh for the reports section. A null serviceId leaves SERVICE_ID
     * out of the arguments.
     */
    fun openReportsFragment(serviceId: Int?) {
        filterItem?.isVisible = true
        refreshItem?.isVisible = false

        val bundle = Bundle()
        serviceId?.also {
            bundle.putInt(SERVICE_ID, it)
        }
        val fragment = ReportsFragment()
        fragment.arguments = bundle
        addFragmentWithBackStack(fragment, ReportsFragment::class.java.name, R.id.flMenuItemsContainer)
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which leads to login.
     */
    override fun showSessionError() {
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.session_error))
            setCancelable(false)
            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                sessionExpired()
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task, so back from login cannot
     * return here.
     */
    fun sessionExpired() {
        val loginScreen = Intent(this@MainScreenActivity, LoginActivity::class.java)
        loginScreen.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(loginScreen)
        finish()
    }

    override fun showError(message: String?) {
        AlertDialog.Builder(this).apply {
            setMessage(message)
            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    override fun showConnectionError() {
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.waiting_exception))
            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * The positive button opens the general system settings screen, not a network-specific page.
     */
    override fun showErrorNetwork() {
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.no_network_message))
            setPositiveButton(getString(R.string.settings)) { revokeDialog, _ ->
                val intent = Intent(Settings.ACTION_SETTINGS)
                startActivity(intent)
                revokeDialog.dismiss()
            }

            setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * Bundle keys written here into ServiceListFragment and ReportsFragment arguments.
     */
    companion object {
        const val MERCHANT_ID = "MERCHANT_ID"
        const val SERVICE_ID = "SERVICE_ID"
    }
}
