/*
 * Fetches the Firebase installation ID asynchronously and, once the task succeeds, stores it as
 * AppPreferences.deviceId; a failed task leaves that value untouched. isInstallUninstall checks a
 * map's type entry for an exact match.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations

class InstallationViewModel : ViewModel() {

    companion object {

        fun fetchInstallationToken() {
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task -> handleTokenTask(task) }
        }

        private fun handleTokenTask(task: Task<String>) {
            if (task.isSuccessful) {
                val token = task.result
                AppPreferences.deviceId = token
            }
        }

        fun isInstallUninstall(data: Map<String, String>): Boolean {
            return data["type"] == "install-uninstall"
        }
    }
}
