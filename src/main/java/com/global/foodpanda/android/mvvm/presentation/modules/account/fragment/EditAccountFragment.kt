/*
 * Runs the logged-in account screen: it shows the user's profile form, lets the user switch
 * between a locked view mode and an edit mode, saves edits, manages the newsletter subscription,
 * shows the JumiaPay wallet balance and handles logout from the options menu. onViewCreated binds
 * the views, locks the fields, registers LiveData observers on AccountViewModel and
 * JumiaPayViewModel, and only then asks both to load. Results come back through those observers,
 * which fill the form, show toasts and save the user. The shared state is userData, seeded from
 * AppPreferences and replaced when the server result arrives, and selectedCity, taken from
 * AddressHolder and needed for newsletter subscription.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.global.foodpanda.android.custom.views.CheckableImageView
import com.global.foodpanda.android.custom.views.account.BaseAccountView
import com.global.foodpanda.android.custom.views.account.UserFormView
import com.global.foodpanda.android.data.models.City
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AccountViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AccountStatusEvent
import unnamed.AccountStatusHolder
import unnamed.AnalyticsConstants
import unnamed.AddressHolder
import unnamed.AnimationUtils2
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.ChangePasswordDialog
import unnamed.EventBus
import unnamed.FieldKeys
import unnamed.FirebaseEventTracker
import unnamed.ResultStatus
import unnamed.StringResolver
import unnamed.ToolbarEvent
import unnamed.VendorCache

@AndroidEntryPoint
class EditAccountFragment : Hilt_EditAccountFragment() {
    /**
     * Its four result LiveData streams are observed in observeViewModel, and their observers are
     * removed in onDestroy.
     */
    private val accountViewModel: AccountViewModel by viewModels()
    /**
     * The lateinit views are bound in onViewCreated, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewJPayWallet: View
    private lateinit var viewEdit: View
    /**
     * viewApply is nullable, so every use of it goes through a safe call.
     */
    private var viewApply: View? = null
    private lateinit var viewChangePassword: View
    private var walletLayout: View? = null
    private val jumiaPayViewModel: JumiaPayViewModel by viewModels()
    private var jPayWalletText: TextView? = null
    /**
     * Holds the stored user until the load succeeds; the newsletter observers flip its
     * subscription flag and save it again.
     */
    private var userData: UserData? = null
    private var userFormView: UserFormView? = null
    private var newsletterCheckbox: CheckableImageView? = null
    /**
     * Captured when the view is created; if it is null, a checked newsletter box on Apply sends no
     * subscribe request.
     */
    private var selectedCity: City? = null
    private var constraintContainer: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_account_logged_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateToolbarTitle()

        viewJPayWallet = view.findViewById(R.id.jp_wallet_container)
        // The wallet row stays hidden until a positive balance arrives in updateJPayWalletBalance.
        viewJPayWallet.visibility = View.GONE
        jPayWalletText = view.findViewById(R.id.jp_wallet_text)
        constraintContainer = view.findViewById(R.id.constraint_container)

        userFormView = view.findViewById(R.id.userDataFields)
        viewEdit = view.findViewById(R.id.edit)
        viewApply = view.findViewById(R.id.apply)
        walletLayout = view.findViewById(R.id.walletLayout)
        viewChangePassword = view.findViewById(R.id.changePassword)
        newsletterCheckbox = view.findViewById(R.id.checkBoxNewsletter)
        val newsletterLayout = view.findViewById<View>(R.id.newsletterLayout)

        // Registers the wallet observer and then starts the balance load.
        observeJPayWallet()
        selectedCity = AddressHolder.city
        // All fields start read-only; they are unlocked only by the Edit button.
        activity?.let { BaseAccountView.lockFields(view as ViewGroup, it) }

        // Reading the stored user before updateNewsletterCheckbox lets the checkbox reflect saved
        // data before the server reply.
        userData = AppPreferences.userData
        setClickListeners()
        observeViewModel()
        updateNewsletterCheckbox()

        // Called after the observers are registered; the result arrives in the userDataResult
        // observer.
        accountViewModel.getUserData()

        // Editing controls are hidden when MyJumia is enabled
        ApiConfigurationViewModel.getApiConfiguration()?.let {
            // The flag is nullable, so null counts as disabled. Apply needs no hiding here because
            // it is only shown by tapping Edit.
            if (it.isMyJumiaEnabled == true) {
                viewChangePassword.visibility = View.GONE
                viewEdit.visibility = View.GONE
                newsletterLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        inflater.inflate(R.menu.account_menu, menu)
        // Both menu titles go through StringResolver.translate with the resource string as input,
        // rather than using the resource text directly.
        menu.findItem(R.id.action_logout).title =
            StringResolver.getInstance().translate(
                activity,
                null,
                getString(R.string.NEXTGEN_LOG_OUT_ANDROID),
            )
        menu.findItem(R.id.action_login).title =
            StringResolver.getInstance().translate(
                activity,
                null,
                getString(R.string.NEXTGEN_LOG_IN_ANDROID),
            )
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so delivery stops once the view is destroyed. Statuses
        // other than SUCCESS and FAILURE are ignored.
        accountViewModel.userDataResult.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    userData = it.data

                    // Fills the form from the nested userData and then refreshes it; if the data
                    // is null, the form receives null.
                    userFormView?.setValues(userData?.userData)

                    userFormView?.refreshUserData()
                }

                ResultStatus.FAILURE -> {
                    // A failure without an error object shows nothing.
                    val error = it.error
                    error?.let {
                        Toast
                            .makeText(
                                context,
                                error.message,
                                Toast.LENGTH_SHORT,
                            ).show()
                    }
                }

                else -> {
                }
            }
        }

        accountViewModel.editUserDataResult.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    userFormView?.refreshUserData()
                    // On a successful edit, the returned data is also stored in VendorCache before
                    // the confirmation toast.
                    VendorCache.storeUserData(it.data)
                    AppUtils.showToast(activity, getString(R.string.NEXTGEN_CHANGES_SAVED))
                }

                ResultStatus.FAILURE -> {
                    // If preferences no longer hold an account after a failed edit, the user is
                    // logged out before the errors are shown.
                    if (!AppPreferences.isAccountSet) {
                        logout()
                    }
                    val error = it.error
                    error?.let {
                        // Field-level errors are marked on the form through showErrors, and the
                        // general message is then shown as a toast.
                        error.errors?.let { errors ->
                            BaseAccountView.showErrors(
                                view as ViewGroup,
                                errors,
                            )
                        }
                        AppUtils.showToast(context, error.message)
                    }
                }

                else -> {
                }
            }
        }

        accountViewModel.newsletterSubscribeResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    AppUtils.showToast(activity, it.data)
                    // The local flag is set to true and the user is saved through
                    // clearCartAndSaveUser, so the stored copy matches the server.
                    userData?.let { userData ->
                        userData.setHasNewsletterSubscribed(true)
                        accountViewModel.clearCartAndSaveUser(userData)
                    }

                    // This analytics event is logged only when a subscription succeeds, not when
                    // one is removed.
                    FirebaseEventTracker
                        .getInstance()
                        .logEvent(
                            AnalyticsConstants.createAccSubsNl,
                        )
                }

                ResultStatus.FAILURE -> {
                    val error = it.error

                    error?.let {
                        Toast
                            .makeText(
                                context,
                                error.message,
                                Toast.LENGTH_SHORT,
                            ).show()
                    }
                }
                else -> {}
            }
        })

        accountViewModel.newsletterUnsubscribeResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    AppUtils.showToast(activity, it.data)
                    // This mirrors the subscribe case with the flag set to false; no analytics
                    // event is logged here.
                    userData?.let { userData ->
                        userData.setHasNewsletterSubscribed(false)
                        accountViewModel.clearCartAndSaveUser(userData)
                    }
                }

                ResultStatus.FAILURE -> {
                    val error = it.error

                    error?.let {
                        Toast
                            .makeText(
                                context,
                                error.message,
                                Toast.LENGTH_SHORT,
                            ).show()
                    }
                }
                else -> {}
            }
        })
    }

    private fun setClickListeners() {
        viewEdit.setOnClickListener {
            // Edit swaps itself for Apply and enables the newsletter checkbox.
            viewEdit.visibility = View.GONE
            viewApply?.visibility = View.VISIBLE
            newsletterCheckbox?.isEnabled = true

            // If the fragment is detached, the buttons are still toggled but the fields stay
            // locked.
            val activity = activity ?: return@setOnClickListener
            BaseAccountView.updateFieldStates(view as ViewGroup, activity)
        }

        viewApply?.setOnClickListener {
            // Apply always returns to view mode and re-locks the fields, whether or not the form
            // turns out to be valid.
            AppUtils.hideKeyboard(context, it)
            viewEdit.visibility = View.VISIBLE
            viewApply?.visibility = View.GONE
            activity?.let { activity -> BaseAccountView.lockFields(view as ViewGroup, activity) }
            // The edit request is sent only for a valid form. An invalid form skips the save, but
            // the newsletter step below still runs.
            if (userFormView?.isValid() == true) {
                accountViewModel.editUserData(userFormView?.toJson(null))
            }

            // The request follows the checkbox's current state, not whether it changed. Checked
            // subscribes, but only when userData and selectedCity are both non-null; unchecked
            // unsubscribes.
            if (newsletterCheckbox?.isChecked == true) {
                userData?.let {
                    val email = userFormView?.getValues(null)?.get(FieldKeys.EMAIL)

                    selectedCity?.let { city ->
                        accountViewModel.newsLetterSubscribe(
                            city,
                            email,
                        )
                    }
                }
            } else if (newsletterCheckbox != null) {
                // The unsubscribe call sends the form JSON along with the email.
                val email = userFormView?.getValues(null)?.get(FieldKeys.EMAIL)
                accountViewModel.newsLetterUnsubscribe(
                    email,
                    userFormView?.toJson(null),
                )
            }

            // The checkbox goes back to read-only after Apply.
            newsletterCheckbox?.isEnabled = false

            FirebaseEventTracker
                .getInstance()
                .logEvent(
                    AnalyticsConstants.moreAccountEdit,
                )
        }

        viewChangePassword.setOnClickListener {
            val changePasswordDialog = ChangePasswordDialog()
            // The dialog is shown through childFragmentManager, so it belongs to this fragment.
            showDialog(changePasswordDialog, null, childFragmentManager)
        }
    }

    private fun observeJPayWallet() {
        jumiaPayViewModel.walletResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    // Only a success that carries data updates the UI; failures leave the wallet
                    // row hidden.
                    if (it.data != null) {
                        // The balance is kept in CheckoutViewModel, and updateJPayWalletBalance
                        // reads it back from there.
                        it.data?.let { wallet ->
                            CheckoutViewModel.setWalletBalance(wallet.balance)
                        }
                        updateJPayWalletBalance()
                    }
                }
                else -> {}
            }
        })

        jumiaPayViewModel.loadWalletBalance()
    }

    private fun updateJPayWalletBalance() {
        // For example, a balance of 0.0 keeps the row GONE, while 12.5 animates it in and fills
        // the label with the formatted amount.
        if (CheckoutViewModel.getWalletBalance() > 0.0) {
            // INVISIBLE keeps the row's space while the 500 ms animation runs, and fillAfter keeps
            // the end state of the animation.
            viewJPayWallet.visibility = View.INVISIBLE
            val animation =
                AnimationUtils2.createAnimation(500L)
            animation.fillAfter = true
            viewJPayWallet.startAnimation(animation)

            val walletLabelFormat =
                StringResolver
                    .getInstance()
                    .translate(
                        context,
                        null,
                        getString(R.string.NEXTGEN_JUMIAPAY_WALLET),
                    )
            // If translate returns null, the label keeps its previous text.
            walletLabelFormat?.let {
                // The translated string is used as a format pattern, and the formatted currency
                // fills its placeholder.
                jPayWalletText?.text = String.format(walletLabelFormat, AppUtils.formatCurrency(CheckoutViewModel.getWalletBalance()))
            }
        } else {
            viewJPayWallet.visibility = View.GONE
        }
    }

    private fun updateNewsletterCheckbox() {
        // If userData is null, the checkbox is left unchanged. Otherwise it is enabled only while
        // its checked state is set, then left disabled until Edit is tapped.
        userData?.let { userData ->
            newsletterCheckbox?.isEnabled = true
            newsletterCheckbox?.isChecked = userData.hasNewsletterSubscribed()
            newsletterCheckbox?.isEnabled = false
        }
    }

    private fun updateToolbarTitle() {
        // The toolbar title is posted only while the fragment is added and attached.
        if (isAdded && !isDetached) {
            val title = StringResolver.resolve(context, R.string.NEXTGEN_ACCOUNT)
            val toolbarItem = ToolbarItem(title, true)
            // The title is delivered through EventBus as a ToolbarEvent instead of setting a
            // toolbar directly.
            EventBus.post(ToolbarEvent(toolbarItem))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_logout -> {
                // After logging out, a LOGIN account status is posted so that listeners can switch
                // to the logged-out flow.
                logout()
                EventBus.post(
                    AccountStatusEvent(
                        AccountStatusHolder(
                            AccountStatusHolder.AccountStatus.LOGIN,
                        ),
                    ),
                )
            }

            else -> {
            }
        }
        // Every item, logout included, returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // These calls remove observers owned by the fragment itself, before super.onDestroy runs.
        accountViewModel.userDataResult.removeObservers(this)
        accountViewModel.editUserDataResult.removeObservers(this)
        accountViewModel.newsletterSubscribeResult.removeObservers(this)
        accountViewModel.newsletterUnsubscribeResult.removeObservers(this)

        super.onDestroy()
    }
}
