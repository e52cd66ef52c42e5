/*
 * A full-screen, non-cancelable dialog hosts a nested navigation graph for the checkout flow and
 * picks the graph's start destination from screenType once its view exists. It inflates its own
 * toolbar layout into the dialog's Toolbar and reconfigures it through setupToolbar, which also
 * records backButtonEnabled so that the toolbar icon and the hardware back key follow the same
 * route. Child screens talk to it through EventBus: toolbar, back, delivery date and hour events
 * drive navigation and CheckoutViewModel updates, and an EmptyMarker event dismisses the dialog.
 * The subscriptions live in disposables from onViewCreated until onDestroyView, and screenType
 * survives recreation through the saved-state bundle.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R

/**
 * There are several ways to start CheckoutDialogFragment, to define the screen navigation
 * destination via ScreenType. To look into the logic for each ScreenType check method:
 * onViewCreated
 */


class CheckoutDialogFragment: DialogFragment {

    /**
     * Set by the one-argument constructor, or restored from the saved state when the dialog is
     * recreated. It must be assigned before onViewCreated, which reads it to choose the start
     * destination.
     */
    lateinit var screenType: ScreenType
    /**
     * Inflated and attached in onViewCreated; setupToolbar looks up views inside it, so
     * setupToolbar can only run after onViewCreated has assigned it.
     */
    lateinit var toolbarLayout: View

    /**
     * Holds the last flag given to setupToolbar and is read by the dialog's onBackPressed. It
     * starts false, so until a toolbar is set up the back key means close.
     */
    private var backButtonEnabled: Boolean = false

    /**
     * Created on first access and scoped to this fragment; its loginState switches the flow to the
     * login screen.
     */
    private val viewModel: LoginStateViewModel by lazy {
        ViewModelProviders.of(this).get(LoginStateViewModel::class.java)
    }

    /**
     * Holds every EventBus subscription made in onViewCreated. It is cleared rather than disposed
     * in onDestroyView, so a recreated view can add new subscriptions to the same container.
     */
    private val disposables = CompositeDisposable()

    private companion object {
        const val KEY_SCREEN_TYPE = "checkout_screen_type"
    }

    /**
     * Used when the system recreates the fragment; screenType is then set only from the saved
     * state in onCreate.
     */
    constructor()


    constructor(screenType: ScreenType){
        this.screenType = screenType
    }

    /** Toolbar */

