package app.inapp

/**
 * Failure messaging for writing in-app message display content to a Parcel.
 */
class ParcelWriteFailureMessage : () -> String {
    override fun invoke() = "Failed to write in-app message display content to parcel!"

    companion object {
        /**
         * Shared instance; as a () -> String it fits anywhere a message lambda is taken.
         */
        val FAILED_WRITE_MESSAGE = ParcelWriteFailureMessage()
    }
}
