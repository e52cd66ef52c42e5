package unnamed

/** Dialing codes as they are reported. */
object MobileCodeFormatter {

    /** The code with one leading plus ("234" and "+234" both give "+234"); null or empty gives null. */
    @JvmStatic
    fun format(mobileCode: String?): String? =
        if (mobileCode.isNullOrEmpty()) null else if (mobileCode.startsWith("+")) mobileCode else "+$mobileCode"
}