    private fun setupToolbar(title: String, enableBackButton : Boolean){
        // Shows the default toolbar with the given title. The left icon becomes a back arrow that
        // posts BackPressedEvent when enableBackButton is true, or a close icon that posts
        // CheckoutCompletedEvent when it is false.
        val backButton = toolbarLayout.findViewById<AppCompatImageView>(R.id.iv_toolbar_back)

        // Stored before the icon is chosen so that the dialog's back key matches the icon shown.
        backButtonEnabled = enableBackButton

        var listener : View.OnClickListener? = null

        // With no context attached, neither branch runs and the button is shown with a null
        // listener.
        context?.apply {
            if (backButtonEnabled) {
                backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_back))
                listener = View.OnClickListener { onBackClick(it) }
            } else {
                backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_close))
                listener = View.OnClickListener { onCloseClick(it) }
            }
        }

        // set toolbar title
        toolbarLayout.findViewById<FoodPandaTextView>(R.id.tv_toolbar_title).text = title

        // hide the address widget and show the default toolbar
        toolbarLayout.findViewById<ConstraintLayout>(R.id.cl_toolbar_address).visibility = View.GONE
        toolbarLayout.findViewById<ConstraintLayout>(R.id.cl_toolbar_default).visibility = View.VISIBLE

        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(listener)
    }

    /**
     * Pops through the event bus rather than directly; the BackPressedEvent subscription in
     * onViewCreated pops the nested back stack, so the toolbar arrow and the back key share one
     * path.
     */
    fun onBackClick(view: View){
        EventBus.post(BackPressedEvent())
    }

    /**
     * This class posts CheckoutCompletedEvent but does not subscribe to it itself.
     */
    fun onCloseClick(view: View){
        EventBus.post(CheckoutCompletedEvent())
    }

    /** Lifecycle */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState?.getSerializable(KEY_SCREEN_TYPE) as? ScreenType)?.let { screenType = it }

        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // Outside touches do not dismiss; the back key is handled by the Dialog subclass from
        // onCreateDialog.
        isCancelable = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The no-argument constructor can leave screenType unset, and reading it then would throw.
        if (::screenType.isInitialized) {
            outState.putSerializable(KEY_SCREEN_TYPE, screenType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_main_checkout, container , false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarInflater = LayoutInflater.from(context)
        // The Toolbar is passed only for layout params (attachToRoot false); the view is added to
        // it explicitly on the next line.
        toolbarLayout = toolbarInflater.inflate(
            R.layout.toolbar_layout,
            view.findViewById<Toolbar>(ViewIds.checkoutToolbar),
            false
        )
        view.findViewById<Toolbar>(ViewIds.checkoutToolbar).addView(toolbarLayout)

        // The graph is inflated and edited here and only installed at setGraph below, so the start
        // destinations set before that call take effect.
        val navController = Navigation.findNavController(view.findViewById(R.id.nested_fragment_host))
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.xml.checkout_navigation_graph)

        // Only a true emission acts: it makes loginFragment the start destination, gives the
        // toolbar the account title with a close icon and navigates there. False or null emissions
        // are ignored.
        viewModel.loginState.observe(viewLifecycleOwner, Observer {
            it?.apply {
                if (it){
                    graph.setStartDestination(R.id.loginFragment)

                    setupToolbar(StringResolver.getInstance().translate(context, null, getString(R.string.NEXTGEN_ACCOUNT)), false)

                    navController.navigate(R.id.loginFragment)
                }
            }
        })

        // invoke destination
        when(screenType){
            // For example, SCREEN_PAYMENT starts at paymentsFragment with the payment-methods
            // title and a close icon, while SCREEN_DELIVERY_METHODS only sets the start and leaves
            // the toolbar as inflated until a ToolbarEvent arrives.
            ScreenType.SCREEN_DELIVERY_METHODS -> {
                graph.setStartDestination(R.id.deliveryMethodsFragment)
            }
            ScreenType.SCREEN_LOGIN -> {
                // Keeps the graph's own start destination; the login switch comes through the
                // loginState observer above.
                viewModel.reload()
            }
            ScreenType.SCREEN_PAYMENT -> {
                graph.setStartDestination(R.id.paymentsFragment)
                setupToolbar(StringResolver.getInstance().translate(context, null, getString(R.string.NEXTGEN_PAYMENT_METHODS)), false)
            }
            ScreenType.SCREEN_JUMIA_PRIME -> {
                graph.setStartDestination(R.id.jumiaPrimeMainFragment)
                setupToolbar(StringResolver.getInstance().translate(context, null, getString(R.string.NEXTGEN_JUMIA_PRIME)), false)
            }
            ScreenType.SCREEN_PHONE_NUMBER -> {
                graph.setStartDestination(R.id.smsFragment)
                setupToolbar(StringResolver.getInstance().translate(context, null, getString(R.string.NEXTGEN_PHONE_NUMBER)), false)
            }
            else -> {

            }
        }

        // Passes this fragment's arguments to the start destination.
        navController.setGraph(graph, arguments)

        // handle events

        disposables.add(
            EventBus.listen(ToolbarEvent::class.java).subscribe{ event ->
                event.item.apply {
                    // A null title is shown as an empty string.
                    setupToolbar(this.title ?: "", this.isBackButtonEnabled)
                }
            }
        )

        disposables.add(
            EventBus.listen(BackPressedEvent::class.java).subscribe{ event ->
                navController.popBackStack()
            }
        )

        disposables.add(
            EventBus.listen(DeliveryDatesEvent::class.java).subscribe{ event ->
                CheckoutViewModel.setScheduledDate(event.date)
                // A chosen date is stored before moving on to the hours screen.
                navController.navigate(R.id.action_deliveryDatesFragment_to_deliveryHoursFragment)
            }
        )

        disposables.add(
            EventBus.listen(HourEvent::class.java).subscribe{ event ->
                CheckoutViewModel.setScheduledTime(event.value)
                CheckoutViewModel.setVendorLoaded(true)
                // Pops back to deliveryMethodsFragment but keeps it (inclusive false), removing
                // the date and hour screens above it.
                navController.popBackStack(R.id.deliveryMethodsFragment, false)
            }
        )

        disposables.add(
            EventBus.listen(EmptyMarker::class.java).subscribe{ event ->
                dismissAllowingStateLoss()
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the nested host fragment and clears the subscriptions, so no event reaches a
        // view that is gone.
        val fragment = fragmentManager?.findFragmentById(R.id.nested_fragment_host)
        fragment?.let {
            fragmentManager?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
        }

        disposables.clear()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Routes the back key by backButtonEnabled: the back arrow pops one screen, the close icon
        // ends checkout.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                if (backButtonEnabled){
                    EventBus.post(BackPressedEvent())
                }else{
                    EventBus.post(CheckoutCompletedEvent())
                }
            }
        }
    }
}
