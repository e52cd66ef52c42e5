/*
 * Builds the referral reward message by formatting the translated NEXTGEN_RAF template with a
 * currency amount chosen by the configured reward type.
 */
package unnamed

import android.content.Context
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.jumiafood.android.R

class ReferralRewardText {
    companion object {
        fun getRafRewardText(translationInstance: StringResolver, context: Context): String {
            val apiConfiguration = ApiConfigurationViewModel.getApiConfiguration()

            return String.format(
                translationInstance.translate(context, null, context.getString(R.string.NEXTGEN_RAF)) as String,
                AppUtils.formatCurrency(
                    when(apiConfiguration.rewardType){
                        "voucher" -> apiConfiguration.rafReffererVoucherValue
                        "jumiapay" -> apiConfiguration.rafWalletVal
                        else -> 0.0
                    }
                )
            )
        }
    }
}
