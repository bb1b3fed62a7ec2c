/*
 * Builds watermark settings: annotate text that embeds the email, and license rules that allow
 * persistence with a rental duration in seconds.
 */
package learn.programming.courses.data.responses

data class RequestWatermark(
    val annotate: String,
    var licenseRules: String? = null
){
    companion object {
        /**
         * The default duration is 60*60*24*30*12 = 31,104,000 seconds, which is twelve thirty-day
         * months.
         */
        fun getWaterMark(
            email: String = "user@mail.example",
            licenseRulesSecond: Int = 60 * 60 * 24 * 30 * 12
        ): RequestWatermark {
            return RequestWatermark(
                annotate = "[{'type':'rtext', 'text':'$email', 'alpha':'0.60', 'color':'0xFF0000','size':'14','interval':'5000'}]",
                licenseRules = "{\"canPersist\": true, \"rentalDuration\": ${licenseRulesSecond}}"
            )
        }
    }
}
