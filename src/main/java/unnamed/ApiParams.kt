package unnamed

/** Names of request parameters. */
object ApiParams {
    /** The e-mail a newsletter request is about. */
    const val CODE_TAG = "email"
}
