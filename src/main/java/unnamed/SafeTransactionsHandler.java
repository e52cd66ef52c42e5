/*
 * Collects fragment transactions, back steps and dialogs for an activity or a parent fragment,
 * applying them at once or queuing them while deferred. Each request builds a PendingTransaction
 * whose commit either appends its operations plus a null terminator to pendingFragments or replays
 * them on a FragmentManager with commitAllowingStateLoss. executePending turns deferral off,
 * replays the queue in order (committing at each null, popping or finishing at each BACK), then
 * shows queued dialogs. A new handler starts deferred, so nothing is applied until executePending
 * or executePendingOperations runs; startDeferring switches queuing back on.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.data.models.FragmentData;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SafeTransactionsHandler {

    /**
     * Set only by the activity constructor; navigateBack and popBackStackOrFinish do nothing when
     * it is null.
     */
    @Nullable
    public final FoodPandaActivity activity;
    /**
     * When set, getTransactionManager uses the manager that holds this fragment and
     * getActiveManager uses its child manager.
     */
    @Nullable
    public final Fragment parentFragment;

    /**
     * Dialogs queued while deferred; executePending shows them after the fragment queue and then
     * empties the list.
     */
    @NonNull
    public ArrayList<PendingDialog> pendingDialogs = new ArrayList<>();
    /**
     * Flat list of operations where a null entry ends each transaction, and a BACK operation followed
     * by null is a queued back step. For example, [replace A, back stack, null, BACK, null] commits
     * one transaction and then pops.
     */
    @NonNull
    public ArrayList<FragmentData> pendingFragments = new ArrayList<>();
    /**
     * Starts true, so every request made before the first executePending is queued rather than
     * applied.
     */
    public boolean deferred = true;

    public SafeTransactionsHandler(FoodPandaActivity activity) {
        this.activity = activity;
        parentFragment = null;
    }

    public SafeTransactionsHandler(Fragment parentFragment) {
        activity = null;
        this.parentFragment = parentFragment;
    }

    /**
     * Lets PendingTransaction.commit append its operations to this handler's queue.
     */
    public static ArrayList getPendingFragments(SafeTransactionsHandler handler) {
        return handler.pendingFragments;
    }

    /**
     * Lets PendingTransaction.commit instantiate fragments that are queued by class name.
     */
    public static Context getHostContext(SafeTransactionsHandler handler) {
        return handler.getContext();
    }

    /**
     * Replaces on the non-child manager; the tag also serves as the back-stack name. Returns early
     * when no manager exists, so nothing is queued even while deferred.
     */
    public void replaceFragment(int containerId, Fragment fragment, @Nullable String tag,
                                boolean addToBackStack, boolean transition) {
        FragmentManager manager = getTransactionManager();
        if (null == manager) {
            return;
        }
        // False makes commit resolve getTransactionManager at commit time rather than the child
        // manager.
        PendingTransaction transaction = new PendingTransaction(this, false);
        if (transition) {
            // The slides are staged before replace so the replace operation captures them; replace
            // then resets them, leaving the back-stack operation with no animations.
            transaction.setAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }
        if (null != tag) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.replaceWithoutTag(containerId, fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Passes a null back-stack name; the operation recorded is a REPLACE, not an ADD.
     */
    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack, String tag) {
        addFragmentWithBackStack(containerId, fragment, addToBackStack, tag, null);
    }

    public void addFragmentWithBackStack(int containerId, Fragment fragment,
                                         boolean addToBackStack, String tag, String backStackTag) {
        // The early return checks the active manager, matching the child-manager transaction built
        // below.
        FragmentManager manager = getActiveManager();
        if (null == manager) {
            return;
        }
        PendingTransaction transaction = new PendingTransaction(this, true)
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(backStackTag);
        }
        transaction.commit();
    }

    public void addFragmentWithAnimations(int containerId, Fragment fragment,
                                          boolean addToBackStack, String tag, String backStackTag,
                                          @AnimRes int enterAnim, @AnimRes int exitAnim,
                                          @AnimRes int popEnterAnim, @AnimRes int popExitAnim) {
        FragmentManager manager = getActiveManager();
        if (null == manager) {
            return;
        }

        PendingTransaction transaction = new PendingTransaction(this, true);
        // Mirror the slide directions for right-to-left layouts
        if ((null != getContext()) && (getContext().getResources().getBoolean(R.bool.is_right_to_left))) {
            if (enterAnim == R.anim.slide_in_right) {
                enterAnim = R.anim.slide_in_left;
            }
            if (exitAnim == R.anim.slide_out_left) {
                exitAnim = R.anim.slide_out_right;
            }
            if (popEnterAnim == R.anim.slide_in_left) {
                popEnterAnim = R.anim.slide_in_right;
            }
            if (popExitAnim == R.anim.slide_out_right) {
                popExitAnim = R.anim.slide_out_left;
            }
        }
        // Animations must be set before replace, because replace copies them into its operation
        // and then resets them.
        transaction.setAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.replace(containerId, fragment, tag);

        if (addToBackStack) {
            transaction.addToBackStack(backStackTag);
        }
        transaction.commit();
    }

    /**
     * Safely show a dialog. While deferring, dialogs are queued until
     * {@link #executePendingOperations()} gets called.
     *
     * @param dialog          DialogFragment to display
     * @param tag             String for the fragment, to later retrieve the dialog instance.
     * @param fragmentManager manager to show the dialog with; nothing is shown if it is null
     */
    public void showDialogSafely(@NonNull DialogFragment dialog, String tag,
                                 @Nullable FragmentManager fragmentManager) {
        // A BadTokenException can only come from the immediate show; it is logged twice and
        // recorded, not rethrown, so the caller continues.
        try {
            if (null != fragmentManager) {
                // A manager that is neither the active nor the transaction manager is not kept
                // while queuing; executePending later shows the dialog on one of those two.
                if (deferred) {
                    // Stores whether the given manager is the active one, so executePending can
                    // pick the matching manager again when it shows the dialog.
                    pendingDialogs.add(new PendingDialog(dialog, tag, fragmentManager == getActiveManager()));
                } else {
                    dialog.show(fragmentManager, tag);
                }
            }
        } catch (WindowManager.BadTokenException e) {
            ErrorLogger.log("SafeTransactionsHandler", "handled");

            ErrorLogger.log("SafeTransactionsHandler", e.getCause() != null
                    ? e.getCause().toString()
                    : e.toString());
            FirebaseEventTracker.Companion.getInstance().recordException(e);
        }
    }

    public boolean isDeferred() {
        return deferred;
    }

    /**
     * Apply every pending transaction and dialog.
     */
    public void executePendingOperations() {
        executePending();
    }

    /**
     * Goes back right away, or queues a back step while deferring.
     */
    public void navigateBack() {
        // A handler built on a parent fragment has no activity, so back requests are dropped, even
        // while deferring.
        if (activity == null) {
            return;
        }
        if (isDeferred()) {
            // A BACK operation marks a pending back navigation
            pendingFragments.add(new FragmentData(null, null, 0, FragmentData.BACK));
            pendingFragments.add(null);
        } else {
            activity.onBackPressed();
        }
    }

    /**
     * Start deferring transactions and showing dialogs.
     */
    public void startDeferring() {
        // Later commits and dialogs are queued until the next executePending.
        deferred = true;
    }

    public final void executePending() {
        // Must come first: commit checks isDeferred, and while deferred it would append to
        // pendingFragments during the loop below instead of applying.
        deferred = false;
        if (pendingFragments.size() > 0) {
            PendingTransaction transaction = null;
            // Trace for [replace A, back stack, null, BACK, null]: both operations join one
            // transaction committed at the first null, then BACK pops or finishes.
            for (FragmentData data : pendingFragments) {
                // A null entry closes the current transaction
                if (data == null) {
                    if (null != transaction) {
                        transaction.commit();
                    }
                    transaction = null;
                } else {
                    if (data.operation != FragmentData.BACK) {
                        if (transaction == null) {
                            // The child-manager flag of a group comes from its first operation;
                            // later entries do not change it.
                            transaction = new PendingTransaction(this, data.isUsingChildManager);
                        }
                        // The stored FragmentData objects are reused, so each keeps the animations
                        // captured when it was queued.
                        PendingTransaction.getOperations(transaction).add(data);
                    } else if (popBackStackOrFinish()) {
                        break;
                    }
                }
            }
            // Commits a group that was left open because the list did not end in null.
            if (null != transaction) {
                transaction.commit();
            }
        }
        // Also drops entries skipped after a finish.
        pendingFragments.clear();

        if (pendingDialogs.size() > 0) {
            for (PendingDialog pendingDialog : pendingDialogs) {
                if (PendingDialog.getDialog(pendingDialog) != null) {
                    // The manager is chosen when the dialog is shown, not when it was queued; with
                    // no manager the dialog is dropped, since the list is cleared afterwards.
                    FragmentManager fragmentManager = PendingDialog.isUseChildManager(pendingDialog)
                            ? getActiveManager()
                            : getTransactionManager();
                    if (fragmentManager != null) {
                        PendingDialog.getDialog(pendingDialog).show(fragmentManager,
                                PendingDialog.getTag(pendingDialog));
                    }
                }
            }
        }

        pendingDialogs.clear();
    }

    /**
     * @return true if the activity was finished because nothing was left to pop.
     */
    public final boolean popBackStackOrFinish() {
        // Needs more than one back-stack entry to pop; with one or zero entries the activity
        // finishes, e.g. count 1 finishes and returns true. Without an activity it returns false.
        if (activity != null) {
            if (getTransactionManager().getBackStackEntryCount() > 1) {
                getTransactionManager().popBackStackImmediate();
            } else {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    @Nullable
    public FragmentManager getTransactionManager() {
        FragmentManager fragmentManager = null;
        // With a parent fragment this is the manager holding that fragment, not its children, and
        // it can be null when the fragment is not attached.
        if (parentFragment == null) {
            if (activity != null) {
                fragmentManager = activity.getSupportFragmentManager();
            }
        } else {
            fragmentManager = parentFragment.getFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * @return the parent fragment's child manager while it is attached, else the activity's manager.
     */
    public FragmentManager getActiveManager() {
        // A detached parent falls back to the activity manager, which is null for a
        // fragment-hosted handler, so callers must handle null.
        return parentFragment != null && !parentFragment.isDetached()
                ? parentFragment.getChildFragmentManager()
                : activity != null
                ? activity.getSupportFragmentManager()
                : null;

    }

    @Nullable
    public Fragment findFragmentByTag(@NonNull String tag) {
        // Searches only the queues, not any FragmentManager: dialogs first, then queued operations
        // in order, with the first match winning and null terminators skipped.
        for (PendingDialog pending : pendingDialogs) {
            if (tag.equals(PendingDialog.getTag(pending))) {
                return PendingDialog.getDialog(pending);
            }
        }
        for (FragmentData fragmentData : pendingFragments) {
            if (fragmentData != null && tag.equals(fragmentData.tag)) {
                return fragmentData.fragment;
            }
        }
        return null;
    }

    /**
     * Removes at most one queued dialog and one queued operation per call, and only from the
     * queues.
     */
    public void removeFragment(@Nullable Fragment fragment) {
        if (fragment == null) {
            return;
        }
        PendingDialog pendingDialog = null;
        for (PendingDialog pending : pendingDialogs) {
            if (fragment.equals(PendingDialog.getDialog(pending))) {
                pendingDialog = pending;
                break;
            }
        }
        if (pendingDialog != null) {
            pendingDialogs.remove(pendingDialog);
        }

        FragmentData removeFragment = null;
        // Without a break the last matching operation is the one picked; its transaction's null
        // terminator stays, so an emptied group commits nothing.
        for (FragmentData fragmentData : pendingFragments) {
            if (fragmentData != null && fragment.equals(fragmentData.fragment)) {
                removeFragment = fragmentData;
            }
        }
        if (removeFragment != null) {
            pendingFragments.remove(removeFragment);
        }
    }

    /**
     * Returns the activity when set, otherwise the parent fragment's activity, which is null when
     * that fragment is not attached.
     */
    public final Context getContext() {
        Context context;
        if ((activity != null)) {
            context = activity;
        } else {
            if (parentFragment == null) {
                return null;
            }
            context = parentFragment.getActivity();
        }
        return context;
    }

    /**
     * A queued dialog with its tag and whether it was meant for the active manager.
     */
    public static class PendingDialog {

        public final DialogFragment dialog;
        public final String tag;
        public final boolean useChildManager;

        public PendingDialog(DialogFragment dialog, String tag, boolean useChildManager) {
            this.dialog = dialog;
            this.tag = tag;
            this.useChildManager = useChildManager;
        }

        public static DialogFragment getDialog(PendingDialog pendingDialog) {
            return pendingDialog.dialog;
        }

        public static String getTag(PendingDialog pendingDialog) {
            return pendingDialog.tag;
        }

        public static boolean isUseChildManager(PendingDialog pendingDialog) {
            return pendingDialog.useChildManager;
        }
    }

    /**
     * Builder of operations for one transaction; the four animation fields are staged for the next
     * recorded operation only.
     */
    public static class PendingTransaction {

        public final SafeTransactionsHandler owner;
        /**
         * Resolved at commit time: true uses getActiveManager, false uses getTransactionManager.
         */
        public final boolean useChildManager;

        @NonNull
        public ArrayList<FragmentData> operations = new ArrayList<>();
        public int enterAnim;
        public int exitAnim;
        public int popEnterAnim;
        public int popExitAnim;

        public PendingTransaction(@NonNull SafeTransactionsHandler owner, boolean useChildManager) {
            this.owner = owner;
            this.useChildManager = useChildManager;
        }

        public static ArrayList getOperations(PendingTransaction transaction) {
            return transaction.operations;
        }

        @NonNull
        public PendingTransaction addToBackStack(String name) {
            operations.add(new FragmentData(null, name, 0, FragmentData.ADD_TO_BACKSTACK,
                    useChildManager, enterAnim, exitAnim, popEnterAnim, popExitAnim));
            resetAnimations();
            return this;
        }

        @NonNull
        public PendingTransaction replace(int containerId, Fragment fragment, String tag) {
            // Captures the staged animations in this operation and clears them, so a following
            // operation gets none unless setAnimations is called again.
            operations.add(new FragmentData(fragment, tag, containerId, FragmentData.REPLACE,
                    useChildManager, enterAnim, exitAnim, popEnterAnim, popExitAnim));
            resetAnimations();
            return this;
        }

        @NonNull
        public PendingTransaction replaceWithoutTag(int containerId, Fragment fragment) {
            return replace(containerId, fragment, null);
        }

        public final void resetAnimations() {
            enterAnim = 0;
            exitAnim = 0;
            popEnterAnim = 0;
            popExitAnim = 0;
        }

        @NonNull
        public PendingTransaction setAnimations(@AnimRes int enterAnim, @AnimRes int exitAnim,
                                                @AnimRes int popEnterAnim, @AnimRes int popExitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            this.popEnterAnim = popEnterAnim;
            this.popExitAnim = popExitAnim;
            return this;
        }

        public void commit() {
            // Deferred commits append the operations plus a null, which executePending treats as
            // the end of this transaction.
            if (owner.isDeferred()) {
                getPendingFragments(owner).addAll(operations);
                // A null entry closes this transaction in the pending list
                getPendingFragments(owner).add(null);
            } else {
                FragmentManager fragmentManager = useChildManager
                        ? owner.getActiveManager()
                        : owner.getTransactionManager();

                // When no manager resolves, the operations are dropped.
                if (null != fragmentManager) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    for (FragmentData data : operations) {
                        // Uses the held instance, otherwise instantiates by class name with
                        // params, otherwise null, as for back-stack entries that name no fragment.
                        Fragment fragment = data.fragment != null ? data.fragment : (data.fragmentName != null)
                                ? Fragment.instantiate(getHostContext(owner), data.fragmentName, data.params)
                                : null;
                        // Uses the four-argument form when a pop exit is set, else the
                        // two-argument form when an exit is set; with both zero earlier animations
                        // in this transaction stay in effect.
                        if (data.popExitAnim != 0) {
                            transaction.setCustomAnimations(data.enterAnim, data.exitAnim, data.popEnterAnim,
                                    data.popExitAnim);
                        } else if (data.exitAnim != 0) {
                            transaction.setCustomAnimations(data.enterAnim, data.exitAnim);
                        }

                        // Other operation codes are skipped.
                        switch (data.operation) {
                            case FragmentData.ADD:
                                transaction.add(data.contentFrame, fragment, data.tag);
                                break;
                            case FragmentData.REPLACE:
                                if (data.sharedView != null) {
                                    transaction.addSharedElement(data.sharedView, data.sharedViewElementId);
                                }
                                transaction.replace(data.contentFrame, fragment, data.tag);
                                break;
                            case FragmentData.REMOVE:
                                transaction.remove(fragment);
                                break;
                            case FragmentData.DETACH:
                                transaction.detach(fragment);
                                break;
                            case FragmentData.ATTACH:
                                transaction.attach(fragment);
                                break;
                            case FragmentData.ADD_TO_BACKSTACK:
                                transaction.addToBackStack(data.tag);
                                break;
                        }
                    }
                    // Allows committing after the host saved its state, at the cost that this
                    // change may be lost if that state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }
}
